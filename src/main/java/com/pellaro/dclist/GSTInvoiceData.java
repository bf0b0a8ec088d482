package com.pellaro.dclist;

/**
 * GST details of an invoice. The invoice screens only hold a reference to it so far.
 */
public class GSTInvoiceData {
}
