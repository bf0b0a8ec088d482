/*
 * Hosts the two-sided designer. onCreate builds one ProductDesigner over the layout's views, adds
 * the front and then the back side to the same frame, and wires the front/back buttons. Every
 * menu, quantity and cart handler then forwards to that designer, which keeps all the design
 * state. Gallery and crop results come back here and are passed to the designer by request code,
 * and the back key first closes an open option list before leaving the screen.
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
 * The two-sided designer of greeting cards and two-sided T-shirts ("Greeting", "TshirtDual"),
 * started for result with the front and back images in KeyChainActivity.CUSTOMIZATION_FRONT and
 * CUSTOMIZATION_BACK. The front/back switch edits one side at a time; both sides go to the cart
 * with the product. Adding to the cart returns RESULT_OK.
 */
public class GreetingsActivity extends AppCompatActivity {

    /**
     * onCreate dereferences the frames, product view, option lists, quantity field, badge,
     * toolbar, swap buttons and add layouts right after ButterKnife.bind, so those must be set by
     * then.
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
    LinearLayout mMenuChangeTemplate_Lyt;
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
    Button mBTNTemplateSwap;
    Button mBTNImageSwap;
    MaterialRippleLayout mSwapLayout;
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

    /**
     * Holds every side, the template list and the quantity logic. It is created once in onCreate
     * and used by all the handlers below, so none of them may run before onCreate.
     */
    private ProductDesigner mDesigner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customize_greetings);
        ButterKnife.bind(this);

        // Built first because getProduct and every later call go through it; its constructor also
        // clears the shared image lists of any earlier design. Passing mProductIv makes each
        // side's mock-up show in that view while the side is edited.
        mDesigner = new ProductDesigner(this, mCustomizeParentFrame, mProductIv, mItemsLyt, mLayoutRv,
                mTemplateRv, mStickerRv, mEffectsRv, mQuantityEdt, mBadgeView);
        mToolbar.setTitle(mDesigner.getProduct().getName());
        // The call order decides the index: the front becomes side 0 and is shown at once, and the
        // back becomes side 1 and is added hidden in the same frame. A missing extra gives an
        // empty mock-up, so the product's own image is shown for that side.
        mDesigner.addSide(mCustomizeImagesFrame, getIntent().getStringExtra(KeyChainActivity.CUSTOMIZATION_FRONT));
        mDesigner.addSide(mCustomizeImagesFrame, getIntent().getStringExtra(KeyChainActivity.CUSTOMIZATION_BACK));
        // The front/back switch: one button per side.
        mBTNTemplateSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching must go through showSide, because it renders the side being left into
                // its preview before hiding it, and saveDesign later uses that preview.
                mDesigner.showSide(0);
            }
        });
        mBTNImageSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDesigner.showSide(1);
            }
        });
        // Runs after the designer exists, since hasVariants reads the product's rows in
        // Constants.productData.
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
     * "Change template": the next template, on the side being edited.
     */
    void onChanageTemplateClicked(View view) {
        // The designer keeps one template index for both sides, so this moves on from the template
        // last set on either side.
        mDesigner.changeTemplate();
    }

    /**
     * Products with variants are added through the quantity selector; the others with the
     * quantity field.
     */
    private void showAddButtons() {
        // Example: three rows for the product in productData give true, which hides the single
        // add/remove and add-to-cart layouts and shows add-multiple; one row or none does the
        // reverse.
        boolean variants = mDesigner.hasVariants();
        mSingleAddRemoveLyt.setVisibility(variants ? View.GONE : View.VISIBLE);
        mAddToCartLyt.setVisibility(variants ? View.GONE : View.VISIBLE);
        mMaterialAddMultipleLyt.setVisibility(variants ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and empty results are dropped. A slot tapped before a cancelled
        // gallery pick stays first in line for the next pick, since only onGalleryResult clears
        // it.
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
        // Back closes an open option list first; only when no list is open does the activity
        // leave, with its default cancelled result.
        if (!mDesigner.closePanel()) {
            super.onBackPressed();
        }
    }
}
