/*
 * Hosts the mug designer over frames that already exist in the layout. onCreate builds a
 * ProductDesigner with no product view, adds one side on the parent, photo, template and
 * text-sticker frames, and then every menu, quantity and cart action forwards to it. Gallery and
 * crop results reach the designer by request code, and back closes an open option list before
 * leaving.
 */
package com.pellaro.customization;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.milalor.util.MaterialRippleLayout;
import com.pellaro.mmc.R;
import com.readystatesoftware.viewbadger.BadgeView;

/**
 * The mug designer (White Mug, Black Mug, Corporate Mugs), started for result by the product
 * screens with the print template image in KeyChainActivity.CUSTOMIZATION_FRONT. A mug has no
 * product picture: the flat wrap is designed in layers (photos, template, texts and stickers)
 * inside the parent frame, which is what is previewed and printed. Adding to the cart returns
 * RESULT_OK.
 */
public class MugActivity extends AppCompatActivity {

    LinearLayout mMenyLyt;
    LinearLayout mItemsLyt;
    /**
     * These are the four frames taken by addSide, and onCreate dereferences them right after
     * ButterKnife.bind. mCustomizeParentFrame is both the print area and the preview,
     * mCustomizeFrame holds the photo grid, mTemplateFrame the template, and mTextStickerFrame the
     * movable texts and stickers.
     */
    FrameLayout mCustomizeFrame;
    FrameLayout mTextStickerFrame;
    FrameLayout mCustomizeParentFrame;
    FrameLayout mTemplateFrame;
    RecyclerView mLayoutRv;
    RecyclerView mTemplateRv;
    RecyclerView mStickerRv;
    RecyclerView mEffectsRv;
    LinearLayout mMenuLayout_Lyt;
    LinearLayout mMenuTemplate_Lyt;
    LinearLayout mMenuColor_Lyt;
    LinearLayout mMenuText_Lyt;
    LinearLayout mMenuSticker_Lyt;
    LinearLayout mMenuEffects_Lyt;
    LinearLayout mMenuBackground_Lyt;
    LinearLayout mParent_Lyt;
    ImageView mLayoutIv;
    ImageView mTemplateIv;
    ImageView mColorIv;
    ImageView mTextIv;
    ImageView mStickerIv;
    ImageView mEffectsIv;
    ImageView mBackgroundIv;
    TextView mLayoutTv;
    TextView mTemplateTv;
    TextView mColorTv;
    TextView mTextTv;
    TextView mStickerTv;
    TextView mEffectsTv;
    TextView mBackgroundTv;
    Button mChangeTemplateBtn;
    ImageButton mOptionBackBtn;
    Toolbar mToolbar;
    LinearLayout mMenuGallery_Lyt;
    LinearLayout mMenuChangeTemplate_Lyt;
    LinearLayout mMenuCrop_Lyt;
    TextView mGalleryTv;
    TextView mCropTv;
    ImageView mGalleryIv;
    ImageView mCropIv;
    ImageButton mCustomizeCloseIb;
    Button mResetCustomizeBtn;
    LinearLayout mSingleAddRemoveLyt;
    MaterialRippleLayout mMaterialRemoveLyt;
    MaterialRippleLayout mMaterialAddLyt;
    MaterialRippleLayout mMaterialAddMultipleLyt;
    EditText mQuantityEdt;
    ImageButton mRemoveBtn;
    ImageButton mAddBtn;
    Button mAddMultipleBtn;
    MaterialRippleLayout mAddToCartLyt;
    Button mAddToCartBtn;
    Button mViewCartBtn;
    BadgeView mBadgeView;

    /**
     * Owns the single side, the template list and the quantity logic. It is created in onCreate,
     * so no handler may run before it.
     */
    private ProductDesigner mDesigner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customize_mug);
        ButterKnife.bind(this);

        // A null product view makes showSide load the mock-up into the side's template view
        // instead. Since the preview view is also the print area, the saved preview and print
        // images are both drawn from the same frame.
        mDesigner = new ProductDesigner(this, mCustomizeParentFrame, null, mItemsLyt, mLayoutRv,
                mTemplateRv, mStickerRv, mEffectsRv, mQuantityEdt, mBadgeView);
        mToolbar.setTitle(mDesigner.getProduct().getName());
        // Uses this layout's frames instead of making new layers, so their stacking in the layout
        // decides what covers what. A template picked later goes into the same template view and
        // replaces the mock-up; reset shows the mock-up again.
        mDesigner.addSide(mCustomizeParentFrame, mCustomizeFrame, mTemplateFrame, mTextStickerFrame,
                getIntent().getStringExtra(KeyChainActivity.CUSTOMIZATION_FRONT));
        // The toolbar button has no bound handler; it changes the template like the menu row.
        mChangeTemplateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChanageTemplateClicked(v);
            }
        });
        showAddButtons();
    }

    void onLayoutClicked(View view) {
        mDesigner.showLayouts();
    }

    void onTemplateClicked(View view) {
        mDesigner.showTemplates();
    }

    /**
     * The colour of the texts.
     */
    void onColorClicked(View view) {
        mDesigner.chooseTextColor();
    }

    void onTextClicked(View view) {
        mDesigner.addText();
    }

    void onStickerClicked(View view) {
        mDesigner.showStickers();
    }

    void onEffectsClicked(View view) {
        mDesigner.showEffects();
    }

    void onBackgroundClicked(View view) {
        mDesigner.chooseBackground();
    }

    void onGalleryClicked(View view) {
        mDesigner.pickFromGallery();
    }

    void onCropClicked(View view) {
        mDesigner.cropPhotos();
    }

    void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Closes the option list.
     */
    void onCloseClicked(View view) {
        mDesigner.closePanel();
    }

    void onResetClicked(View view) {
        mDesigner.reset();
    }

    /**
     * Bound to the minus button: one less.
     */
    void onAddClicked(View view) {
        mDesigner.decreaseQuantity();
    }

    void onPlusClicked(View view) {
        mDesigner.increaseQuantity();
    }

    void onAddMultipleItemClicked(View view) {
        mDesigner.addMultiple();
    }

    void onAddToCartClicked(View view) {
        mDesigner.addToCart();
    }

    void onViewCartClicked(View view) {
        mDesigner.viewCart();
    }

    /**
     * "Change template": the next template.
     */
    void onChanageTemplateClicked(View view) {
        // One template index serves the whole designer. On first use, with no templates loaded,
        // this opens the list and starts loading instead.
        mDesigner.changeTemplate();
    }

    /**
     * Products with variants are added through the quantity selector; the others with the
     * quantity field.
     */
    private void showAddButtons() {
        // Example: a product with four rows in productData gives true, so the quantity field and
        // add-to-cart are hidden and add-multiple shows; one row or none does the reverse.
        boolean variants = mDesigner.hasVariants();
        mSingleAddRemoveLyt.setVisibility(variants ? View.GONE : View.VISIBLE);
        mAddToCartLyt.setVisibility(variants ? View.GONE : View.VISIBLE);
        mMaterialAddMultipleLyt.setVisibility(variants ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and empty results are ignored; only the designer's two request codes
        // are passed on.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == ProductDesigner.REQUEST_GALLERY) {
            mDesigner.onGalleryResult(data);
        } else if (requestCode == ProductDesigner.REQUEST_CROP) {
            mDesigner.onCropResult(data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open option list first; only when none is open does the activity finish,
        // with the default cancelled result.
        if (!mDesigner.closePanel()) {
            super.onBackPressed();
        }
    }
}
