/*
 * Binds the views of a mug customization screen to fields on a MugActivity and routes their clicks
 * to the activity's handler methods. The constructor looks up each required view by resource id
 * under a root view, stores it in the activity, and for clickable views attaches a debouncing
 * listener that forwards the clicked view to a handler. Several views share one handler, so
 * handlers get the clicked view as their argument. Each view that gets a listener is also kept in
 * a private field so that unbind can detach it. unbind works once: it clears the activity's view
 * fields, removes every listener and drops the view references.
 */
package com.pellaro.customization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellaro.mmc.R;
import com.milalor.util.MaterialRippleLayout;
import com.readystatesoftware.viewbadger.BadgeView;

/**
 * Holds the link between one MugActivity and its views from construction until unbind; the
 * non-null target field marks the binding as live.
 */
public class MugActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; unbind uses a null value here to detect
     * a second call.
     */
    private MugActivity target;

    /**
     * Each of these fields keeps a view that received a click listener, separate from the
     * activity's own fields, so unbind can reach every listener even for views the activity holds
     * no field for, such as change_template_iv and change_template_tv.
     */
    private View menuLayoutLytClick;
    private View menuTemplateLytClick;
    private View layoutIvClick;
    private View menuColorLytClick;
    private View menuTextLytClick;
    private View menuStickerLytClick;
    private View menuEffectsLytClick;
    private View menuBackgroundLytClick;
    private View templateIvClick;
    private View colorIvClick;
    private View textIvClick;
    private View stickerIvClick;
    private View effectIvClick;
    private View backgroundIvClick;
    private View layoutTvClick;
    private View templateTvClick;
    private View colorTvClick;
    private View textTvClick;
    private View stickerTvClick;
    private View effectTvClick;
    private View backgroundTvClick;
    private View optionBackClick;
    private View menuGalleryLytClick;
    private View menuChangeTemplateLytClick;
    private View menuCropLytClick;
    private View galleryTvClick;
    private View cropTvClick;
    private View galleryIvClick;
    private View cropIvClick;
    private View closeBtnClick;
    private View resetBtnClick;
    private View materialMinusClick;
    private View materialPlusClick;
    private View addToCartBtnClick;
    private View materialAddClick;
    private View viewCartBtnClick;
    private View changeTemplateIvClick;
    private View changeTemplateTvClick;

    /**
     * Convenience form for binding an activity against its whole window. It must run on the main
     * thread, and only after the activity's content view is set, or the required lookups find
     * nothing and throw.
     */
    @UiThread
    public MugActivity_ViewBinding(MugActivity target) {
        // The window's decor view is the root of the activity's view tree, so every id in the
        // content layout can be found beneath it.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Does all lookups and listener wiring in one pass. The source view is the root searched for
     * every id; any required id that is missing, or a view of the wrong class, stops binding with
     * an exception that quotes the description string, such as "field 'mMenyLyt'".
     */
    @UiThread
    public MugActivity_ViewBinding(final MugActivity target, View source) {
        // Kept so unbind can later null the same activity's fields.
        this.target = target;

        // Lookup plus cast in one call, used for views that only need a field and no click
        // handler; the quoted description names the field in the error message.
        target.mMenyLyt = Utils.findRequiredViewAsType(source, R.id.menu_lyt, "field 'mMenyLyt'", LinearLayout.class);
        target.mItemsLyt = Utils.findRequiredViewAsType(source, R.id.items_lyt, "field 'mItemsLyt'", LinearLayout.class);
        target.mCustomizeFrame = Utils.findRequiredViewAsType(source, R.id.customization_frame, "field 'mCustomizeFrame'", FrameLayout.class);
        target.mTextStickerFrame = Utils.findRequiredViewAsType(source, R.id.text_sticker_frame, "field 'mTextStickerFrame'", FrameLayout.class);
        target.mCustomizeParentFrame = Utils.findRequiredViewAsType(source, R.id.customization_perent, "field 'mCustomizeParentFrame'", FrameLayout.class);
        target.mTemplateFrame = Utils.findRequiredViewAsType(source, R.id.template_frame, "field 'mTemplateFrame'", FrameLayout.class);
        // The four RecyclerViews are only bound here; adapters and layout managers are left to the
        // activity.
        target.mLayoutRv = Utils.findRequiredViewAsType(source, R.id.layout_rv, "field 'mLayoutRv'", RecyclerView.class);
        target.mTemplateRv = Utils.findRequiredViewAsType(source, R.id.template_rv, "field 'mTemplateRv'", RecyclerView.class);
        target.mStickerRv = Utils.findRequiredViewAsType(source, R.id.sticker_rv, "field 'mStickerRv'", RecyclerView.class);
        target.mEffectsRv = Utils.findRequiredViewAsType(source, R.id.effects_rv, "field 'mEffectsRv'", RecyclerView.class);
        // Reused for each clickable view so the same found instance can be both cast into the
        // activity's field and stored in a private click field.
        View view;
        // Clickable views are found first as a plain View and cast afterwards, so the description
        // names both the field and the handler, for example "field 'mMenuLayout_Lyt' and method
        // 'onLayoutClicked'", if the id is absent.
        view = Utils.findRequiredView(source, R.id.menu_layout_lyt, "field 'mMenuLayout_Lyt' and method 'onLayoutClicked'");
        target.mMenuLayout_Lyt = Utils.castView(view, R.id.menu_layout_lyt, "field 'mMenuLayout_Lyt'", LinearLayout.class);
        // Without this reference unbind could not remove the listener set on the next line.
        menuLayoutLytClick = view;
        // The debouncing listener passes a click on to doClick only while clicks are enabled, then
        // blocks further clicks until a task posted to the main thread re-enables them, so a quick
        // double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler receives the clicked view, which lets one handler serve the row
                // layout, its icon and its label, and still tell them apart.
                target.onLayoutClicked(p0);
            }
        });
        // Template, color, text, sticker, effects and background menu rows follow the same pattern
        // as the layout row, each with its own handler.
        view = Utils.findRequiredView(source, R.id.menu_template_lyt, "field 'mMenuTemplate_Lyt' and method 'onTemplateClicked'");
        target.mMenuTemplate_Lyt = Utils.castView(view, R.id.menu_template_lyt, "field 'mMenuTemplate_Lyt'", LinearLayout.class);
        menuTemplateLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTemplateClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_color_lyt, "field 'mMenuColor_Lyt' and method 'onColorClicked'");
        target.mMenuColor_Lyt = Utils.castView(view, R.id.menu_color_lyt, "field 'mMenuColor_Lyt'", LinearLayout.class);
        menuColorLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onColorClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_text_lyt, "field 'mMenuText_Lyt' and method 'onTextClicked'");
        target.mMenuText_Lyt = Utils.castView(view, R.id.menu_text_lyt, "field 'mMenuText_Lyt'", LinearLayout.class);
        menuTextLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_sticker_lyt, "field 'mMenuSticker_Lyt' and method 'onStickerClicked'");
        target.mMenuSticker_Lyt = Utils.castView(view, R.id.menu_sticker_lyt, "field 'mMenuSticker_Lyt'", LinearLayout.class);
        menuStickerLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStickerClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_effects_lyt, "field 'mMenuEffects_Lyt' and method 'onEffectsClicked'");
        target.mMenuEffects_Lyt = Utils.castView(view, R.id.menu_effects_lyt, "field 'mMenuEffects_Lyt'", LinearLayout.class);
        menuEffectsLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEffectsClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_background_lyt, "field 'mMenuBackground_Lyt' and method 'onBackgroundClicked'");
        target.mMenuBackground_Lyt = Utils.castView(view, R.id.menu_background_lyt, "field 'mMenuBackground_Lyt'", LinearLayout.class);
        menuBackgroundLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackgroundClicked(p0);
            }
        });
        // The parent layout has no click handler, so only a field is set.
        target.mParent_Lyt = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent_Lyt'", LinearLayout.class);
        // Second entry point to onLayoutClicked: the icon inside the layout row gets its own
        // listener, so tapping the icon and tapping the row both reach the same handler.
        view = Utils.findRequiredView(source, R.id.layout_iv, "field 'mLayoutIv' and method 'onLayoutClicked'");
        target.mLayoutIv = Utils.castView(view, R.id.layout_iv, "field 'mLayoutIv'", ImageView.class);
        layoutIvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLayoutClicked(p0);
            }
        });
        // The remaining icons mirror the row bindings above: each icon calls the same handler as
        // its matching menu row.
        view = Utils.findRequiredView(source, R.id.template_iv, "field 'mTemplateIv' and method 'onTemplateClicked'");
        target.mTemplateIv = Utils.castView(view, R.id.template_iv, "field 'mTemplateIv'", ImageView.class);
        templateIvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTemplateClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.color_iv, "field 'mColorIv' and method 'onColorClicked'");
        target.mColorIv = Utils.castView(view, R.id.color_iv, "field 'mColorIv'", ImageView.class);
        colorIvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onColorClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_iv, "field 'mTextIv' and method 'onTextClicked'");
        target.mTextIv = Utils.castView(view, R.id.text_iv, "field 'mTextIv'", ImageView.class);
        textIvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sticker_iv, "field 'mStickerIv' and method 'onStickerClicked'");
        target.mStickerIv = Utils.castView(view, R.id.sticker_iv, "field 'mStickerIv'", ImageView.class);
        stickerIvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStickerClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.effect_iv, "field 'mEffectsIv' and method 'onEffectsClicked'");
        target.mEffectsIv = Utils.castView(view, R.id.effect_iv, "field 'mEffectsIv'", ImageView.class);
        effectIvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEffectsClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.background_iv, "field 'mBackgroundIv' and method 'onBackgroundClicked'");
        target.mBackgroundIv = Utils.castView(view, R.id.background_iv, "field 'mBackgroundIv'", ImageView.class);
        backgroundIvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackgroundClicked(p0);
            }
        });
        // Third entry point to onLayoutClicked: the label of the layout row. The labels below
        // follow the same mapping as the icons and rows, so each menu option has up to three views
        // leading to one handler.
        view = Utils.findRequiredView(source, R.id.layout_tv, "field 'mLayoutTv' and method 'onLayoutClicked'");
        target.mLayoutTv = Utils.castView(view, R.id.layout_tv, "field 'mLayoutTv'", TextView.class);
        layoutTvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLayoutClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.template_tv, "field 'mTemplateTv' and method 'onTemplateClicked'");
        target.mTemplateTv = Utils.castView(view, R.id.template_tv, "field 'mTemplateTv'", TextView.class);
        templateTvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTemplateClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.color_tv, "field 'mColorTv' and method 'onColorClicked'");
        target.mColorTv = Utils.castView(view, R.id.color_tv, "field 'mColorTv'", TextView.class);
        colorTvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onColorClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_tv, "field 'mTextTv' and method 'onTextClicked'");
        target.mTextTv = Utils.castView(view, R.id.text_tv, "field 'mTextTv'", TextView.class);
        textTvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sticker_tv, "field 'mStickerTv' and method 'onStickerClicked'");
        target.mStickerTv = Utils.castView(view, R.id.sticker_tv, "field 'mStickerTv'", TextView.class);
        stickerTvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStickerClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.effect_tv, "field 'mEffectsTv' and method 'onEffectsClicked'");
        target.mEffectsTv = Utils.castView(view, R.id.effect_tv, "field 'mEffectsTv'", TextView.class);
        effectTvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEffectsClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.background_tv, "field 'mBackgroundTv' and method 'onBackgroundClicked'");
        target.mBackgroundTv = Utils.castView(view, R.id.background_tv, "field 'mBackgroundTv'", TextView.class);
        backgroundTvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackgroundClicked(p0);
            }
        });
        // The change_template button only gets a field; the clicks that go to
        // onChanageTemplateClicked are wired on the menu row, icon and label ids instead.
        target.mChangeTemplateBtn = Utils.findRequiredViewAsType(source, R.id.change_template, "field 'mChangeTemplateBtn'", Button.class);
        // The back button in the option panel forwards to onBackClicked, keeping the ImageButton
        // in the activity and a plain View reference here.
        view = Utils.findRequiredView(source, R.id.option_back, "field 'mOptionBackBtn' and method 'onBackClicked'");
        target.mOptionBackBtn = Utils.castView(view, R.id.option_back, "field 'mOptionBackBtn'", ImageButton.class);
        optionBackClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked(p0);
            }
        });
        // Bound as the support-library Toolbar class; a view of another class under this id fails
        // the cast.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // Gallery, change template and crop options use the same row, label and icon scheme as the
        // first menu, each group sharing one handler.
        view = Utils.findRequiredView(source, R.id.menu_gallery_lyt, "field 'mMenuGallery_Lyt' and method 'onGalleryClicked'");
        target.mMenuGallery_Lyt = Utils.castView(view, R.id.menu_gallery_lyt, "field 'mMenuGallery_Lyt'", LinearLayout.class);
        menuGalleryLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGalleryClicked(p0);
            }
        });
        // onChanageTemplateClicked is reached from this row and from change_template_iv and
        // change_template_tv, bound near the end.
        view = Utils.findRequiredView(source, R.id.menu_change_template_lyt, "field 'mMenuChangeTemplate_Lyt' and method 'onChanageTemplateClicked'");
        target.mMenuChangeTemplate_Lyt = Utils.castView(view, R.id.menu_change_template_lyt, "field 'mMenuChangeTemplate_Lyt'", LinearLayout.class);
        menuChangeTemplateLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChanageTemplateClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_crop_lyt, "field 'mMenuCrop_Lyt' and method 'onCropClicked'");
        target.mMenuCrop_Lyt = Utils.castView(view, R.id.menu_crop_lyt, "field 'mMenuCrop_Lyt'", LinearLayout.class);
        menuCropLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCropClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gallery_tv, "field 'mGalleryTv' and method 'onGalleryClicked'");
        target.mGalleryTv = Utils.castView(view, R.id.gallery_tv, "field 'mGalleryTv'", TextView.class);
        galleryTvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGalleryClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.crop_tv, "field 'mCropTv' and method 'onCropClicked'");
        target.mCropTv = Utils.castView(view, R.id.crop_tv, "field 'mCropTv'", TextView.class);
        cropTvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCropClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gallery_iv, "field 'mGalleryIv' and method 'onGalleryClicked'");
        target.mGalleryIv = Utils.castView(view, R.id.gallery_iv, "field 'mGalleryIv'", ImageView.class);
        galleryIvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGalleryClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.crop_iv, "field 'mCropIv' and method 'onCropClicked'");
        target.mCropIv = Utils.castView(view, R.id.crop_iv, "field 'mCropIv'", ImageView.class);
        cropIvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCropClicked(p0);
            }
        });
        // The close button is an ImageButton and the reset control a Button; each has its own
        // handler.
        view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCustomizeCloseIb' and method 'onCloseClicked'");
        target.mCustomizeCloseIb = Utils.castView(view, R.id.close_btn, "field 'mCustomizeCloseIb'", ImageButton.class);
        closeBtnClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_btn, "field 'mResetCustomizeBtn' and method 'onResetClicked'");
        target.mResetCustomizeBtn = Utils.castView(view, R.id.reset_btn, "field 'mResetCustomizeBtn'", Button.class);
        resetBtnClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetClicked(p0);
            }
        });
        // Containers of the quantity and cart controls get fields only; clicks are bound on the
        // buttons inside them.
        target.mSingleAddRemoveLyt = Utils.findRequiredViewAsType(source, R.id.add_single_lyt, "field 'mSingleAddRemoveLyt'", LinearLayout.class);
        target.mMaterialRemoveLyt = Utils.findRequiredViewAsType(source, R.id.material_minus_lyt, "field 'mMaterialRemoveLyt'", MaterialRippleLayout.class);
        target.mMaterialAddLyt = Utils.findRequiredViewAsType(source, R.id.material_plus_lyt, "field 'mMaterialAddLyt'", MaterialRippleLayout.class);
        target.mMaterialAddMultipleLyt = Utils.findRequiredViewAsType(source, R.id.add_cart_btn_lyt, "field 'mMaterialAddMultipleLyt'", MaterialRippleLayout.class);
        // The quantity EditText is bound with no listener, so text changes are not reported
        // through this class.
        target.mQuantityEdt = Utils.findRequiredViewAsType(source, R.id.fabEdt, "field 'mQuantityEdt'", EditText.class);
        // The material_minus button, held as mRemoveBtn, sends its clicks to onAddClicked, while
        // material_plus below sends its clicks to onPlusClicked.
        view = Utils.findRequiredView(source, R.id.material_minus, "field 'mRemoveBtn' and method 'onAddClicked'");
        target.mRemoveBtn = Utils.castView(view, R.id.material_minus, "field 'mRemoveBtn'", ImageButton.class);
        materialMinusClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.material_plus, "field 'mAddBtn' and method 'onPlusClicked'");
        target.mAddBtn = Utils.castView(view, R.id.material_plus, "field 'mAddBtn'", ImageButton.class);
        materialPlusClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlusClicked(p0);
            }
        });
        // add_to_cart_btn is held as mAddMultipleBtn and forwards to onAddMultipleItemClicked.
        view = Utils.findRequiredView(source, R.id.add_to_cart_btn, "field 'mAddMultipleBtn' and method 'onAddMultipleItemClicked'");
        target.mAddMultipleBtn = Utils.castView(view, R.id.add_to_cart_btn, "field 'mAddMultipleBtn'", Button.class);
        addToCartBtnClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddMultipleItemClicked(p0);
            }
        });
        // The materialAdd button inside this layout is bound on its own just below and forwards to
        // onAddToCartClicked.
        target.mAddToCartLyt = Utils.findRequiredViewAsType(source, R.id.material_add_lyt, "field 'mAddToCartLyt'", MaterialRippleLayout.class);
        view = Utils.findRequiredView(source, R.id.materialAdd, "field 'mAddToCartBtn' and method 'onAddToCartClicked'");
        target.mAddToCartBtn = Utils.castView(view, R.id.materialAdd, "field 'mAddToCartBtn'", Button.class);
        materialAddClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddToCartClicked(p0);
            }
        });
        // The view cart button forwards to onViewCartClicked.
        view = Utils.findRequiredView(source, R.id.view_cart_btn, "field 'mViewCartBtn' and method 'onViewCartClicked'");
        target.mViewCartBtn = Utils.castView(view, R.id.view_cart_btn, "field 'mViewCartBtn'", Button.class);
        viewCartBtnClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewCartClicked(p0);
            }
        });
        // The cart badge is looked up as the BadgeView class, so the layout must declare that
        // exact view type under badge_cart.
        target.mBadgeView = Utils.findRequiredViewAsType(source, R.id.badge_cart, "field 'mBadgeView'", BadgeView.class);
        // Bound for clicks only: the description names just the method, the view is not cast, and
        // no activity field receives it, so the click field here is the only reference kept.
        view = Utils.findRequiredView(source, R.id.change_template_iv, "method 'onChanageTemplateClicked'");
        changeTemplateIvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChanageTemplateClicked(p0);
            }
        });
        // Same as the icon above, for the change template label.
        view = Utils.findRequiredView(source, R.id.change_template_tv, "method 'onChanageTemplateClicked'");
        changeTemplateTvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChanageTemplateClicked(p0);
            }
        });
    }

    /**
     * Releases the binding. Subclasses that override this must call the super method, since it
     * alone clears these fields and listeners. It throws IllegalStateException if the binding was
     * already cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy is needed because the field is nulled before the activity's fields are
        // cleared.
        MugActivity target = this.target;
        // A second unbind finds target already null and fails here instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the field before any other work ensures a repeated call fails at the guard
        // above.
        this.target = null;

        // Dropping the activity's view references lets the view tree be collected even while the
        // activity object lives on; code that reads these fields after unbind sees null.
        target.mMenyLyt = null;
        target.mItemsLyt = null;
        target.mCustomizeFrame = null;
        target.mTextStickerFrame = null;
        target.mCustomizeParentFrame = null;
        target.mTemplateFrame = null;
        target.mLayoutRv = null;
        target.mTemplateRv = null;
        target.mStickerRv = null;
        target.mEffectsRv = null;
        target.mMenuLayout_Lyt = null;
        target.mMenuTemplate_Lyt = null;
        target.mMenuColor_Lyt = null;
        target.mMenuText_Lyt = null;
        target.mMenuSticker_Lyt = null;
        target.mMenuEffects_Lyt = null;
        target.mMenuBackground_Lyt = null;
        target.mParent_Lyt = null;
        target.mLayoutIv = null;
        target.mTemplateIv = null;
        target.mColorIv = null;
        target.mTextIv = null;
        target.mStickerIv = null;
        target.mEffectsIv = null;
        target.mBackgroundIv = null;
        target.mLayoutTv = null;
        target.mTemplateTv = null;
        target.mColorTv = null;
        target.mTextTv = null;
        target.mStickerTv = null;
        target.mEffectsTv = null;
        target.mBackgroundTv = null;
        target.mChangeTemplateBtn = null;
        target.mOptionBackBtn = null;
        target.mToolbar = null;
        target.mMenuGallery_Lyt = null;
        target.mMenuChangeTemplate_Lyt = null;
        target.mMenuCrop_Lyt = null;
        target.mGalleryTv = null;
        target.mCropTv = null;
        target.mGalleryIv = null;
        target.mCropIv = null;
        target.mCustomizeCloseIb = null;
        target.mResetCustomizeBtn = null;
        target.mSingleAddRemoveLyt = null;
        target.mMaterialRemoveLyt = null;
        target.mMaterialAddLyt = null;
        target.mMaterialAddMultipleLyt = null;
        target.mQuantityEdt = null;
        target.mRemoveBtn = null;
        target.mAddBtn = null;
        target.mAddMultipleBtn = null;
        target.mAddToCartLyt = null;
        target.mAddToCartBtn = null;
        target.mViewCartBtn = null;
        target.mBadgeView = null;

        // Each listener is an anonymous class that captured the target activity, so removing it
        // from the view ends the view's link to the activity. The field is then nulled so this
        // binding no longer holds the view.
        menuLayoutLytClick.setOnClickListener(null);
        menuLayoutLytClick = null;
        menuTemplateLytClick.setOnClickListener(null);
        menuTemplateLytClick = null;
        menuColorLytClick.setOnClickListener(null);
        menuColorLytClick = null;
        menuTextLytClick.setOnClickListener(null);
        menuTextLytClick = null;
        menuStickerLytClick.setOnClickListener(null);
        menuStickerLytClick = null;
        menuEffectsLytClick.setOnClickListener(null);
        menuEffectsLytClick = null;
        menuBackgroundLytClick.setOnClickListener(null);
        menuBackgroundLytClick = null;
        layoutIvClick.setOnClickListener(null);
        layoutIvClick = null;
        templateIvClick.setOnClickListener(null);
        templateIvClick = null;
        colorIvClick.setOnClickListener(null);
        colorIvClick = null;
        textIvClick.setOnClickListener(null);
        textIvClick = null;
        stickerIvClick.setOnClickListener(null);
        stickerIvClick = null;
        effectIvClick.setOnClickListener(null);
        effectIvClick = null;
        backgroundIvClick.setOnClickListener(null);
        backgroundIvClick = null;
        layoutTvClick.setOnClickListener(null);
        layoutTvClick = null;
        templateTvClick.setOnClickListener(null);
        templateTvClick = null;
        colorTvClick.setOnClickListener(null);
        colorTvClick = null;
        textTvClick.setOnClickListener(null);
        textTvClick = null;
        stickerTvClick.setOnClickListener(null);
        stickerTvClick = null;
        effectTvClick.setOnClickListener(null);
        effectTvClick = null;
        backgroundTvClick.setOnClickListener(null);
        backgroundTvClick = null;
        optionBackClick.setOnClickListener(null);
        optionBackClick = null;
        menuGalleryLytClick.setOnClickListener(null);
        menuGalleryLytClick = null;
        menuChangeTemplateLytClick.setOnClickListener(null);
        menuChangeTemplateLytClick = null;
        menuCropLytClick.setOnClickListener(null);
        menuCropLytClick = null;
        galleryTvClick.setOnClickListener(null);
        galleryTvClick = null;
        cropTvClick.setOnClickListener(null);
        cropTvClick = null;
        galleryIvClick.setOnClickListener(null);
        galleryIvClick = null;
        cropIvClick.setOnClickListener(null);
        cropIvClick = null;
        closeBtnClick.setOnClickListener(null);
        closeBtnClick = null;
        resetBtnClick.setOnClickListener(null);
        resetBtnClick = null;
        materialMinusClick.setOnClickListener(null);
        materialMinusClick = null;
        materialPlusClick.setOnClickListener(null);
        materialPlusClick = null;
        addToCartBtnClick.setOnClickListener(null);
        addToCartBtnClick = null;
        materialAddClick.setOnClickListener(null);
        materialAddClick = null;
        viewCartBtnClick.setOnClickListener(null);
        viewCartBtnClick = null;
        // The last two views were never stored on the activity, so these fields are the only place
        // their listeners can be removed.
        changeTemplateIvClick.setOnClickListener(null);
        changeTemplateIvClick = null;
        changeTemplateTvClick.setOnClickListener(null);
        changeTemplateTvClick = null;
    }
}
