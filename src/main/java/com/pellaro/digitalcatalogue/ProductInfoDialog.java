/*
 * A dialog that shows one product from Constants.productsToDisplay. The constructor makes it
 * cancellable by back or by a touch outside; onCreate inflates the layout, applies the app font
 * and binds the views. show(int) is the entry point, because it fills the views only after showing
 * the dialog. Details are joined line by line through appendDetail, and the image is loaded with
 * the shared static options.
 */
package com.pellaro.digitalcatalogue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalor.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;

/**
 * "More info" of a product row: the image, name, price and the details of
 * Constants.productsToDisplay.get(position). Empty details are left out.
 */
public class ProductInfoDialog extends Dialog {

    /**
     * Image options shared with HomeAdapter, which builds them.
     */
    public static DisplayImageOptions options;

    private WebServices wsObj = new WebServices();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    ImageView productIv;
    TextView nameTv;
    TextView priceTv;
    TextView detailsTv;
    TextView descriptionTv;
    Button closeBtn;

    public ProductInfoDialog(Context context, int style) {
        super(context, style);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_info);

        try {
            Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), AppProperty.fontStyle);
            wsObj.setFont((ViewGroup) findViewById(R.id.product_info_layout), typeFace);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        productIv = (ImageView) findViewById(R.id.product_info_iv);
        nameTv = (TextView) findViewById(R.id.product_info_name_tv);
        priceTv = (TextView) findViewById(R.id.product_info_price_tv);
        detailsTv = (TextView) findViewById(R.id.product_info_details_tv);
        descriptionTv = (TextView) findViewById(R.id.product_info_description_tv);
        closeBtn = (Button) findViewById(R.id.product_info_close_btn);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Set after setContentView so the dialog spans the screen width and is only as tall as its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the details of the product at this position of Constants.productsToDisplay.
     */
    public void show(int position) {
        // Out-of-range positions do nothing, so an index left over from a changed list does not
        // throw.
        if (position < 0 || position >= Constants.productsToDisplay.size()) {
            return;
        }
        Product product = Constants.productsToDisplay.get(position);
        // show() creates the views on the first call.
        show();

        nameTv.setText(product.getName());

        if (AppProperty.showPrice) {
            // A null or empty price shows as "0.00" after the currency symbol.
            String price = product.getPriceToShow() == null || product.getPriceToShow().isEmpty() ? "0.00" : product.getPriceToShow();
            priceTv.setText(Util.addCurrencySymbol() + price);
            priceTv.setVisibility(View.VISIBLE);
        } else {
            priceTv.setVisibility(View.GONE);
        }

        // Details keep this fixed order; e.g. only a brand X and sizes "M, L" give "Brand: X" and
        // "Sizes: M, L" on two lines.
        StringBuilder details = new StringBuilder();
        appendDetail(details, "Item Code", product.getItemCode());
        appendDetail(details, "Category", product.getCategory());
        appendDetail(details, "Brand", product.getBrand());
        appendDetail(details, "Style", product.getStyle());
        appendDetail(details, "Fabric", product.getFabric());
        appendDetail(details, "Colors", product.getAvlColors());
        appendDetail(details, "Sizes", product.getAvlSizes());
        appendDetail(details, "Packing", product.getPacking());
        detailsTv.setText(details.toString());
        // The details view is hidden when no field had a value.
        detailsTv.setVisibility(details.length() > 0 ? View.VISIBLE : View.GONE);

        String description = product.getDescription();
        // A description of only whitespace counts as empty.
        if (description == null || description.trim().isEmpty()) {
            descriptionTv.setVisibility(View.GONE);
        } else {
            descriptionTv.setVisibility(View.VISIBLE);
            descriptionTv.setText(description);
        }

        // Universal Image Loader loads the image into productIv asynchronously with the shared
        // options.
        imageLoader.displayImage(product.getImageURL(), productIv, options);
    }

    private void appendDetail(StringBuilder details, String title, String value) {
        // Skips null and blank values; a newline goes only between entries, never before the
        // first.
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        if (details.length() > 0) {
            details.append("\n");
        }
        details.append(title).append(": ").append(value);
    }
}
