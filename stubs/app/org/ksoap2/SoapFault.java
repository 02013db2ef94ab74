// Stand-in for the SOAP client library's SoapFault, which no registry serves in a usable
// form: the fault that a SOAP 1.1 server answered.
package org.ksoap2;

public class SoapFault extends Exception {

    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
