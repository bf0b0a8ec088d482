/*
 * Connects a GreetingsActivity's views to its fields and click handlers through ButterKnife's
 * helper calls. The constructor looks up each required view under a root view and stores it, cast
 * to its widget type, in an activity field. For clickable views it also installs a debouncing
 * listener that forwards the click to an activity method, and the container, icon and label of one
 * menu entry share a handler. Each clickable View is also kept in a field of this class, so that
 * unbind can later detach its listener. unbind may run once: it nulls the activity's view fields,
 * removes every listener and drops this object's references.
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
 * target is non-null only from construction until the first unbind call, and that field is the
 * only record of whether the bindings are still live.
 */
public class GreetingsActivity_ViewBinding implements Unbinder {
  private GreetingsActivity target;

  /**
   * Each of these fields keeps the exact View that received a click listener, so unbind can detach
   * it without another lookup. The two change-template views at the end have no activity field and
   * are reachable only through these references.
   */
  private View menuLayoutLytView;
  private View menuTemplateLytView;
  private View menuColorLytView;
  private View menuTextLytView;
  private View menuStickerLytView;
  private View menuEffectsLytView;
  private View menuBackgroundLytView;
  private View menuChangeTemplateLytView;
  private View layoutIvView;
  private View templateIvView;
  private View colorIvView;
  private View textIvView;
  private View stickerIvView;
  private View effectIvView;
  private View backgroundIvView;
  private View layoutTvView;
  private View templateTvView;
  private View colorTvView;
  private View textTvView;
  private View stickerTvView;
  private View effectTvView;
  private View backgroundTvView;
  private View optionBackView;
  private View menuGalleryLytView;
  private View menuCropLytView;
  private View galleryTvView;
  private View cropTvView;
  private View galleryIvView;
  private View cropIvView;
  private View closeBtnView;
  private View resetBtnView;
  private View materialMinusView;
  private View materialPlusView;
  private View addToCartBtnView;
  private View materialAddView;
  private View viewCartBtnView;
  private View changeTemplateIvView;
  private View changeTemplateTvView;

