/*
 * Runs a live camera preview behind the product image and lets the user drag and pinch that image,
 * switch cameras, and add the product to the cart. The camera is opened only in startPreview and
 * closed only in releaseCamera. The lifecycle methods (onResume, onPause) and the surface
 * callbacks all call these two, so a null mCamera is the shared sign that no camera is held.
 * mSurfaceReady tells startPreview whether it may attach the holder yet, or must leave that to
 * surfaceCreated. The touch listener passes every event to a scale detector before it handles
 * dragging, so a single gesture can both move and resize the image.
 */
package com.pellaro.digitalcatalogue;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milalor.util.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;

/**
 * "Try now": shows the camera preview with the image of the product at
 * AppProperty.imagePosinPager laid over it. The user can drag and pinch the product image onto
 * themselves, switch between the cameras, and add the product to the cart; an add returns
 * RESULT_OK, and the product page then opens the cart.
 */
public class CameraPreviewActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * The open camera, or null when none is held; startPreview uses this to avoid opening twice
     * and releaseCamera to avoid releasing twice.
     */
    private Camera mCamera;
    /**
     * Index into the device's camera list. 0 is opened with Camera.open() and any other index with
     * Camera.open(id); the switch button cycles it modulo the number of cameras.
     */
    private int mCameraId = 0;
    private SurfaceHolder mHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; setPreviewDisplay is called from
     * startPreview only while this holds.
     */
    private boolean mSurfaceReady = false;
    private ImageView mOverlayIv;
    private Product mProduct;

    /**
     * Offset from the finger's raw screen position to the image's position, taken on ACTION_DOWN
     * so the image keeps the point where it was grabbed instead of jumping under the finger.
     */
    private float mDownX, mDownY;
    /**
     * Accumulated pinch scale of the overlay, kept between 0.3 and 4 by onScale.
     */
    private float mScale = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.camera_surface);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);

        mOverlayIv = (ImageView) findViewById(R.id.camera_overlay_iv);
        TextView productNameTv = (TextView) findViewById(R.id.camera_product_name_tv);
        Button addToCartBtn = (Button) findViewById(R.id.camera_add_cart_btn);
        ImageView switchIv = (ImageView) findViewById(R.id.camera_switch_iv);
        ImageView closeIv = (ImageView) findViewById(R.id.camera_close_iv);

        // Any failure to fetch the product leaves mProduct null, which hides the add button below,
        // so addToCart can only run with a product.
        try {
            mProduct = Constants.productsToDisplay.get(AppProperty.imagePosinPager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mProduct != null) {
            productNameTv.setText(mProduct.getName());
            // A missing or failing image URL shows ic_error; images are cached in memory and on
            // disk and turned by their EXIF orientation.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_error).showImageOnFail(R.drawable.ic_error)
                    .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888).build();
            ImageLoader.getInstance().displayImage(mProduct.getImageURL(), mOverlayIv, options);
        } else {
            addToCartBtn.setVisibility(View.GONE);
        }

        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Multiplies in this step's factor and clamps it: 3.5 × 1.25 = 4.375
                        // becomes 4, and 0.35 × 0.8 = 0.28 becomes 0.3.
                        mScale = Math.max(0.3f, Math.min(mScale * detector.getScaleFactor(), 4f));
                        mOverlayIv.setScaleX(mScale);
                        mOverlayIv.setScaleY(mScale);
                        return true;
                    }
                });
        // One finger moves the product image, two fingers resize it.
        mOverlayIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector must see every event, including ACTION_DOWN, to follow the second
                // finger; returning true below keeps the rest of the gesture coming to this view.
                scaleDetector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // With the view at x=100 and the finger at raw x=130, mDownX is -30;
                        // moving the finger to raw x=200 then puts the view at 170.
                        mDownX = v.getX() - event.getRawX();
                        mDownY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Dragging is skipped during a pinch, so the image does not jump when the
                        // second finger lands or lifts.
                        if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                            v.setX(event.getRawX() + mDownX);
                            v.setY(event.getRawY() + mDownY);
                        }
                        break;
                }
                return true;
            }
        });

        if (Camera.getNumberOfCameras() > 1) {
            switchIv.setVisibility(View.VISIBLE);
        } else {
            switchIv.setVisibility(View.GONE);
        }
        switchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two cameras the id goes 0, 1, 0. releaseCamera has to run first: it sets
                // mCamera to null, without which startPreview would return at once.
                mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
                releaseCamera();
                startPreview();
            }
        });

        addToCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening here and releasing in onPause means the camera is held only while this screen is
        // in front; if the surface does not exist yet, surfaceCreated attaches it later.
        startPreview();
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause so it is free before the activity leaves the
        // foreground.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        // No camera is held when onResume failed to open one or when an earlier surfaceDestroyed
        // released it, so the camera is opened again here.
        if (mCamera == null) {
            startPreview();
        } else {
            // The preview was started before the surface existed; the camera allows the surface
            // to be given once afterwards.
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here leaves mCamera null, so the next surfaceCreated reopens the camera
        // through startPreview.
        mSurfaceReady = false;
        releaseCamera();
    }

    /**
     * Opens the chosen camera and starts its preview, on the surface when it is ready already.
     */
    private void startPreview() {
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() returns null when there is no back-facing camera; the null check below
            // covers that as well as a failed open.
            mCamera = mCameraId == 0 ? Camera.open() : Camera.open(mCameraId);
        } catch (Exception e) {
            e.printStackTrace();
            mCamera = null;
        }
        if (mCamera == null) {
            Toast.makeText(this, "Camera is not available", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // A failure to rotate is not fatal: the preview still starts, only unrotated.
            mCamera.setDisplayOrientation(getDisplayOrientation());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Without a surface the preview starts with no display, and surfaceCreated gives it
            // the holder afterwards.
            if (mSurfaceReady) {
                mCamera.setPreviewDisplay(mHolder);
            }
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Turns the preview upright for the screen's rotation; the front camera is mirrored.
     */
    private int getDisplayOrientation() {
        int degrees = 0;
        // Any rotation not listed (ROTATION_0) keeps 0 degrees.
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera example: orientation 270 at rotation 90 gives (270+90)%360 = 0, then
            // (360-0)%360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera example: orientation 90 at rotation 270 gives (90-270+360)%360 = 180; at
        // rotation 0 it gives 90.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Adds the product the way the product page's add button does (minimum quantity, set and
     * seller of the product, the stock rule when the stock module is on), then returns RESULT_OK.
     */
    private void addToCart() {
        int productId = mProduct.getProductId();
        // The add is blocked only when all of these hold: the stock module is on, the product does
        // not take orders when out of stock, it has exactly one productData entry, and that
        // entry's available stock is 0 or less. Products with several entries go on to addDirect.
        if (ClientConfig.enablestockModule && !mProduct.isOutOfStockTakeOrder()
                && Constants.productData.get(productId) != null
                && Constants.productData.get(productId).size() == 1
                && Constants.productData.get(productId).get(0).getAvailableStock() <= 0) {
            Toast.makeText(this, "Ordered Quantity is out of Available Stock", Toast.LENGTH_SHORT).show();
            return;
        }
        int qty = mProduct.getMinQuantity() > 0 ? mProduct.getMinQuantity() : 1;
        String cartType = mProduct.getSaleType();
        // Sale type "All", "Set" or "1" (any case) marks a set, and setOf is the number of
        // productData entries for the product, 0 when there are none.
        boolean isSet = cartType.equalsIgnoreCase("All") || cartType.equalsIgnoreCase("Set") || cartType.equalsIgnoreCase("1");
        int setOf = 0;
        if (Constants.productData.get(productId) != null) {
            setOf = Constants.productData.get(productId).size();
        }
        // A product already in orderedCart has its quantity replaced rather than added to.
        boolean replaceQty = AppProperty.orderedCart.get(productId) != null;

        boolean added = CommonUtils.addDirect(qty, productId, null, this, null, null, null,
                replaceQty, AppProperty.imagePosinPager, isSet, setOf, AppProperty.selDepartment,
                null, mProduct.getSeller());
        // When addDirect returns false the screen stays open and no result is set.
        if (added) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
