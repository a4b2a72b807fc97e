// Stand-in for the host app's media SDK: a video seat's box, in pixels.
package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

public class VideoRect {
    public int index;
    public int left;
    public int top;
    public int width;
    public int height;
}
