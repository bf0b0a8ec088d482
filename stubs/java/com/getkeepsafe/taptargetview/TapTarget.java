/*
 * Stand-in for TapTargetView's TapTarget (the served release needs AndroidX, which this support-library
 * app does not have): the view to point at, its title and description, and the look options the app sets.
 */
package com.getkeepsafe.taptargetview;

import android.view.View;

public class TapTarget {

    final View view;
    final CharSequence title;
    final CharSequence description;
    boolean cancelable = true;
    boolean drawShadow;
    boolean tintTarget = true;
    /**
     * This stub's TapTargetView never reads this colour or tintTarget, whereas TapTargetView draws
     * and tints its target circle with them.
     */
    Integer targetCircleColor;

    private TapTarget(View view, CharSequence title, CharSequence description) {
        this.view = view;
        this.title = title;
        this.description = description;
    }

    public static TapTarget forView(View view, CharSequence title, CharSequence description) {
        return new TapTarget(view, title, description);
    }

    public TapTarget cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TapTarget drawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
        return this;
    }

    public TapTarget tintTarget(boolean tintTarget) {
        this.tintTarget = tintTarget;
        return this;
    }

    public TapTarget targetCircleColorInt(int color) {
        this.targetCircleColor = color;
        return this;
    }
}
