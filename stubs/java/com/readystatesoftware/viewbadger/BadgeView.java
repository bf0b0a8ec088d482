// Stands in for the android-viewbadger library's com.readystatesoftware.viewbadger.BadgeView (not
// served by any registry): a small count badge, placed over its target view by the layout that holds it.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Styles itself as a red rounded badge with bold white text. Unlike the library's
 * BadgeView(context, target), it wraps no target view and has no show() or hide().
 */
public class BadgeView extends TextView {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A red pill with white bold text, unless the layout gives a background of its own.
        if (getBackground() == null) {
            float radius = dip(10);
            float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
            ShapeDrawable pill = new ShapeDrawable(new RoundRectShape(radii, null, null));
            pill.getPaint().setColor(Color.parseColor("#CCFF0000"));
            setBackground(pill);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID, "textColor") == null) {
            setTextColor(Color.WHITE);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID, "textSize") == null) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        int horizontal = dip(5);
        setPadding(horizontal, 0, horizontal, 0);
        setMinWidth(dip(20));
        setSingleLine(true);
    }

    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
