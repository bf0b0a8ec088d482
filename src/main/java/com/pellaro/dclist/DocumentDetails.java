/*
 * Holds one set of a merchant's document settings as text. Most settings come as a pair: a value
 * field and a matching _NAME field holding its display label. A caller builds the object by
 * calling setters in any order; fields that are never set stay null, or 0 for the two ints. Only
 * APPLY_TAX has a getter, so it is the only setting that other code can read back through this
 * class.
 */
package com.pellaro.dclist;

/**
 * The merchant's document settings (titles, taxes, e-mail and export options) as the document
 * service lists them. Each setting has a value and, for most, a display name (the _NAME fields).
 */
public class DocumentDetails {

	/**
	 * ID and merchantID are the only numeric fields. They start at 0 until setID and setMerchantID
	 * are called.
	 */
	private int ID;
	private int merchantID;
	/**
	 * APPLY_TAX has no _NAME partner and is the one field with a getter.
	 */
	private String APPLY_TAX;
	/**
	 * Settings from here on follow the value/_NAME pattern, for example ADDITIONAL_CHARGES with
	 * ADDITIONAL_CHARGES_NAME. Each half has its own setter, so a label can be set without its
	 * value and the other way round.
	 */
	private String ADDITIONAL_CHARGES;
	private String ADDITIONAL_CHARGES_NAME;
	private String ATTACH_IMAGES;
	private String ATTACH_IMAGES_NAME;
	private String CITY;
	private String CITY_NAME;
	private String COMPANY_NAME;
	private String COMPANY_NAME_NAME;
	private String COPY_EMAIL_ID;
	private String COPY_EMAIL_ID_NAME;
	/**
	 * CREATE_EXCEL, CREATE_PDF and ATTACH_IMAGES are yes/no style options but are stored as
	 * Strings. Whatever text is passed in is kept exactly as given, and this class does no
	 * checking.
	 */
	private String CREATE_EXCEL;
	private String CREATE_EXCEL_NAME;
	private String CREATE_PDF;
	private String CREATE_PDF_NAME;
	/**
	 * The delivery charge and its limit are kept as text. Nothing here parses them, so a value
	 * such as "50" and a non-numeric value are stored alike.
	 */
	private String DELIVERY_CHARGE;
	private String DELIVERY_CHARGE_NAME;
	private String DELIVERY_CHARGE_LIMIT;
	private String DELIVERY_CHARGE_LIMIT_NAME;
	/**
	 * The DOC_ settings are fields of the printed document, such as its title, tax numbers, terms,
	 * signature and destination. Each has its own label field.
	 */
	private String DOC_CST;
	private String DOC_CST_NAME;
	private String DOC_DECLARATION;
	private String DOC_DECLARATION_NAME;
	private String DOC_DELIVERY_NOTE;
	private String DOC_DELIVERY_NOTE_NAME;
	private String DOC_DESTINATION;
	private String DOC_DESTINATION_NAME;
	private String DOC_PAN_NO;
	private String DOC_PAN_NO_NAME;
	private String DOC_SERVICE_TAX_NO;
	private String DOC_SERVICE_TAX_NO_NAME;
	private String DOC_SIGNATURE;
	private String DOC_SIGNATURE_NAME;
	private String DOC_TERMS_OF_DELIVERY;
	private String DOC_TERMS_OF_DELIVERY_NAME;
	private String DOC_TERMS_OF_PAYMENT;
	private String DOC_TERMS_OF_PAYMENT_NAME;
	private String DOC_TITLE;
	private String DOC_TITLE_NAME;
	private String DOC_VAT;
	private String DOC_VAT_NAME;
	/**
	 * DUAL_TAX and the four TAX slots below are plain text settings paired with labels. Nothing
	 * here links DUAL_TAX to the TAX1 to TAX4 values.
	 */
	private String DUAL_TAX;
	private String DUAL_TAX_NAME;
	/**
	 * The e-mail header, footer and subject are stored as given. No length limit or formatting is
	 * applied here.
	 */
	private String EMAIL_FOOTER;
	private String EMAIL_FOOTER_NAME;
	private String EMAIL_HEADER;
	private String EMAIL_HEADER_NAME;
	private String EMAIL_SUBJECT;
	private String EMAIL_SUBJECT_NAME;
	/**
	 * EXCEL_EMAIL_TO and COPY_EMAIL_ID are single String fields. If a caller passes several
	 * addresses, they stay together as one text.
	 */
	private String EXCEL_EMAIL_TO;
	private String EXCEL_EMAIL_TO_NAME;
	private String MOBILE_NUMBER;
	private String MOBILE_NUMBER_NAME;
	private String TAX1;
	private String TAX1_NAME;
	private String TAX2;
	private String TAX2_NAME;
	private String TAX3;
	private String TAX3_NAME;
	private String TAX4;
	private String TAX4_NAME;
	/**
	 * These two fields have no _NAME label partner, unlike the settings above.
	 */
	private String EMAIL_FOR_AUTH;
	private String PASSWORD_FOR_AUTH;
	/**
	 * NAME_INTERNAL and NAME_VALUE stand on their own and are not part of the value/label pairs.
	 */
	private String NAME_INTERNAL;
	private String NAME_VALUE;

