// Stand-in for Glide's com.bumptech.glide.request.RequestOptions: placeholder and bitmap transforms as called.
package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/** What a request shows while loading and how it reshapes the decoded bitmap. */
public class RequestOptions {

    private int placeholderId;
    private boolean circleCrop;

    /**
     * Options for a centre-cropped image. Centre-cropping fits a target's size: an ImageView
     * crops by its own scale type, and a download (the one caller) keeps the file as it is.
     */
    public static RequestOptions centerCropTransform() {
        return new RequestOptions();
    }

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions circleCrop() {
        circleCrop = true;
        return this;
    }

    public final int getPlaceholderId() {
        return placeholderId;
    }

    /** True when the result must be decoded to a bitmap to apply a transform. */
    public boolean transformsBitmaps() {
        return circleCrop;
    }

    /** Applies the transform: circle-crop cuts the centre square to a circle. */
    public Bitmap transform(Bitmap source) {
        if (!circleCrop) {
            return source;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }
}
