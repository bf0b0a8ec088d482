// Stands in for ksoap2-android's org.ksoap2.serialization.SoapObject (not served by any registry): an
// XML element with ordered, possibly repeated, named properties. Used both to build requests and as
// the parsed reply tree (child elements are SoapObjects, text-only ones SoapPrimitives, empty ones
// empty SoapObjects that print as "anyType{}").
package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * Keeps ordered named properties but no attributes; the library's SoapObject also stores and
 * writes element attributes through addAttribute and getAttribute, which this stub lacks.
 */
public class SoapObject {

    final String namespace;
    final String name;
    final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds an unqualified property; a null value is written as i:null="true". */
    public SoapObject addProperty(String name, Object value) {
        add(null, name, value);
        return this;
    }

    /** Adds soapObject as a property named after it. */
    public SoapObject addSoapObject(SoapObject soapObject) {
        add(soapObject.namespace, soapObject.name, soapObject);
        return this;
    }

    void add(String namespace, String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.namespace = namespace;
        info.name = name;
        info.value = value;
        properties.add(info);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /** The value of the first property with this name; a RuntimeException if there is none. */
    public Object getProperty(String name) {
        int index = indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return properties.get(index).value;
    }

    /** toString() of the first property with this name; a RuntimeException if there is none. */
    public String getPropertyAsString(String name) {
        return getProperty(name).toString();
    }

    /**
     * toString() of the first property with this name ("" when its value is null), or of
     * defaultThing when there is no such property ("" when that is null).
     */
    public String getPropertySafelyAsString(String name, Object defaultThing) {
        int index = indexOf(name);
        if (index < 0) {
            return defaultThing == null ? "" : defaultThing.toString();
        }
        Object value = properties.get(index).value;
        return value == null ? "" : value.toString();
    }

    public boolean hasProperty(String name) {
        return indexOf(name) >= 0;
    }

    /** Copies the name and value of the property at index into info. */
    public void getPropertyInfo(int index, PropertyInfo info) {
        PropertyInfo property = properties.get(index);
        info.name = property.name;
        info.namespace = property.namespace;
        info.value = property.value;
    }

    public void setProperty(int index, Object value) {
        properties.get(index).value = value;
    }

    private int indexOf(String name) {
        for (int i = 0; i < properties.size(); i++) {
            if (name.equals(properties.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    /** name{prop=value; prop=value; }, e.g. "anyType{}" for an empty parsed element. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(String.valueOf(name)).append('{');
        for (PropertyInfo property : properties) {
            text.append(property.name).append('=').append(property.value).append("; ");
        }
        return text.append('}').toString();
    }
}
