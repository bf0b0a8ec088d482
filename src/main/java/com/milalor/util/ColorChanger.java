/*
 * Provides two static steps used together on icons. convertDrawableToBitmap gets pixels out of any
 * Drawable, and changeImageColor repaints those pixels in a resource colour while keeping their
 * transparency.
 */
package com.milalor.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.pellaro.digitalcatalogue.UILApplication;

/**
 * Recolours icons: a drawable is turned into a bitmap, and the bitmap is painted in one colour
 * where it is not transparent.
 */
public class ColorChanger {

    public static Bitmap convertDrawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned, not a copy, so drawing into the result would
        // change that drawable too.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no natural size,
        // such as a plain colour. Clamping to 1 yields a 1x1 bitmap instead of letting
        // createBitmap reject a zero or negative size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns a copy of src painted in the colour of the colour resource colorRes (the callers
     * pass R.color ids), keeping src's alpha.
     */
    public static Bitmap changeImageColor(Bitmap src, int colorRes) {
        int color = ContextCompat.getColor(UILApplication.getAppContext(), colorRes);
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps the filter colour only where src has alpha. For example, a pixel at alpha
        // 128 becomes the resource colour at alpha 128, and fully transparent pixels stay
        // transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return result;
    }
}
