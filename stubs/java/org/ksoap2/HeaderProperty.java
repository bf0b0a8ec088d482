// Stands in for ksoap2-android's org.ksoap2.HeaderProperty (not served by any registry): one extra HTTP
// request header that HttpTransportSE.call sends with the SOAP request.
package org.ksoap2;

public class HeaderProperty {

    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
