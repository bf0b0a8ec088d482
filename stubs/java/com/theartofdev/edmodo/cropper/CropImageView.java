// Stands in for the Android-Image-Cropper library's com.theartofdev.edmodo.cropper.CropImageView (not
// served by any registry): shows a bitmap with a crop frame that is moved by dragging inside it and
// resized by dragging its edges or corners; getCroppedImage() returns the framed part of the bitmap.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Draws the bitmap with a shaded crop frame as one ImageView, whereas the library's CropImageView
 * is a FrameLayout. There is no fixed aspect ratio or rotation here.
 */
public class CropImageView extends ImageView {

    private Bitmap bitmap;
    /** The frame in view coordinates; empty until the image has been laid out. */
    private final RectF frame = new RectF();
    /** Where the bitmap is drawn, in view coordinates. */
    private final RectF imageBounds = new RectF();
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private final float touchSlop;
    private final float minSize;
    /** Which frame edges follow the finger; all four move the whole frame. */
    private boolean moveLeft, moveTop, moveRight, moveBottom;
    private float lastX, lastY;

    /**
     * This is the only constructor; the library also has CropImageView(Context, AttributeSet), so
     * this stub cannot be inflated from a layout file.
     */
    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        shade.setColor(Color.argb(119, 0, 0, 0));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(dip(2));
        touchSlop = dip(24);
        minSize = dip(32);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        frame.setEmpty();
        super.setImageBitmap(bm);
    }

    /** The part of the bitmap inside the frame (the whole bitmap before layout), or null without one. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        if (!updateImageBounds() || frame.isEmpty()) {
            return bitmap;
        }
        Matrix toBitmap = new Matrix();
        getImageMatrix().invert(toBitmap);
        RectF area = new RectF(frame);
        area.offset(-getPaddingLeft(), -getPaddingTop());
        toBitmap.mapRect(area);
        // The drawable may be density-scaled; bring its coordinates to bitmap pixels.
        float scaleX = bitmap.getWidth() / (float) getDrawable().getIntrinsicWidth();
        float scaleY = bitmap.getHeight() / (float) getDrawable().getIntrinsicHeight();
        area.set(area.left * scaleX, area.top * scaleY, area.right * scaleX, area.bottom * scaleY);
        int left = clamp(Math.round(area.left), 0, bitmap.getWidth() - 1);
        int top = clamp(Math.round(area.top), 0, bitmap.getHeight() - 1);
        int right = clamp(Math.round(area.right), left + 1, bitmap.getWidth());
        int bottom = clamp(Math.round(area.bottom), top + 1, bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!updateImageBounds()) {
            return;
        }
        if (frame.isEmpty()) {
            frame.set(imageBounds);
            frame.inset(imageBounds.width() / 10f, imageBounds.height() / 10f);
        }
        // No guidelines are drawn, while the library by default shows them inside the frame while
        // it is touched.
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, frame.top, shade);
        canvas.drawRect(imageBounds.left, frame.bottom, imageBounds.right, imageBounds.bottom, shade);
        canvas.drawRect(imageBounds.left, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, imageBounds.right, frame.bottom, shade);
        canvas.drawRect(frame, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || frame.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moveLeft = Math.abs(x - frame.left) < touchSlop;
                moveRight = !moveLeft && Math.abs(x - frame.right) < touchSlop;
                moveTop = Math.abs(y - frame.top) < touchSlop;
                moveBottom = !moveTop && Math.abs(y - frame.bottom) < touchSlop;
                boolean onEdge = (moveLeft || moveRight) && y > frame.top - touchSlop && y < frame.bottom + touchSlop
                        || (moveTop || moveBottom) && x > frame.left - touchSlop && x < frame.right + touchSlop;
                if (!onEdge) {
                    boolean inside = frame.contains(x, y);
                    moveLeft = moveTop = moveRight = moveBottom = inside;
                    if (!inside) {
                        return false;
                    }
                }
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveLeft = moveTop = moveRight = moveBottom = false;
                return true;
            default:
                return true;
        }
    }

    private void drag(float dx, float dy) {
        if (moveLeft && moveTop && moveRight && moveBottom) {
            dx = Math.max(imageBounds.left - frame.left, Math.min(imageBounds.right - frame.right, dx));
            dy = Math.max(imageBounds.top - frame.top, Math.min(imageBounds.bottom - frame.bottom, dy));
            frame.offset(dx, dy);
            return;
        }
        if (moveLeft) {
            frame.left = Math.max(imageBounds.left, Math.min(frame.right - minSize, frame.left + dx));
        }
        if (moveRight) {
            frame.right = Math.min(imageBounds.right, Math.max(frame.left + minSize, frame.right + dx));
        }
        if (moveTop) {
            frame.top = Math.max(imageBounds.top, Math.min(frame.bottom - minSize, frame.top + dy));
        }
        if (moveBottom) {
            frame.bottom = Math.min(imageBounds.bottom, Math.max(frame.top + minSize, frame.bottom + dy));
        }
    }

    /** Works out where the bitmap is drawn; false while there is no bitmap or no layout yet. */
    private boolean updateImageBounds() {
        if (bitmap == null || getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        imageBounds.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(imageBounds);
        imageBounds.offset(getPaddingLeft(), getPaddingTop());
        return true;
    }

    private float dip(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
