/*
 * Lets the user edit a list of image paths passed in the launching intent, then returns a list of
 * result paths of the same length and order. Tapping a product thumbnail loads that image into a
 * drawing view for erasing. The crop button swaps in a crop view, and tapping a saved thumbnail
 * places its trimmed bitmap as a movable image. saveImages captures whichever view is showing,
 * writes it through PhotoUtil and records the file path at the selected index. A menu toggle
 * switches thumbnail and placed-image taps into delete mode, and the done item or home button
 * returns mSavedImageUrl as the result.
 */
package com.pellaro.customization.cropper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.myandroid.views.MultiTouchListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pellaro.customization.cropper.adapter.ProductAdapter;
import com.pellaro.customization.cropper.adapter.SavedImageAdapter;
import com.pellaro.customization.cropper.view.DrawingView;
import com.pellaro.customization.listner.OnImageClick;
import com.pellaro.customization.multiselect.models.PhotoUtil;
import com.pellaro.dclist.Constants;
import com.pellaro.mmc.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;

public class EraserActivity extends AppCompatActivity {

    private Context context;
    /**
     * Every ImageView placed by loadImageMove, so addMultiTouchListner can re-apply the current
     * delete mode to all of them; entries stay here even after loadImage or cropImages remove the
     * views from the frame.
     */
    private ArrayList<ImageView> mImageArrayList = new ArrayList<>();
    /**
     * Flipped by the delete menu item; read when a saved thumbnail or a placed image is tapped.
     */
    private boolean isDeleteEnabled = false;
    private DrawingView touchView;
    private CropImageView mCroperImage;
    private ProgressDialog mProgressDialog;
    private ArrayList<String> mArraYProducts;
    /**
     * mArrayBitmap and mArrayBitmapProductPos are parallel lists, one entry per saved thumbnail,
     * so both must be added to and removed from at the same index.
     */
    private ArrayList<Bitmap> mArrayBitmap;
    private ArrayList<Integer> mArrayBitmapProductPos = new ArrayList<>();
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private RecyclerView mRViewProduct, mRVSavedImages;
    private LinearLayoutManager mLayoutManager, mLayoutManager2;
    private SavedImageAdapter savedImageAdapter;
    private Button mBTNEraser, mBTNCropper,mBtnSave;
    private FrameLayout linearLayout;
    /**
     * Index into mArraYProducts of the image being edited; saveImages writes its result path at
     * this index.
     */
    private int mLastSelectedPosition=0;
    /**
     * Starts as a copy of the source paths and stays index-aligned with mArraYProducts; this is
     * the list returned to the caller.
     */
    private ArrayList<String> mSavedImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        context = this;
        // init must run first, because setUpAdapter and its loadImage call use the views, layout
        // managers and imageOptions it creates.
        init();
        setUpAdapter();
    }

    private void init() {
        mArrayBitmap = new ArrayList<>();
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error).showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(500, true, true, true)).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle("Crop Image");
        }
        linearLayout = (FrameLayout) findViewById(R.id.layout);
        mRViewProduct = (RecyclerView) findViewById(R.id.recyclerView_product);
        mRVSavedImages = (RecyclerView) findViewById(R.id.recyclerView_saved_images);
        mBTNEraser = (Button) findViewById(R.id.btn_erase);
        mBTNCropper = (Button) findViewById(R.id.btn_crop);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mLayoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    private void setUpAdapter() {
        mRVSavedImages.setHasFixedSize(true);
        mRVSavedImages.setLayoutManager(mLayoutManager2);
        mRViewProduct.setHasFixedSize(true);
        mRViewProduct.setLayoutManager(mLayoutManager);
        mSavedImageUrl = new ArrayList<>();
        mArraYProducts = new ArrayList<>();
        // The intent must carry a non-empty list under Constants.IMAGE_CROP; a missing list makes
        // addAll fail, and an empty one makes the get(0) below fail.
        mArraYProducts.addAll(getIntent().getStringArrayListExtra(Constants.IMAGE_CROP));
        mSavedImageUrl.addAll(mArraYProducts);
        ProductAdapter adapter = new ProductAdapter(context, mArraYProducts, new OnImageClick() {
            @Override
            public void onImageClick(View v, int pos) {
                mLastSelectedPosition = pos;
                loadImage(mArraYProducts.get(pos));
            }
        });
        mRViewProduct.setAdapter(adapter);
        savedImageAdapter = new SavedImageAdapter(context, mArrayBitmap, new OnImageClick() {
            @Override
            public void onImageClick(View v, int pos) {
                // Deleting a thumbnail also undoes its save. For example, saving product 2 twice
                // adds two thumbnails that both record index 2; deleting either one resets entry 2
                // to the source path, even though the other thumbnail remains.
                if(isDeleteEnabled) {
                    mArrayBitmap.remove(pos);
                    int productPos = mArrayBitmapProductPos.remove(pos);
                    // Each thumbnail records its product index, so that product's result path goes
                    // back to its source path.
                    mSavedImageUrl.set(productPos, mArraYProducts.get(productPos));
                    savedImageAdapter.notifyDataSetChanged();
                } else {
                    // Outside delete mode the saved bitmap is trimmed to its non-transparent
                    // bounds before being placed, so the movable image has no empty margin.
                    loadImageMove(cropBitmapTransparency(mArrayBitmap.get(pos)));
                }
            }
        });
        mRVSavedImages.setAdapter(savedImageAdapter);
        loadImage(mArraYProducts.get(mLastSelectedPosition));

    }

    private void loadImageMove(Bitmap bitmap) {
        // Only the drawing and crop views are removed; images placed earlier stay in the frame, so
        // repeated taps stack several movable images. Nulling both fields makes saveImages capture
        // the whole frame.
        linearLayout.removeView(touchView);
        linearLayout.removeView(mCroperImage);
        touchView = null;
        mCroperImage = null;
        final ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iv.setLayoutParams(params);
        iv.setImageBitmap(bitmap);
        iv.setOnTouchListener(new MultiTouchListener());
        linearLayout.addView(iv);
        mImageArrayList.add(iv);
        // Runs after the new view is added, so in delete mode it replaces the touch listener just
        // set with the hide-on-click handler.
        addMultiTouchListner();
    }

    private void addMultiTouchListner() {
        for (final ImageView imageView : mImageArrayList) {
            if (isDeleteEnabled) {
                // In delete mode, dragging is turned off and a click hides the image with GONE;
                // the view stays in the frame and in mImageArrayList.
                imageView.setOnTouchListener(null);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageView.setVisibility(View.GONE);
                    }
                });

            } else {
                imageView.setOnTouchListener(new MultiTouchListener());
            }
        }

    }

    private void loadImage(String path) {
        // The grey button marks the active mode: here the eraser, in saveImages the save button.
        mBTNEraser.setBackgroundColor(ContextCompat.getColor(context,android.R.color.darker_gray));
        mBTNCropper.setBackgroundColor(ContextCompat.getColor(context,R.color.app_theme));
        mBtnSave.setBackgroundColor(ContextCompat.getColor(context,R.color.app_theme));
        touchView = new DrawingView(context);
        // Clears everything, including placed images and any crop view, before the fresh drawing
        // view is added.
        linearLayout.removeAllViews();
        touchView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.addView(touchView);
        imageLoader.displayImage("file:///" + path, touchView, imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Loading...");
                mProgressDialog.show();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                mProgressDialog.dismiss();
                // A load failure closes the screen without calling setResult, so the caller gets
                // no result list.
                finish();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mProgressDialog.dismiss();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_delete:
                // The item title records the current mode, and both branches flip the flag; the
                // title must start out matching one of these strings for the icon and flag to stay
                // in step.
                if (item.getTitle().equals("DESABLE DELETE")) {
                    item.setIcon(ContextCompat.getDrawable(context, R.drawable.photo_enable_delete));
                    item.setTitle("ENAABLE DELETE");
                    isDeleteEnabled = !isDeleteEnabled;
                } else {
                    item.setIcon(ContextCompat.getDrawable(context, R.drawable.photo_desable_delete));
                    item.setTitle("DESABLE DELETE");
                    isDeleteEnabled = !isDeleteEnabled;
                }
                addMultiTouchListner();
                break;
            case R.id.item_done:
                // Done and home both return the result; any edits not yet saved with the save
                // button are left out.
                sendIntent();
                break;
            case android.R.id.home:
                sendIntent();
                break;
            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    private void sendIntent() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(Constants.IMAGE_CROP,mSavedImageUrl);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Picks its capture source in priority order: a visible drawing view, then a visible crop
     * view, then the whole frame holding the placed images.
     */
    public void saveImages(View v) {
        mBTNCropper.setBackgroundColor(ContextCompat.getColor(context,R.color.app_theme));
        mBTNEraser.setBackgroundColor(ContextCompat.getColor(context,R.color.app_theme));
        mBtnSave.setBackgroundColor(ContextCompat.getColor(context,android.R.color.darker_gray));
        Bitmap returnedBitmap = null;
        if (touchView != null && touchView.getVisibility() == View.VISIBLE) {
            touchView.setDrawingCacheBackgroundColor(ContextCompat.getColor(context,android.R.color.transparent));
            touchView.setDrawingCacheEnabled(true);
            touchView.buildDrawingCache();
            // The copy is taken before the drawing cache is turned off below.
            returnedBitmap = Bitmap.createBitmap(touchView.getDrawingCache());
            // turn pure white pixels transparent
            for (int x = 0; x < returnedBitmap.getWidth(); x++) {
                for (int y = 0; y < returnedBitmap.getHeight(); y++) {
                    // getPixel returns a packed ARGB int, so -1 has every bit set (opaque white),
                    // and 0 is fully transparent.
                    if (returnedBitmap.getPixel(x, y) == -1) {
                        returnedBitmap.setPixel(x, y, 0);
                    }
                }
            }
            touchView.setDrawingCacheEnabled(false);
        } else if (mCroperImage != null && mCroperImage.getVisibility() == View.VISIBLE) {
            returnedBitmap = Bitmap.createBitmap(mCroperImage.getCroppedImage());
        } else {
            linearLayout.setDrawingCacheBackgroundColor(ContextCompat.getColor(context,android.R.color.transparent));
            linearLayout.setDrawingCacheEnabled(true);
            linearLayout.buildDrawingCache();
            returnedBitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
            linearLayout.setDrawingCacheEnabled(false);
        }

        // Overwrites the result path for the selected product; the thumbnail added next records
        // the same index so that deleting it can undo this.
        mSavedImageUrl.set(mLastSelectedPosition,PhotoUtil.saveFile(returnedBitmap).getPath());
        mArrayBitmap.add(returnedBitmap);
        mArrayBitmapProductPos.add(mLastSelectedPosition);
        savedImageAdapter.notifyDataSetChanged();

    }

    public void cropImages(View v) {
        // Clears the frame and drops the drawing view so that saveImages falls through to the crop
        // view.
        linearLayout.removeAllViews();
        touchView = null;
        mCroperImage = new CropImageView(context);
        mCroperImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.addView(mCroperImage);
        // Always reloads the original source path, not an earlier saved result, so a crop starts
        // from the unedited image.
        imageLoader.loadImage("file:///" + mArraYProducts.get(mLastSelectedPosition), imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Loading...");
                mProgressDialog.show();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                mProgressDialog.dismiss();
                finish();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // loadImage hands back a bitmap rather than binding a view, so it is passed to the
                // crop view here once loading completes.
                mCroperImage.setImageBitmap(loadedImage);
                mProgressDialog.dismiss();
            }
        });
    }

    public void eraseImages(View v) {
        // Reloads the original source into a new drawing view, discarding erasing, cropping and
        // placed images on screen.
        loadImage(mArraYProducts.get(mLastSelectedPosition));
    }

    /**
     * Finds the bounding box of every pixel with non-zero alpha. For example, in a 100x80 bitmap
     * whose visible pixels span x 10..29 and y 5..14, it returns a 20x10 bitmap cut at (10,5).
     */
    Bitmap cropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifting by 24 moves the alpha byte down, and the mask drops the sign bits that
                // the arithmetic shift copies in.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // The start values min = size and max = -1 are only crossed if some pixel is visible, so
        // no visible pixel leaves max below min.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
        return bitmap;
    }

    public void showProgressDialogs(Context context, String message) {
        mProgressDialog = new ProgressDialog(context);
        // The window feature has to be requested before show, and setCancelable(false) keeps the
        // back key from dismissing the dialog.
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }
    public void showProgressDialog(Context context) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("Loading template...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void dissmissProgressDialog(){
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
            // Clearing the field makes isProgressShowing report false and lets a second call do
            // nothing.
            mProgressDialog = null;
        }
    }

    public boolean isProgressShowing(){
        // Reports false both when no dialog was created and after dissmissProgressDialog has run.
        if(mProgressDialog != null)
            return mProgressDialog.isShowing();
        else
            return false;
    }



}
