/*
 * Replacement for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper,
 * not served here): a small working cropper with the members the app calls. It is an ImageView that
 * outlines the crop window — the largest centred rectangle of the set aspect ratio — and
 * getCroppedImage() really cuts that rectangle out of the bitmap. Without a fixed ratio the crop
 * window is the whole image. There is no dragging of the window.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Extends ImageView, whereas the library's CropImageView is a FrameLayout holding its own image
 * and overlay views.
 */
public class CropImageView extends ImageView {

    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        invalidate();
    }

    /** Sets the ratio width:height of the crop window and, as in the library, fixes it. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("aspect ratio values must be greater than 0");
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.fixedAspectRatio = true;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        invalidate();
    }

    /**
     * The image cut to the crop window: the largest centred rectangle of the aspect ratio when it is
     * fixed, otherwise the whole bitmap. Null when no bitmap is shown.
     */
    public Bitmap getCroppedImage() {
        Bitmap source = currentBitmap();
        if (source == null) {
            return null;
        }
        int[] r = cropRect(source.getWidth(), source.getHeight());
        if (r[0] == 0 && r[1] == 0 && r[2] == source.getWidth() && r[3] == source.getHeight()) {
            return source;
        }
        return Bitmap.createBitmap(source, r[0], r[1], r[2], r[3]);
    }

    /** {left, top, width, height} of the crop window in bitmap pixels. */
    private int[] cropRect(int width, int height) {
        if (!fixedAspectRatio || width <= 0 || height <= 0) {
            return new int[]{0, 0, width, height};
        }
        // Example: 1000x600 at 16:9 gives h 562, so the window is 1000x562 at (0, 19); the library
        // starts its window inset by a 0.1 padding ratio instead.
        int w = width;
        int h = (int) ((long) width * aspectRatioY / aspectRatioX);
        if (h > height) {
            h = height;
            w = (int) ((long) height * aspectRatioX / aspectRatioY);
        }
        w = Math.max(1, Math.min(w, width));
        h = Math.max(1, Math.min(h, height));
        return new int[]{(width - w) / 2, (height - h) / 2, w, h};
    }

    private Bitmap currentBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap source = currentBitmap();
        if (source == null) {
            return;
        }
        int[] r = cropRect(source.getWidth(), source.getHeight());
        RectF frame = new RectF(r[0], r[1], r[0] + r[2], r[1] + r[3]);
        // Scale from bitmap to drawable units, then to the view through the image matrix.
        Drawable drawable = getDrawable();
        float sx = (float) drawable.getIntrinsicWidth() / source.getWidth();
        float sy = (float) drawable.getIntrinsicHeight() / source.getHeight();
        frame.set(frame.left * sx, frame.top * sy, frame.right * sx, frame.bottom * sy);
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        // Only the outline is drawn; the library also darkens outside the window and draws
        // guidelines and handles.
        canvas.drawRect(frame, framePaint);
    }
}