  @UiThread
  public GreetingsActivity_ViewBinding(GreetingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, so the lookups can run against a subtree. All lookups are made under
   * source, and every result is written into target's fields or into this object's listener
   * fields.
   */
  @UiThread
  public GreetingsActivity_ViewBinding(final GreetingsActivity target, View source) {
    // Assigned before any lookup. If a later lookup throws, target is already stored even though
    // binding stopped partway.
    this.target = target;

    // Scratch reference reused for each clickable view: it holds the found View long enough to
    // cast it into the activity field, keep it in a binding field and attach the listener.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one call. It throws if the id is
    // absent under source or the view is not a LinearLayout, and the quoted text names the field
    // in that error message.
    target.mMenyLyt = Utils.findRequiredViewAsType(source, R.id.menu_lyt, "field 'mMenyLyt'", LinearLayout.class);
    target.mItemsLyt = Utils.findRequiredViewAsType(source, R.id.items_lyt, "field 'mItemsLyt'", LinearLayout.class);
    target.mCustomizeParentFrame = Utils.findRequiredViewAsType(source, R.id.customization_parent, "field 'mCustomizeParentFrame'", FrameLayout.class);
    target.mCustomizeImagesFrame = Utils.findRequiredViewAsType(source, R.id.layout_images, "field 'mCustomizeImagesFrame'", FrameLayout.class);
    target.mProductIv = Utils.findRequiredViewAsType(source, R.id.product_iv, "field 'mProductIv'", ImageView.class);
    target.mLayoutRv = Utils.findRequiredViewAsType(source, R.id.layout_rv, "field 'mLayoutRv'", RecyclerView.class);
    target.mTemplateRv = Utils.findRequiredViewAsType(source, R.id.template_rv, "field 'mTemplateRv'", RecyclerView.class);
    target.mStickerRv = Utils.findRequiredViewAsType(source, R.id.sticker_rv, "field 'mStickerRv'", RecyclerView.class);
    target.mEffectsRv = Utils.findRequiredViewAsType(source, R.id.effects_rv, "field 'mEffectsRv'", RecyclerView.class);
    // The lookup and the cast are split here because the uncast View is still needed afterward for
    // the listener and the binding field. The description names both the field and the method, so
    // an error message points at either.
    view = Utils.findRequiredView(source, R.id.menu_layout_lyt, "field 'mMenuLayout_Lyt' and method 'onLayoutClicked'");
    target.mMenuLayout_Lyt = Utils.castView(view, R.id.menu_layout_lyt, "field 'mMenuLayout_Lyt'", LinearLayout.class);
    menuLayoutLytView = view;
    // The anonymous listener captures the final target parameter, which gives the view a reference
    // to the activity until unbind clears the listener. The debouncing base class suppresses rapid
    // repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, which lets one handler tell apart the several views
        // that share it.
        target.onLayoutClicked(v);
      }
    });
    // Same pattern as the block above: find the view, cast it into the activity field, remember
    // the raw view, attach a forwarding listener. Most clickable views below repeat this with
    // their own id and handler.
    view = Utils.findRequiredView(source, R.id.menu_template_lyt, "field 'mMenuTemplate_Lyt' and method 'onTemplateClicked'");
    target.mMenuTemplate_Lyt = Utils.castView(view, R.id.menu_template_lyt, "field 'mMenuTemplate_Lyt'", LinearLayout.class);
    menuTemplateLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTemplateClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_color_lyt, "field 'mMenuColor_Lyt' and method 'onColorClicked'");
    target.mMenuColor_Lyt = Utils.castView(view, R.id.menu_color_lyt, "field 'mMenuColor_Lyt'", LinearLayout.class);
    menuColorLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColorClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_text_lyt, "field 'mMenuText_Lyt' and method 'onTextClicked'");
    target.mMenuText_Lyt = Utils.castView(view, R.id.menu_text_lyt, "field 'mMenuText_Lyt'", LinearLayout.class);
    menuTextLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_sticker_lyt, "field 'mMenuSticker_Lyt' and method 'onStickerClicked'");
    target.mMenuSticker_Lyt = Utils.castView(view, R.id.menu_sticker_lyt, "field 'mMenuSticker_Lyt'", LinearLayout.class);
    menuStickerLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStickerClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_effects_lyt, "field 'mMenuEffects_Lyt' and method 'onEffectsClicked'");
    target.mMenuEffects_Lyt = Utils.castView(view, R.id.menu_effects_lyt, "field 'mMenuEffects_Lyt'", LinearLayout.class);
    menuEffectsLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEffectsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_background_lyt, "field 'mMenuBackground_Lyt' and method 'onBackgroundClicked'");
    target.mMenuBackground_Lyt = Utils.castView(view, R.id.menu_background_lyt, "field 'mMenuBackground_Lyt'", LinearLayout.class);
    menuBackgroundLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackgroundClicked(v);
      }
    });
    // A plain field lookup placed between listener bindings. Order only matters when something
    // fails: the first missing id throws, and every field and listener set before it stays in
    // place.
    target.mParent_Lyt = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent_Lyt'", LinearLayout.class);
    // The handler name is used exactly as the activity declares it, and the two change-template
    // views bound at the end call the same method.
    view = Utils.findRequiredView(source, R.id.menu_change_template_lyt, "field 'mMenuChangeTemplate_Lyt' and method 'onChanageTemplateClicked'");
    target.mMenuChangeTemplate_Lyt = Utils.castView(view, R.id.menu_change_template_lyt, "field 'mMenuChangeTemplate_Lyt'", LinearLayout.class);
    menuChangeTemplateLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChanageTemplateClicked(v);
      }
    });
    // Tapping the icon calls onLayoutClicked with v set to the icon rather than the
    // menu_layout_lyt container. Setting a click listener makes a view clickable, so the icon
    // consumes its own tap, and the handler must accept any of the container, icon or label.
    view = Utils.findRequiredView(source, R.id.layout_iv, "field 'mLayoutIv' and method 'onLayoutClicked'");
    target.mLayoutIv = Utils.castView(view, R.id.layout_iv, "field 'mLayoutIv'", ImageView.class);
    layoutIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.template_iv, "field 'mTemplateIv' and method 'onTemplateClicked'");
    target.mTemplateIv = Utils.castView(view, R.id.template_iv, "field 'mTemplateIv'", ImageView.class);
    templateIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTemplateClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_iv, "field 'mColorIv' and method 'onColorClicked'");
    target.mColorIv = Utils.castView(view, R.id.color_iv, "field 'mColorIv'", ImageView.class);
    colorIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColorClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_iv, "field 'mTextIv' and method 'onTextClicked'");
    target.mTextIv = Utils.castView(view, R.id.text_iv, "field 'mTextIv'", ImageView.class);
    textIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sticker_iv, "field 'mStickerIv' and method 'onStickerClicked'");
    target.mStickerIv = Utils.castView(view, R.id.sticker_iv, "field 'mStickerIv'", ImageView.class);
    stickerIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStickerClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.effect_iv, "field 'mEffectsIv' and method 'onEffectsClicked'");
    target.mEffectsIv = Utils.castView(view, R.id.effect_iv, "field 'mEffectsIv'", ImageView.class);
    effectIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEffectsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.background_iv, "field 'mBackgroundIv' and method 'onBackgroundClicked'");
    target.mBackgroundIv = Utils.castView(view, R.id.background_iv, "field 'mBackgroundIv'", ImageView.class);
    backgroundIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackgroundClicked(v);
      }
    });
    // Labels for the same seven menu entries follow, each wired to the handler its container and
    // icon already use. For example, template_tv and template_iv both call onTemplateClicked.
    view = Utils.findRequiredView(source, R.id.layout_tv, "field 'mLayoutTv' and method 'onLayoutClicked'");
    target.mLayoutTv = Utils.castView(view, R.id.layout_tv, "field 'mLayoutTv'", TextView.class);
    layoutTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.template_tv, "field 'mTemplateTv' and method 'onTemplateClicked'");
    target.mTemplateTv = Utils.castView(view, R.id.template_tv, "field 'mTemplateTv'", TextView.class);
    templateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTemplateClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_tv, "field 'mColorTv' and method 'onColorClicked'");
    target.mColorTv = Utils.castView(view, R.id.color_tv, "field 'mColorTv'", TextView.class);
    colorTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColorClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_tv, "field 'mTextTv' and method 'onTextClicked'");
    target.mTextTv = Utils.castView(view, R.id.text_tv, "field 'mTextTv'", TextView.class);
    textTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sticker_tv, "field 'mStickerTv' and method 'onStickerClicked'");
    target.mStickerTv = Utils.castView(view, R.id.sticker_tv, "field 'mStickerTv'", TextView.class);
    stickerTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStickerClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.effect_tv, "field 'mEffectsTv' and method 'onEffectsClicked'");
    target.mEffectsTv = Utils.castView(view, R.id.effect_tv, "field 'mEffectsTv'", TextView.class);
    effectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEffectsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.background_tv, "field 'mBackgroundTv' and method 'onBackgroundClicked'");
    target.mBackgroundTv = Utils.castView(view, R.id.background_tv, "field 'mBackgroundTv'", TextView.class);
    backgroundTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackgroundClicked(v);
      }
    });
    // The back button is an ImageButton with its own handler and does not share one with any other
    // view in this class.
    view = Utils.findRequiredView(source, R.id.option_back, "field 'mOptionBackBtn' and method 'onBackClicked'");
    target.mOptionBackBtn = Utils.castView(view, R.id.option_back, "field 'mOptionBackBtn'", ImageButton.class);
    optionBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked(v);
      }
    });
    // The toolbar, the two swap buttons and the ripple layout get fields only. No listener is
    // attached to them here, so unbind only nulls their fields.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBTNTemplateSwap = Utils.findRequiredViewAsType(source, R.id.change_template_view, "field 'mBTNTemplateSwap'", Button.class);
    target.mBTNImageSwap = Utils.findRequiredViewAsType(source, R.id.swap_view, "field 'mBTNImageSwap'", Button.class);
    target.mSwapLayout = Utils.findRequiredViewAsType(source, R.id.change_front_back, "field 'mSwapLayout'", MaterialRippleLayout.class);
    // The gallery and crop entries follow the same container, label and icon grouping. Three views
    // route to onGalleryClicked and three to onCropClicked.
    view = Utils.findRequiredView(source, R.id.menu_gallery_lyt, "field 'mMenuGallery_Lyt' and method 'onGalleryClicked'");
    target.mMenuGallery_Lyt = Utils.castView(view, R.id.menu_gallery_lyt, "field 'mMenuGallery_Lyt'", LinearLayout.class);
    menuGalleryLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGalleryClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_crop_lyt, "field 'mMenuCrop_Lyt' and method 'onCropClicked'");
    target.mMenuCrop_Lyt = Utils.castView(view, R.id.menu_crop_lyt, "field 'mMenuCrop_Lyt'", LinearLayout.class);
    menuCropLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCropClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gallery_tv, "field 'mGalleryTv' and method 'onGalleryClicked'");
    target.mGalleryTv = Utils.castView(view, R.id.gallery_tv, "field 'mGalleryTv'", TextView.class);
    galleryTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGalleryClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_tv, "field 'mCropTv' and method 'onCropClicked'");
    target.mCropTv = Utils.castView(view, R.id.crop_tv, "field 'mCropTv'", TextView.class);
    cropTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCropClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gallery_iv, "field 'mGalleryIv' and method 'onGalleryClicked'");
    target.mGalleryIv = Utils.castView(view, R.id.gallery_iv, "field 'mGalleryIv'", ImageView.class);
    galleryIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGalleryClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_iv, "field 'mCropIv' and method 'onCropClicked'");
    target.mCropIv = Utils.castView(view, R.id.crop_iv, "field 'mCropIv'", ImageView.class);
    cropIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCropClicked(v);
      }
    });
    // The close ImageButton is bound as a field and also forwards clicks to onCloseClicked.
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCustomizeCloseIb' and method 'onCloseClicked'");
    target.mCustomizeCloseIb = Utils.castView(view, R.id.close_btn, "field 'mCustomizeCloseIb'", ImageButton.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked(v);
      }
    });
    // The reset button is bound as a Button field and forwards clicks to onResetClicked.
    view = Utils.findRequiredView(source, R.id.reset_btn, "field 'mResetCustomizeBtn' and method 'onResetClicked'");
    target.mResetCustomizeBtn = Utils.castView(view, R.id.reset_btn, "field 'mResetCustomizeBtn'", Button.class);
    resetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetClicked(v);
      }
    });
    // These layouts and the quantity EditText are bound as fields without listeners, so nothing in
    // this class reacts to their clicks or text changes.
    target.mSingleAddRemoveLyt = Utils.findRequiredViewAsType(source, R.id.add_single_lyt, "field 'mSingleAddRemoveLyt'", LinearLayout.class);
    target.mMaterialRemoveLyt = Utils.findRequiredViewAsType(source, R.id.material_minus_lyt, "field 'mMaterialRemoveLyt'", MaterialRippleLayout.class);
    target.mMaterialAddLyt = Utils.findRequiredViewAsType(source, R.id.material_plus_lyt, "field 'mMaterialAddLyt'", MaterialRippleLayout.class);
    target.mMaterialAddMultipleLyt = Utils.findRequiredViewAsType(source, R.id.add_cart_btn_lyt, "field 'mMaterialAddMultipleLyt'", MaterialRippleLayout.class);
    target.mQuantityEdt = Utils.findRequiredViewAsType(source, R.id.fabEdt, "field 'mQuantityEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.material_minus, "field 'mRemoveBtn' and method 'onAddClicked'");
    target.mRemoveBtn = Utils.castView(view, R.id.material_minus, "field 'mRemoveBtn'", ImageButton.class);
    materialMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.material_plus, "field 'mAddBtn' and method 'onPlusClicked'");
    target.mAddBtn = Utils.castView(view, R.id.material_plus, "field 'mAddBtn'", ImageButton.class);
    materialPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlusClicked(v);
      }
    });
    // The add_to_cart_btn id is cast to a Button and stored as mAddMultipleBtn, with clicks going
    // to onAddMultipleItemClicked.
    view = Utils.findRequiredView(source, R.id.add_to_cart_btn, "field 'mAddMultipleBtn' and method 'onAddMultipleItemClicked'");
    target.mAddMultipleBtn = Utils.castView(view, R.id.add_to_cart_btn, "field 'mAddMultipleBtn'", Button.class);
    addToCartBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddMultipleItemClicked(v);
      }
    });
    // Bound without a listener; the materialAdd button just below carries the click handling.
    target.mAddToCartLyt = Utils.findRequiredViewAsType(source, R.id.material_add_lyt, "field 'mAddToCartLyt'", MaterialRippleLayout.class);
    // The materialAdd id is stored as mAddToCartBtn, and its clicks go to onAddToCartClicked.
    view = Utils.findRequiredView(source, R.id.materialAdd, "field 'mAddToCartBtn' and method 'onAddToCartClicked'");
    target.mAddToCartBtn = Utils.castView(view, R.id.materialAdd, "field 'mAddToCartBtn'", Button.class);
    materialAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddToCartClicked(v);
      }
    });
    // The view-cart button forwards clicks to onViewCartClicked.
    view = Utils.findRequiredView(source, R.id.view_cart_btn, "field 'mViewCartBtn' and method 'onViewCartClicked'");
    target.mViewCartBtn = Utils.castView(view, R.id.view_cart_btn, "field 'mViewCartBtn'", Button.class);
    viewCartBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewCartClicked(v);
      }
    });
    // The cart badge is a BadgeView field with no listener attached.
    target.mBadgeView = Utils.findRequiredViewAsType(source, R.id.badge_cart, "field 'mBadgeView'", BadgeView.class);
    // The description names only a method, so the view is never cast or stored on the activity. A
    // missing id produces an error about onChanageTemplateClicked instead of a field.
    view = Utils.findRequiredView(source, R.id.change_template_iv, "method 'onChanageTemplateClicked'");
    changeTemplateIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChanageTemplateClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_template_tv, "method 'onChanageTemplateClicked'");
    changeTemplateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChanageTemplateClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared at once while the cleanup below still reaches
    // the activity.
    GreetingsActivity target = this.target;
    // A second call finds target null and throws, so callers must make sure unbind runs only once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so the object counts as unbound even if a later step
    // throws.
    this.target = null;

    // After these assignments, activity code that reads any of these view fields gets null. Such
    // code must not run after unbind.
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
    target.mMenuChangeTemplate_Lyt = null;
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
    target.mBTNTemplateSwap = null;
    target.mBTNImageSwap = null;
    target.mSwapLayout = null;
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

    // Removing the listener breaks the path from the view to the listener to the captured
    // activity. Nulling the binding field then drops this object's own reference to the view.
    menuLayoutLytView.setOnClickListener(null);
    menuLayoutLytView = null;
    menuTemplateLytView.setOnClickListener(null);
    menuTemplateLytView = null;
    menuColorLytView.setOnClickListener(null);
    menuColorLytView = null;
    menuTextLytView.setOnClickListener(null);
    menuTextLytView = null;
    menuStickerLytView.setOnClickListener(null);
    menuStickerLytView = null;
    menuEffectsLytView.setOnClickListener(null);
    menuEffectsLytView = null;
    menuBackgroundLytView.setOnClickListener(null);
    menuBackgroundLytView = null;
    menuChangeTemplateLytView.setOnClickListener(null);
    menuChangeTemplateLytView = null;
    layoutIvView.setOnClickListener(null);
    layoutIvView = null;
    templateIvView.setOnClickListener(null);
    templateIvView = null;
    colorIvView.setOnClickListener(null);
    colorIvView = null;
    textIvView.setOnClickListener(null);
    textIvView = null;
    stickerIvView.setOnClickListener(null);
    stickerIvView = null;
    effectIvView.setOnClickListener(null);
    effectIvView = null;
    backgroundIvView.setOnClickListener(null);
    backgroundIvView = null;
    layoutTvView.setOnClickListener(null);
    layoutTvView = null;
    templateTvView.setOnClickListener(null);
    templateTvView = null;
    colorTvView.setOnClickListener(null);
    colorTvView = null;
    textTvView.setOnClickListener(null);
    textTvView = null;
    stickerTvView.setOnClickListener(null);
    stickerTvView = null;
    effectTvView.setOnClickListener(null);
    effectTvView = null;
    backgroundTvView.setOnClickListener(null);
    backgroundTvView = null;
    optionBackView.setOnClickListener(null);
    optionBackView = null;
    menuGalleryLytView.setOnClickListener(null);
    menuGalleryLytView = null;
    menuCropLytView.setOnClickListener(null);
    menuCropLytView = null;
    galleryTvView.setOnClickListener(null);
    galleryTvView = null;
    cropTvView.setOnClickListener(null);
    cropTvView = null;
    galleryIvView.setOnClickListener(null);
    galleryIvView = null;
    cropIvView.setOnClickListener(null);
    cropIvView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    resetBtnView.setOnClickListener(null);
    resetBtnView = null;
    materialMinusView.setOnClickListener(null);
    materialMinusView = null;
    materialPlusView.setOnClickListener(null);
    materialPlusView = null;
    addToCartBtnView.setOnClickListener(null);
    addToCartBtnView = null;
    materialAddView.setOnClickListener(null);
    materialAddView = null;
    viewCartBtnView.setOnClickListener(null);
    viewCartBtnView = null;
    // These two views have no activity field, so detaching their listeners here is their only
    // cleanup.
    changeTemplateIvView.setOnClickListener(null);
    changeTemplateIvView = null;
    changeTemplateTvView.setOnClickListener(null);
    changeTemplateTvView = null;
  }
}