	/**
	 * Stores the id as given. No range check is made, so 0 or negative values are accepted.
	 */
	public void setID(int ID) {
		this.ID = ID;
	}

	public void setMerchantID(int merchantID) {
		this.merchantID = merchantID;
	}

	public String getAPPLY_TAX() {
		return APPLY_TAX;
	}

	/**
	 * Stores the text unchanged. This is the value that getAPPLY_TAX later returns, and null is
	 * accepted.
	 */
	public void setAPPLY_TAX(String APPLY_TAX) {
		this.APPLY_TAX = APPLY_TAX;
	}

	/**
	 * Each setter below only assigns its argument to the matching field. A later call with the
	 * same setter replaces the earlier value.
	 */
	public void setADDITIONAL_CHARGES(String ADDITIONAL_CHARGES) {
		this.ADDITIONAL_CHARGES = ADDITIONAL_CHARGES;
	}

	public void setADDITIONAL_CHARGES_NAME(String ADDITIONAL_CHARGES_NAME) {
		this.ADDITIONAL_CHARGES_NAME = ADDITIONAL_CHARGES_NAME;
	}

	public void setATTACH_IMAGES(String ATTACH_IMAGES) {
		this.ATTACH_IMAGES = ATTACH_IMAGES;
	}

	public void setATTACH_IMAGES_NAME(String ATTACH_IMAGES_NAME) {
		this.ATTACH_IMAGES_NAME = ATTACH_IMAGES_NAME;
	}

	public void setCITY(String CITY) {
		this.CITY = CITY;
	}

	public void setCITY_NAME(String CITY_NAME) {
		this.CITY_NAME = CITY_NAME;
	}

	public void setCOMPANY_NAME(String COMPANY_NAME) {
		this.COMPANY_NAME = COMPANY_NAME;
	}

	public void setCOMPANY_NAME_NAME(String COMPANY_NAME_NAME) {
		this.COMPANY_NAME_NAME = COMPANY_NAME_NAME;
	}

	public void setCOPY_EMAIL_ID(String COPY_EMAIL_ID) {
		this.COPY_EMAIL_ID = COPY_EMAIL_ID;
	}

	public void setCOPY_EMAIL_ID_NAME(String COPY_EMAIL_ID_NAME) {
		this.COPY_EMAIL_ID_NAME = COPY_EMAIL_ID_NAME;
	}

	public void setCREATE_EXCEL(String CREATE_EXCEL) {
		this.CREATE_EXCEL = CREATE_EXCEL;
	}

	public void setCREATE_EXCEL_NAME(String CREATE_EXCEL_NAME) {
		this.CREATE_EXCEL_NAME = CREATE_EXCEL_NAME;
	}

	public void setCREATE_PDF(String CREATE_PDF) {
		this.CREATE_PDF = CREATE_PDF;
	}

	public void setCREATE_PDF_NAME(String CREATE_PDF_NAME) {
		this.CREATE_PDF_NAME = CREATE_PDF_NAME;
	}

	public void setDELIVERY_CHARGE(String DELIVERY_CHARGE) {
		this.DELIVERY_CHARGE = DELIVERY_CHARGE;
	}

