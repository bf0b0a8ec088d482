/*
 * Drives one design session for the activity that creates it. The constructor resets the shared
 * AppProperty design state and sets up the layout and effect lists. addSide must then run once per
 * printable face before any other call, and the activity forwards clicks and activity results to
 * the matching methods. Every edit acts on the side at mCurrentSide, and the gallery and crop
 * results assume the current side is still the one that launched the picker. Finishing renders
 * each side, saves the bitmaps through PhotoUtil into AppProperty, hands the product to
 * CommonUtils' cart code and ends the activity with RESULT_OK.
 */
package com.pellaro.customization;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milalor.util.CommonUtils;
import com.milalor.util.Util;
import com.myandroid.views.MultiTouchListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.customization.cropper.EraserActivity;
import com.pellaro.customization.listner.AddMultiSizeListner;
import com.pellaro.customization.listner.OnImageClick;
import com.pellaro.customization.multiselect.models.PhotoUtil;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.Template;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.mmc.R;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The product designer shared by TShirtActivity, MugActivity, KeyChainActivity and
 * GreetingsActivity. The product is Constants.productsToDisplay at AppProperty.imagePosinPager.
 * Each printable side holds, bottom to top, a grid of photo slots (the layout, filled from the
 * gallery, cropped in EraserActivity, with an effect and a background colour), the template image
 * and the texts and stickers, which can be moved and scaled. Adding to the cart renders the
 * design: the preview (with the product) becomes AppProperty.customization_final and, saved, the
 * "preview" image, the printable area the "print" image, and the picked photos the "original"
 * images, which go up with the order.
 */
class ProductDesigner {

    /**
     * These are the codes the activities match in onActivityResult to route picker and crop
     * results back here.
     */
    static final int REQUEST_GALLERY = Constants.REQUEST_CODE;
    static final int REQUEST_CROP = Constants.REQUEST_CROP;

