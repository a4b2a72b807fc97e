// Stand-in for the SVGA player's com.opensource.svgaplayer.SVGADrawable: draws an entity's dynamic texts, not its sprites.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Map;

/**
 * The drawable an {@link SVGAImageView} plays. The movie's sprites are not rendered; while not
 * cleared it draws the dynamic texts set on its {@link SVGADynamicEntity}, one under another,
 * centred in its bounds.
 */
public class SVGADrawable extends Drawable {

    final SVGAVideoEntity videoItem;
    final SVGADynamicEntity dynamicItem;
    /** True once a view stopped with clearsAfterStop: nothing is drawn. */
    boolean cleared;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared) {
            return;
        }
        float y = getBounds().exactCenterY();
        float x = getBounds().exactCenterX();
        for (Map.Entry<String, String> text : dynamicItem.dynamicText.entrySet()) {
            TextPaint paint = dynamicItem.dynamicTextPaint.get(text.getKey());
            if (paint == null) {
                continue;
            }
            float width = paint.measureText(text.getValue());
            canvas.drawText(text.getValue(), x - width / 2, y, paint);
            y += paint.getFontSpacing();
        }
        for (StaticLayout layout : dynamicItem.dynamicStaticLayoutText.values()) {
            canvas.save();
            canvas.translate(x - layout.getWidth() / 2f, y);
            layout.draw(canvas);
            canvas.restore();
            y += layout.getHeight();
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