	public void setDELIVERY_CHARGE_NAME(String DELIVERY_CHARGE_NAME) {
		this.DELIVERY_CHARGE_NAME = DELIVERY_CHARGE_NAME;
	}

	public void setDELIVERY_CHARGE_LIMIT(String DELIVERY_CHARGE_LIMIT) {
		this.DELIVERY_CHARGE_LIMIT = DELIVERY_CHARGE_LIMIT;
	}

	public void setDELIVERY_CHARGE_LIMIT_NAME(String DELIVERY_CHARGE_LIMIT_NAME) {
		this.DELIVERY_CHARGE_LIMIT_NAME = DELIVERY_CHARGE_LIMIT_NAME;
	}

	public void setDOC_CST(String DOC_CST) {
		this.DOC_CST = DOC_CST;
	}

	public void setDOC_CST_NAME(String DOC_CST_NAME) {
		this.DOC_CST_NAME = DOC_CST_NAME;
	}

	public void setDOC_DECLARATION(String DOC_DECLARATION) {
		this.DOC_DECLARATION = DOC_DECLARATION;
	}

	public void setDOC_DECLARATION_NAME(String DOC_DECLARATION_NAME) {
		this.DOC_DECLARATION_NAME = DOC_DECLARATION_NAME;
	}

	public void setDOC_DELIVERY_NOTE(String DOC_DELIVERY_NOTE) {
		this.DOC_DELIVERY_NOTE = DOC_DELIVERY_NOTE;
	}

	public void setDOC_DELIVERY_NOTE_NAME(String DOC_DELIVERY_NOTE_NAME) {
		this.DOC_DELIVERY_NOTE_NAME = DOC_DELIVERY_NOTE_NAME;
	}

	public void setDOC_DESTINATION(String DOC_DESTINATION) {
		this.DOC_DESTINATION = DOC_DESTINATION;
	}

	public void setDOC_DESTINATION_NAME(String DOC_DESTINATION_NAME) {
		this.DOC_DESTINATION_NAME = DOC_DESTINATION_NAME;
	}

	public void setDOC_PAN_NO(String DOC_PAN_NO) {
		this.DOC_PAN_NO = DOC_PAN_NO;
	}

	public void setDOC_PAN_NO_NAME(String DOC_PAN_NO_NAME) {
		this.DOC_PAN_NO_NAME = DOC_PAN_NO_NAME;
	}

	public void setDOC_SERVICE_TAX_NO(String DOC_SERVICE_TAX_NO) {
		this.DOC_SERVICE_TAX_NO = DOC_SERVICE_TAX_NO;
	}

	public void setDOC_SERVICE_TAX_NO_NAME(String DOC_SERVICE_TAX_NO_NAME) {
		this.DOC_SERVICE_TAX_NO_NAME = DOC_SERVICE_TAX_NO_NAME;
	}

	public void setDOC_SIGNATURE(String DOC_SIGNATURE) {
		this.DOC_SIGNATURE = DOC_SIGNATURE;
	}

	public void setDOC_SIGNATURE_NAME(String DOC_SIGNATURE_NAME) {
		this.DOC_SIGNATURE_NAME = DOC_SIGNATURE_NAME;
	}

	public void setDOC_TERMS_OF_DELIVERY(String DOC_TERMS_OF_DELIVERY) {
		this.DOC_TERMS_OF_DELIVERY = DOC_TERMS_OF_DELIVERY;
	}

	public void setDOC_TERMS_OF_DELIVERY_NAME(String DOC_TERMS_OF_DELIVERY_NAME) {
		this.DOC_TERMS_OF_DELIVERY_NAME = DOC_TERMS_OF_DELIVERY_NAME;
	}

	public void setDOC_TERMS_OF_PAYMENT(String DOC_TERMS_OF_PAYMENT) {
		this.DOC_TERMS_OF_PAYMENT = DOC_TERMS_OF_PAYMENT;
	}

	public void setDOC_TERMS_OF_PAYMENT_NAME(String DOC_TERMS_OF_PAYMENT_NAME) {
		this.DOC_TERMS_OF_PAYMENT_NAME = DOC_TERMS_OF_PAYMENT_NAME;
	}

	public void setDOC_TITLE(String DOC_TITLE) {
		this.DOC_TITLE = DOC_TITLE;
	}

