/*
 * Decodes in two passes: the first reads only the image's size, the second decodes the pixels at a
 * power-of-two reduction worked out from that size. The ImageView is held weakly, so a pending
 * task does not keep a closed screen's views alive.
 */
package com.pellaro.digitalcatalogue.slider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes an image file for a card in the background, scaled down to about the size it is shown
 * at, and puts it in the card's ImageView unless the task was cancelled or the view is gone.
 */
public class DecodeBitmapTask extends AsyncTask<Void, Void, Bitmap> {

    private final String path;
    private final int reqWidth;
    private final int reqHeight;
    private final WeakReference<ImageView> imageViewRef;

    public DecodeBitmapTask(String path, int reqWidth, int reqHeight, ImageView imageView) {
        this.path = path;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.imageViewRef = new WeakReference<>(imageView);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap but fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(path, options);

        // The largest power of two that keeps both sides at or above the requested size.
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // E.g. a 4000x3000 image for 1000x700: 2000x1500 and 1000x750 pass, 500x375 does not,
            // so inSampleSize ends at 4. A zero or negative requested size keeps 1, the full size.
            while (options.outWidth / (inSampleSize * 2) >= reqWidth
                    && options.outHeight / (inSampleSize * 2) >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        // Checked between the passes so a cancelled task skips the costly full decode.
        if (isCancelled()) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageViewRef.get();
        if (bitmap != null && imageView != null && !isCancelled()) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
