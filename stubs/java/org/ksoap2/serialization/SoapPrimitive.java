// Stands in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive (not served by any registry):
// a parsed element that holds only text. toString() is that text.
package org.ksoap2.serialization;

public class SoapPrimitive {

    /** Namespace and name of the element's xsi:type, or null when it had none. */
    final String namespace;
    final String name;
    final String value;

    /**
     * This constructor is package-private, unlike the library's public one; there are also no
     * getName, getNamespace or getValue accessors.
     */
    SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