    /**
     * A row's position plus one is the slot count passed to setLayout, so this order decides which
     * grid each label gives.
     */
    private static final List<String> LAYOUTS = Arrays.asList("1 Photo", "2 Photos", "3 Photos", "4 Photos");
    /**
     * A row's position becomes Side.effect and picks the case in applyEffect, so this order must
     * match those cases 0 to 4.
     */
    private static final List<String> EFFECTS = Arrays.asList("Normal", "Black & White", "Sepia", "Invert", "Bright");
    /**
     * Parallel to COLORS: the dialogs show these names and take the colour at the same index, so
     * both arrays must keep the same length and order.
     */
    private static final String[] COLOR_NAMES = {"Black", "White", "Red", "Blue", "Green", "Yellow", "Orange",
            "Pink", "Purple", "Brown", "Grey"};
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.BLUE, Color.rgb(0, 128, 0),
            Color.YELLOW, Color.rgb(255, 140, 0), Color.rgb(255, 105, 180), Color.rgb(128, 0, 128),
            Color.rgb(139, 69, 19), Color.GRAY};

    /**
     * One printable face of the product.
     */
    static class Side {
        /**
         * The view rendered as this side's print image; showSide switches it between VISIBLE and
         * INVISIBLE.
         */
        final View printArea;
        final FrameLayout photoLayer;
        final ImageView templateView;
        final FrameLayout overlay;
        /**
         * The mock-up shown in the product view while this side is edited; may be empty.
         */
        final String productUrl;
        /**
         * Parallel to slotPaths: setLayout rebuilds both together, so index i of one matches index
         * i of the other.
         */
        final ArrayList<ImageView> slots = new ArrayList<>();
        /**
         * Image shown in each slot (a picked photo or its crop), null for an empty slot.
         */
        final ArrayList<String> slotPaths = new ArrayList<>();
        String templateUrl;
        /**
         * Index into EFFECTS; 0 is Normal and clears the filter.
         */
        int effect;
        /**
         * The product view as rendered when this side was last left, or at saveDesign for the
         * current side. It is null until then, and reset clears it.
         */
        Bitmap preview;

        Side(View printArea, FrameLayout photoLayer, ImageView templateView, FrameLayout overlay, String productUrl) {
            this.printArea = printArea;
            this.photoLayer = photoLayer;
            this.templateView = templateView;
            this.overlay = overlay;
            // Null becomes an empty string, so showSide only needs isEmpty to choose between the
            // mock-up and the product image.
            this.productUrl = productUrl == null ? "" : productUrl;
        }
    }

    private final Activity mActivity;
    private final Product mProduct;
    /**
     * Captured with the product at construction and passed to the cart code, so a later change of
     * AppProperty.imagePosinPager does not move this designer to another product.
     */
    private final int mPosition;
    private final WebServices wsObj = new WebServices();
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private final DisplayImageOptions mOptions;

    private final View mPreviewView;
    private final ImageView mProductIv;
    private final LinearLayout mItemsLyt;
    private final RecyclerView mLayoutRv, mTemplateRv, mStickerRv, mEffectsRv;
    private final EditText mQuantityEdt;
    private final BadgeView mBadgeView;

    private final ArrayList<Side> mSides = new ArrayList<>();
    /**
     * Index into mSides of the side being edited; every edit, gallery result and crop result acts
     * on this side.
     */
    private int mCurrentSide = 0;
    private int mTextColor = Color.BLACK;
    /**
     * The slot tapped before the gallery opened, or -1 if none. onGalleryResult fills it first and
     * resets it, while a cancelled pick leaves it set.
     */
    private int mPendingSlot = -1;
    /**
     * The last template set on any side, or -1 before the first. changeTemplate adds one, so its
     * first call gives template 0.
     */
    private int mTemplateIndex = -1;
    /**
     * Loaded once per designer and shared by all sides. It stays empty until a load succeeds,
     * which is also what makes changeTemplate open the list.
     */
    private ArrayList<Template> mTemplates = new ArrayList<>();
    private ArrayList<String> mStickers = new ArrayList<>();

    ProductDesigner(Activity activity, View previewView, ImageView productIv, LinearLayout itemsLyt,
                    RecyclerView layoutRv, RecyclerView templateRv, RecyclerView stickerRv, RecyclerView effectsRv,
                    EditText quantityEdt, BadgeView badgeView) {
        this.mActivity = activity;
        this.mPosition = AppProperty.imagePosinPager;
        this.mProduct = Constants.productsToDisplay.get(mPosition);
        this.mPreviewView = previewView;
        this.mProductIv = productIv;
        this.mItemsLyt = itemsLyt;
        this.mLayoutRv = layoutRv;
        this.mTemplateRv = templateRv;
        this.mStickerRv = stickerRv;
        this.mEffectsRv = effectsRv;
        this.mQuantityEdt = quantityEdt;
        this.mBadgeView = badgeView;

        // Failed loads and empty URIs show ic_error. Memory and disk caching let repeated
        // mock-ups, templates and stickers load without refetching, and EXIF orientation is
        // honoured for gallery photos.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        // A new design starts without the images of an earlier one.
        AppProperty.loading_imagepath.clear();
        AppProperty.loading_greetings_imagepath.clear();
        AppProperty.selected_imagepath.clear();
        AppProperty.arrayImageToShow.clear();
        AppProperty.arrayImageToPrint.clear();
        // Stays null until saveDesign renders the first side.
        AppProperty.customization_final = null;
        AppProperty.firstBitmap = null;
        AppProperty.secondBitmap = null;
        AppProperty.firstImagesaved = false;

        // All four option lists scroll horizontally. The template and sticker lists get their
        // adapters only after their first load.
        for (RecyclerView rv : new RecyclerView[]{mLayoutRv, mTemplateRv, mStickerRv, mEffectsRv}) {
            rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }
        mLayoutRv.setAdapter(new OptionAdapter(activity, LAYOUTS, null, new OnImageClick() {
            @Override
            public void onImageClick(View v, int pos) {
                // Example: tapping "3 Photos" at position 2 calls setLayout with 3, giving one
                // slot over two.
                setLayout(currentSide(), pos + 1);
            }
        }));
        mEffectsRv.setAdapter(new OptionAdapter(activity, EFFECTS, null, new OnImageClick() {
            @Override
            public void onImageClick(View v, int pos) {
                // Stored on the side before applying, so setLayout and onGalleryResult can put the
                // same filter on the slots they create or fill.
                currentSide().effect = pos;
                applyEffect(currentSide());
            }
        }));

        // Every design starts at quantity 1, and the badge shows how many entries the cart already
        // holds.
        mQuantityEdt.setText("1");
        updateBadge();
    }

    Product getProduct() {
        return mProduct;
    }

    /**
     * A side whose layers are made here inside container, filling it.
     */
    Side addSide(FrameLayout container, String productUrl) {
        // Three full-size layers sit in one root. A FrameLayout draws later children on top, so
        // photos lie under the template, and texts and stickers lie over both; the root is the
        // print area.
        FrameLayout sideRoot = new FrameLayout(mActivity);
        container.addView(sideRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout photoLayer = new FrameLayout(mActivity);
        sideRoot.addView(photoLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout templateLayer = new FrameLayout(mActivity);
        sideRoot.addView(templateLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout overlay = new FrameLayout(mActivity);
        sideRoot.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return addSide(sideRoot, photoLayer, templateLayer, overlay, productUrl);
    }

    /**
     * A side on existing layers: photos in photoLayer, the template in templateLayer, texts and
     * stickers in overlay; printArea is rendered as the print image.
     */
    Side addSide(View printArea, FrameLayout photoLayer, FrameLayout templateLayer, FrameLayout overlay,
                 String productUrl) {
        // FIT_XY stretches the template over the whole layer, so it lines up with the photo grid
        // below whatever its aspect ratio.
        ImageView templateView = new ImageView(mActivity);
        templateView.setScaleType(ImageView.ScaleType.FIT_XY);
        templateLayer.addView(templateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Rendered bitmaps start transparent, so a white base keeps empty areas white in the print
        // image until chooseBackground changes it.
        photoLayer.setBackgroundColor(Color.WHITE);
        Side side = new Side(printArea, photoLayer, templateView, overlay, productUrl);
        mSides.add(side);
        // Every new side starts as a one-slot grid with no photo.
        setLayout(side, 1);
        if (mSides.size() == 1) {
            showSide(0);
        } else {
            // Hidden sides keep their size so they can still be rendered.
            printArea.setVisibility(View.INVISIBLE);
        }
        return side;
    }

    /**
     * Throws when no side has been added, so addSide must come before any edit.
     */
    Side currentSide() {
        return mSides.get(mCurrentSide);
    }

    /**
     * Shows side index for editing; the side left is rendered first, as its product view is
     * replaced.
     */
    void showSide(int index) {
        // Example: the first addSide calls showSide(0) with mCurrentSide already 0, so nothing is
        // rendered. Going from side 0 to side 1 renders side 0 into its preview and hides it.
        // reset calls showSide with the current index, which only reloads the mock-up.
        if (index != mCurrentSide && mCurrentSide < mSides.size()) {
            currentSide().preview = render(mPreviewView);
            currentSide().printArea.setVisibility(View.INVISIBLE);
        }
        mCurrentSide = index;
        Side side = currentSide();
        side.printArea.setVisibility(View.VISIBLE);
        // Sides can share one container, so the shown side is raised above the hidden ones.
        side.printArea.bringToFront();
        // A product view shows the side's mock-up, or the product's own image when the side has
        // none.
        if (mProductIv != null) {
            if (!side.productUrl.isEmpty()) {
                imageLoader.displayImage(side.productUrl, mProductIv, mOptions);
            } else {
                imageLoader.displayImage(mProduct.getImageURL(), mProductIv, mOptions);
            }
        } else if (!side.productUrl.isEmpty()) {
            // Without a product view the mock-up is the template's backdrop.
            imageLoader.displayImage(side.productUrl, side.templateView, mOptions);
        }
    }

    // ---------------------------------------------------------------- option panel

    void showPanel(RecyclerView rv) {
        // Exactly one option list stays visible, inside the shared panel container that closePanel
        // hides.
        mLayoutRv.setVisibility(rv == mLayoutRv ? View.VISIBLE : View.GONE);
        mTemplateRv.setVisibility(rv == mTemplateRv ? View.VISIBLE : View.GONE);
        mStickerRv.setVisibility(rv == mStickerRv ? View.VISIBLE : View.GONE);
        mEffectsRv.setVisibility(rv == mEffectsRv ? View.VISIBLE : View.GONE);
        mItemsLyt.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when an open panel was closed.
     */
    boolean closePanel() {
        // Only the container is checked, so back closes the panel first, whichever list it shows.
        if (mItemsLyt.getVisibility() == View.VISIBLE) {
            mItemsLyt.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    void showLayouts() {
        showPanel(mLayoutRv);
    }

    void showEffects() {
        showPanel(mEffectsRv);
    }

    // ---------------------------------------------------------------- layouts, photos, effects

    /**
     * Rebuilds the side's photo grid with count slots (1: one photo; 2: two rows; 3: one photo over
     * two; 4: two by two), keeping the photos already placed, in order.
     */
    void setLayout(final Side side, int count) {
        // Photos already placed are gathered in slot order before the grid is cleared, so they
        // survive a change of layout. Example: four slots with photos in slots 0 and 3 give [a,
        // d]; switching to two slots puts a in slot 0 and d in slot 1.
        ArrayList<String> paths = new ArrayList<>();
        for (String path : side.slotPaths) {
            if (path != null) {
                paths.add(path);
            }
        }
        side.photoLayer.removeAllViews();
        side.slots.clear();
        side.slotPaths.clear();

        LinearLayout grid = new LinearLayout(mActivity);
        grid.setOrientation(LinearLayout.VERTICAL);
        side.photoLayer.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Each entry is a row and its value is that row's column count, so {1, 2} means one
        // full-width slot above two half-width ones.
        int[] rows;
        switch (count) {
            case 2:
                rows = new int[]{1, 1};
                break;
            case 3:
                rows = new int[]{1, 2};
                break;
            case 4:
                rows = new int[]{2, 2};
                break;
            default:
                rows = new int[]{1};
                break;
        }
        // A 1 dp margin on every edge leaves a 2 dp gap between neighbouring slots.
        int margin = dp(1);
        for (int columns : rows) {
            LinearLayout row = new LinearLayout(mActivity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Zero height with weight 1 makes all rows share the height equally; the slots below
            // share a row's width the same way.
            grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            for (int c = 0; c < columns; c++) {
                // Read before the slot is added, so it equals the slot's index in both lists.
                final int slotIndex = side.slots.size();
                ImageView slot = new ImageView(mActivity);
                slot.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The translucent grey marks an empty slot; setSlotImage makes it transparent once
                // a photo is set.
                slot.setBackgroundColor(Color.argb(40, 0, 0, 0));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                params.setMargins(margin, margin, margin, margin);
                row.addView(slot, params);
                slot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPendingSlot = slotIndex;
                        pickFromGallery();
                    }
                });
                side.slots.add(slot);
                side.slotPaths.add(null);
            }
        }
        // Kept photos fill the new slots from the first; any that no longer fit are removed from
        // the shared order lists.
        for (int i = 0; i < paths.size() && i < side.slots.size(); i++) {
            setSlotImage(side, i, paths.get(i));
        }
        for (int i = side.slots.size(); i < paths.size(); i++) {
            dropPath(side, paths.get(i));
        }
        // New ImageViews carry no filter, so the side's effect is put on them again.
        applyEffect(side);
    }

    private void dropPath(Side side, String path) {
        // ArrayList.remove drops only the first equal entry, so a path added twice stays listed
        // once. Paths of any side after the first are also taken out of the greeting list,
        // mirroring what onGalleryResult adds.
        AppProperty.loading_imagepath.remove(path);
        if (mSides.indexOf(side) > 0) {
            AppProperty.loading_greetings_imagepath.remove(path);
        }
    }

    private void setSlotImage(Side side, int index, String path) {
        side.slotPaths.set(index, path);
        side.slots.get(index).setBackgroundColor(Color.TRANSPARENT);
        imageLoader.displayImage("file://" + path, side.slots.get(index), mOptions);
    }

    void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // With multiple selection allowed, the picker may return several URIs in ClipData or a
        // single one in getData; onGalleryResult reads both.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        mActivity.startActivityForResult(Intent.createChooser(intent, mActivity.getString(R.string.customize_select_photos)),
                REQUEST_GALLERY);
    }

    /**
     * Places the picked photos: a tapped slot first, then the empty slots in order (or, when none
     * is empty, the slots from the first one).
     */
    void onGalleryResult(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        // Several picked photos come as ClipData and a single one as the intent's data. URIs that
        // resolve to no file path are skipped in addPath.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                addPath(paths, clipData.getItemAt(i).getUri());
            }
        } else {
            addPath(paths, data.getData());
        }
        // If nothing usable was picked, a toast shows, nothing changes, and a tapped slot stays
        // pending.
        if (paths.isEmpty()) {
            Toast.makeText(mActivity, R.string.customize_photo_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        Side side = currentSide();
        // Target order is the tapped slot, then the empty slots, then the rest. Example: with four
        // slots, slot 2 tapped and slots 0 and 3 empty, the targets are [2, 0, 3, 1], so two
        // photos fill slots 2 and 0. Photos beyond the slot count are ignored.
        ArrayList<Integer> targets = new ArrayList<>();
        if (mPendingSlot >= 0 && mPendingSlot < side.slots.size()) {
            targets.add(mPendingSlot);
        }
        for (int i = 0; i < side.slots.size(); i++) {
            if (side.slotPaths.get(i) == null && !targets.contains(i)) {
                targets.add(i);
            }
        }
        for (int i = 0; i < side.slots.size(); i++) {
            if (!targets.contains(i)) {
                targets.add(i);
            }
        }
        mPendingSlot = -1;
        for (int i = 0; i < paths.size() && i < targets.size(); i++) {
            String path = paths.get(i);
            String old = side.slotPaths.get(targets.get(i));
            // A replaced photo leaves the order lists before its replacement joins them.
            if (old != null) {
                dropPath(side, old);
            }
            setSlotImage(side, targets.get(i), path);
            // loading_imagepath collects the photos of every side; the greeting list collects only
            // those of sides after the first.
            AppProperty.loading_imagepath.add(path);
            if (mCurrentSide > 0) {
                AppProperty.loading_greetings_imagepath.add(path);
            }
        }
        applyEffect(side);
    }

    private void addPath(ArrayList<String> paths, Uri uri) {
        if (uri == null) {
            return;
        }
        // Util.getPath turns the returned URI into a file path. Null or empty results are skipped,
        // so there can be fewer paths than URIs.
        String path = Util.getPath(mActivity, uri);
        if (path != null && !path.isEmpty()) {
            paths.add(path);
        }
    }

    /**
     * Opens the photos of the current side in the crop and erase screen.
     */
    void cropPhotos() {
        // Only filled slots are sent, in slot order; onCropResult matches the returned list back
        // by that same order.
        ArrayList<String> paths = new ArrayList<>();
        for (String path : currentSide().slotPaths) {
            if (path != null) {
                paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            Toast.makeText(mActivity, R.string.customize_add_photo_first, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(mActivity, EraserActivity.class);
        // The list goes to EraserActivity under Constants.IMAGE_CROP and is read back from the
        // same key.
        intent.putStringArrayListExtra(Constants.IMAGE_CROP, paths);
        mActivity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The crop screen returns the list it was given with each edited photo replaced by its new
     * file; the slots show the edited ones.
     */
    void onCropResult(Intent data) {
        ArrayList<String> cropped = data.getStringArrayListExtra(Constants.IMAGE_CROP);
        if (cropped == null) {
            return;
        }
        Side side = currentSide();
        int c = 0;
        // Walks the filled slots in the order cropPhotos sent them. Example: slots [a, null, b]
        // sent [a, b] and got back [a, b2], so slot 0 keeps a and slot 2 shows b2. A shorter
        // returned list leaves the later slots as they were.
        for (int i = 0; i < side.slotPaths.size() && c < cropped.size(); i++) {
            if (side.slotPaths.get(i) != null) {
                setSlotImage(side, i, cropped.get(c));
                c++;
            }
        }
        // selected_imagepath becomes the whole returned list, which covers only the current side.
        AppProperty.selected_imagepath.clear();
        AppProperty.selected_imagepath.addAll(cropped);
        applyEffect(side);
    }

    private void applyEffect(Side side) {
        // A ColorMatrix is 4 by 5, row-major: each output channel is a weighted sum of R, G, B and
        // A plus an offset, clamped to 0 to 255.
        ColorMatrix matrix = new ColorMatrix();
        switch (side.effect) {
            case 1:
                matrix.setSaturation(0);
                break;
            case 2:
                matrix.setSaturation(0);
                ColorMatrix sepia = new ColorMatrix();
                // Sepia applies greyscale first, then scales green and blue down; a grey of 200
                // becomes (200, 190, 164).
                sepia.setScale(1f, 0.95f, 0.82f, 1f);
                matrix.postConcat(sepia);
                break;
            case 3:
                // Invert makes each colour channel 255 minus itself, so 200 becomes 55; alpha is
                // kept.
                matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case 4:
                // Bright adds 40 to each colour channel, so 100 becomes 140 and 230 is clamped to
                // 255.
                matrix.set(new float[]{1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0});
                break;
            default:
                // Normal removes the filter instead of setting an identity matrix.
                for (ImageView slot : side.slots) {
                    slot.clearColorFilter();
                }
                return;
        }
        for (ImageView slot : side.slots) {
            // Each slot gets its own filter built from the same matrix.
            slot.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }

    // ---------------------------------------------------------------- templates

    /**
     * Shows the templates of the product's category, loading them the first time.
     */
    void showTemplates() {
        // The panel opens at once; the list fills when the first load finishes.
        showPanel(mTemplateRv);
        // A failed load leaves mTemplates empty, so the next tap tries again.
        if (!mTemplates.isEmpty()) {
            return;
        }
        new AsyncTask<Void, Void, ArrayList<Template>>() {
            @Override
            protected ArrayList<Template> doInBackground(Void... params) {
                // The list is then taken from AppProperty.templates under the product's category
                // id, not from this call.
                wsObj.getAllTemplates(mProduct.getCategoryId());
                return AppProperty.templates.get(mProduct.getCategoryId());
            }

            @Override
            protected void onPostExecute(ArrayList<Template> templates) {
                if (templates == null || templates.isEmpty()) {
                    // AppProperty.socketException chooses between the connection error message and
                    // the no-templates one.
                    Toast.makeText(mActivity, AppProperty.socketException ? MessageList.msgErrorinConn
                            : mActivity.getString(R.string.customize_no_templates), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored only on success. onPostExecute runs on the main thread, so the adapter
                // can be set here.
                mTemplates = templates;
                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> images = new ArrayList<>();
                for (Template template : templates) {
                    names.add(templateField(template, "name"));
                    images.add(templateField(template, "image"));
                }
                mTemplateRv.setAdapter(new OptionAdapter(mActivity, names, images, new OnImageClick() {
                    @Override
                    public void onImageClick(View v, int pos) {
                        setTemplate(pos);
                    }
                }));
            }
        }.execute();
    }

    /**
     * Template keeps its fields private with setters only; its Gson form (the field names) gives
     * the name and the image address.
     */
    private static String templateField(Template template, String field) {
        JsonObject object = new Gson().toJsonTree(template).getAsJsonObject();
        JsonElement element = object.get(field);
        // A missing or JSON-null field gives an empty string, so a template without an image shows
        // the empty-URI ic_error image.
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    void setTemplate(int index) {
        // Out-of-range indexes are ignored.
        if (index < 0 || index >= mTemplates.size()) {
            return;
        }
        // One index serves all sides, so changeTemplate steps on from the template last set on any
        // side.
        mTemplateIndex = index;
        Side side = currentSide();
        side.templateUrl = templateField(mTemplates.get(index), "image");
        imageLoader.displayImage(side.templateUrl, side.templateView, mOptions);
    }

    /**
     * Puts the next template of the list on the current side, or opens the list when none is
     * loaded yet.
     */
    void changeTemplate() {
        if (mTemplates.isEmpty()) {
            showTemplates();
            return;
        }
        // Wraps around: with three templates, index 2 gives 0, and the starting -1 also gives 0.
        setTemplate((mTemplateIndex + 1) % mTemplates.size());
    }

    // ---------------------------------------------------------------- texts, stickers, colours

    void addText() {
        final EditText input = new EditText(mActivity);
        input.setHint(R.string.customize_enter_text);
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.customize_add_text)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        // Blank or whitespace-only text adds nothing.
                        if (text.isEmpty()) {
                            return;
                        }
                        TextView textView = new TextView(mActivity);
                        textView.setText(text);
                        textView.setTextColor(mTextColor);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                        // A MultiTouchListener on each view lets each text be dragged and scaled
                        // on its own.
                        textView.setOnTouchListener(new MultiTouchListener());
                        // Added to the side that is current when OK is pressed, centred in the
                        // overlay.
                        currentSide().overlay.addView(textView, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.CENTER));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The colour of the texts: new ones and those already on the current side.
     */
    void chooseTextColor() {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.customize_text_color)
                .setItems(COLOR_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen colour applies to later texts on any side. Only the current
                        // side's existing texts are recoloured, and stickers are skipped because
                        // they are ImageViews.
                        mTextColor = COLORS[which];
                        FrameLayout overlay = currentSide().overlay;
                        for (int i = 0; i < overlay.getChildCount(); i++) {
                            if (overlay.getChildAt(i) instanceof TextView) {
                                ((TextView) overlay.getChildAt(i)).setTextColor(mTextColor);
                            }
                        }
                    }
                })
                .show();
    }

    void chooseBackground() {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.customize_background_color)
                .setItems(COLOR_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The photo layer's background shows through the slot margins and the
                        // translucent empty slots, and is rendered into the print image.
                        currentSide().photoLayer.setBackgroundColor(COLORS[which]);
                    }
                })
                .show();
    }

    /**
     * Shows the stickers, loading them the first time; a picked one is placed on the current side.
     */
    void showStickers() {
        showPanel(mStickerRv);
        if (!mStickers.isEmpty()) {
            return;
        }
        new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                // Runs off the main thread; a null or empty result leaves mStickers empty, so the
                // next tap retries.
                return wsObj.getAllStickers();
            }

            @Override
            protected void onPostExecute(ArrayList<String> stickers) {
                if (stickers == null || stickers.isEmpty()) {
                    Toast.makeText(mActivity, AppProperty.socketException ? MessageList.msgErrorinConn
                            : mActivity.getString(R.string.customize_no_stickers), Toast.LENGTH_SHORT).show();
                    return;
                }
                mStickers = stickers;
                mStickerRv.setAdapter(new OptionAdapter(mActivity, null, mStickers, new OnImageClick() {
                    @Override
                    public void onImageClick(View v, int pos) {
                        // The position is read at click time, and the same sticker can be added
                        // any number of times.
                        addSticker(mStickers.get(pos));
                    }
                }));
            }
        }.execute();
    }

    private void addSticker(String url) {
        ImageView sticker = new ImageView(mActivity);
        sticker.setScaleType(ImageView.ScaleType.FIT_CENTER);
        sticker.setOnTouchListener(new MultiTouchListener());
        // Each sticker starts as a 96 dp square in the overlay's centre.
        currentSide().overlay.addView(sticker, new FrameLayout.LayoutParams(dp(96), dp(96), Gravity.CENTER));
        imageLoader.displayImage(url, sticker, mOptions);
    }

    /**
     * Clears every side: photos, template, effect, background, texts and stickers.
     */
    void reset() {
        for (Side side : mSides) {
            // slotPaths is emptied before setLayout, so no photo carries over into the new
            // one-slot grid.
            side.slotPaths.clear();
            side.effect = 0;
            side.templateUrl = null;
            side.preview = null;
            side.templateView.setImageDrawable(null);
            side.overlay.removeAllViews();
            side.photoLayer.setBackgroundColor(Color.WHITE);
            setLayout(side, 1);
        }
        mTemplateIndex = -1;
        // The order lists lose this design's photos. arrayImageToShow and arrayImageToPrint are
        // left to saveDesign, which clears them itself.
        AppProperty.loading_imagepath.clear();
        AppProperty.loading_greetings_imagepath.clear();
        AppProperty.selected_imagepath.clear();
        // The mock-up of the current side is shown again.
        showSide(mCurrentSide);
    }

    // ---------------------------------------------------------------- quantity and cart

    private int quantity() {
        try {
            // Empty, non-numeric or out-of-int-range text gives 0. Example: " 12 " gives 12 and
            // "1.5" gives 0.
            return Integer.parseInt(mQuantityEdt.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void decreaseQuantity() {
        int qty = quantity();
        // The minus button stops at 1; a field holding 0 or text is left as it is.
        if (qty > 1) {
            mQuantityEdt.setText(String.valueOf(qty - 1));
        }
    }

    void increaseQuantity() {
        // Unreadable text counts as 0, so plus then shows 1.
        mQuantityEdt.setText(String.valueOf(quantity() + 1));
    }

    /**
     * True when the product comes in several variants (sizes or colours), which are picked in the
     * quantity selector.
     */
    boolean hasVariants() {
        // True only for more than one row under the product id; a single row or none means no
        // variants.
        return Constants.productData.get(mProduct.getProductId()) != null
                && Constants.productData.get(mProduct.getProductId()).size() > 1;
    }

    private void updateBadge() {
        // Shows the number of entries in orderedCart.
        mBadgeView.setText(String.format("%d", AppProperty.orderedCart.size()));
    }

    static Bitmap render(View view) {
        // Width and height are at least 1 because createBitmap rejects zero sizes; a view not laid
        // out yet gives a transparent 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Renders every side into the images the cart keeps for the order: the preview of the first
     * side is AppProperty.customization_final, each side's preview and print image are saved, and
     * the greeting's front and back are kept in firstBitmap and secondBitmap.
     */
    private void saveDesign() {
        // Only the current side is rendered now; the others keep the preview made when they were
        // left. A side without a preview uses its print image as its preview.
        currentSide().preview = render(mPreviewView);
        AppProperty.arrayImageToShow.clear();
        AppProperty.arrayImageToPrint.clear();
        for (Side side : mSides) {
            Bitmap print = render(side.printArea);
            Bitmap preview = side.preview != null ? side.preview : print;
            // Each side adds one path to each list, in side order, so index 0 is the first side in
            // both lists.
            AppProperty.arrayImageToShow.add(PhotoUtil.saveFile(preview).getPath());
            AppProperty.arrayImageToPrint.add(PhotoUtil.saveFile(print).getPath());
        }
        AppProperty.customization_final = mSides.get(0).preview != null ? mSides.get(0).preview
                : render(mSides.get(0).printArea);
        // The first side's print area is rendered again for tempImageToPrint.
        AppProperty.tempImageToPrint = render(mSides.get(0).printArea);
        AppProperty.firstBitmap = AppProperty.customization_final;
        // Only products with a second side set secondBitmap; otherwise it stays null from the
        // constructor.
        if (mSides.size() > 1) {
            AppProperty.secondBitmap = mSides.get(1).preview != null ? mSides.get(1).preview
                    : render(mSides.get(1).printArea);
        }
        AppProperty.firstImagesaved = true;
    }

    private boolean isSet() {
        String saleType = mProduct.getSaleType();
        // A sale type of "All", "Set" or "1", compared case-insensitively, counts as a set; null
        // or anything else does not.
        return saleType != null && (saleType.equalsIgnoreCase("All") || saleType.equalsIgnoreCase("Set")
                || saleType.equalsIgnoreCase("1"));
    }

    private int setOf() {
        // The number of rows for the product in productData, or 1 when there are none.
        if (Constants.productData.get(mProduct.getProductId()) != null) {
            return Constants.productData.get(mProduct.getProductId()).size();
        }
        return 1;
    }

    /**
     * Adds the designed product with the typed quantity; a product with variants goes to the
     * quantity selector instead.
     */
    void addToCart() {
        if (hasVariants()) {
            addMultiple();
            return;
        }
        int qty = quantity();
        // Zero, negative and unreadable quantities stop here with a toast, before anything is
        // rendered.
        if (qty <= 0) {
            Toast.makeText(mActivity, "Invalid Quantity", Toast.LENGTH_SHORT).show();
            return;
        }
        // The design is saved first, so the cart code finds its images in AppProperty.
        saveDesign();
        int productId = mProduct.getProductId();
        // True when the product id already has a cart entry; it is passed on to addDirect as its
        // replace flag.
        boolean replaceQty = AppProperty.orderedCart.get(productId) != null;
        boolean added = CommonUtils.addDirect(qty, productId, mBadgeView, mActivity, null, null, null, replaceQty,
                mPosition, isSet(), setOf(), AppProperty.selDepartment, null, mProduct.getSeller());
        // The screen closes only when addDirect reports the product added; otherwise the design
        // stays open, already saved.
        if (added) {
            finishAdded();
        }
    }

    /**
     * Lets the buyer share the quantity among the product's variants; the design goes with the
     * added rows.
     */
    void addMultiple() {
        // Saved before the selector opens; cancelling keeps the screen open and the saved images
        // in AppProperty.
        saveDesign();
        int productId = mProduct.getProductId();
        boolean replaceQty = AppProperty.orderedCart.get(productId) != null;
        CommonUtils.QuantitySelector.newInstance(mActivity, "Alert", replaceQty, productId, mBadgeView, mPosition,
                null, mPreviewView, null, null, null, null, 0, isSet(), setOf(), AppProperty.selDepartment, null,
                mProduct.getSeller(), new AddMultiSizeListner() {
                    @Override
                    public void addtoCart(Product product) {
                        // Any confirmed add from the selector closes the designer with RESULT_OK.
                        finishAdded();
                    }

                    @Override
                    public void cancelCart() {
                    }
                });
    }

    private void finishAdded() {
        updateBadge();
        // The cart rows keep their own copies; the next product must not take this design's images.
        AppProperty.loading_imagepath.clear();
        AppProperty.arrayImageToShow.clear();
        AppProperty.arrayImageToPrint.clear();
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    /**
     * Back to the product screen, which opens the cart.
     */
    void viewCart() {
        // An empty cart gets a toast and keeps the designer open; otherwise the designer ends with
        // RESULT_OK without adding this design.
        if (AppProperty.orderedCart.size() > 0) {
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        } else {
            Toast.makeText(mActivity, R.string.customize_cart_empty, Toast.LENGTH_SHORT).show();
        }
    }

    private int dp(int value) {
        // The result is cut to an int, so 1 dp on a 2.625-density screen is 2 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }

    /**
     * The items of an option list: a label, an image, or both.
     */
    static class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {

        private final Context mContext;
        private final List<String> mLabels;
        private final List<String> mImages;
        private final OnImageClick mOnImageClick;
        private final ImageLoader imageLoader = ImageLoader.getInstance();

        /**
         * Either labels or images may be null, but not both: getItemCount reads the images when
         * there are no labels.
         */
        OptionAdapter(Context context, List<String> labels, List<String> images, OnImageClick onImageClick) {
            this.mContext = context;
            this.mLabels = labels;
            this.mImages = images;
            this.mOnImageClick = onImageClick;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_customization_option,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // A null list hides its view, so the same item layout serves text-only layouts and
            // effects, image-only stickers, and templates with both.
            if (mLabels != null) {
                holder.optionTv.setVisibility(View.VISIBLE);
                holder.optionTv.setText(mLabels.get(position));
            } else {
                holder.optionTv.setVisibility(View.GONE);
            }
            if (mImages != null) {
                holder.optionIv.setVisibility(View.VISIBLE);
                // No display options are passed here, so ImageLoader's defaults apply.
                imageLoader.displayImage(mImages.get(position), holder.optionIv);
            } else {
                holder.optionIv.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time.
                    mOnImageClick.onImageClick(v, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Example: the sticker list has null labels, so its size is the number of sticker
            // URLs.
            return mLabels != null ? mLabels.size() : mImages.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView optionIv;
            final TextView optionTv;

            ViewHolder(View itemView) {
                super(itemView);
                // Both views are looked up once per holder in item_customization_option.
                optionIv = (ImageView) itemView.findViewById(R.id.option_iv);
                optionTv = (TextView) itemView.findViewById(R.id.option_tv);
            }
        }
    }
}
