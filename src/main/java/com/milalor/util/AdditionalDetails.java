/*
 * Holds three text settings from a product's additionalDetails JSON, read through plain getters
 * after Gson builds the object through its implicit no-argument constructor, which is what applies
 * the empty-string defaults.
 */
package com.milalor.util;

/**
 * The few keys of a product's additionalDetails JSON that the customisation screens read. Gson
 * fills it by field name and ignores every other key. A key that is missing stays "", so
 * getPe_customizable().equalsIgnoreCase("true") is false for a product without it.
 */
public class AdditionalDetails {

    /**
     * When the JSON holds null for one of these keys, Gson stores null here, so only a key that is
     * absent keeps the empty default.
     */
    private String pe_customizable = "";
    private String pe_customizationfrontimage = "";
    private String pe_customizationbackimage = "";

    public String getPe_customizable() {
        return pe_customizable;
    }

    public String getPe_customizationfrontimage() {
        return pe_customizationfrontimage;
    }

    public String getPe_customizationbackimage() {
        return pe_customizationbackimage;
    }
}
