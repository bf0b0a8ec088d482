/*
 * Holds one set of order and charge settings as a plain bean: each private field has a getter and
 * setter that read or write it directly, with no validation, conversion or derived values. Charges
 * are doubles, but the GST rates, minimum order value and several switches are Strings, so callers
 * must parse them before doing arithmetic or tests. Nothing here is static, so each instance
 * carries its own values.
 */
package com.pellaro.dclist;

import java.util.ArrayList;

public class AppConfig {
    private double freight, insurance, packing;
    /**
     * The three GST fields start as empty strings, so reading them before any setter runs yields
     * "". minordervalue has no initializer and stays null until set.
     */
    private String freightgst="", packinggst="", insurancegst="", minordervalue;
    /**
     * These Strings default to null. The GST deduction switch is text here, so a check must parse
     * it; Boolean.parseBoolean returns false for null or any text other than "true".
     */
    private String orderstatuslist, DEDUCT_GST_WHILE_CREATING_ORDER, voucherslist;
    private String APPOINTMENT_SYSTEM_URL="", socket_port, stock_module;
    private boolean ROUND_OFF_ORDER_AMOUNT;
    /**
     * Both delivery values read as 0.0 until their setters run.
     */
    private double DELIVERY_CHARGE = 0.00;
    private double DELIVERY_CHARGE_LIMIT = 0.00;
    /**
     * Null until setPRODUCT_OPTIONS_FOR_CREATE_ORDER is called.
     */
    private ArrayList<String> PRODUCT_OPTIONS_FOR_CREATE_ORDER;

    public String getSocket_port() {
        return socket_port;
    }

    public void setSocket_port(String socket_port) {
        this.socket_port = socket_port;
    }

    public String getStock_module() {
        return stock_module;
    }

    public void setStock_module(String stock_module) {
        this.stock_module = stock_module;
    }

    public String getDEDUCT_GST_WHILE_CREATING_ORDER() {
        return DEDUCT_GST_WHILE_CREATING_ORDER;
    }

    public void setDEDUCT_GST_WHILE_CREATING_ORDER(String DEDUCT_GST_WHILE_CREATING_ORDER) {
        this.DEDUCT_GST_WHILE_CREATING_ORDER = DEDUCT_GST_WHILE_CREATING_ORDER;
    }

    public String getMinordervalue() {
        return minordervalue;
    }

    public void setMinordervalue(String minordervalue) {
        this.minordervalue = minordervalue;
    }

    public String getOrderstatuslist() {
        return orderstatuslist;
    }

    public void setOrderstatuslist(String orderstatuslist) {
        this.orderstatuslist = orderstatuslist;
    }

    /**
     * Accessors for ROUND_OFF_ORDER_AMOUNT go by the shorter RoundOff name; the flag defaults to
     * false.
     */
    public boolean isRoundOff() {
        return ROUND_OFF_ORDER_AMOUNT;
    }

    public void setRoundOff(boolean roundOff) {
        this.ROUND_OFF_ORDER_AMOUNT = roundOff;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getInsurance() {
        return insurance;
    }

    public void setInsurance(double insurance) {
        this.insurance = insurance;
    }

    public double getPacking() {
        return packing;
    }

    public void setPacking(double packing) {
        this.packing = packing;
    }

    public String getFreightgst() {
        return freightgst;
    }

    public void setFreightgst(String freightgst) {
        this.freightgst = freightgst;
    }

    public String getPackinggst() {
        return packinggst;
    }

    public void setPackinggst(String packinggst) {
        this.packinggst = packinggst;
    }

    public String getInsurancegst() {
        return insurancegst;
    }

    public void setInsurancegst(String insurancegst) {
        this.insurancegst = insurancegst;
    }

    public String getAPPOINTMENT_SYSTEM_URL() {
        return APPOINTMENT_SYSTEM_URL;
    }

    public void setAPPOINTMENT_SYSTEM_URL(String APPOINTMENT_SYSTEM_URL) {
        this.APPOINTMENT_SYSTEM_URL = APPOINTMENT_SYSTEM_URL;
    }

    public double getDELIVERY_CHARGE() {
        return DELIVERY_CHARGE;
    }

    public void setDELIVERY_CHARGE(double DELIVERY_CHARGE) {
        this.DELIVERY_CHARGE = DELIVERY_CHARGE;
    }

    public double getDELIVERY_CHARGE_LIMIT() {
        return DELIVERY_CHARGE_LIMIT;
    }

    public void setDELIVERY_CHARGE_LIMIT(double DELIVERY_CHARGE_LIMIT) {
        this.DELIVERY_CHARGE_LIMIT = DELIVERY_CHARGE_LIMIT;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * object.
     */
    public ArrayList<String> getPRODUCT_OPTIONS_FOR_CREATE_ORDER() {
        return PRODUCT_OPTIONS_FOR_CREATE_ORDER;
    }

    /**
     * Stores the caller's list without copying; later changes to that list show up here too.
     */
    public void setPRODUCT_OPTIONS_FOR_CREATE_ORDER(ArrayList<String> PRODUCT_OPTIONS_FOR_CREATE_ORDER) {
        this.PRODUCT_OPTIONS_FOR_CREATE_ORDER = PRODUCT_OPTIONS_FOR_CREATE_ORDER;
    }

    public String getVoucherslist() {
        return voucherslist;
    }

    public void setVoucherslist(String voucherslist) {
        this.voucherslist = voucherslist;
    }
}
