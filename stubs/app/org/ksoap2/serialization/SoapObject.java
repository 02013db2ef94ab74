// Stand-in for the SOAP client library's SoapObject: an element with its namespace, its
// name and its properties in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public void addProperty(PropertyInfo property) {
        properties.add(property);
    }

    /** The number of properties. */
    public int getPropertyCount() {
        return properties.size();
    }

    /** The value of property index: a String for a text element, a SoapObject for one with elements. */
    public Object getProperty(int index) {
        // For a text element the library gives a SoapPrimitive here, not a String as this stub
        // does.
        return properties.get(index).value;
    }
}
