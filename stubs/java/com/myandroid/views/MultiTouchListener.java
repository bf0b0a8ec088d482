// Stands in for the MultiTouchListener view helper (com.myandroid.views, not served by any registry): a
// touch listener that drags a view with one finger and scales and rotates it with two.
package com.myandroid.views;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {

    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 8f;

    /** Pointer positions of the previous event, in the parent's coordinates. */
    private float lastX0, lastY0, lastX1, lastY1;
    private int pointers;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pointers = 0;
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Work in the parent's coordinates: the view's own ones change as it moves.
        int count = Math.min(event.getPointerCount(), 2);
        if (action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() < 2) {
            count = 1;
        }
        float[] points = new float[count * 2];
        int index = 0;
        for (int i = 0; i < event.getPointerCount() && index < count; i++) {
            if (action == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex()) {
                continue;
            }
            points[index * 2] = event.getX(i);
            points[index * 2 + 1] = event.getY(i);
            index++;
        }
        view.getMatrix().mapPoints(points);
        for (int i = 0; i < count; i++) {
            points[i * 2] += view.getLeft();
            points[i * 2 + 1] += view.getTop();
        }

        if (action == MotionEvent.ACTION_MOVE && count == pointers) {
            if (count == 1) {
                view.setTranslationX(view.getTranslationX() + points[0] - lastX0);
                view.setTranslationY(view.getTranslationY() + points[1] - lastY0);
            } else {
                // Move with the midpoint, scale with the finger distance, rotate with its angle.
                float midX = (points[0] + points[2]) / 2f;
                float midY = (points[1] + points[3]) / 2f;
                view.setTranslationX(view.getTranslationX() + midX - (lastX0 + lastX1) / 2f);
                view.setTranslationY(view.getTranslationY() + midY - (lastY0 + lastY1) / 2f);
                float lastDistance = distance(lastX0, lastY0, lastX1, lastY1);
                float distance = distance(points[0], points[1], points[2], points[3]);
                if (lastDistance > 0f && distance > 0f) {
                    float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, view.getScaleX() * distance / lastDistance));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                float lastAngle = angle(lastX0, lastY0, lastX1, lastY1);
                float angle = angle(points[0], points[1], points[2], points[3]);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        pointers = count;
        lastX0 = points[0];
        lastY0 = points[1];
        if (count == 2) {
            lastX1 = points[2];
            lastY1 = points[3];
        }
        return true;
    }

    private static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
