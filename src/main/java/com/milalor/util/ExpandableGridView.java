/*
 * A GridView that, once expanded, measures itself tall enough to lay out all its rows instead of
 * scrolling within a bounded height. setExpanded only stores the flag and does not request a
 * layout, so a change shows up on the next measure pass.
 */
package com.milalor.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableGridView extends GridView {

    boolean expanded = false;
    int expandSpec = 0;

    public ExpandableGridView(Context context) {
        super(context);
    }

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When expanded, measure with a very large height so every row is laid out.

        expandSpec = heightMeasureSpec;
        if (isExpanded()) {
            try {
                // MeasureSpec keeps its mode in the top two bits, so the size must fit in 30 bits;
                // Integer.MAX_VALUE >> 2 is 536870911. AT_MOST lets the grid take only the height
                // its rows need.
                expandSpec = MeasureSpec.makeMeasureSpec(
                        Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, expandSpec);
                android.view.ViewGroup.LayoutParams params = getLayoutParams();
                // Storing the measured height in the layout params keeps that height on later
                // layout passes. If anything here throws, for example when no layout params are
                // set yet, the grid measures with the spec it was given.
                params.height = getMeasuredHeight();
            } catch (Exception e) {
                e.printStackTrace();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
