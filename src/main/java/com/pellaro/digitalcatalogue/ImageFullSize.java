/*
 * Shows one or more images full screen in a ViewPager of zoomable image views. onCreate reads the
 * launching extras once to fill imageUrls, or falls back to the static bitmap. It then clamps the
 * starting page and wires the pager, the page label and the close button. Each ZoomImageView
 * multiplies a fit-to-view base matrix by a user zoom matrix and re-clamps the result after every
 * gesture.
 */
package com.pellaro.digitalcatalogue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;

import java.util.ArrayList;

/**
 * Full-screen, zoomable image viewer. What it shows depends on the extras:
 * none: the static bitmap the caller decoded before starting it;
 * "PRODUCTPOS" + "SELECTEDPOS": the images of Constants.productsToDisplay.get(PRODUCTPOS), that is
 * its main image followed by its comma-separated multi images, opened at SELECTEDPOS;
 * "IMAGELIST" + "SELECTEDPOS" (and "POS"): the given image URLs, opened at SELECTEDPOS;
 * "PRODUCTIMAGE" or "PRODUCTIMAGERESULT": that single image URL.
 */
public class ImageFullSize extends AppCompatActivity {

    /**
     * Set by the callers before they start this screen; they start it only when it is non-null.
     */
    public static Bitmap bitmap;

