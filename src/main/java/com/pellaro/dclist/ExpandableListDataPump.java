/*
 * Builds the texts for the Terms of Use and FAQ screens as ordered maps from group title to the
 * lines under that title. There are four static builders: a general and a HeyFoods version of each
 * screen. Each call creates a new map and new lists, so a caller that changes the returned data
 * does not affect later calls. Display order follows the order of the put calls, not the order in
 * which the lists are built.
 */
package com.pellaro.dclist;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The texts of the Terms of Use and FAQ screens: each group title maps to its lines, in the order
 * they are shown. The HeyFoods variants are for the food-ordering merchant.
 */
public class ExpandableListDataPump {

	/**
	 * Fills seven sections. Each list holds one or two lines, and the map's key order is the order
	 * in which the sections appear.
	 */
	public static LinkedHashMap<String, List<String>> getDataForTermsOfUse() {
		// A LinkedHashMap keeps insertion order. A plain HashMap would show the sections in hash
		// order rather than the order written below.
		LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<String, List<String>>();

		// All child lists are built first and attached to the map at the end. Moving a list's
		// creation does not change where it appears; only the put order does.
		List<String> acceptance = new ArrayList<String>();
		acceptance.add("By using this application you agree to these Terms of Use. If you do not agree, please do not use the application.");
		acceptance.add("The merchant may change these terms at any time; the terms shown in the application at the time of use apply.");

		List<String> account = new ArrayList<String>();
		account.add("You are responsible for keeping your login details confidential and for all activity under your account.");
		account.add("Please give correct and complete details when you register and keep them up to date.");

		List<String> catalogue = new ArrayList<String>();
		catalogue.add("Products, images, prices and stock shown in the catalogue are for information and may change without notice.");
		catalogue.add("Colours of products may look slightly different on your screen.");

		List<String> orders = new ArrayList<String>();
		orders.add("An order placed through the application is a request to the merchant and is confirmed only when the merchant accepts it.");
		orders.add("The merchant may decline or cancel an order, for example when a product is out of stock or a price was shown in error.");

		List<String> payment = new ArrayList<String>();
		payment.add("Prices, taxes and delivery charges are shown before you place an order.");
		payment.add("Online payments are handled by the payment gateway; the application does not store your card or bank details.");

		List<String> use = new ArrayList<String>();
		use.add("Do not misuse the application, copy its content or try to access it in an unauthorised way.");
		use.add("All content of the catalogue belongs to the merchant and may not be reused without permission.");

		List<String> liability = new ArrayList<String>();
		// A section may have a single line. An expandable group then opens to one child row.
		liability.add("The application is provided as it is. The merchant is not liable for losses caused by interruptions, errors or delays of the service.");

		// If a title were put twice, the second list would replace the first but keep the first
		// one's position. For example, a second put of "Orders" here would leave the section
		// fourth.
		expandableListDetail.put("Acceptance of Terms", acceptance);
		expandableListDetail.put("Your Account", account);
		expandableListDetail.put("Products and Catalogue", catalogue);
		expandableListDetail.put("Orders", orders);
		expandableListDetail.put("Prices and Payment", payment);
		expandableListDetail.put("Use of the Application", use);
		expandableListDetail.put("Limitation of Liability", liability);
		return expandableListDetail;
	}

	/**
	 * Same shape as the general terms, with sections suited to food ordering. It shares the titles
	 * "Acceptance of Terms", "Your Account", "Orders" and "Limitation of Liability" with the
	 * general version, but with different lines under them.
	 */
	public static LinkedHashMap<String, List<String>> getDataForTermsOfUseHeyFoods() {
		LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<String, List<String>>();

		List<String> acceptance = new ArrayList<String>();
		acceptance.add("By using this application you agree to these Terms of Use. If you do not agree, please do not use the application.");
		acceptance.add("These terms may change at any time; the terms shown in the application at the time of use apply.");

		List<String> account = new ArrayList<String>();
		account.add("You are responsible for keeping your login details confidential and for all orders placed from your account.");
		account.add("Please give a correct mobile number and delivery address so that your food can reach you.");

		// The menu section holds three lines, the most of any section in the two terms maps.
		List<String> menu = new ArrayList<String>();
		menu.add("Dishes, prices and availability on the menu may change without notice.");
		menu.add("Pictures are for illustration; the dish served may look different.");
		menu.add("Please check the food type (veg / non-veg) and tell us about any allergies before you order.");

		List<String> orders = new ArrayList<String>();
		orders.add("An order is confirmed only when it is accepted. An order may be declined when a dish is not available or the address is outside the delivery area.");
		orders.add("Food is prepared as soon as the order is accepted, so an accepted order cannot be cancelled.");

		List<String> delivery = new ArrayList<String>();
		delivery.add("Delivery times are estimates and may vary with traffic, weather and demand.");
		delivery.add("Delivery charges, if any, are shown before you place the order.");

		List<String> payment = new ArrayList<String>();
		payment.add("You can pay online or on delivery where offered. Online payments are handled by the payment gateway; the application does not store your card or bank details.");
		payment.add("Refunds for orders that could not be delivered are made to the original mode of payment.");

		List<String> liability = new ArrayList<String>();
		liability.add("The application is provided as it is. We are not liable for losses caused by interruptions, errors or delays of the service.");

		// The put order here sets the seven HeyFoods sections in this sequence. Delivery appears
		// between Orders and Payment and Refunds.
		expandableListDetail.put("Acceptance of Terms", acceptance);
		expandableListDetail.put("Your Account", account);
		expandableListDetail.put("Menu and Prices", menu);
		expandableListDetail.put("Orders", orders);
		expandableListDetail.put("Delivery", delivery);
		expandableListDetail.put("Payment and Refunds", payment);
		expandableListDetail.put("Limitation of Liability", liability);
		return expandableListDetail;
	}

