package com.pellaro.digitalcatalogue;
import com.google.gson.JsonObject;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.ProductData;
import com.milalor.util.Util;
import org.ksoap2.serialization.SoapObject;

public class WebServices {

    /*
     * Converts one SOAP product entry into a ProductData record, filling text,
     * stock and price fields and, for admin users, a JSON set of all prices.
     */
    private ProductData addProdInfo(SoapObject prdInfoObject, int c_id_) {
        ProductData productData = new ProductData();
        // This object is filled and attached only on the admin path further down.
        JsonObject jsonObject = new JsonObject();
        // The id and productId must be integer strings. A parse failure propagates to the caller
        // and no record is returned.
        productData.setId(Integer.parseInt(prdInfoObject.getPropertyAsString("id")));
        productData.setCatId(c_id_);

        productData.setProductId(Integer.parseInt(prdInfoObject.getPropertyAsString("productId")));

        if (prdInfoObject.hasProperty("dataName")) {
            String dn = prdInfoObject.getPropertyAsString("dataName");
            // ksoap2 renders an empty or nil element as "anyType{}". Any value containing
            // "anyType" is therefore stored as an empty string, and a missing property is treated
            // the same way.
            if (dn.contains("anyType"))
                productData.setDataName("");
            else
                productData.setDataName(prdInfoObject.getPropertyAsString("dataName"));
        } else {
            productData.setDataName("");
        }

        if (prdInfoObject.hasProperty("additionalInfo")) {
            String dn = prdInfoObject.getPropertyAsString("additionalInfo");
            if (dn.contains("anyType"))
                productData.setAdditionalInfo("");
            else
                productData.setAdditionalInfo(prdInfoObject.getPropertyAsString("additionalInfo"));
        } else {
            productData.setAdditionalInfo("");
        }

        if (prdInfoObject.hasProperty("dataDescription")) {
            String dd = prdInfoObject.getPropertyAsString("dataDescription");
            if (dd.contains("anyType"))
                productData.setDataDescription("");
            else
                productData.setDataDescription(prdInfoObject.getPropertyAsString("dataDescription"));
        } else {
            productData.setDataDescription("");
        }

        if (prdInfoObject.hasProperty("additionalDetails")) {
            String ad = prdInfoObject.getPropertyAsString("additionalDetails");
            // Only the exact text "anyType{}" (any letter case) counts as empty here. Other text
            // that merely contains "anyType" is kept, unlike the other text fields.
            if (ad.equalsIgnoreCase("anyType{}")) {
                productData.setAdditionalDetails("");
            } else {
                productData.setAdditionalDetails(prdInfoObject.getPropertyAsString("additionalDetails"));
            }
        } else {
            productData.setAdditionalDetails("");
        }

        //status
        if (prdInfoObject.hasProperty("status")) {
            String status = prdInfoObject.getPropertyAsString("status");
            if (status.contains("anyType")) {
                productData.setStatus("");
            } else {
                productData.setStatus(prdInfoObject.getPropertyAsString("status"));
            }
        } else {
            productData.setStatus("");
        }

        if (prdInfoObject.hasProperty("imageUrl")) {
            String imageUrl = prdInfoObject.getPropertyAsString("imageUrl");
            if (imageUrl.contains("anyType")) {
                productData.setImageUrl("");
            } else {
                // The stored path is made absolute. For example, "a.jpg" becomes FILES_HOSTNAME +
                // merchantPath + "/a.jpg". The value is not trimmed.
                productData.setImageUrl(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + prdInfoObject.getPropertyAsString("imageUrl"));
            }

        } else {
            productData.setImageUrl("");
        }

        if (prdInfoObject.hasProperty("color")) {
            String colorString = prdInfoObject.getPropertyAsString("color");
            if (colorString.contains("anyType")) {
                productData.setColor("");
            } else {
                // A color listed in the hidden fields is dropped even when the server sends one.
                if (UILApplication.getAppFeatures().getHidden_fields().contains("color")) {
                    productData.setColor("");
                } else {
                    // Color, size unit, size value and item code are trimmed. The other text
                    // fields keep surrounding whitespace.
                    productData.setColor(prdInfoObject.getPropertyAsString("color").trim());
                }

            }
        } else {
            productData.setColor("");
        }

        if (prdInfoObject.hasProperty("sizeUnit")) {
            String sUnit = prdInfoObject.getPropertyAsString("sizeUnit");
            if (sUnit.contains("anyType")) {
                productData.setSizeUnit("");
            } else {
                productData.setSizeUnit(prdInfoObject.getPropertyAsString("sizeUnit").trim());
            }
        } else {
            productData.setSizeUnit("");
        }

        if (prdInfoObject.hasProperty("sizeUnitValue")) {
            String sUnit = prdInfoObject.getPropertyAsString("sizeUnitValue");
            if (sUnit.contains("anyType")) {
                productData.setSizeUnitValue("");
            } else {
                productData.setSizeUnitValue(prdInfoObject.getPropertyAsString("sizeUnitValue").trim());
            }
        } else {
            productData.setSizeUnitValue("");
        }

        if (prdInfoObject.hasProperty("itemCode")) {
            if (prdInfoObject.getPropertyAsString("itemCode") != null) {
                String itemCode = prdInfoObject.getPropertyAsString("itemCode");
                // A code containing "null" anywhere is blanked along with anyType values. For
                // example, "XNULL1" is kept because the check is case-sensitive, but "nullA" is
                // dropped.
                if (itemCode.contains("anyType")
                        || itemCode.contains("null")) {
                    productData.setItemCode("");
                } else {
                    productData.setItemCode(prdInfoObject.getPropertyAsString("itemCode").trim());
                    // A valid item code is still blanked unless item codes are shown and
                    // "itemCode" is not a hidden field.
                    if (!UILApplication.getAppFeatures().isShowItemcode()
                            || UILApplication.getAppFeatures().getHidden_fields().contains("itemCode"))
                        productData.setItemCode("");
                }
            } else {
                productData.setItemCode("");
            }
        } else {
            productData.setItemCode("");
        }

        if (prdInfoObject.hasProperty("availableStock")) {
            // The value must parse as a double. Text such as "anyType{}" throws
            // NumberFormatException, which leaves this method uncaught.
            productData.setAvailableStock(Double.parseDouble(prdInfoObject.getPropertyAsString("availableStock")));
        } else {
            productData.setAvailableStock(0.0);
        }

        // This runs after availableStock is set, so when the has_gross_quantity feature is on,
        // grossStock replaces it. If grossStock is then absent, stock becomes 0.0 even when
        // availableStock was sent.
        if (Util.hasFeatureShow("has_gross_quantity")) {
            if (prdInfoObject.hasProperty("grossStock")) {
                productData.setAvailableStock(Double.parseDouble(prdInfoObject.getPropertyAsString("grossStock")));
            } else {
                productData.setAvailableStock(0.0);
            }
        }

        if (prdInfoObject.hasProperty("multiPrice")) {
            productData.setMultiPrice(prdInfoObject.getPropertyAsString("multiPrice"));
            // This flag is global and is only ever set to true here. One product with multiPrice
            // turns it on for all later products. The value is stored raw, with no anyType check.
            AppProperty.hasMultiPrice = true;
        } else {
            productData.setMultiPrice("");
        }

        if (prdInfoObject.hasProperty("stockLimitWarning")) {
            // This must be an integer string. A decimal such as "5.0" throws NumberFormatException
            // out of this method.
            productData.setStockLimitWarning(Integer.parseInt(prdInfoObject.getPropertyAsString("stockLimitWarning")));
        } else {
            productData.setStockLimitWarning(0);
        }

        if (prdInfoObject.hasProperty("orderingUnit")) {
            String unit = prdInfoObject.getPropertyAsString("orderingUnit");
            if (unit.contains("anyType")) {
                productData.setOrderingUnit("");
            } else {
                productData.setOrderingUnit(prdInfoObject.getPropertyAsString("orderingUnit"));
            }
        } else {
            productData.setOrderingUnit("");
        }

        if (prdInfoObject.hasProperty("discount")) {
            String discount = prdInfoObject.getPropertyAsString("discount");
            if (discount.contains("anyType")) {
                // Discount and rebate default to "0" rather than "", so they always hold a
                // number-like string when absent or empty.
                productData.setDiscount("0");
            } else {
                productData.setDiscount(prdInfoObject.getPropertyAsString("discount"));
            }
        } else {
            productData.setDiscount("0");
        }

        if (prdInfoObject.hasProperty("rebate")) {
            String rebate_cat = prdInfoObject.getPropertyAsString("rebate");
            if (rebate_cat.contains("anyType")) {
                productData.setRebate("0");
            } else {
                productData.setRebate(prdInfoObject.getPropertyAsString("rebate"));
            }
        } else {
            productData.setRebate("0");
        }

        // set prices
        try {
            if (prdInfoObject.hasProperty("price1")) {
                productData.setPrice1(Double.valueOf(prdInfoObject.getPropertyAsString("price1")));
                productData.setPrice2(Double.valueOf(prdInfoObject.getPropertyAsString("price1")));
                productData.setPrice3(Double.valueOf(prdInfoObject.getPropertyAsString("price1")));
                productData.setPrice4(Double.valueOf(prdInfoObject.getPropertyAsString("price1")));
                productData.setPrice5(Double.valueOf(prdInfoObject.getPropertyAsString("price1")));
                productData.setPrice6(Double.valueOf(prdInfoObject.getPropertyAsString("price1")));
                productData.setPrice7(Double.valueOf(prdInfoObject.getPropertyAsString("price1")));
            } else {
                productData.setPrice1(0.0);
                productData.setPrice2(0.0);
                productData.setPrice3(0.0);
                productData.setPrice4(0.0);
                productData.setPrice5(0.0);
                productData.setPrice6(0.0);
                productData.setPrice7(0.0);
            }
        } catch (Exception e) {
            productData.setPrice1(0.0);
            productData.setPrice2(0.0);
            productData.setPrice3(0.0);
            productData.setPrice4(0.0);
            productData.setPrice5(0.0);
            productData.setPrice6(0.0);
            productData.setPrice7(0.0);
        }
        // The price1 block above sets the default. Buyer price type "2" or "3" then overwrites all
        // seven prices with that single column. If that column is absent or not numeric, all
        // prices become 0.0 even when price1 was valid. Any other type keeps price1.
        if (AppProperty.buyerPriceType.equals("2")) {
            try {
                if (prdInfoObject.hasProperty("price2")) {
                    productData.setPrice1(Double.valueOf(prdInfoObject.getPropertyAsString("price2")));
                    productData.setPrice2(Double.valueOf(prdInfoObject.getPropertyAsString("price2")));
                    productData.setPrice3(Double.valueOf(prdInfoObject.getPropertyAsString("price2")));
                    productData.setPrice4(Double.valueOf(prdInfoObject.getPropertyAsString("price2")));
                    productData.setPrice5(Double.valueOf(prdInfoObject.getPropertyAsString("price2")));
                    productData.setPrice6(Double.valueOf(prdInfoObject.getPropertyAsString("price2")));
                    productData.setPrice7(Double.valueOf(prdInfoObject.getPropertyAsString("price2")));
                } else {
                    productData.setPrice1(0.0);
                    productData.setPrice2(0.0);
                    productData.setPrice3(0.0);
                    productData.setPrice4(0.0);
                    productData.setPrice5(0.0);
                    productData.setPrice6(0.0);
                    productData.setPrice7(0.0);
                }
            } catch (Exception e) {
                productData.setPrice1(0.0);
                productData.setPrice2(0.0);
                productData.setPrice3(0.0);
                productData.setPrice4(0.0);
                productData.setPrice5(0.0);
                productData.setPrice6(0.0);
                productData.setPrice7(0.0);
            }
        } else if (AppProperty.buyerPriceType.equals("3")) {
            try {
                if (prdInfoObject.hasProperty("price3")) {
                    productData.setPrice1(Double.valueOf(prdInfoObject.getPropertyAsString("price3")));
                    productData.setPrice2(Double.valueOf(prdInfoObject.getPropertyAsString("price3")));
                    productData.setPrice3(Double.valueOf(prdInfoObject.getPropertyAsString("price3")));
                    productData.setPrice4(Double.valueOf(prdInfoObject.getPropertyAsString("price3")));
                    productData.setPrice5(Double.valueOf(prdInfoObject.getPropertyAsString("price3")));
                    productData.setPrice6(Double.valueOf(prdInfoObject.getPropertyAsString("price3")));
                    productData.setPrice7(Double.valueOf(prdInfoObject.getPropertyAsString("price3")));
                } else {
                    productData.setPrice1(0.0);
                    productData.setPrice2(0.0);
                    productData.setPrice3(0.0);
                    productData.setPrice4(0.0);
                    productData.setPrice5(0.0);
                    productData.setPrice6(0.0);
                    productData.setPrice7(0.0);
                }
            } catch (Exception e) {
                productData.setPrice1(0.0);
                productData.setPrice2(0.0);
                productData.setPrice3(0.0);
                productData.setPrice4(0.0);
                productData.setPrice5(0.0);
                productData.setPrice6(0.0);
                productData.setPrice7(0.0);
            }
        }


        // The per-column price map is built only when show_all_price is on and the buyer role is
        // Admin (any case). For other users setPrices is never called. A missing column is stored
        // as 0.0.
        if (UILApplication.getAppFeatures().isShow_all_price()) {
            if (AppProperty.buyerRole.equalsIgnoreCase("Admin")) {
                // A non-numeric column ends the try at that key. The keys added before it are
                // kept, later ones are skipped, and the partial object is still attached.
                try {
                    if (prdInfoObject.hasProperty("price1")) {
                        jsonObject.addProperty("price1", Double.valueOf(prdInfoObject.getPropertyAsString("price1")));
                    } else {
                        jsonObject.addProperty("price1", Double.valueOf(0.0));
                    }

                    if (prdInfoObject.hasProperty("price2")) {
                        jsonObject.addProperty("price2", Double.valueOf(prdInfoObject.getPropertyAsString("price2")));
                    } else {
                        jsonObject.addProperty("price2", Double.valueOf(0.0));
                    }

                    if (prdInfoObject.hasProperty("price3")) {
                        jsonObject.addProperty("price3", Double.valueOf(prdInfoObject.getPropertyAsString("price3")));
                    } else {
                        jsonObject.addProperty("price3", Double.valueOf(0.0));
                    }

                    if (prdInfoObject.hasProperty("price4")) {
                        jsonObject.addProperty("price4", Double.valueOf(prdInfoObject.getPropertyAsString("price4")));
                    } else {
                        jsonObject.addProperty("price4", Double.valueOf(0.0));
                    }

                    if (prdInfoObject.hasProperty("price5")) {
                        jsonObject.addProperty("price5", Double.valueOf(prdInfoObject.getPropertyAsString("price5")));
                    } else {
                        jsonObject.addProperty("price5", Double.valueOf(0.0));
                    }

                    if (prdInfoObject.hasProperty("price6")) {
                        jsonObject.addProperty("price6", Double.valueOf(prdInfoObject.getPropertyAsString("price6")));
                    } else {
                        jsonObject.addProperty("price6", Double.valueOf(0.0));
                    }

                    if (prdInfoObject.hasProperty("price7")) {
                        jsonObject.addProperty("price7", Double.valueOf(prdInfoObject.getPropertyAsString("price7")));
                    } else {
                        jsonObject.addProperty("price7", Double.valueOf(0.0));
                    }
                } catch (Exception e) {
                }

                productData.setPrices(jsonObject);
            }
        }

        return productData;
    }

}
