/*
 * Stand-in for TapTargetView (the served release needs AndroidX, which this support-library app does not
 * have): a dimmed overlay over the activity with the target's title and description. Tapping the target's
 * area calls Listener.onTargetClick; tapping elsewhere dismisses it only when the target is cancelable.
 */
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TapTargetView extends FrameLayout {

    private final TapTarget target;
    private final Listener listener;

    public static class Listener {
        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }
    }

    private TapTargetView(Activity activity, TapTarget target, Listener listener) {
        super(activity);
        this.target = target;
        this.listener = listener;
        setBackgroundColor(target.drawShadow ? 0xCC000000 : 0x99000000);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(32, 32, 32, 32);
        TextView title = new TextView(activity);
        title.setText(target.title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        TextView description = new TextView(activity);
        description.setText(target.description);
        description.setTextColor(Color.WHITE);
        texts.addView(title);
        texts.addView(description);
        addView(texts, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        TapTargetView view = new TapTargetView(activity, target, listener);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect bounds = new Rect();
            if (target.view != null && target.view.getGlobalVisibleRect(bounds)
                    && bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                listener.onTargetClick(this);
            } else if (target.cancelable) {
                // Unlike TapTargetView, this does not call the listener's onTargetCancel before
                // dismissing.
                dismiss(false);
            }
        }
        return true;
    }

    /**
     * tappedTarget is ignored here; TapTargetView also reports it to the listener's
     * onTargetDismissed, which this stub's Listener does not have.
     */
    public void dismiss(boolean tappedTarget) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