	public void setDOC_TITLE_NAME(String DOC_TITLE_NAME) {
		this.DOC_TITLE_NAME = DOC_TITLE_NAME;
	}

	public void setDOC_VAT(String DOC_VAT) {
		this.DOC_VAT = DOC_VAT;
	}

	public void setDOC_VAT_NAME(String DOC_VAT_NAME) {
		this.DOC_VAT_NAME = DOC_VAT_NAME;
	}

	public void setDUAL_TAX(String DUAL_TAX) {
		this.DUAL_TAX = DUAL_TAX;
	}

	public void setDUAL_TAX_NAME(String DUAL_TAX_NAME) {
		this.DUAL_TAX_NAME = DUAL_TAX_NAME;
	}

	public void setEMAIL_FOOTER(String EMAIL_FOOTER) {
		this.EMAIL_FOOTER = EMAIL_FOOTER;
	}

	public void setEMAIL_FOOTER_NAME(String EMAIL_FOOTER_NAME) {
		this.EMAIL_FOOTER_NAME = EMAIL_FOOTER_NAME;
	}

	public void setEMAIL_HEADER(String EMAIL_HEADER) {
		this.EMAIL_HEADER = EMAIL_HEADER;
	}

	public void setEMAIL_HEADER_NAME(String EMAIL_HEADER_NAME) {
		this.EMAIL_HEADER_NAME = EMAIL_HEADER_NAME;
	}

	public void setEMAIL_SUBJECT(String EMAIL_SUBJECT) {
		this.EMAIL_SUBJECT = EMAIL_SUBJECT;
	}

	public void setEMAIL_SUBJECT_NAME(String EMAIL_SUBJECT_NAME) {
		this.EMAIL_SUBJECT_NAME = EMAIL_SUBJECT_NAME;
	}

	public void setEXCEL_EMAIL_TO(String EXCEL_EMAIL_TO) {
		this.EXCEL_EMAIL_TO = EXCEL_EMAIL_TO;
	}

	public void setEXCEL_EMAIL_TO_NAME(String EXCEL_EMAIL_TO_NAME) {
		this.EXCEL_EMAIL_TO_NAME = EXCEL_EMAIL_TO_NAME;
	}

	public void setMOBILE_NUMBER(String MOBILE_NUMBER) {
		this.MOBILE_NUMBER = MOBILE_NUMBER;
	}

	public void setMOBILE_NUMBER_NAME(String MOBILE_NUMBER_NAME) {
		this.MOBILE_NUMBER_NAME = MOBILE_NUMBER_NAME;
	}

	public void setTAX1(String TAX1) {
		this.TAX1 = TAX1;
	}

	public void setTAX1_NAME(String TAX1_NAME) {
		this.TAX1_NAME = TAX1_NAME;
	}

	public void setTAX2(String TAX2) {
		this.TAX2 = TAX2;
	}

	public void setTAX2_NAME(String TAX2_NAME) {
		this.TAX2_NAME = TAX2_NAME;
	}

	public void setTAX3(String TAX3) {
		this.TAX3 = TAX3;
	}

	public void setTAX3_NAME(String TAX3_NAME) {
		this.TAX3_NAME = TAX3_NAME;
	}

	public void setTAX4(String TAX4) {
		this.TAX4 = TAX4;
	}

	public void setTAX4_NAME(String TAX4_NAME) {
		this.TAX4_NAME = TAX4_NAME;
	}

	/**
	 * Stored unchanged like every other setting. No getter exists for it in this class.
	 */
	public void setEMAIL_FOR_AUTH(String EMAIL_FOR_AUTH) {
		this.EMAIL_FOR_AUTH = EMAIL_FOR_AUTH;
	}

	public void setPASSWORD_FOR_AUTH(String PASSWORD_FOR_AUTH) {
		this.PASSWORD_FOR_AUTH = PASSWORD_FOR_AUTH;
	}

	public void setNAME_INTERNAL(String NAME_INTERNAL) {
		this.NAME_INTERNAL = NAME_INTERNAL;
	}

	/**
	 * The last setter. Like the others it does no trimming or null check.
	 */
	public void setNAME_VALUE(String NAME_VALUE) {
		this.NAME_VALUE = NAME_VALUE;
	}
}
