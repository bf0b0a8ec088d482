package com.pellaro.digitalcatalogue;

import com.google.android.gms.maps.model.LatLng;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.LocateUs;
import com.pellaro.dclist.Permission;
import com.pellaro.dclist.Template;
import java.io.IOException;
import java.util.ArrayList;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Each call sends a SOAP 1.1 request to ClientConfig.APP_HOSTNAME + merchantPath + the service
 * WSDL path. AppProperty.socketException is reset to false first and set to true on an
 * IOException, so callers can tell a network failure from an empty or negative result.
 */
public class WebServices {
    private static String NAMESPACE = "http://webservices.digitalcatalog.pellaro.com/";

    /**
     * Never returns null. Failures and empty bodies both give an empty list, and only SoapObject
     * entries become stores.
     */
    public ArrayList<LocateUs> getAllActiveStores() {
		ArrayList<LocateUs> stores = new ArrayList<>();
		String SOAP_ACTION;
		String METHOD_NAME = "getAllActiveStores";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;

		try {
			AppProperty.socketException = false;
			String STORE_SERVICES = "StoreSrvcs?wsdl";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("merchantId", 1);
			request.addProperty("userId", AppProperty.buyerUserID);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// 180000 ms is a 3-minute timeout; the template, sticker and permission calls use the
			// transport default.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
					+ ClientConfig.merchantPath + "/" + STORE_SERVICES, 180000);
			androidHttpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());

