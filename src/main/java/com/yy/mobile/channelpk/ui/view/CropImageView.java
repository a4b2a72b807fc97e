/*
 * Scales a bitmap to fill one dimension of the view and pins it to one edge, so any overflow is
 * cut off on the opposite side. The edge comes from the cropType XML attribute or from
 * setCropType, and the bitmap only from setImageBitmap. updateCropMatrix recomputes the image
 * matrix whenever either of these changes or the view is resized, because the scale depends on the
 * current size. With no bitmap it falls back to CENTER_CROP.
 */
package com.yy.mobile.channelpk.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.yy.mobile.channelpk.R;

/**
 * auto-crop ImageView, set left/top/right/bottom-crop in certain matrix.
 */
public class CropImageView extends AppCompatImageView {

    /**
     * The constant order matches the cropType attribute values 0 to 3 read in initTypeArray.
     */
    public enum CropType {
        LEFT_CROP, RIGHT_CROP, TOP_CROP, BOTTOM_CROP
    }

    /**
     * Null when the attribute is absent or outside 0 to 3. Once a bitmap then arrives,
     * updateCropMatrix still switches to MATRIX, with scale 1 and no offset.
     */
    private CropType mCropType;
    /**
     * Set only through setImageBitmap; images set through other setters leave it unchanged.
     */
    private Bitmap mBitmap;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initTypeArray(context, attrs);
        this.initView();
    }

    private void initTypeArray(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
        int cropType = typedArray.getInt(R.styleable.CropImageView_cropType, -1);
        if (cropType == 0) {
            mCropType = CropType.LEFT_CROP;
        } else if (cropType == 1) {
            mCropType = CropType.RIGHT_CROP;
        } else if (cropType == 2) {
            mCropType = CropType.TOP_CROP;
        } else if (cropType == 3) {
            mCropType = CropType.BOTTOM_CROP;
        }
        typedArray.recycle();
    }

    private void initView() {
        if (mCropType != null) {
            updateCropMatrix();
        }
    }

    /**
     * When no bitmap is known, only MATRIX is changed back to CENTER_CROP, so any other scale type
     * chosen elsewhere is kept.
     */
    private void updateCropMatrix() {
        if (mBitmap == null) {
            if (getScaleType() == ScaleType.MATRIX) {
                setScaleType(ScaleType.CENTER_CROP);
            }
            return;
        }

        setScaleType(ScaleType.MATRIX);

        Matrix mMatrix = new Matrix();
        float scale = 1.0f, dx = 0.0f, dy = 0.0f;
        // Sizes exclude padding. Before the first layout they are zero or negative, which gives a
        // scale of 0 or less until onSizeChanged recomputes it.
        final int vHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        final int vWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int dWidth = mBitmap.getWidth();
        final int dHeight = mBitmap.getHeight();

        // LEFT and RIGHT fit the height and shift horizontally; TOP and BOTTOM fit the width and
        // shift vertically. Example: a 300x100 view, a 200x50 bitmap and RIGHT_CROP give scale 2,
        // image width 400 and dx = 300 - 400 = -100. The right edges then align and 100 px on the
        // left are cut.
        if (mCropType == CropType.LEFT_CROP) {
            scale = (float) vHeight / (float) dHeight;
            dx = 0;
        } else if (mCropType == CropType.RIGHT_CROP) {
            scale = (float) vHeight / (float) dHeight;
            dx = vWidth - dWidth * scale;
        } else if (mCropType == CropType.TOP_CROP) {
            scale = (float) vWidth / (float) dWidth;
            dy = 0;
        } else if (mCropType == CropType.BOTTOM_CROP) {
            scale = (float) vWidth / (float) dWidth;
            dy = vHeight - dHeight * scale;
        }
        mMatrix.setScale(scale, scale);
        // postTranslate applies after the scale, so the offset is in view pixels; it is rounded to
        // whole pixels.
        mMatrix.postTranslate(Math.round(dx), Math.round(dy));
        setImageMatrix(mMatrix);
    }

    public void setCropType(CropType cropType) {
        mCropType = cropType;
        updateCropMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        updateCropMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropMatrix();
    }
}
