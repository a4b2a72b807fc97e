// Stand-in for the SVGA player's com.opensource.svgaplayer.SVGADynamicEntity: the images and texts set for keyed sprites.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps, by sprite key, the bitmaps and texts that replace an animation's sprites. */
public class SVGADynamicEntity {

    final Map<String, Bitmap> dynamicImage = new LinkedHashMap<>();
    final Map<String, String> dynamicText = new LinkedHashMap<>();
    final Map<String, TextPaint> dynamicTextPaint = new LinkedHashMap<>();
    final Map<String, StaticLayout> dynamicStaticLayoutText = new LinkedHashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
        dynamicTextPaint.put(forKey, textPaint);
    }

    public void setDynamicText(StaticLayout layoutText, String forKey) {
        dynamicStaticLayoutText.put(forKey, layoutText);
    }
}
