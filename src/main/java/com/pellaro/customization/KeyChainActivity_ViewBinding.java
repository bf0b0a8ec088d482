/*
 * Connects a KeyChainActivity to its inflated layout. The constructor looks up each required view
 * by resource id, stores it in an activity field and attaches click listeners that forward to the
 * activity's handler methods; unbind later reverses all of it. Calls must run in order: one
 * constructor, then unbind at most once, with the target field as the shared state that tells
 * unbind whether bindings are still live. Many handlers are reached from several views, so a menu
 * row, its icon and its label all lead to the same method. Each view given a listener is also kept
 * here so unbind can detach it.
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
 * Implements Butter Knife's Unbinder, so the owner keeps the returned object and calls unbind when
 * the views go away; until then this object and the activity's view fields hold the same view
 * references.
 */
public class KeyChainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind runs; unbind sets it to null and uses that null to
     * reject a second call.
     */
    private KeyChainActivity target;

    /**
     * Each of these fields keeps the exact view that received a click listener in the constructor,
     * so unbind can clear that listener. They are stored separately from the activity fields
     * because some of those views have no activity field at all, such as the two change-template
     * views bound only to a method.
     */
    private View view2131297195;
    private View view2131297198;
    private View view2131297190;
    private View view2131297199;
    private View view2131297197;
    private View view2131297192;
    private View view2131297188;
    private View view2131297075;
    private View view2131297801;
    private View view2131296548;
    private View view2131297856;
    private View view2131297703;
    private View view2131296698;
    private View view2131296378;
    private View view2131297095;
    private View view2131297803;
    private View view2131296554;
    private View view2131297861;
    private View view2131297705;
    private View view2131296699;
    private View view2131296379;
    private View view2131297293;
    private View view2131296520;
    private View view2131297193;
    private View view2131297191;
    private View view2131296797;
    private View view2131296591;
    private View view2131296796;
    private View view2131296590;
    private View view2131296541;
    private View view2131297548;
    private View view2131297179;
    private View view2131297182;
    private View view2131296323;
    private View view2131297171;
    private View view2131298184;
    private View view2131297189;
    private View view2131296521;
    private View view2131296522;

    /**
     * Convenience entry for an activity: the whole window's decor view is the search root, so
     * every id looked up below must already be in the content view. Constructing this before the
     * layout is set makes the first required lookup throw.
     */
    @UiThread
    public KeyChainActivity_ViewBinding(KeyChainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against any root view, which need not be the decor view. Each required lookup throws
     * IllegalStateException when the id is absent under source, and castView throws when the view
     * has the wrong class. The quoted description string is only used to build that error message,
     * naming the field and method that needed the view. Runs on the main thread, as its annotation
     * states.
     */
    @UiThread
    public KeyChainActivity_ViewBinding(final KeyChainActivity target, View source) {
        this.target = target;

        // One local is reused for every view that gets a listener; each value is copied into its
        // own field before the next lookup overwrites it.
        View view;
        // Plain field bindings with no listener: findRequiredViewAsType does the lookup and the
        // cast in one call, and nothing about these views is tracked for unbind beyond nulling the
        // activity field.
        target.mMenyLyt = Utils.findRequiredViewAsType(source, R.id.menu_lyt, "field 'mMenyLyt'", LinearLayout.class);
        target.mItemsLyt = Utils.findRequiredViewAsType(source, R.id.items_lyt, "field 'mItemsLyt'", LinearLayout.class);
        target.mCustomizeParentFrame = Utils.findRequiredViewAsType(source, R.id.customization_parent, "field 'mCustomizeParentFrame'", FrameLayout.class);
        target.mCustomizeImagesFrame = Utils.findRequiredViewAsType(source, R.id.layout_images, "field 'mCustomizeImagesFrame'", FrameLayout.class);
        target.mProductIv = Utils.findRequiredViewAsType(source, R.id.product_iv, "field 'mProductIv'", ImageView.class);
        target.mLayoutRv = Utils.findRequiredViewAsType(source, R.id.layout_rv, "field 'mLayoutRv'", RecyclerView.class);
        target.mTemplateRv = Utils.findRequiredViewAsType(source, R.id.template_rv, "field 'mTemplateRv'", RecyclerView.class);
        target.mStickerRv = Utils.findRequiredViewAsType(source, R.id.sticker_rv, "field 'mStickerRv'", RecyclerView.class);
        target.mEffectsRv = Utils.findRequiredViewAsType(source, R.id.effects_rv, "field 'mEffectsRv'", RecyclerView.class);
        // Menu rows: each row is bound both to a field and to a handler. The same handlers are
        // attached again below to the row's icon and label, so tapping any of the three reaches
        // the same method with that tapped view as argument.
        view = Utils.findRequiredView(source, R.id.menu_layout_lyt, "field 'mMenuLayout_Lyt' and method 'onLayoutClicked'");
        target.mMenuLayout_Lyt = Utils.castView(view, R.id.menu_layout_lyt, "field 'mMenuLayout_Lyt'", LinearLayout.class);
        view2131297195 = view;
        // DebouncingOnClickListener runs doClick only while a flag shared by all such listeners is
        // set. It clears the flag on a click and posts a task to set it again, so a second tap on
        // this or any other debounced view before that task runs is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The anonymous listener captures the final target parameter, so while it stays
                // attached the view keeps the activity reachable; unbind removes it for that
                // reason.
                target.onLayoutClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_template_lyt, "field 'mMenuTemplate_Lyt' and method 'onTemplateClicked'");
        target.mMenuTemplate_Lyt = Utils.castView(view, R.id.menu_template_lyt, "field 'mMenuTemplate_Lyt'", LinearLayout.class);
        view2131297198 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTemplateClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_color_lyt, "field 'mMenuColor_Lyt' and method 'onColorClicked'");
        target.mMenuColor_Lyt = Utils.castView(view, R.id.menu_color_lyt, "field 'mMenuColor_Lyt'", LinearLayout.class);
        view2131297190 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onColorClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_text_lyt, "field 'mMenuText_Lyt' and method 'onTextClicked'");
        target.mMenuText_Lyt = Utils.castView(view, R.id.menu_text_lyt, "field 'mMenuText_Lyt'", LinearLayout.class);
        view2131297199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_sticker_lyt, "field 'mMenuSticker_Lyt' and method 'onStickerClicked'");
        target.mMenuSticker_Lyt = Utils.castView(view, R.id.menu_sticker_lyt, "field 'mMenuSticker_Lyt'", LinearLayout.class);
        view2131297197 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStickerClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_effects_lyt, "field 'mMenuEffects_Lyt' and method 'onEffectsClicked'");
        target.mMenuEffects_Lyt = Utils.castView(view, R.id.menu_effects_lyt, "field 'mMenuEffects_Lyt'", LinearLayout.class);
        view2131297192 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEffectsClicked(p0);
            }
        });
        // Last of the menu rows; the background row follows the same pattern as the layout,
        // template, color, text, sticker and effects rows above it.
        view = Utils.findRequiredView(source, R.id.menu_background_lyt, "field 'mMenuBackground_Lyt' and method 'onBackgroundClicked'");
        target.mMenuBackground_Lyt = Utils.castView(view, R.id.menu_background_lyt, "field 'mMenuBackground_Lyt'", LinearLayout.class);
        view2131297188 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackgroundClicked(p0);
            }
        });
        // The parent container is bound without a listener, so it is only reachable as a field and
        // unbind only nulls that field.
        target.mParent_Lyt = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent_Lyt'", LinearLayout.class);
        // Icons of the menu rows, each wired to the same handler as its row. For example,
        // layout_iv, menu_layout_lyt and layout_tv all call onLayoutClicked.
        view = Utils.findRequiredView(source, R.id.layout_iv, "field 'mLayoutIv' and method 'onLayoutClicked'");
        target.mLayoutIv = Utils.castView(view, R.id.layout_iv, "field 'mLayoutIv'", ImageView.class);
        view2131297075 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLayoutClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.template_iv, "field 'mTemplateIv' and method 'onTemplateClicked'");
        target.mTemplateIv = Utils.castView(view, R.id.template_iv, "field 'mTemplateIv'", ImageView.class);
        view2131297801 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTemplateClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.color_iv, "field 'mColorIv' and method 'onColorClicked'");
        target.mColorIv = Utils.castView(view, R.id.color_iv, "field 'mColorIv'", ImageView.class);
        view2131296548 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onColorClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_iv, "field 'mTextIv' and method 'onTextClicked'");
        target.mTextIv = Utils.castView(view, R.id.text_iv, "field 'mTextIv'", ImageView.class);
        view2131297856 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sticker_iv, "field 'mStickerIv' and method 'onStickerClicked'");
        target.mStickerIv = Utils.castView(view, R.id.sticker_iv, "field 'mStickerIv'", ImageView.class);
        view2131297703 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStickerClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.effect_iv, "field 'mEffectsIv' and method 'onEffectsClicked'");
        target.mEffectsIv = Utils.castView(view, R.id.effect_iv, "field 'mEffectsIv'", ImageView.class);
        view2131296698 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEffectsClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.background_iv, "field 'mBackgroundIv' and method 'onBackgroundClicked'");
        target.mBackgroundIv = Utils.castView(view, R.id.background_iv, "field 'mBackgroundIv'", ImageView.class);
        view2131296378 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackgroundClicked(p0);
            }
        });
        // Labels of the menu rows, again wired to the row handlers, which completes the row, icon
        // and label trio for each section.
        view = Utils.findRequiredView(source, R.id.layout_tv, "field 'mLayoutTv' and method 'onLayoutClicked'");
        target.mLayoutTv = Utils.castView(view, R.id.layout_tv, "field 'mLayoutTv'", TextView.class);
        view2131297095 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLayoutClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.template_tv, "field 'mTemplateTv' and method 'onTemplateClicked'");
        target.mTemplateTv = Utils.castView(view, R.id.template_tv, "field 'mTemplateTv'", TextView.class);
        view2131297803 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTemplateClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.color_tv, "field 'mColorTv' and method 'onColorClicked'");
        target.mColorTv = Utils.castView(view, R.id.color_tv, "field 'mColorTv'", TextView.class);
        view2131296554 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onColorClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_tv, "field 'mTextTv' and method 'onTextClicked'");
        target.mTextTv = Utils.castView(view, R.id.text_tv, "field 'mTextTv'", TextView.class);
        view2131297861 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sticker_tv, "field 'mStickerTv' and method 'onStickerClicked'");
        target.mStickerTv = Utils.castView(view, R.id.sticker_tv, "field 'mStickerTv'", TextView.class);
        view2131297705 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStickerClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.effect_tv, "field 'mEffectsTv' and method 'onEffectsClicked'");
        target.mEffectsTv = Utils.castView(view, R.id.effect_tv, "field 'mEffectsTv'", TextView.class);
        view2131296699 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEffectsClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.background_tv, "field 'mBackgroundTv' and method 'onBackgroundClicked'");
        target.mBackgroundTv = Utils.castView(view, R.id.background_tv, "field 'mBackgroundTv'", TextView.class);
        view2131296379 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackgroundClicked(p0);
            }
        });
        // The back control in the options area; it is the only view bound to onBackClicked here.
        view = Utils.findRequiredView(source, R.id.option_back, "field 'mOptionBackBtn' and method 'onBackClicked'");
        target.mOptionBackBtn = Utils.castView(view, R.id.option_back, "field 'mOptionBackBtn'", ImageButton.class);
        view2131297293 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked(p0);
            }
        });
        // The toolbar gets no listener, so its reference lives only in the activity field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // This change_template view calls onTemplateChangeClicked. That is a different method from
        // onChanageTemplateClicked, which the menu_change_template views use further down, so
        // changes to one path do not reach the other.
        view = Utils.findRequiredView(source, R.id.change_template, "field 'mChangeTemplateBtn' and method 'onTemplateChangeClicked'");
        target.mChangeTemplateBtn = Utils.castView(view, R.id.change_template, "field 'mChangeTemplateBtn'", TextView.class);
        view2131296520 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTemplateChangeClicked(p0);
            }
        });
        // Gallery and crop sections: each has a row, a label and an icon, in that order below, and
        // all three in a section share one handler.
        view = Utils.findRequiredView(source, R.id.menu_gallery_lyt, "field 'mMenuGallery_Lyt' and method 'onGalleryClicked'");
        target.mMenuGallery_Lyt = Utils.castView(view, R.id.menu_gallery_lyt, "field 'mMenuGallery_Lyt'", LinearLayout.class);
        view2131297193 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGalleryClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_crop_lyt, "field 'mMenuCrop_Lyt' and method 'onCropClicked'");
        target.mMenuCrop_Lyt = Utils.castView(view, R.id.menu_crop_lyt, "field 'mMenuCrop_Lyt'", LinearLayout.class);
        view2131297191 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCropClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gallery_tv, "field 'mGalleryTv' and method 'onGalleryClicked'");
        target.mGalleryTv = Utils.castView(view, R.id.gallery_tv, "field 'mGalleryTv'", TextView.class);
        view2131296797 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGalleryClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.crop_tv, "field 'mCropTv' and method 'onCropClicked'");
        target.mCropTv = Utils.castView(view, R.id.crop_tv, "field 'mCropTv'", TextView.class);
        view2131296591 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCropClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gallery_iv, "field 'mGalleryIv' and method 'onGalleryClicked'");
        target.mGalleryIv = Utils.castView(view, R.id.gallery_iv, "field 'mGalleryIv'", ImageView.class);
        view2131296796 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGalleryClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.crop_iv, "field 'mCropIv' and method 'onCropClicked'");
        target.mCropIv = Utils.castView(view, R.id.crop_iv, "field 'mCropIv'", ImageView.class);
        view2131296590 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCropClicked(p0);
            }
        });
        // Close and reset controls for the customization panel, each with its own handler.
        view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCustomizeCloseIb' and method 'onCloseClicked'");
        target.mCustomizeCloseIb = Utils.castView(view, R.id.close_btn, "field 'mCustomizeCloseIb'", ImageButton.class);
        view2131296541 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_btn, "field 'mResetCustomizeBtn' and method 'onResetClicked'");
        target.mResetCustomizeBtn = Utils.castView(view, R.id.reset_btn, "field 'mResetCustomizeBtn'", Button.class);
        view2131297548 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetClicked(p0);
            }
        });
        // Quantity area: the containers and the quantity EditText are bound as fields only. Input
        // typed into mQuantityEdt is not observed here; any reading of it happens in the activity.
        target.mSingleAddRemoveLyt = Utils.findRequiredViewAsType(source, R.id.add_single_lyt, "field 'mSingleAddRemoveLyt'", LinearLayout.class);
        target.mMaterialRemoveLyt = Utils.findRequiredViewAsType(source, R.id.material_minus_lyt, "field 'mMaterialRemoveLyt'", MaterialRippleLayout.class);
        target.mMaterialAddLyt = Utils.findRequiredViewAsType(source, R.id.material_plus_lyt, "field 'mMaterialAddLyt'", MaterialRippleLayout.class);
        target.mMaterialAddMultipleLyt = Utils.findRequiredViewAsType(source, R.id.add_cart_btn_lyt, "field 'mMaterialAddMultipleLyt'", MaterialRippleLayout.class);
        target.mQuantityEdt = Utils.findRequiredViewAsType(source, R.id.fabEdt, "field 'mQuantityEdt'", EditText.class);
        // Bound to onAddClicked as written; the handler name stands as the binding declares it.
        view = Utils.findRequiredView(source, R.id.material_minus, "field 'mRemoveBtn' and method 'onAddClicked'");
        target.mRemoveBtn = Utils.castView(view, R.id.material_minus, "field 'mRemoveBtn'", ImageButton.class);
        view2131297179 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddClicked(p0);
            }
        });
        // Bound to onPlusClicked; together with the previous binding these two image buttons sit
        // inside the single add/remove layout bound above.
        view = Utils.findRequiredView(source, R.id.material_plus, "field 'mAddBtn' and method 'onPlusClicked'");
        target.mAddBtn = Utils.castView(view, R.id.material_plus, "field 'mAddBtn'", ImageButton.class);
        view2131297182 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlusClicked(p0);
            }
        });
        // Button inside the add_cart_btn_lyt container, forwarding to onAddMultipleItemClicked.
        view = Utils.findRequiredView(source, R.id.add_to_cart_btn, "field 'mAddMultipleBtn' and method 'onAddMultipleItemClicked'");
        target.mAddMultipleBtn = Utils.castView(view, R.id.add_to_cart_btn, "field 'mAddMultipleBtn'", Button.class);
        view2131296323 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddMultipleItemClicked(p0);
            }
        });
        // The container is a field-only binding, while the button inside it gets the listener on
        // the next lookup.
        target.mAddToCartLyt = Utils.findRequiredViewAsType(source, R.id.material_add_lyt, "field 'mAddToCartLyt'", MaterialRippleLayout.class);
        view = Utils.findRequiredView(source, R.id.materialAdd, "field 'mAddToCartBtn' and method 'onAddToCartClicked'");
        target.mAddToCartBtn = Utils.castView(view, R.id.materialAdd, "field 'mAddToCartBtn'", Button.class);
        view2131297171 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddToCartClicked(p0);
            }
        });
        // View-cart button; its badge is bound next as a field with no listener.
        view = Utils.findRequiredView(source, R.id.view_cart_btn, "field 'mViewCartBtn' and method 'onViewCartClicked'");
        target.mViewCartBtn = Utils.castView(view, R.id.view_cart_btn, "field 'mViewCartBtn'", Button.class);
        view2131298184 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewCartClicked(p0);
            }
        });
        // BadgeView is looked up like any other view, so the layout must declare a view of that
        // class under badge_cart or castView throws.
        target.mBadgeView = Utils.findRequiredViewAsType(source, R.id.badge_cart, "field 'mBadgeView'", BadgeView.class);
        // Change-template row, wired to onChanageTemplateClicked, with the spelling the handler
        // method uses.
        view = Utils.findRequiredView(source, R.id.menu_change_template_lyt, "field 'mMenuChangeTemplate_Lyt' and method 'onChanageTemplateClicked'");
        target.mMenuChangeTemplate_Lyt = Utils.castView(view, R.id.menu_change_template_lyt, "field 'mMenuChangeTemplate_Lyt'", LinearLayout.class);
        view2131297189 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChanageTemplateClicked(p0);
            }
        });
        // Bound only to a method, so there is no activity field to set; this tracking field is the
        // only reference kept, and unbind needs it to detach the listener.
        view = Utils.findRequiredView(source, R.id.change_template_iv, "method 'onChanageTemplateClicked'");
        view2131296521 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChanageTemplateClicked(p0);
            }
        });
        // Same as the icon above: the change-template label has no field and forwards to the same
        // handler as its row.
        view = Utils.findRequiredView(source, R.id.change_template_tv, "method 'onChanageTemplateClicked'");
        view2131296522 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChanageTemplateClicked(p0);
            }
        });
    }

    /**
     * Undoes the constructor: throws if already unbound, then nulls every activity field it set
     * and detaches every tracked listener. After this the views can be dropped without the
     * activity being held by them.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy is used so this.target can be cleared before the fields are nulled through
        // it.
        KeyChainActivity target = this.target;
        // A second unbind fails fast with IllegalStateException instead of clearing fields that
        // may belong to a later binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so even if a later step throws, a repeat call is still
        // rejected.
        this.target = null;

        // Nulling these fields leaves the activity with no references into the old view tree; code
        // that reads one of them after unbind gets null.
        target.mMenyLyt = null;
        target.mItemsLyt = null;
        target.mCustomizeParentFrame = null;
        target.mCustomizeImagesFrame = null;
        target.mProductIv = null;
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
        target.mOptionBackBtn = null;
        target.mToolbar = null;
        target.mChangeTemplateBtn = null;
        target.mMenuGallery_Lyt = null;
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
        target.mMenuChangeTemplate_Lyt = null;

        // Each tracked view has its listener removed and is then forgotten. This drops the
        // captured activity reference held by the listener, and it also covers the two
        // change-template views that have no activity field.
        view2131297195.setOnClickListener(null);
        view2131297195 = null;
        view2131297198.setOnClickListener(null);
        view2131297198 = null;
        view2131297190.setOnClickListener(null);
        view2131297190 = null;
        view2131297199.setOnClickListener(null);
        view2131297199 = null;
        view2131297197.setOnClickListener(null);
        view2131297197 = null;
        view2131297192.setOnClickListener(null);
        view2131297192 = null;
        view2131297188.setOnClickListener(null);
        view2131297188 = null;
        view2131297075.setOnClickListener(null);
        view2131297075 = null;
        view2131297801.setOnClickListener(null);
        view2131297801 = null;
        view2131296548.setOnClickListener(null);
        view2131296548 = null;
        view2131297856.setOnClickListener(null);
        view2131297856 = null;
        view2131297703.setOnClickListener(null);
        view2131297703 = null;
        view2131296698.setOnClickListener(null);
        view2131296698 = null;
        view2131296378.setOnClickListener(null);
        view2131296378 = null;
        view2131297095.setOnClickListener(null);
        view2131297095 = null;
        view2131297803.setOnClickListener(null);
        view2131297803 = null;
        view2131296554.setOnClickListener(null);
        view2131296554 = null;
        view2131297861.setOnClickListener(null);
        view2131297861 = null;
        view2131297705.setOnClickListener(null);
        view2131297705 = null;
        view2131296699.setOnClickListener(null);
        view2131296699 = null;
        view2131296379.setOnClickListener(null);
        view2131296379 = null;
        view2131297293.setOnClickListener(null);
        view2131297293 = null;
        view2131296520.setOnClickListener(null);
        view2131296520 = null;
        view2131297193.setOnClickListener(null);
        view2131297193 = null;
        view2131297191.setOnClickListener(null);
        view2131297191 = null;
        view2131296797.setOnClickListener(null);
        view2131296797 = null;
        view2131296591.setOnClickListener(null);
        view2131296591 = null;
        view2131296796.setOnClickListener(null);
        view2131296796 = null;
        view2131296590.setOnClickListener(null);
        view2131296590 = null;
        view2131296541.setOnClickListener(null);
        view2131296541 = null;
        view2131297548.setOnClickListener(null);
        view2131297548 = null;
        view2131297179.setOnClickListener(null);
        view2131297179 = null;
        view2131297182.setOnClickListener(null);
        view2131297182 = null;
        view2131296323.setOnClickListener(null);
        view2131296323 = null;
        view2131297171.setOnClickListener(null);
        view2131297171 = null;
        view2131298184.setOnClickListener(null);
        view2131298184 = null;
        view2131297189.setOnClickListener(null);
        view2131297189 = null;
        // The last two entries are the method-only bindings, which can be reached only through
        // these tracking fields.
        view2131296521.setOnClickListener(null);
        view2131296521 = null;
        view2131296522.setOnClickListener(null);
        view2131296522 = null;
    }
}
