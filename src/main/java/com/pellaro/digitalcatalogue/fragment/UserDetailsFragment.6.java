package com.pellaro.digitalcatalogue.fragment;

import android.app.Fragment;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SellerSelectionDialog;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.milalor.util.CommonUtils;
import com.milalor.util.Util;
import java.util.List;

/**
 * Fragment that shows the order summary: item amount, quantity, discount, per-rate GST rows,
 * shipping, delivery, additional, freight, insurance, packing, courier and net total.
 */
public class UserDetailsFragment extends Fragment implements View.OnClickListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Runnable {
	private static WebServices wsObj = new WebServices();

	TextView textView_amount,textView_subtotal_amount,textView_shipping_amount,textView_additional_amount,textView_delivery_amount,mTVTotalAmount,textView_nettotal_amount;
	/**
	 * Static, so the value is shared by every instance; updateCalculationGst resets it to 0 before
	 * it adds up the per-item charges.
	 */
	public static double prodTotalShippingCharges=0;
	private String mCurrency = "";
	public static double extraCost=0;
	TextView textView_discount_amount;

	private boolean applyTax = ClientConfig.applyTax && !AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER;

	TextView textView_tax1_amount, textView_tax2_amount, textView_tax3_amount, textView_tax4_amount;
	LinearLayout   tax1_lyt, tax2_lyt, tax3_lyt,tax4_lyt ;
	TextView  textView_tax1, textView_tax2, textView_tax3, textView_tax4;
	TextView mCourier_amountTv;
	TextView  textView_total_quantity,mTVTotalCount,mTVDeliveryCharge;
	LinearLayout delivery_amount_lyt, shipping_amount_lyt, additional_amount_lyt;

    static Spinner spdeliverytype;
    Button applyPromo;

	LinearLayout mFreightLyt,mInsuranceLyt,mPackingLyt;
	TextView mFrieghtTv,mInsuranceTv,mPackingTv, mFrieghtTitleTv,mInsuranceTitleTv,mPackingTitleTv;

	/**
	 * Seller IDs are used as keys with null values, so each seller is counted once no matter how
	 * many items it has.
	 */
	SparseArray<SellerSelectionDialog.SellerBean> sellerIds = new SparseArray<>() ;

