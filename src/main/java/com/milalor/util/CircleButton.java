/*
 * Draws a filled disc centred in the view, then lets the normal ImageView drawing put the image on
 * top. When the view has no drawable, it draws a white tick inside the disc instead. The paints
 * and path are created once, set up in init from every constructor, and reused on each draw.
 */
package com.milalor.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.pellaro.mmc.R;

/**
 * Round selection mark on a product row, shown in multi-select mode for selected products: a
 * disc in the app theme colour with the view's image on top, or a white tick when the layout
 * gives it no image.
 */
public class CircleButton extends AppCompatImageView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();

    public CircleButton(Context context) {
        super(context);
        init(context);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The disc uses the built-in R.color.app_theme resource, read once here. A later change of
     * theme colour elsewhere does not repaint it.
     */
    private void init(Context context) {
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(ContextCompat.getColor(context, R.color.app_theme));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a non-square view still gets a round disc that
        // touches its shorter edges.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (getDrawable() == null) {
            // Stroke width and tick points scale with the radius. Example: a 40x40 view has radius
            // 20, stroke 3.6, and a tick from (11,20) to (18,27) to (29,14).
            tickPaint.setStrokeWidth(radius * 0.18f);
            // The path is reused on every draw, so it must be reset first. Otherwise each redraw
            // would add another tick to the old segments.
            tickPath.reset();
            tickPath.moveTo(cx - radius * 0.45f, cy);
            tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tickPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
            canvas.drawPath(tickPath, tickPaint);
        }
        // The superclass is called after the disc so that the drawable is painted over it, not
        // hidden under it.
        super.onDraw(canvas);
    }
}
