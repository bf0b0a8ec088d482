/*
 * Shows short Android toasts centered on the screen through static helpers that share one current
 * Toast, the last context and the last colors. Each public method tries to cancel the previous
 * toast, builds a new one from the message and duration, and hands its view to a private styler
 * that centers and shows it. The plain variant only centers the toast. The text-color variant
 * walks the toast's view tree and colors every TextView, and the animation variant also starts a
 * slide-in animation on each. Exceptions raised inside are caught and logged rather than passed to
 * the caller.
 */
package com.milalor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaro.mmc.R;

public class MyToastMessage {

    /**
     * The one toast shared by all calls, so a new message can cancel the one before it.
     */
    static Toast toast;
    static Animation in_from_left;
    /**
     * Context of the latest call, kept so the animation styler can load its animation resource.
     */
    static Context mycontext;
    static int bcolor;
    static int tcolor;

    @SuppressLint("ShowToast")
    public static void displayMessage(int bcolor, String msg, int duration, Context mcontext) {
        mycontext=mcontext;
        try {
            // On the first call toast is still null, and the resulting NullPointerException is
            // caught and ignored, so cancelling is best effort.
            toast.cancel();
        } catch (Exception e) {
        }
        try {
            toast = Toast.makeText(mycontext, msg, duration);
            //Background color for Toast
            MyToastMessage.bcolor = bcolor;
            View toastView = toast.getView();
            customView(toastView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("ShowToast")
    public static void displayMessageWithAnimation(int tcolor, String msg, int duration, Context mcontext) {
        mycontext=mcontext;
        try {
            // Unlike displayMessage, this cancels only while the previous toast's view is on
            // screen. The null check avoids an exception on the first call.
            if (toast != null && toast.getView().isShown()) {
                toast.cancel();
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
        try {
            toast = Toast.makeText(mycontext, msg, duration);
            //Text color for Toast
            MyToastMessage.tcolor = tcolor;
            View toastView = toast.getView();
            // A color of 0 is taken as none given and is replaced by the toast_text resource
            // value.
            if (MyToastMessage.tcolor == 0) {
                MyToastMessage.tcolor = R.color.toast_text;
            }
            customViewWithAnimation(toastView);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @SuppressLint("ShowToast")
    public static void displayMessageWithTextColor(int tcolor, String msg, int duration, Context mcontext) {
        mycontext=mcontext;
        Exception e2;
        try {
            if (toast != null && toast.getView().isShown()) {
                toast.cancel();
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e3) {
                e2 = e3;
                e2.printStackTrace();
                return;
            }
        }
        try {
            toast = Toast.makeText(mycontext, msg, duration);
            //Text color for Toast
            MyToastMessage.tcolor = tcolor;
            View toastView = toast.getView();
            if (MyToastMessage.tcolor == 0) {
                MyToastMessage.tcolor = R.color.toast_text;
            }
            customViewWithTextColor(toastView);
        } catch (Exception e4) {
            e2 = e4;
            e2.printStackTrace();
            return;
        }
    }

    private static void customView(View toastView) {
        try {
            //Sets the position of the toast
            toast.setGravity(Gravity.CENTER, 0, 0);
            //Displays the custom Toast
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Recurses down the view tree. A TextView gets the stored text color, a ViewGroup passes each
     * child back into this method, and any other view is left unchanged; gravity and show are
     * applied at every level.
     */
    private static void customViewWithTextColor(View toastView) {
        try {
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (toastView instanceof TextView) {
                ((TextView) toastView).setTextColor(tcolor);
            } else if (toastView instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) toastView;
                int len = vg.getChildCount();
                for (int i = 0; i < len; i++) {
                    customViewWithTextColor(vg.getChildAt(i));
                }
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void customViewWithAnimation(View toastView) {
        try {
            // Reloaded into the shared field on every call, including each recursive one.
            in_from_left=AnimationUtils.loadAnimation(mycontext,R.anim.in_from_left);
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (toastView instanceof TextView) {
                toastView.startAnimation(in_from_left);
                ((TextView) toastView).setTextColor(tcolor);
            } else if (toastView instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) toastView;
                int len = vg.getChildCount();
                for (int i = 0; i < len; i++) {
                    customViewWithAnimation(vg.getChildAt(i));
                }
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
