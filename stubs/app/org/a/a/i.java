// Stand-in for the SOAP client library's SoapObject (org.a.a.i): an element with its namespace, its
// name and its properties in order.
package org.a.a;

import java.util.ArrayList;
import java.util.List;

public class i {
    final String namespace;
    final String name;
    final List<h> properties = new ArrayList<>();

    public i(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public void a(h property) {
        properties.add(property);
    }

    /** The number of properties. */
    public int j_() {
        return properties.size();
    }

    /** The value of property index: a String for a text element, an i for one with elements. */
    public Object a_(int index) {
        return properties.get(index).value;
    }
}
