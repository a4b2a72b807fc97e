// Stand-in for the host app: where the plug-in center places a plug-in's view, per orientation.
package com.duowan.mobile.livebasebiz.plugincenter.data;

public class PluginViewParams {
    public ViewParamsconfig porrait;
    public ViewParamsconfig lanscape;

    /** Size and margins in pixels; each flag aligns the view to that side of its parent. */
    public static class ViewParamsconfig {
        public final int width;
        public final int height;
        public final int leftMargin;
        public final int topMargin;
        public final int rightMargin;
        public final int bottomMargin;
        public final boolean alignParentLeft;
        public final boolean alignParentTop;
        public final boolean alignParentRight;
        public final boolean alignParentBottom;

        public ViewParamsconfig(int width, int height, int leftMargin, int topMargin,
                                int rightMargin, int bottomMargin,
                                boolean alignParentLeft, boolean alignParentTop,
                                boolean alignParentRight, boolean alignParentBottom) {
            this.width = width;
            this.height = height;
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
            this.rightMargin = rightMargin;
            this.bottomMargin = bottomMargin;
            this.alignParentLeft = alignParentLeft;
            this.alignParentTop = alignParentTop;
            this.alignParentRight = alignParentRight;
            this.alignParentBottom = alignParentBottom;
        }
    }
}
