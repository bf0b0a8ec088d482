/*
 * Hosts the one-sided designer for key chains and similar gifts. onCreate builds a ProductDesigner
 * over this layout's views and adds a single side from the front image, and every menu, quantity
 * and cart handler forwards to it. Gallery and crop results are passed on by request code, and
 * back closes an open option list before leaving. GreetingsActivity and MugActivity also read the
 * extra keys declared here.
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
 * The designer of key chains, frames, laminations, pillows and special gifts, started for result by
 * the product screens with the mock-up image in CUSTOMIZATION_FRONT (the extra keys of all four
 * designers are defined here). It designs like TShirtActivity, with a "change template" option in
 * the menu as well as in the toolbar. Adding to the cart returns RESULT_OK.
 */
public class KeyChainActivity extends AppCompatActivity {

    /**
     * Intent extras of the customization screens: the front and back images of the product
     * (AdditionalDetails pe_customizationfrontimage / pe_customizationbackimage).
     */
    public static final String CUSTOMIZATION_FRONT = "customization_front";
    /**
     * Read by GreetingsActivity for its second side; this screen reads only the front key.
     */
    public static final String CUSTOMIZATION_BACK = "customization_back";

    /**
     * onCreate dereferences the frames, product view, option lists, quantity field, badge, toolbar
     * and add layouts right after ButterKnife.bind, so those must be set by then.
     */
    LinearLayout mMenyLyt;
    LinearLayout mItemsLyt;
    FrameLayout mCustomizeParentFrame;
    FrameLayout mCustomizeImagesFrame;
    ImageView mProductIv;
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
    ImageButton mOptionBackBtn;
    Toolbar mToolbar;
    TextView mChangeTemplateBtn;
    LinearLayout mMenuGallery_Lyt;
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
    LinearLayout mMenuChangeTemplate_Lyt;

    /**
     * Owns the side, the template list and the quantity logic. It is created in onCreate, so no
     * handler may run before it.
     */
    private ProductDesigner mDesigner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customize_key_chain);
        ButterKnife.bind(this);

        // Constructed before the toolbar title is set because getProduct comes from it. The
        // constructor also clears the shared image lists of any earlier design, so a reopened
        // screen starts empty.
        mDesigner = new ProductDesigner(this, mCustomizeParentFrame, mProductIv, mItemsLyt, mLayoutRv,
                mTemplateRv, mStickerRv, mEffectsRv, mQuantityEdt, mBadgeView);
        mToolbar.setTitle(mDesigner.getProduct().getName());
        // This is the only side: as the first one added it becomes side 0 and is shown at once,
        // with no switch. Without the extra, the side's mock-up is empty and the product's own
        // image fills the product view.
        mDesigner.addSide(mCustomizeImagesFrame, getIntent().getStringExtra(CUSTOMIZATION_FRONT));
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
     * The toolbar's "change template": the next template.
     */
    void onTemplateChangeClicked(View view) {
        // Both change-template entries lead to changeTemplate. On first use, with no templates
        // loaded, it opens the list and starts loading instead of changing anything.
        mDesigner.changeTemplate();
    }

    /**
     * The menu's "change template": the next template.
     */
    void onChanageTemplateClicked(View view) {
        mDesigner.changeTemplate();
    }

    /**
     * Products with variants are added through the quantity selector; the others with the
     * quantity field.
     */
    private void showAddButtons() {
        // Example: two rows for this product in productData make it true, so only the add-multiple
        // layout shows; with one row or none, the quantity field and add-to-cart show instead.
        boolean variants = mDesigner.hasVariants();
        mSingleAddRemoveLyt.setVisibility(variants ? View.GONE : View.VISIBLE);
        mAddToCartLyt.setVisibility(variants ? View.GONE : View.VISIBLE);
        mMaterialAddMultipleLyt.setVisibility(variants ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or empty result changes nothing. Only the designer's two request
        // codes are passed on; other results fall through untouched.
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
        // Back first closes an open option list; only then does the activity finish, and without
        // setResult the caller gets the default cancelled result.
        if (!mDesigner.closePanel()) {
            super.onBackPressed();
        }
    }
}
