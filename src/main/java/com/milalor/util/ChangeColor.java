/*
 * Recolours a view tree by replacing one exact colour with another on text and plain colour
 * backgrounds. The public entry point reads the configured colour and the built-in resource
 * colour. It then hands both to a private recursive walk that visits every descendant of root.
 * root's own background and text are not checked, only its descendants.
 */
package com.milalor.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.mmc.R;

/**
 * Applies the merchant's theme colour from the client config (ClientConfig.appThemeColor) to a
 * screen that was inflated with the built-in theme colour (R.color.app_theme): every text and
 * plain colour background in the built-in colour is switched to the configured one. Like
 * WebServices.setFont, it walks the whole view tree under root.
 */
public class ChangeColor {

    public static void setColor(ViewGroup root) {
        // Color.parseColor throws IllegalArgumentException for text it cannot read, so an
        // unparseable appThemeColor fails the call before anything changes. trim() lets " #1E88E5
        // " parse.
        int themeColor = Color.parseColor(ClientConfig.appThemeColor.trim());
        int builtInColor = ContextCompat.getColor(UILApplication.getAppContext(), R.color.app_theme);
        // When the configured colour equals the built-in one, the walk is skipped because it would
        // change nothing.
        if (themeColor != builtInColor) {
            setColor(root, builtInColor, themeColor);
        }
    }

    private static void setColor(ViewGroup group, int fromColor, int toColor) {
        for (int i = 0; i < group.getChildCount(); ++i) {
            View child = group.getChildAt(i);
            Drawable background = child.getBackground();
            // Only ColorDrawable backgrounds are compared. Gradients, shapes and images are left
            // alone. The match is on the full ARGB int, so the same colour with a different alpha
            // is not replaced.
            if (background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == fromColor) {
                child.setBackgroundColor(toColor);
            }
            // A TextView is never a ViewGroup, so the else branch only descends into containers.
            // Each container is searched to any depth.
            if (child instanceof TextView && ((TextView) child).getCurrentTextColor() == fromColor) {
                ((TextView) child).setTextColor(toColor);
            } else if (child instanceof ViewGroup) {
                setColor((ViewGroup) child, fromColor, toColor);
            }
        }
    }
}