    /**
     * Every page loads through this one loader with the same options, so its memory and disk
     * caches serve all pages.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private ArrayList<String> imageUrls = new ArrayList<>();
    private TextView mPageTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full_size);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The error drawable is shown while loading, for an empty URI and on failure. RGB_565
        // keeps two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error).showImageOnFail(R.drawable.ic_error)
                .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        int selectedPos = 0;
        boolean showBitmap = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("PRODUCTPOS")) {
            selectedPos = extras.getInt("SELECTEDPOS", 0);
            // Any exception here is printed and swallowed, such as an index out of range or a null
            // multi-image string. URLs added before it, like the main image, are kept; with none,
            // the pager has no pages.
            try {
                Product product = Constants.productsToDisplay.get(extras.getInt("PRODUCTPOS"));
                imageUrls.add(product.getImageURL());
                // Each multi image is a path under the merchant's file root, as the detail
                // screens build their thumbnails.
                String baseUrl = ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/";
                // For example "a.jpg, ,b.jpg" adds baseUrl+"a.jpg" and baseUrl+"b.jpg"; the blank
                // entry is skipped.
                for (String path : product.getMultiImageUrl().split(",")) {
                    if (!path.trim().isEmpty()) {
                        imageUrls.add(baseUrl + path.trim());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (extras != null && extras.containsKey("IMAGELIST")) {
            // "POS" is only the fallback, read when SELECTEDPOS is absent.
            selectedPos = extras.getInt("SELECTEDPOS", extras.getInt("POS", 0));
            ArrayList<String> list = extras.getStringArrayList("IMAGELIST");
            if (list != null) {
                imageUrls.addAll(list);
            }
        } else if (extras != null && extras.containsKey("PRODUCTIMAGE")) {
            imageUrls.add(extras.getString("PRODUCTIMAGE"));
        } else if (extras != null && extras.containsKey("PRODUCTIMAGERESULT")) {
            imageUrls.add(extras.getString("PRODUCTIMAGERESULT"));
        } else {
            // No recognised extra: a single page shows the static bitmap instead of a URL.
            showBitmap = true;
        }

        // Matches the adapter's getCount, so the clamp and the page label agree with the pages
        // shown.
        final int count = showBitmap ? 1 : imageUrls.size();
        // A negative or too large position opens the first page; e.g. SELECTEDPOS 5 with 3 images
        // opens page 0.
        if (selectedPos < 0 || selectedPos >= count) {
            selectedPos = 0;
        }

        mPageTv = (TextView) findViewById(R.id.full_size_page_tv);
        ViewPager pager = (ViewPager) findViewById(R.id.full_size_pager);
        pager.setAdapter(new FullSizePagerAdapter(showBitmap));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNumber(position, count);
            }
        });
        pager.setCurrentItem(selectedPos);
        // The label is set directly because selecting the starting page need not raise
        // onPageSelected, as when it is page 0.
        showPageNumber(selectedPos, count);

        findViewById(R.id.full_size_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows a 1-based label, e.g. "2 / 5" for position 1 of 5. It is hidden when there is at most
     * one page, including none.
     */
    private void showPageNumber(int position, int count) {
        if (count > 1) {
            mPageTv.setVisibility(View.VISIBLE);
            mPageTv.setText(String.format("%d / %d", position + 1, count));
        } else {
            mPageTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the back navigation so leaving uses the in_from_left/out_to_right
        // animations instead of the default transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Pages are never reused: instantiateItem creates a new ZoomImageView and destroyItem removes
     * it, so zoom is lost when the pager destroys a page.
     */
    private class FullSizePagerAdapter extends PagerAdapter {

        private final boolean showBitmap;

        FullSizePagerAdapter(boolean showBitmap) {
            this.showBitmap = showBitmap;
        }

        @Override
        public int getCount() {
            return showBitmap ? 1 : imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZoomImageView imageView = new ZoomImageView(ImageFullSize.this);
            if (showBitmap) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageLoader.displayImage(imageUrls.get(position), imageView, options);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * ImageView that fits its image to the screen and lets the user pinch to zoom (up to 4x),
     * double-tap to zoom in or back out, and drag the zoomed image. While zoomed in, the pager
     * does not take the drag.
     */
    private static class ZoomImageView extends ImageView {

        private static final float MAX_ZOOM = 4f;

        /**
         * baseMatrix fits the image to the view, zoomMatrix holds zoom and pan in view
         * coordinates, and drawMatrix is base followed by zoom, passed to setImageMatrix.
         */
        private final Matrix baseMatrix = new Matrix();
        private final Matrix zoomMatrix = new Matrix();
        private final Matrix drawMatrix = new Matrix();
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;

        ZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    float zoom = getZoom();
                    // Limits each step so the total zoom stays between 1x and MAX_ZOOM. At zoom 3
                    // a pinch factor of 2 is cut to 4/3, reaching exactly 4; at zoom 1 a factor of
                    // 0.5 becomes 1.
                    factor = Math.max(1f / zoom, Math.min(factor, MAX_ZOOM / zoom));
                    zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                    return true;
                }
            });
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // Dragging at 1x is ignored, since applyMatrix would centre the image again
                    // anyway.
                    if (getZoom() > 1f) {
                        zoomMatrix.postTranslate(-distanceX, -distanceY);
                        applyMatrix();
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // At any zoom above 1x this returns straight to the fitted view; at 1x it
                    // zooms 2x about the tapped point.
                    if (getZoom() > 1f) {
                        zoomMatrix.reset();
                    } else {
                        zoomMatrix.postScale(2f, 2f, e.getX(), e.getY());
                    }
                    applyMatrix();
                    return true;
                }
            });
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            // The ImageView constructor can get here before this class's fields are set.
            if (zoomMatrix == null) {
                return;
            }
            // Each new drawable, such as the loaded image replacing the loading placeholder,
            // starts unzoomed and is fitted again.
            zoomMatrix.reset();
            fitImage();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The fit depends on the view size, which is 0 before layout, so images set before the
            // first layout are fitted here.
            fitImage();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Both detectors get every event, and the method always returns true, so this view
            // keeps the whole gesture.
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            if (getParent() != null) {
                // While zoomed in, or while two fingers pinch, the ViewPager may not intercept, so
                // drags pan the image instead of turning the page. At 1x with one finger the pager
                // can swipe.
                getParent().requestDisallowInterceptTouchEvent(getZoom() > 1f || event.getPointerCount() > 1);
            }
            return true;
        }

        /**
         * zoomMatrix is only reset, scaled uniformly or translated, so its X scale entry is the
         * zoom relative to the fitted size.
         */
        private float getZoom() {
            float[] values = new float[9];
            zoomMatrix.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        /**
         * Centres the whole image in the view, scaled down or up to fit.
         */
        private void fitImage() {
            Drawable drawable = getDrawable();
            baseMatrix.reset();
            // With no drawable, no layout size yet, or an intrinsic size of 0 or less, baseMatrix
            // stays the identity.
            if (drawable != null && getWidth() > 0 && getHeight() > 0
                    && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                        new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            }
            applyMatrix();
        }

        /**
         * Keeps the zoomed image covering the view where it can, so it cannot be dragged away.
         */
        private void applyMatrix() {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            Drawable drawable = getDrawable();
            if (drawable != null) {
                RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawMatrix.mapRect(rect);
                float dx = 0, dy = 0;
                // On each axis an image no larger than the view is centred, and a larger one is
                // moved back only when an edge has come inside the view. Example: view 1000 wide,
                // image mapped from 50 to 1550, gives dx = -50.
                if (rect.width() <= getWidth()) {
                    dx = (getWidth() - rect.width()) / 2 - rect.left;
                } else if (rect.left > 0) {
                    dx = -rect.left;
                } else if (rect.right < getWidth()) {
                    dx = getWidth() - rect.right;
                }
                if (rect.height() <= getHeight()) {
                    dy = (getHeight() - rect.height()) / 2 - rect.top;
                } else if (rect.top > 0) {
                    dy = -rect.top;
                } else if (rect.bottom < getHeight()) {
                    dy = getHeight() - rect.bottom;
                }
                // The correction goes into zoomMatrix too, so the clamped position persists and
                // the next gesture starts from it.
                zoomMatrix.postTranslate(dx, dy);
                drawMatrix.postTranslate(dx, dy);
            }
            setImageMatrix(drawMatrix);
        }
    }
}
