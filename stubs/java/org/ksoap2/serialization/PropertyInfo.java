// Stands in for ksoap2-android's org.ksoap2.serialization.PropertyInfo (not served by any registry):
// the name and value of one property of a SoapObject, as filled in by SoapObject.getPropertyInfo.
package org.ksoap2.serialization;

public class PropertyInfo {

    public String name;
    /** Namespace of the property's element; null when unqualified. */
    String namespace;
    Object value;

    public PropertyInfo() {
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
