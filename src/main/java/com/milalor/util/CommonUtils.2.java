package com.milalor.util;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customization.multiselect.models.PhotoUtil;
import com.pellaro.customlistviewswipe.ItemAdapter;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.fragment.ImagePagerFragment;
import com.pellaro.mmc.R;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/** Cart helpers: adds products to the cart and refreshes the cart related views.
*/
public class CommonUtils {
	
	static ItemAdapter itemAdapter;
	static DatabaseHelper db;
	static int qty = 0;
	static boolean isSet = false;
	static int setOf = 1;
	static boolean result = false;
	public static TextView tvDeliveryCharge;
	private static int minQty = 1;
	private static int multiplexer = 1;
	private static String taxType = "NOTAX";
	/**
	 * Read once when the class loads, so the application context must already exist at that point.
	 */
	public static String INR = UILApplication.getAppContext().getString(R.string.Rs);
	public static String USD = UILApplication.getAppContext().getString(R.string.USD);

	public static boolean addDirectNoData(int quantity, final int productId,
			final BadgeView bv, Activity context, TextView totalcount,
			TextView totalamount, TextView tvHomeDeliveryCharge, boolean homeDelivery,
			final int position, boolean isSet, int setOf, String department,
			ImagePagerFragment.ImagePagerAdapter imageAdapter, int sellerId, double netWeight,
			double grossWeight, double pieces, String stockType, String sellerPrice, String foodType) {
		// The static fields carry values between calls, so every call resets them before doing
		// anything else.
		qty = 0;
		CommonUtils.isSet = isSet;
		CommonUtils.setOf = setOf;
		CommonUtils.tvDeliveryCharge = tvHomeDeliveryCharge;
		result = false;
		taxType = "NOTAX";
		
		db = new DatabaseHelper(context);
		
		// Only a quantity of exactly zero is rejected in this method.
		if (quantity == 0) {
			CommonUtils.showMessageHandler("Invalid Quantity", context);
			return false;
		}
		// No item is added while the socket error flag is set.
		if (AppProperty.socketException) {
			CommonUtils.showSockerError(2, null);
			return false;
		}
		try {
			taxType = "NOTAX";
			minQty = 1;
			multiplexer = 1;
			Product product = Constants.productsToDisplay.get(position);
			
			product.setNetWeight(netWeight);
			product.setGrossWeight(grossWeight);
			product.setPieces(pieces);
			product.setStockType(stockType);
			product.setFoodType(foodType);
			
			if (product != null) {
				taxType = product.getGST();
				minQty = product.getMinQuantity();
				multiplexer = product.getMultiplexer();
			}

			ArrayList<Cart> cartData = new ArrayList<Cart>();
			Cart order = new Cart();

			order.setCartAvailableStock(0);

			order.setCartColor("");

			order.setCartDepartment(department);

				order.setCartDataId(0);

			order.setCartImage("");

			order.setCartPrice1("");
				order.setCartPrice2("");
				order.setCartPrice3("");
				order.setCartPrice4("");
				order.setCartPrice5("");
				order.setCartPrice6("");
				order.setCartPrice7("");

			// Seller price is applied to every price level
			if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_order_form_price))) {
				// sellerPrice must not be null. Empty or "0" leaves the price levels blank, and a
				// non-numeric value throws, which ends in the "Error Adding item" message.
				if (!sellerPrice.isEmpty()
						&& !sellerPrice.equalsIgnoreCase("0")) {

					order.setCartPrice1(Util.formater.format(Double
							.parseDouble(sellerPrice)));
					order.setCartPrice2(Util.formater.format(Double
							.parseDouble(sellerPrice)));
					order.setCartPrice3(Util.formater.format(Double
							.parseDouble(sellerPrice)));
					order.setCartPrice4(Util.formater.format(Double
							.parseDouble(sellerPrice)));
					order.setCartPrice5(Util.formater.format(Double
							.parseDouble(sellerPrice)));
					order.setCartPrice6(Util.formater.format(Double
							.parseDouble(sellerPrice)));
					order.setCartPrice7(Util.formater.format(Double
							.parseDouble(sellerPrice)));

				} else {
					order.setCartPrice1("");
					order.setCartPrice2("");
					order.setCartPrice3("");
					order.setCartPrice4("");
					order.setCartPrice5("");
					order.setCartPrice6("");
					order.setCartPrice7("");
				}

			}
			order.setMinQty(minQty);
			order.setMultiplexer(multiplexer);
			order.setPerRound(1);
			order.setPerRoundCharges(0);

			order.setCartProductId(productId);
			if (product != null) {
				order.setCartCatId(product.getCategoryId());
			} else {
				order.setCartCatId(0);
			}

			
			order.setCartQty(String.valueOf(quantity));
			// Jewellery: the quantity is the piece count or the net weight
				if (Util.getApplicationType(UILApplication.getAppContext().getString(R.string.jewellery))) {
					if (stockType
							.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.pieces))
							&& pieces > 0) {
					order.setCartQty(String.valueOf(pieces));
				} else {
					order.setCartQty(String.valueOf(product.getNetWeight()));
				}
			}
			order.setCartSizeUnit("");

			order.setCartSizeUnitValue("");

			order.setCartItemcode("");
			
			order.setSetOf(setOf);
			order.setSet(isSet);

			// A missing category mapping or a failed lookup leaves the category name blank, and
			// the add continues.
			try {
				order.setCatName(AppProperty.catNameMapping.get(order
						.getCartCatId()));
			} catch (Exception e) {
				order.setCatName("");
			}

			order.setSellerId(sellerId);
			
			order.setNetWeight(product.getNetWeight());
			order.setGrossWeight(product.getGrossWeight());
			order.setStockType(product.getStockType());
			order.setPieces(product.getPieces());
			order.setFoodType(product.getFoodType());

			
			if (Util.hasFeatureShow(UILApplication.getAppContext()
					.getString(R.string.show_customization))) {
				ArrayList<String> AL = new ArrayList<String>();
				// The LinkedHashSet removes duplicate paths and keeps the order in which they
				// first appear.
				AL.addAll(new LinkedHashSet<String>(
						AppProperty.loading_imagepath));
				
				order.setUserSelectedImage(AL);

				order.setCustomizedImage(PhotoUtil.saveFile(
						AppProperty.customization_final).getPath());
				ArrayList<String> AL_IMG = new ArrayList<String>();
				AL_IMG.addAll(new LinkedHashSet<String>(
						AppProperty.arrayImageToShow));
			
				order.setImageToShow(AL_IMG);
				
				ArrayList<String> AL_PRINT = new ArrayList<String>();
				AL_PRINT.addAll(new LinkedHashSet<String>(
						AppProperty.arrayImageToPrint));
				order.setImageToPrint(AL_PRINT);
				
				order.setActualSize(300+","+0+","+0);
			
				}
			
			cartData.add(order);

			AppProperty.productInfo.put(productId, cartData);
			
			itemAdapter = null;

			// In this path every row gets the entered quantity as its total and "0" as its amount,
			// and addProductToCart is also given an amount of 0.
			ArrayList<Cart> process = AppProperty.productInfo.get(productId);

			for (Cart ca : process) {
				ca.setCartTotQty(String.valueOf(quantity));
				ca.setCartAmount(String.format("%d", 0));
			}
			CommonUtils.addProductToCart(quantity, 0, productId, position,
					homeDelivery, department, taxType, product.getNetWeight(),
					product.getGrossWeight(), product.getPieces(), product.getStockType(), sellerPrice);
			CommonUtils.showMessageHandler("Item Added", context);
			Util.hideKeyboard(context);
			result = true;
		} catch (Exception exp) {
			exp.printStackTrace();
			CommonUtils.showMessageHandler("Error Adding item", context);
		}

		// The totals are refreshed only when both views are given. INR and the code_hash currency
		// have their own prefixes, and any other currency falls back to USD.
		if (totalamount != null && totalcount != null) {
			if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
				totalamount.setText(INR
						+ String.format("%s", AppProperty.total_amount));
			} else if (AppProperty.buyerCurrencySymbol
					.equalsIgnoreCase(UILApplication.getAppContext()
							.getString(R.string.code_hash))) {
				totalamount.setText(UILApplication.getAppContext().getString(
						R.string.code_sign)
						+ String.format("%s", AppProperty.total_amount));
			} else {
				totalamount.setText(USD
						+ String.format("%s", AppProperty.total_amount));
			}
			totalcount
					.setText(String.format("%s", AppProperty.total_count));
		}

		// Only NumberFormatException is caught here. Any other exception from the delivery charge
		// calculation leaves this method.
		try {
			calculateDeliveryCharges(tvDeliveryCharge);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (bv != null) {
			try {
				// The badge shows the number of entries in orderedCart, not the summed quantity.
				bv.setText(String.format("%d", AppProperty.orderedCart.size()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
		// True only when the add ran to the end without an exception. The views above are
		// refreshed even after a failure.
		return result;
	}

	public static boolean addDirect(int quantity, int productId,
			BadgeView bv, Activity context, TextView totalcount,
			TextView totalamount, TextView tvHomeDeliveryCharge, boolean homeDelivery,
			int position, boolean isSet, int setOf, String department,
			ImagePagerFragment.ImagePagerAdapter imageAdapter, int sellerId) {
		// Passes 0 as the option.
		return addDirectGeneral(quantity, productId, bv, context, totalcount,
				totalamount, tvHomeDeliveryCharge, homeDelivery, position, isSet,
				setOf, department, imageAdapter, sellerId, 0);
	}

	public static boolean addDirect(int quantity, int productId,
			BadgeView bv, Activity context, TextView totalcount,
			TextView totalamount, TextView tvHomeDeliveryCharge, boolean homeDelivery,
			int position, boolean isSet, int setOf, String department,
			ImagePagerFragment.ImagePagerAdapter imageAdapter, int sellerId, int option) {
		return addDirectGeneral(quantity, productId, bv, context, totalcount,
				totalamount, tvHomeDeliveryCharge, homeDelivery, position, isSet,
				setOf, department, imageAdapter, sellerId, option);
	}

	// option is currently not read
	public static boolean addDirectGeneral(int quantity, int productId,
			BadgeView bv, Activity context, TextView totalcount,
			TextView totalamount, TextView tvHomeDeliveryCharge, boolean homeDelivery,
			int position, boolean isSet, int setOf, String department,
			ImagePagerFragment.ImagePagerAdapter imageAdapter, int sellerId, int option) {
		qty = 0;
		CommonUtils.isSet = isSet;
		CommonUtils.setOf = setOf;
		CommonUtils.tvDeliveryCharge = tvHomeDeliveryCharge;
		result = false;
		// Cleared first so that, once cartData is stored, the map holds only this product's rows
		// when addProductToCart reads it.
		AppProperty.productInfo.clear();
		
		db = new DatabaseHelper(context);
		
		// Quantities of zero and below are rejected here, before addDirectNoData is reached
		// through this path.
		if (quantity <= 0) {
			CommonUtils.showMessageHandler("Invalid Quantity", context);
			return false;
		}
		try {
			ArrayList<ProductData> dataList = null;
			if (Constants.productData.get(productId) != null) {
				// Iterates over a copy, so later changes to the list held in productData do not
				// affect this loop.
				dataList = new ArrayList<ProductData>(Constants.productData.get(productId));
			}
			// Delegation relies on shared state: addDirectNoData sets the static result field, and
			// this method returns that field, so its own return value is not needed here. That
			// call also refreshes the views, and they are refreshed again below. Passing "0" as
			// seller price leaves every price level blank.
			if (dataList == null) {
				// No data rows: add the product as a single line
				addDirectNoData(quantity, productId, bv, context, totalcount,
						totalamount, CommonUtils.tvDeliveryCharge, homeDelivery, position,
						isSet, setOf, department, imageAdapter, sellerId, 0.0, 0.0, 0.0,
						"", "0", "");
			} else {
				Product product = Constants.productsToDisplay.get(position);
				taxType = product.getGST();
				minQty = product.getMinQuantity();
				multiplexer = product.getMultiplexer();
				ArrayList<Cart> cartData = new ArrayList<Cart>();
				product.setSelSize("");
				product.setSelColor("");
				float totalAmount = 0;
				int totalQty = 0;

				for (int index = 0; index < dataList.size(); index++) {
					ProductData data = dataList.get(index);
					Cart order = new Cart();

					// The cast drops any fractional part of the stock.
					order.setCartAvailableStock((int) data.getAvailableStock());
					order.setCartColor(data.getColor());
					order.setCartDataId(data.getId());
					order.setCartImage(data.getImageUrl());
					order.setCartProductId(productId);
					order.setPacking(product.getPacking());
					order.setCartCatId(data.getCatId());
					order.setCartQty(String.valueOf(quantity));
					order.setSellerId(sellerId);
					order.setCartSizeUnit(data.getSizeUnit());
					order.setCartItemcode(data.getItemCode());
					order.setCartSizeUnitValue(data.getSizeUnitValue());
					order.setCartDepartment(department);
					order.setMinQty(minQty);
					order.setMultiplexer(multiplexer);
					order.setPerRound(product.getPerRound());
					order.setPerRoundCharges(product.getPerRoundCharges());
					order.setNetWeight(product.getNetWeight());
					order.setGrossWeight(product.getGrossWeight());
					order.setPieces(product.getPieces());
					order.setStockType(product.getStockType());

					if (Util.hasFeatureShow(UILApplication.getAppContext()
							.getString(R.string.show_customization))
							&& AppProperty.customization_final != null) {
						ArrayList<String> AL = new ArrayList<String>();
						AL.addAll(new LinkedHashSet<String>(
								AppProperty.loading_imagepath));
						order.setUserSelectedImage(AL);

						if (AppProperty.customization_final != null) {
							order.setCustomizedImage(PhotoUtil.saveFile(
									AppProperty.customization_final).getPath());
						}
						ArrayList<String> AL_IMG = new ArrayList<String>();
						AL_IMG.addAll(new LinkedHashSet<String>(
								AppProperty.arrayImageToShow));
						order.setImageToShow(AL_IMG);

						ArrayList<String> AL_PRINT = new ArrayList<String>();
						AL_PRINT.addAll(new LinkedHashSet<String>(
								AppProperty.arrayImageToPrint));
						order.setImageToPrint(AL_PRINT);

						order.setActualSize(300+","+0+","+0);
					}

					try {
						order.setCatName(AppProperty.catNameMapping.get(order
								.getCartCatId()));
					} catch (Exception e) {
						order.setCatName("");
					}

					// Builds a summary such as "40 cm | 42 cm | ". Rows with a blank size value or
					// color add nothing.
					if (!order.getCartSizeUnitValue().equals("")) {
						product.setSelSize(product.getSelSize()
								+ order.getCartSizeUnitValue() + " "
								+ order.getCartSizeUnit() + " | ");
					}
					if (!order.getCartColor().equals("")) {
						product.setSelColor(product.getSelColor()
								+ order.getCartColor() + " | ");
					}

					// A zero price is stored as blank, and so is any price that fails to format.
					try {
						if (data.getPrice1() == 0) {
							order.setCartPrice1("");
						} else {
							order.setCartPrice1(Util.formater.format(data.getPrice1()));
						}
					} catch (Exception e) {
						order.setCartPrice1("");
					}
					try {
						if (data.getPrice2() == 0) {
							order.setCartPrice2("");
						} else {
							order.setCartPrice2(Util.formater.format(data.getPrice2()));
						}
					} catch (Exception e) {
						order.setCartPrice2("");
					}
					try {
						if (data.getPrice3() == 0) {
							order.setCartPrice3("");
						} else {
							order.setCartPrice3(Util.formater.format(data.getPrice3()));
						}
					} catch (Exception e) {
						order.setCartPrice3("");
					}
					try {
						if (data.getPrice4() == 0) {
							order.setCartPrice4("");
						} else {
							order.setCartPrice4(Util.formater.format(data.getPrice4()));
						}
					} catch (Exception e) {
						order.setCartPrice4("");
					}
					try {
						if (data.getPrice5() == 0) {
							order.setCartPrice5("");
						} else {
							order.setCartPrice5(Util.formater.format(data.getPrice5()));
						}
					} catch (Exception e) {
						order.setCartPrice5("");
					}
					try {
						if (data.getPrice6() == 0) {
							order.setCartPrice6("");
						} else {
							order.setCartPrice6(Util.formater.format(data.getPrice6()));
						}
					} catch (Exception e) {
						order.setCartPrice6("");
					}
					try {
						if (data.getPrice7() == 0) {
							order.setCartPrice7("");
						} else {
							order.setCartPrice7(Util.formater.format(data.getPrice7()));
						}
					} catch (Exception e) {
						order.setCartPrice7("");
					}

					// Running totals over all data rows of the product
					String cartPrice1 = order.getCartPrice1();
					totalQty += quantity;
					if (!cartPrice1.equals("")) {
						totalAmount += Float.parseFloat(cartPrice1) * quantity;
					}
					order.setCartTotQty(String.valueOf(totalQty));
					order.setCartAmount(Util.formater.format(totalAmount));
					order.setSet(isSet);
					order.setSetOf(setOf);
					cartData.add(order);
				}

				// Drop the trailing " | " separators; failures are ignored
				try {
					String selSize = product.getSelSize();
					int end = product.getSelSize().trim().length() - 2;
					product.setSelSize(selSize.substring(0, end));
				} catch (Exception e) {
				}
				try {
					product.setSelColor(product.getSelColor().substring(0,
							product.getSelColor().trim().length() - 2));
				} catch (Exception e) {
				}

				AppProperty.productInfo.put(productId, cartData);
				CommonUtils.addProductToCart(totalQty, totalAmount, productId, position,
						homeDelivery, department, department, product.getNetWeight(),
						product.getGrossWeight(), product.getPieces(), taxType, "0");
				Util.hideKeyboard(context);
				result = true;
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			CommonUtils.showMessageHandler("Error Adding item", context);
		}

		if (totalamount != null && totalcount != null) {
			if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
				totalamount.setText(INR
						+ String.format("%s", AppProperty.total_amount));
			} else if (AppProperty.buyerCurrencySymbol
					.equalsIgnoreCase(UILApplication.getAppContext()
							.getString(R.string.code_hash))) {
				totalamount.setText(UILApplication.getAppContext().getString(
						R.string.code_sign)
						+ String.format("%s", AppProperty.total_amount));
			} else {
				totalamount.setText(USD
						+ String.format("%s", AppProperty.total_amount));
			}
			totalcount
					.setText(String.format("%s", AppProperty.total_count));
		}

		try {
			calculateDeliveryCharges(CommonUtils.tvDeliveryCharge);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (bv != null) {
			try {
				bv.setText(String.format("%d", AppProperty.orderedCart.size()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
		return result;
	}

	/**
	 * Builds a background that shows colors only while pressed and is transparent otherwise.
	 * setAlpha(45) uses the 0 to 255 scale, about 18 percent opacity, and the fade when leaving a
	 * state lasts 400 ms.
	 */
	public static StateListDrawable makeSelector(int colors) {
		StateListDrawable res = new StateListDrawable();
		res.setExitFadeDuration(400);
		res.setAlpha(45);
		res.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(colors));
		// The empty state set matches every state, so it must be added after the pressed state.
		// StateListDrawable uses the first entry that matches.
		res.addState(new int[] {}, new ColorDrawable(0x00000000));
		return res;
	}

	
}