			SoapObject table_List = (SoapObject) envelope.bodyIn;
			stores.clear();
			if (table_List != null) {
				for (int i = 0; i < table_List.getPropertyCount(); i++) {
					Object property = table_List.getProperty(i);
					LocateUs store = new LocateUs();
					if (property instanceof SoapObject) {
						SoapObject entry = (SoapObject) property;
						try {
							// Each field has its own fallback, so one missing or malformed field
							// leaves the other fields of the store intact.
							store.setAddress(entry.getPropertyAsString("address"));
						} catch (Exception ex) {
							store.setAddress("");
						}
						try {
							store.setCityName(entry.getPropertyAsString("city"));
						} catch (Exception ex) {
							store.setCityName("");
						}
						try {
							store.setCountry(entry.getPropertyAsString("country"));
						} catch (Exception ex) {
							store.setCountry("");
						}
						try {
							store.setEmail(entry.getPropertyAsString("emailId"));
						} catch (Exception ex) {
							store.setEmail("");
						}
						try {
							store.setLatitude(Double.parseDouble(entry.getPropertyAsString("latitude")));
						} catch (Exception ex) {
							store.setLatitude(0.0);
						}
						try {
							store.setLongitude(Double.parseDouble(entry.getPropertyAsString("longitude")));
						} catch (Exception ex) {
							store.setLongitude(0.0);
						}
						try {
							store.setStoreName(entry.getPropertyAsString("name"));
						} catch (Exception ex) {
							store.setStoreName("");
						}
						try {
							store.setState(entry.getPropertyAsString("state"));
						} catch (Exception ex) {
							store.setState("");
						}
						try {
							store.setStatus(entry.getPropertyAsString("status"));
						} catch (Exception ex) {
							store.setStatus("");
						}
						try {
							store.setStoreId(entry.getPropertyAsString("storeId"));
						} catch (Exception ex) {
							store.setStoreId("");
						}
						try {
							// A failed parse above leaves 0.0, which is a valid LatLng, so stores
							// with missing coordinates get (0, 0) and not the fixed fallback
							// below; only a throwing constructor reaches it.
							store.setLatLng(new LatLng(store.getLatitude(), store.getLongitude()));
						} catch (Exception ex) {
							// fixed fallback position when the store coordinates cannot be used
							store.setLatLng(new LatLng(19.208715, 72.971548));
						}
						stores.add(store);
					}
				}
			}
		} catch (final IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return stores;
    }

    public void getAllTemplates(int categoryId) {
        // Only a non-null body is cached, including an empty list. After a network or parse
        // failure no entry is stored, so a later call retries.
        if (AppProperty.templates.get(categoryId) != null)
            return;

        String SOAP_ACTION;
		String METHOD_NAME = "getAllActiveTemplates";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;

		try {
			AppProperty.socketException = false;
			String STORE_SERVICES = "TemplateSrvcs?wsdl";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("merchantId", 1);
			request.addProperty("userId", AppProperty.buyerUserID);
			request.addProperty("productId", categoryId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
					+ ClientConfig.merchantPath + "/" + STORE_SERVICES);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject table_List = (SoapObject) envelope.bodyIn;
			if (table_List != null) {
				ArrayList<Template> templates = new ArrayList<>();
				for (int i = 0; i < table_List.getPropertyCount(); i++) {
					Object property = table_List.getProperty(i);
					Template t = new Template();
					if (property instanceof SoapObject) {
						SoapObject mProduct = (SoapObject) property;
						try {
							t.setName(mProduct.getPropertyAsString("name"));
						} catch (Exception ex) {t.setName("");
							ex.printStackTrace();}
						// Unlike name, image has no fallback. A missing image throws out of the
						// loop into the outer catch, so nothing is cached for this category and
						// the next call fetches it again.
						t.setImage(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + mProduct.getPropertyAsString("image"));
						templates.add(t);
					}
				}
				AppProperty.templates.put(categoryId, templates);
			}
		} catch (final IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return;
    }

    /**
     * Returns null on failure or when the body is null, and an empty list when the body has no
     * entries. Callers must check for null.
     */
    public ArrayList<String> getAllStickers() {
		String SOAP_ACTION;
		String METHOD_NAME = "getAllStickers";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;

		try {
			AppProperty.socketException = false;
			String STORE_SERVICES = "TemplateSrvcs?wsdl";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("merchantId", 1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
					+ ClientConfig.merchantPath + "/" + STORE_SERVICES);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject table_List = (SoapObject) envelope.bodyIn;
			if (table_List != null) {
				ArrayList<String> stickers = new ArrayList<>();
				for (int i = 0; i < table_List.getPropertyCount(); i++) {
					Object property = table_List.getProperty(i);
					// Each entry is taken through toString with no type check, so every property
					// is treated as a file path relative to the merchant files folder.
					String less_url = ClientConfig.FILES_HOSTNAME+ ClientConfig.merchantPath + "/" + property.toString();
					stickers.add(less_url);
				}
				return stickers;
			}
		} catch (final IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
    }

	public void getAllPermissions() {
		String SOAP_ACTION;
		String METHOD_NAME = "getAllPermissions";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;

		// The map is cleared before the request, so any failure leaves it empty rather than
		// holding the previous permissions.
		AppProperty.permissions_list.clear();
		try {
			AppProperty.socketException = false;
			String STORE_SERVICES = "MrchntSrvcs?wsdl";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("merchantId", 1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
					+ "/" + STORE_SERVICES);
			androidHttpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());

			SoapObject table_List = (SoapObject) envelope.bodyIn;
			if (table_List != null) {
				for (int i = 0; i < table_List.getPropertyCount(); i++) {
					Object property = table_List.getProperty(i);
					Permission permission = new Permission();
					if (property instanceof SoapObject) {
						SoapObject entry = (SoapObject) property;
						try {
							// ksoap2 renders an empty or nil element as text containing "anyType".
							// Such keys, and keys that fail to parse, all become 0, so they
							// overwrite each other in the map.
							if (entry.getProperty("permission_key").toString().contains("anyType") || entry.getProperty("permission_key").toString().isEmpty())
								permission.setPermission_key(0);
							else
								permission.setPermission_key(Integer.parseInt(entry.getPropertyAsString(
									"permission_key")));
						} catch (Exception ex) {
							permission.setPermission_key(0);
						}
						try {
							if (entry.getProperty("permission_value").toString().contains("anyType"))
								permission.setPermission_value("");
							else
								permission.setPermission_value(entry.getPropertyAsString("permission_value"));
						} catch (Exception ex) {
							permission.setPermission_value("");
						}
						// Keys are unique in the map, so a later entry with the same key replaces
						// an earlier one.
						AppProperty.permissions_list.put(permission.getPermission_key(), permission);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

    /**
     * Returns true only when the "return" property reads "true", ignoring case. A null body throws
     * into the catch, so false covers failure, an invalid answer and a negative answer alike.
     */
    public boolean GetQuoteDetails(int quoteId) {
        String SOAP_ACTION;
        String METHOD_NAME = "GetQuoteDetails";
        SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject object = new SoapObject(NAMESPACE, METHOD_NAME);
        AppProperty.socketException = false;

        String SERVICES = "QttnSrvcs?wsdl";
        object.addProperty("quoteIds", quoteId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapSerializationEnvelope.VER11);
        envelope.setOutputSoapObject(object);
        HttpTransportSE httpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                + ClientConfig.merchantPath + "/" + SERVICES, 180000);

        boolean ret = false;
        openDB();
        try {
            // With debug on, ksoap2 keeps the raw request and response text on the transport.
            httpTransport.debug = true;
            httpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
            SoapObject bodyin = (SoapObject) envelope.bodyIn;
            ret = Boolean.parseBoolean(bodyin.getProperty("return").toString());
            return ret;
        } catch (final IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception ez) {
            ez.printStackTrace();
        }
        return false;
    }

    public boolean UpdateQuotationStatus(int quoteId) {
        String SOAP_ACTION;
        String METHOD_NAME = "UpdateQuotationStatus";
        SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject object = new SoapObject(NAMESPACE, METHOD_NAME);
        AppProperty.socketException = false;

        String SERVICES = "QttnSrvcs?wsdl";
        object.addProperty("quoteId", quoteId);
        // The status and voucher type are always "Sales Invoice", with a discount of 0.
        object.addProperty("orderstatus", "Sales Invoice");
        object.addProperty("voucherType", "Sales Invoice");
        object.addProperty("orderdiscount", 0);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapSerializationEnvelope.VER11);
        envelope.setOutputSoapObject(object);
        HttpTransportSE httpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                + ClientConfig.merchantPath + "/" + SERVICES, 180000);

        boolean ret = false;
        openDB();
        try {
            httpTransport.debug = true;
            httpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
            SoapObject bodyin = (SoapObject) envelope.bodyIn;
            ret = Boolean.parseBoolean(bodyin.getProperty("return").toString());
            return ret;
        } catch (final IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception ez) {
            ez.printStackTrace();
        }
        return false;
    }

    /**
     * Only tableNo is sent, and the result is read like GetQuoteDetails.
     */
    public boolean GetQuoteIdForTableNo(int tableNo, String tableLabel) {
        String SOAP_ACTION;
        String METHOD_NAME = "GetQuoteIdForTableNo";
        SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject object = new SoapObject(NAMESPACE, METHOD_NAME);
        AppProperty.socketException = false;

        String SERVICES = "QttnSrvcs?wsdl";
        object.addProperty("tableNos", tableNo);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapSerializationEnvelope.VER11);
        envelope.setOutputSoapObject(object);
        HttpTransportSE httpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                + ClientConfig.merchantPath + "/" + SERVICES, 180000);

        boolean ret = false;
        openDB();
        try {
            httpTransport.debug = true;
            httpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
            SoapObject bodyin = (SoapObject) envelope.bodyIn;
            ret = Boolean.parseBoolean(bodyin.getProperty("return").toString());
            return ret;
        } catch (final IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception ez) {
            ez.printStackTrace();
        }
        return false;
    }

}
