/*
 * At construction, reads the current text size as the upper bound and 8sp converted to pixels as
 * the lower bound, then turns on uniform auto-sizing between them in one-pixel steps; the range
 * stays fixed after that.
 */
package com.pellaro.customization.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A TextView that shrinks its text until it fits its bounds. The size it was given (in XML or at
 * construction) is the largest it uses; the support library's uniform auto-size does the fitting,
 * down to 8sp.
 */
public class AutoResizeTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_SP = 8;

    public AutoResizeTextView(Context context) {
        super(context);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // getTextSize is in pixels, so both bounds are in pixels; for example, 18sp at a scaled
        // density of 2 gives 36px, and the 8sp minimum gives 16px.
        int maxSize = Math.round(getTextSize());
        int minSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
        // Text already at or below the smallest size has nothing to shrink to.
        if (maxSize > minSize) {
            // A step of 1 lets every pixel size between the bounds be tried.
            setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, 1, TypedValue.COMPLEX_UNIT_PX);
        }
    }
}
