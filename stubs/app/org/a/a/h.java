// Stand-in for the SOAP client library's PropertyInfo (org.a.a.h): one named value of a SOAP object.
package org.a.a;

public class h {
    String name;
    Object value;

    public void a(String name) {
        this.name = name;
    }

    public void b(Object value) {
        this.value = value;
    }
}