	/**
	 * Recomputes every summary field from AppProperty.orderedCart and from text already shown in
	 * other views. Later steps parse back text set by earlier steps, such as textView_amount and
	 * the shipping text, so the order of the steps matters.
	 */
	public void updateCalculationGst() {

		if (ClientConfig.calculateFloorPricing) {
			perRoundCalculation();
		}
		// Cleared on each run so the seller count used for the additional cost reflects only the
		// current cart.
		sellerIds.clear() ;
		textView_amount.setText(mCurrency+ Util.twoformater.format(Double.parseDouble(Util.removeCurrencySymbol(mTVTotalAmount.getText().toString()))));
		textView_total_quantity.setText(mTVTotalCount.getText().toString());

		if(Util.getApplicationType(UILApplication.getAppContext().getString(R.string.application_type))){
			double packingAmount = 0.00;
			for (int i = 0; i < AppProperty.orderedCart.size(); i++) {

				int key = AppProperty.orderedCart.keyAt(i);
				List<Cart> listCart = AppProperty.orderedCart.get(key).getCarts();
				for (Cart cart : listCart) {
					// An empty or null price is rewritten to "0.00" on the cart itself, so later
					// parsing of price 1 does not fail.
					if(cart.getCartPrice1()==null||cart.getCartPrice1().equals(""))
						cart.setCartPrice1("0.00");

					double noOfPieces ;
					// Pieces are counted only when the stock type matches the pieces string and
					// the count is positive; otherwise net weight is used.
					if(cart.getPieces() > 0 && cart.getStockType().equalsIgnoreCase(getString(R.string.pieces))){
						noOfPieces= cart.getPieces();
					}else{
						noOfPieces = cart.getNetWeight();
					}
					String packing = cart.getPacking();
					String digit = packing.replaceAll("[^0-9]", "");

					// With packing amounts shown, 3 pieces of a "10 Pcs" pack count as 30.
					if(UILApplication.getAppFeatures().isShow_packing_amount() && !digit.isEmpty() ) {
						noOfPieces = noOfPieces * Integer.parseInt(digit);
						packingAmount = packingAmount + noOfPieces;
					}else {
						packingAmount = packingAmount + noOfPieces;
					}
				}
			}
			textView_total_quantity.setText(Util.formater.format(packingAmount));
		}

		prodTotalShippingCharges = 0;
		// calculate shipping charges for each product

		double totalAmount = 0;
		// Only this parse is guarded; if the amount text is empty, the total stays 0.
		try {
			if (!removeCurrencySymbol(Util.removeCurrencySymbol(textView_amount.getText().toString())).equals(""))
				totalAmount = Double.parseDouble(Util.removeCurrencySymbol(textView_amount.getText().toString()));
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		totalAmount -= Double.parseDouble(Util.removeCurrencySymbol(textView_discount_amount.getText().toString()));
		textView_subtotal_amount.setText(mCurrency+ Util.twoformater.format(totalAmount));

		double tax1amount = 0;
		double tax2amount = 0;
		double tax3amount = 0;
		double tax4amount = 0;

		int count1 = 0;
		int count2 = 0;
		int count3 = 0;
		int count4 = 0;
		// Each key of orderedCart is one group; its items share a single tax type, and the tax is
		// applied to the group's summed value.
		for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
			int key = AppProperty.orderedCart.keyAt(i);
			double totalTaxAmount = 0;
			String taxType = null;
			List<Cart> listCart = AppProperty.orderedCart.get(key).getCarts();
			for (Cart cart : listCart) {
				// Items with quantity zero or less add nothing to tax or shipping.
				if (Integer.parseInt(cart.getCartQty()) <= 0)
					continue; // skip Item on quantity
								// zero
				if(cart.getCartPrice1()==null||cart.getCartPrice1().equals(""))
					cart.setCartPrice1("0.00");


				if(cart.getCartPrice2()==null||cart.getCartPrice2().equals(""))
					cart.setCartPrice2("0.00");


				if(cart.getCartPrice3()==null||cart.getCartPrice3().equals(""))
					cart.setCartPrice3("0.00");


				if(cart.getCartPrice4()==null||cart.getCartPrice4().equals(""))
					cart.setCartPrice4("0.00");

				if(cart.getCartPrice5()==null||cart.getCartPrice5().equals(""))
					cart.setCartPrice5("0.00");

				if(cart.getCartPrice6()==null||cart.getCartPrice6().equals(""))
					cart.setCartPrice6("0.00");


				if(cart.getCartPrice7()==null||cart.getCartPrice7().equals(""))
					cart.setCartPrice7("0.00");

				double stockItemPrice = 0;
				stockItemPrice = Double.parseDouble(cart.getCartPrice1());

				int qty = 0;
				try {
					qty = Integer.parseInt(cart.getCartQty());
					String packing = cart.getPacking();
					String digit = packing.replaceAll("[^0-9]", "");// digits only
					// If the packing has no digits, parseInt("") throws, and the catch keeps the
					// plain quantity. With digits, quantity 4 and packing "12 pcs" give 48.
					if(UILApplication.getAppFeatures().isShow_packing_amount()) qty = qty *  Integer.parseInt(digit);

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				double total = qty * stockItemPrice;
				totalTaxAmount += total;
				if (AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER) {
					totalTaxAmount = CommonUtils.deductGSTOnPrice(totalTaxAmount,AppProperty.orderedCart.get(key).getTaxType());
				}

				// Per-round charges count only for "Pay Now & Home Delivery"; any other mode sets
				// the shipping total back to 0 for each item.
				String deliveryMode=spdeliverytype.getSelectedItem().toString();
				if(deliveryMode.equalsIgnoreCase("Pay Now & Home Delivery")) {
					prodTotalShippingCharges=prodTotalShippingCharges+(qty * cart.getPerRoundCharges());

				}
				else{
					prodTotalShippingCharges=0;

				}
			}
			// calculate tax group by each product
			if (applyTax) {
				taxType = AppProperty.orderedCart.get(key).getTaxType();
				if (taxType != null&&taxType.equalsIgnoreCase("5%")) {
					tax1_lyt.setVisibility(View.VISIBLE);
					double tax1Qouteint = Double.parseDouble(taxType.replace("%", "")) / 100.0;
					// Formatting with "%s" and parsing back gives the same double, so this does
					// not round.
					double count = Double.parseDouble(String.format("%s",tax1Qouteint));
					tax1amount += Double.parseDouble(String.format("%s",count * Double.parseDouble(String.format("%s", totalTaxAmount))));
					// Counts the groups taxed at this rate; a label reads like "GST 5% (2)" when
					// two groups use it.
					count1++;

					if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
						String gst = getString(R.string.gst_txt);
						String taxRate = gst + " " + taxType + " " + "(" + count1 + ")";
						textView_tax1.setText(taxRate);
					} else {
						String gst = getString(R.string.gst_txt);
						String taxRate = gst + " " + taxType + " " + "(" + count1 + ")";
						textView_tax1.setText(taxRate);
					}
				} else if (taxType != null && taxType.equalsIgnoreCase("12%")) {
					tax2_lyt.setVisibility(View.VISIBLE);
					double rate = Double.parseDouble(taxType.replace("%", "")) / 100;
					double r = Double.parseDouble(String.format("%s",rate));
					tax2amount +=  Double.parseDouble(String.format("%s",r * Double.parseDouble(String.format("%s", totalTaxAmount))));
					count2++;

					if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
						String gst = getString(R.string.gst_txt);
						String taxRate = gst + " " + taxType + " " + "(" + count2 + ")";
						textView_tax2.setText(taxRate);
					} else {
						String gst = getString(R.string.gst_txt);
						String taxRate = gst + " " + taxType + " " + "(" + count2 + ")";
						textView_tax2.setText(taxRate);
					}
				} else if (taxType != null && taxType.equalsIgnoreCase("18%")) {
					tax3_lyt.setVisibility(View.VISIBLE);

					double rate = Double.parseDouble(taxType.replace("%", "")) / 100;
					double r = Double.parseDouble(String.format("%s",rate));
					tax3amount += Double.parseDouble((String.format("%s",r * Double.parseDouble(String.format("%s", totalTaxAmount)))));
					count3++;

					if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
						String gst = getString(R.string.gst_txt);
						String taxRate = gst + " " + taxType + " " + "(" + count3 + ")";
						textView_tax3.setText(taxRate);
					} else {
						String gst = getString(R.string.gst_txt);
						String taxRate = gst + " " + taxType + " " + "(" + count3 + ")";
						textView_tax3.setText(taxRate);
					}
				}else if (taxType != null && taxType.equalsIgnoreCase("28%")) {
					tax4_lyt.setVisibility(View.VISIBLE);

					double rate = Double.parseDouble(taxType.replace("%", "")) / 100;
					double r = Double.parseDouble(String.format("%s",rate));
					tax4amount += Double.parseDouble((String.format("%s",r * Double.parseDouble(String.format("%s", totalTaxAmount)))));
					count4++;

					if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
						String gst = getString(R.string.gst_txt);
						String taxRate = gst + " " + taxType + " " + "(" + count4 + ")";
						textView_tax4.setText(taxRate);
					} else {
						String gst = getString(R.string.gst_txt);
						String taxRate = gst + " " + taxType + " " + "(" + count4 + ")";
						textView_tax4.setText(taxRate);
					}
				}
			}

			if(ClientConfig.isAppSellerBased){
				listCart = AppProperty.orderedCart.get(key).getCarts();
				for (Cart cart : listCart) {
					sellerIds.put(cart.getSellerId(), null) ;
				}
			}
			// tax calculated
		}

		if (applyTax) {
			textView_tax1_amount.setText(mCurrency+ Util.formater.format(tax1amount));
			textView_tax2_amount.setText(mCurrency+ Util.formater.format(tax2amount));
			textView_tax3_amount.setText(mCurrency+ Util.formater.format(tax3amount));
			textView_tax4_amount.setText(mCurrency+ Util.formater.format(tax4amount));

			double taxAmount = tax1amount + tax2amount + tax3amount + tax4amount;
			if (AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER) {
				totalAmount -= taxAmount;
				double paybaleAMount = Double.parseDouble(Util.removeCurrencySymbol(mTVTotalAmount.getText().toString()));
				textView_subtotal_amount.setText(mCurrency+ Util.twoformater.format(totalAmount));
				textView_amount.setText(mCurrency+ Util.twoformater.format(paybaleAMount - taxAmount));
			}
			// Tax is added after the rows are filled, so the subtotal row keeps showing the amount
			// before tax.
			totalAmount += taxAmount;

			// Final visibility depends on the summed amount, so a row shown while looping is
			// hidden again if its tax is 0.
			if(tax1amount > 0)
				tax1_lyt.setVisibility(View.VISIBLE);
			else
				tax1_lyt.setVisibility(View.GONE);

			if(tax2amount > 0)
				tax2_lyt.setVisibility(View.VISIBLE);
			else
				tax2_lyt.setVisibility(View.GONE);

			if(tax3amount > 0)
				tax3_lyt.setVisibility(View.VISIBLE);
			else
				tax3_lyt.setVisibility(View.GONE);

			if(tax4amount > 0)
				tax4_lyt.setVisibility(View.VISIBLE);
			else
				tax4_lyt.setVisibility(View.GONE);
		} else {
			tax1_lyt.setVisibility(View.GONE);
			tax2_lyt.setVisibility(View.GONE);
			tax3_lyt.setVisibility(View.GONE);
			tax4_lyt.setVisibility(View.GONE);
		}

		// Also fills and shows the freight, insurance and packing rows as a side effect.
		double freightAmount = calculateFreightAmount();


		if(ClientConfig.isAppSellerBased  && sellerIds.size() > 0){
			// The additional cost is charged once per distinct seller. For example, 50 with 3
			// sellers shows 150.
			textView_additional_amount.setText(mCurrency+ Util.twoformater.format(extraCost * sellerIds.size()));
		}else{
			textView_additional_amount.setText(mCurrency+ Util.twoformater.format(extraCost));
		}

		// With no shipping charges and no multi-price, the plain text "0" is shown without
		// two-decimal formatting.
		if((prodTotalShippingCharges == 0 && !AppProperty.hasMultiPrice)){
			String shippingmsg="0";

			textView_shipping_amount.setText(mCurrency+shippingmsg);

		}
		else
			textView_shipping_amount.setText(mCurrency+ Util.twoformater.format(prodTotalShippingCharges));

		String deliveryCharges = Util.removeCurrencySymbol(mTVDeliveryCharge.getText().toString().toString());
		String shippingamount = Util.removeCurrencySymbol(textView_shipping_amount.getText().toString().toString());
		String additional = Util.removeCurrencySymbol(textView_additional_amount.getText().toString().toString());

		// An empty value, "0", "0.0" or "0.00" hides the delivery row.
		if ((!deliveryCharges.isEmpty() && (!deliveryCharges.equalsIgnoreCase("0") && !deliveryCharges.equalsIgnoreCase("0.0") && !deliveryCharges.equalsIgnoreCase("0.00")))) {
			textView_delivery_amount.setText(mCurrency+ Util.twoformater.format(Double.parseDouble(removeCurrencySymbol(deliveryCharges))));
			delivery_amount_lyt.setVisibility(View.VISIBLE);
		} else {
			delivery_amount_lyt.setVisibility(View.GONE);
		}

		if(!shippingamount.isEmpty() && !(shippingamount.equalsIgnoreCase("0") || shippingamount.equalsIgnoreCase("0.0") || shippingamount.equalsIgnoreCase("0.00"))) {
			shipping_amount_lyt.setVisibility(View.VISIBLE);
		} else {
			shipping_amount_lyt.setVisibility(View.GONE);
		}


		if(additional.isEmpty()) {
			textView_additional_amount.setVisibility(View.GONE);
			additional_amount_lyt.setVisibility(View.GONE);
		} else	 {
			if (Double.parseDouble(additional) > 0) {
				textView_additional_amount.setVisibility(View.VISIBLE);
				additional_amount_lyt.setVisibility(View.VISIBLE);
			} else {
				textView_additional_amount.setVisibility(View.GONE);
				additional_amount_lyt.setVisibility(View.GONE);
			}
		}


		// The net total adds the discounted subtotal with tax, shipping, delivery, additional,
		// freight, insurance, packing and courier.
		String amount = ""+(totalAmount+Double.parseDouble(Util.removeCurrencySymbol(textView_shipping_amount.getText().toString()))+Double.parseDouble(deliveryCharges)
				+ Double.parseDouble(additional));

		double totalOrderAmount = Double.parseDouble(amount)+freightAmount+Double.parseDouble(Util.removeCurrencySymbol(mCourier_amountTv.getText().toString().toString()));

		textView_nettotal_amount.setText(mCurrency+ Util.twoformater.format(totalOrderAmount));

		// Points are fetched only when no promo discount is applied, the promo button is not
		// showing "Clear", the device is online and the points feature is on.
		if (Double.parseDouble(AppProperty.promoDiscount) == 0 && !(applyPromo.getText().toString().equalsIgnoreCase("Clear")) && wsObj.isOnline()) {

			if(Util.hasFeatureShow(getString(R.string.show_points))) {
				getUserPoints();
			}
		}
	}



	/**
	 * Returns freight, insurance and packing, each with its own GST added. This method only makes
	 * rows visible and never hides them.
	 */
	private double calculateFreightAmount() {
		// A positive delivery charge limit clears the shared AppProperty.freight value for the
		// rest of the app, not just for this sum.
		if(ClientConfig.deliveryChargeLimit > 0) {
			AppProperty.freight = 0.0;
		}
		double freight = 0, insurance = 0, packing= 0;

		try {
			if(AppProperty.freight > 0) {
				freight = AppProperty.freight;
				String freightGst = AppProperty.freight_gst;
				// Only a trailing '%' is expected; the last character is dropped. Freight 200 with
				// "18%" adds 36, shows 236 and the title "Freight (200.00 + 18%)".
				if(AppProperty.freight_gst.contains("%")) {
					freightGst = AppProperty.freight_gst.substring(0, AppProperty.freight_gst.length()-1);
				}

				double gst = 0;
				try {
					gst = AppProperty.freight * Double.parseDouble(freightGst) / 100.0;
				} catch (NumberFormatException e) {
					gst = 0;
					e.printStackTrace();
				}
				freight += gst;

				mFreightLyt.setVisibility(View.VISIBLE);
				mFrieghtTv.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.twoformater.format(freight)));
				if(gst > 0) {
					// The breakdown title is set only when GST is positive; otherwise the title
					// set elsewhere is kept.
					mFrieghtTitleTv.setText(String.format("%s (%s + %s)", getString(R.string.freight), Util.twoformater.format(AppProperty.freight), AppProperty.freight_gst));
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			if(AppProperty.insurance > 0) {
				String insuranceGst = AppProperty.insurance_gst;
				if(AppProperty.insurance_gst.contains("%")) {
					insuranceGst = AppProperty.insurance_gst.substring(0, AppProperty.insurance_gst.length()-1);
				}

				double gst = 0;
				try {
					gst = AppProperty.insurance * Double.parseDouble(insuranceGst) / 100.0;
				} catch (NumberFormatException e) {
					gst = 0;
					e.printStackTrace();
				}
				insurance += AppProperty.insurance + gst;

				mInsuranceLyt.setVisibility(View.VISIBLE);
				mInsuranceTv.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.twoformater.format(insurance)));
				if(gst > 0) {
					mInsuranceTitleTv.setText(String.format("%s(%s + %s)", getString(R.string.insurance), Util.twoformater.format(AppProperty.insurance), AppProperty.insurance_gst));
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			if(AppProperty.packing > 0) {
				String packingGst = AppProperty.packing_gst;
				if(AppProperty.packing_gst.contains("%")) {
					packingGst = AppProperty.packing_gst.substring(0, AppProperty.packing_gst.length()-1);
				}

				double gst = 0;
				try {
					gst = AppProperty.packing * Double.parseDouble(packingGst) / 100.0;
				} catch (NumberFormatException e) {
					gst = 0;
					e.printStackTrace();
				}
				packing += AppProperty.packing + gst;

				mPackingLyt.setVisibility(View.VISIBLE);
				mPackingTv.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.twoformater.format(packing)));
				if(gst > 0) {
					mPackingTitleTv.setText(String.format("%s(%s + %s)", getString(R.string.packing), Util.twoformater.format(AppProperty.packing), AppProperty.packing_gst));
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return (freight + insurance + packing);
	}


	}