	/**
	 * Each key is a question and each value is a list holding exactly one answer, so every group
	 * expands to a single row.
	 */
	public static LinkedHashMap<String, List<String>> getDataForFAQ() {
		LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<String, List<String>>();

		List<String> register = new ArrayList<String>();
		register.add("Open the application, choose Register and fill in your details. Your account can be used once the merchant approves it.");

		List<String> find = new ArrayList<String>();
		find.add("Browse the departments and categories from the home screen, or use the search to find a product by name or item code.");

		List<String> cart = new ArrayList<String>();
		cart.add("Open a product, choose the size, colour and quantity you want and tap Add to Cart.");

		List<String> order = new ArrayList<String>();
		order.add("Open the cart, check the items and quantities, fill in your details and submit the order.");

		List<String> track = new ArrayList<String>();
		track.add("Your orders and their status are listed under My Orders.");

		List<String> offline = new ArrayList<String>();
		offline.add("If offline mode is enabled for your account, sync the catalogue while you are online. You can then browse and take orders without a connection; the orders are sent when you sync again.");

		List<String> contact = new ArrayList<String>();
		contact.add("Use the Contact Us / About Us section to call, e-mail or message the merchant.");

		// The questions are distinct strings, which gives seven entries. Two questions with
		// identical text would merge into one entry holding the later answer.
		expandableListDetail.put("How do I register?", register);
		expandableListDetail.put("How do I find a product?", find);
		expandableListDetail.put("How do I add a product to the cart?", cart);
		expandableListDetail.put("How do I place an order?", order);
		expandableListDetail.put("How can I see the status of my order?", track);
		expandableListDetail.put("Can I use the application without internet?", offline);
		expandableListDetail.put("How do I contact the merchant?", contact);
		return expandableListDetail;
	}

	/**
	 * HeyFoods FAQ with seven questions, each mapped to a one-answer list. It is built the same
	 * way as getDataForFAQ.
	 */
	public static LinkedHashMap<String, List<String>> getDataForFAQHeyFoods() {
		LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<String, List<String>>();

		List<String> order = new ArrayList<String>();
		order.add("Choose a category, add the dishes you want to the cart, then open the cart, check your order and submit it.");

		List<String> area = new ArrayList<String>();
		area.add("Select your pincode in the application. If your area is not listed, we do not deliver there yet.");

		List<String> time = new ArrayList<String>();
		time.add("Most orders are delivered within the estimated time shown; it may take longer at busy hours.");

		List<String> pay = new ArrayList<String>();
		pay.add("You can pay online or by cash on delivery, where available.");

		List<String> cancel = new ArrayList<String>();
		cancel.add("An order can be cancelled only before it is accepted. Please call us as soon as possible if you need to change it.");

		List<String> promo = new ArrayList<String>();
		promo.add("Enter the promo code on the order screen and tap Apply. The discount is shown before you place the order.");

		List<String> contact = new ArrayList<String>();
		contact.add("Use the Contact Us section to call or e-mail us about your order.");

		// The put order sets the question order on screen, starting with placing an order and
		// ending with contact.
		expandableListDetail.put("How do I place an order?", order);
		expandableListDetail.put("Do you deliver to my area?", area);
		expandableListDetail.put("How long does delivery take?", time);
		expandableListDetail.put("How can I pay?", pay);
		expandableListDetail.put("Can I cancel my order?", cancel);
		expandableListDetail.put("How do I use a promo code?", promo);
		expandableListDetail.put("How do I contact you?", contact);
		return expandableListDetail;
	}
}
