/*
 * An ImageView that records each finger stroke as a Path and draws every stroke over the image in
 * onDraw. A down event starts a new path, moves extend it with smoothed quadratic segments, and an
 * up event ends it at the lift point. Strokes build up in order for the life of the view; each
 * accepted event triggers a redraw.
 */
package com.pellaro.customization.cropper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.TypedValue;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Eraser canvas: shows an image, and finger strokes paint pure white over it. EraserActivity turns
 * pure white pixels transparent when it saves the view, so the strokes erase.
 */
public class DrawingView extends AppCompatImageView {

    /**
     * Converted to pixels once, in the constructor; for example, 24dp at density 3 gives a 72px
     * stroke.
     */
    private static final float STROKE_WIDTH_DP = 24;

    /**
     * All strokes, oldest first; they are drawn in this order.
     */
    private final ArrayList<Path> mPaths = new ArrayList<>();
    private final Paint mPaint = new Paint();
    /**
     * The stroke under the finger; null between gestures, so a move or up event without a
     * preceding down is ignored.
     */
    private Path mCurrentPath;
    private float mLastX, mLastY;

    public DrawingView(Context context) {
        super(context);
        // Solid white without anti-aliasing: blended edge pixels would be off-white, which the
        // save keeps. Round ends and joins make the strokes smooth.
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DP,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the image first puts the strokes on top of it.
        super.onDraw(canvas);
        for (Path path : mPaths) {
            canvas.drawPath(path, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPath = new Path();
                mCurrentPath.moveTo(x, y);
                // A tap without moving still erases a dot.
                mCurrentPath.lineTo(x + 0.1f, y + 0.1f);
                mPaths.add(mCurrentPath);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentPath != null) {
                    // The last point is the control point and the midpoint is the end point; for
                    // example, last (10,10) and now (20,30) end the curve at (15,20). The
                    // remaining half is drawn by the next move or by the lineTo on up.
                    mCurrentPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                    mLastX = x;
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrentPath != null) {
                    // This completes the stroke up to the exact lift point, which the midpoint
                    // smoothing would otherwise leave short.
                    mCurrentPath.lineTo(x, y);
                    mCurrentPath = null;
                }
                break;
            default:
                // Other actions, cancel included, are not consumed and cause no redraw; a path
                // left open by a cancel is replaced at the next down.
                return false;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
