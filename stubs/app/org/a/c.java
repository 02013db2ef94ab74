// Stand-in for the SOAP client library's SoapFault (org.a.c), which no registry serves in a usable
// form: the fault that a SOAP 1.1 server answered.
package org.a;

public class c extends Exception {

    public c(String faultstring) {
        super(faultstring);
    }
}
