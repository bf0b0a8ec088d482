/*
 * Wires a TShirtActivity to its layout by looking up 54 views by resource id under one root view,
 * storing each in an activity field and, for 36 of them, attaching a click listener that calls one
 * of 18 activity handler methods. The constructor does all lookups and wiring at once; unbind()
 * undoes both halves, nulling the activity's view fields and detaching every listener. Each
 * clickable view is also kept in a private field, because unbind() clears the activity's fields
 * before it detaches listeners. A binding can be unbound only once; the target field doubles as
 * the "still bound" flag.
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

public class TShirtActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and whose handlers are called; set to null by unbind(), and
   * that null is what makes a second unbind() throw.
   */
  private TShirtActivity target;

  /**
   * Private copies of every view that got a click listener, one per listener, so unbind() can
   * still reach these views after the matching target fields are nulled. The seven menu row
   * layouts here share their handlers with the icon and label views below.
   */
  private View menuLayoutLytClick;
  private View menuTemplateLytClick;
  private View menuColorLytClick;
  private View menuTextLytClick;
  private View menuStickerLytClick;
  private View menuEffectsLytClick;
  private View menuBackgroundLytClick;
  /**
   * Icon views of the same seven menu entries; each icon forwards to the same handler as its row
   * layout and label.
   */
  private View layoutIvClick;
  private View templateIvClick;
  private View colorIvClick;
  private View textIvClick;
  private View stickerIvClick;
  private View effectIvClick;
  private View backgroundIvClick;
  /**
   * Label views of the seven menu entries, the third view per entry routed to the shared handler.
   */
  private View layoutTvClick;
  private View templateTvClick;
  private View colorTvClick;
  private View textTvClick;
  private View stickerTvClick;
  private View effectTvClick;
  private View backgroundTvClick;
  /**
   * Views with a handler of their own: the back button, the change-template label and the gallery
   * and crop triples of layout, label and icon.
   */
  private View optionBackClick;
  private View changeTemplateClick;
  private View menuGalleryLytClick;
  private View menuCropLytClick;
  private View galleryTvClick;
  private View cropTvClick;
  private View galleryIvClick;
  private View cropIvClick;
  /**
   * Close, reset, quantity minus/plus and cart action views, each with its own handler.
   */
  private View closeBtnClick;
  private View resetBtnClick;
  private View materialMinusClick;
  private View materialPlusClick;
  private View addToCartBtnClick;
  private View materialAddClick;
  private View viewCartBtnClick;

  /**
   * Uses the window's decor view as the lookup root, so it must run after the activity has set its
   * content view; before that, the first required lookup fails.
   */
  @UiThread
  public TShirtActivity_ViewBinding(TShirtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TShirtActivity_ViewBinding(final TShirtActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every clickable view: it is found, cast into the target field,
    // saved in its private field and given a listener before being reassigned.
    View view;
    // Views with no click handler are found and type-checked in one call; the description string
    // names the field and appears in the error when the id is missing or the view has a different
    // class.
    target.mMenyLyt = Utils.findRequiredViewAsType(source, R.id.menu_lyt, "field 'mMenyLyt'", LinearLayout.class);
    target.mItemsLyt = Utils.findRequiredViewAsType(source, R.id.items_lyt, "field 'mItemsLyt'", LinearLayout.class);
    target.mCustomizeParentFrame = Utils.findRequiredViewAsType(source, R.id.customization_parent, "field 'mCustomizeParentFrame'", FrameLayout.class);
    target.mCustomizeImagesFrame = Utils.findRequiredViewAsType(source, R.id.layout_images, "field 'mCustomizeImagesFrame'", FrameLayout.class);
    target.mProductIv = Utils.findRequiredViewAsType(source, R.id.product_iv, "field 'mProductIv'", ImageView.class);
    target.mLayoutRv = Utils.findRequiredViewAsType(source, R.id.layout_rv, "field 'mLayoutRv'", RecyclerView.class);
    target.mTemplateRv = Utils.findRequiredViewAsType(source, R.id.template_rv, "field 'mTemplateRv'", RecyclerView.class);
    target.mStickerRv = Utils.findRequiredViewAsType(source, R.id.sticker_rv, "field 'mStickerRv'", RecyclerView.class);
    target.mEffectsRv = Utils.findRequiredViewAsType(source, R.id.effects_rv, "field 'mEffectsRv'", RecyclerView.class);
    // For clickable views the lookup and cast are split so the same untyped View can also be
    // stored in menuLayoutLytClick; the description names both the field and the handler so a
    // missing id reports both.
    view = Utils.findRequiredView(source, R.id.menu_layout_lyt, "field 'mMenuLayout_Lyt' and method 'onLayoutClicked'");
    target.mMenuLayout_Lyt = Utils.castView(view, R.id.menu_layout_lyt, "field 'mMenuLayout_Lyt'", LinearLayout.class);
    menuLayoutLytClick = view;
    // The debouncing listener drops extra clicks that arrive before its re-enable step runs, so a
    // quick double tap reaches onLayoutClicked once; the tapped view is passed on as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClicked(p0);
      }
    });
    // Same find, cast, save, listen sequence as above, repeated for each menu entry; every entry's
    // handler receives whichever of its three views was tapped.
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
    // Root-level layout, bound without a listener; placed between the row layouts and icons
    // without affecting any wiring.
    target.mParent_Lyt = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent_Lyt'", LinearLayout.class);
    // Icon row starts here: layout_iv calls onLayoutClicked exactly like menu_layout_lyt above, so
    // a tap on the row's frame or its icon has the same effect unless the handler inspects p0.
    view = Utils.findRequiredView(source, R.id.layout_iv, "field 'mLayoutIv' and method 'onLayoutClicked'");
    target.mLayoutIv = Utils.castView(view, R.id.layout_iv, "field 'mLayoutIv'", ImageView.class);
    layoutIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.template_iv, "field 'mTemplateIv' and method 'onTemplateClicked'");
    target.mTemplateIv = Utils.castView(view, R.id.template_iv, "field 'mTemplateIv'", ImageView.class);
    templateIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTemplateClicked(p0);
      }
    });
    // Color icon forwards to onColorClicked, the same handler as menu_color_lyt and color_tv.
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
    // The id is effect_iv while the field is mEffectsIv; only the id must match the layout, the
    // description string only feeds the error message.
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
    // Label row starts here, the third view per menu entry; after it, each of the seven handlers
    // is wired to three views, 21 listeners in all.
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
    // Same id-versus-field naming difference as the effects icon: effect_tv binds to mEffectsTv.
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
    // Back button in the options area, typed as ImageButton; a layout using another view class for
    // this id fails the cast at construction.
    view = Utils.findRequiredView(source, R.id.option_back, "field 'mOptionBackBtn' and method 'onBackClicked'");
    target.mOptionBackBtn = Utils.castView(view, R.id.option_back, "field 'mOptionBackBtn'", ImageButton.class);
    optionBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
    // Toolbar is only stored, not wired; any navigation handling on it is set elsewhere.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Bound as a TextView although it acts as a button; its clicks go to onTemplateChangeClicked.
    view = Utils.findRequiredView(source, R.id.change_template, "field 'mChangeTemplateBtn' and method 'onTemplateChangeClicked'");
    target.mChangeTemplateBtn = Utils.castView(view, R.id.change_template, "field 'mChangeTemplateBtn'", TextView.class);
    changeTemplateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTemplateChangeClicked(p0);
      }
    });
    // Gallery and crop entries follow the same three-view pattern as the menu entries: row layout,
    // label and icon, each trio sharing one handler.
    view = Utils.findRequiredView(source, R.id.menu_gallery_lyt, "field 'mMenuGallery_Lyt' and method 'onGalleryClicked'");
    target.mMenuGallery_Lyt = Utils.castView(view, R.id.menu_gallery_lyt, "field 'mMenuGallery_Lyt'", LinearLayout.class);
    menuGalleryLytClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalleryClicked(p0);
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
    // Icons for gallery and crop come after their labels here; order of binding has no effect on
    // routing, only the id matters.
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
    // Close control for the customization area, typed as ImageButton and routed to onCloseClicked.
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCustomizeCloseIb' and method 'onCloseClicked'");
    target.mCustomizeCloseIb = Utils.castView(view, R.id.close_btn, "field 'mCustomizeCloseIb'", ImageButton.class);
    closeBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked(p0);
      }
    });
    // Reset control, a plain Button, routed to onResetClicked.
    view = Utils.findRequiredView(source, R.id.reset_btn, "field 'mResetCustomizeBtn' and method 'onResetClicked'");
    target.mResetCustomizeBtn = Utils.castView(view, R.id.reset_btn, "field 'mResetCustomizeBtn'", Button.class);
    resetBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClicked(p0);
      }
    });
    // Quantity area containers and the quantity text field are only stored; clicks are handled by
    // the inner buttons bound below, not by these ripple wrappers.
    target.mSingleAddRemoveLyt = Utils.findRequiredViewAsType(source, R.id.add_single_lyt, "field 'mSingleAddRemoveLyt'", LinearLayout.class);
    target.mMaterialRemoveLyt = Utils.findRequiredViewAsType(source, R.id.material_minus_lyt, "field 'mMaterialRemoveLyt'", MaterialRippleLayout.class);
    target.mMaterialAddLyt = Utils.findRequiredViewAsType(source, R.id.material_plus_lyt, "field 'mMaterialAddLyt'", MaterialRippleLayout.class);
    target.mMaterialAddMultipleLyt = Utils.findRequiredViewAsType(source, R.id.add_cart_btn_lyt, "field 'mMaterialAddMultipleLyt'", MaterialRippleLayout.class);
    // Quantity input, found under the id fabEdt; the activity reads or writes the count through
    // this field.
    target.mQuantityEdt = Utils.findRequiredViewAsType(source, R.id.fabEdt, "field 'mQuantityEdt'", EditText.class);
    // Button in the minus container, stored as mRemoveBtn and routed to onAddClicked.
    view = Utils.findRequiredView(source, R.id.material_minus, "field 'mRemoveBtn' and method 'onAddClicked'");
    target.mRemoveBtn = Utils.castView(view, R.id.material_minus, "field 'mRemoveBtn'", ImageButton.class);
    materialMinusClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked(p0);
      }
    });
    // Button in the plus container, routed to onPlusClicked.
    view = Utils.findRequiredView(source, R.id.material_plus, "field 'mAddBtn' and method 'onPlusClicked'");
    target.mAddBtn = Utils.castView(view, R.id.material_plus, "field 'mAddBtn'", ImageButton.class);
    materialPlusClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlusClicked(p0);
      }
    });
    // Add-to-cart button inside the multiple-item container, routed to onAddMultipleItemClicked.
    view = Utils.findRequiredView(source, R.id.add_to_cart_btn, "field 'mAddMultipleBtn' and method 'onAddMultipleItemClicked'");
    target.mAddMultipleBtn = Utils.castView(view, R.id.add_to_cart_btn, "field 'mAddMultipleBtn'", Button.class);
    addToCartBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMultipleItemClicked(p0);
      }
    });
    // Ripple container for the single add-to-cart button, stored without a listener.
    target.mAddToCartLyt = Utils.findRequiredViewAsType(source, R.id.material_add_lyt, "field 'mAddToCartLyt'", MaterialRippleLayout.class);
    // Single add-to-cart button, routed to onAddToCartClicked.
    view = Utils.findRequiredView(source, R.id.materialAdd, "field 'mAddToCartBtn' and method 'onAddToCartClicked'");
    target.mAddToCartBtn = Utils.castView(view, R.id.materialAdd, "field 'mAddToCartBtn'", Button.class);
    materialAddClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToCartClicked(p0);
      }
    });
    // View-cart button, routed to onViewCartClicked.
    view = Utils.findRequiredView(source, R.id.view_cart_btn, "field 'mViewCartBtn' and method 'onViewCartClicked'");
    target.mViewCartBtn = Utils.castView(view, R.id.view_cart_btn, "field 'mViewCartBtn'", Button.class);
    viewCartBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCartClicked(p0);
      }
    });
    // Last lookup; the BadgeView type check means the layout must use that class for badge_cart or
    // construction fails after all earlier fields are already set.
    target.mBadgeView = Utils.findRequiredViewAsType(source, R.id.badge_cart, "field 'mBadgeView'", BadgeView.class);
  }

  /**
   * Marked CallSuper, so a subclass that overrides unbind() must still call this one or the
   * listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Local copy lets the method keep working on the activity after the field is cleared.
    TShirtActivity target = this.target;
    // Second call, or call on an already cleared binding, fails here before touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step throws, the binding counts as unbound and a retry
    // throws instead of running twice.
    this.target = null;

    // Nulling all 54 view fields drops the activity's references to the old hierarchy; activity
    // code that runs after unbind() and reads these fields gets null.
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

    // Each listener captures the activity, so a view that outlives it would keep it reachable;
    // detaching and nulling both the listener and the saved view breaks that chain. These calls
    // rely on the private fields, since the target fields are already null.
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
    // Label listeners are removed the same way; each of the 36 saved views is detached exactly
    // once.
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
    changeTemplateClick.setOnClickListener(null);
    changeTemplateClick = null;
    menuGalleryLytClick.setOnClickListener(null);
    menuGalleryLytClick = null;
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
    // Close, reset and quantity controls follow; with their listeners gone a late tap no longer
    // calls into the unbound activity.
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
    // Last saved view; after this line the binding holds no references to views or to the
    // activity.
    viewCartBtnClick.setOnClickListener(null);
    viewCartBtnClick = null;
  }
}
