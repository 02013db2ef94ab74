// Stand-in for the SOAP client library's SoapSerializationEnvelope: writes a SOAP 1.1
// request envelope around its outgoing body and reads the response envelope.
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * Stored but never read: write and parse here always use the SOAP 1.1 envelope namespace,
     * while the library switches to the SOAP 1.2 one for a 1.2 version.
     */
    final int version;
    /** .NET style: the properties are written in the namespace of the request element. */
    public boolean dotNet;
    Object bodyOut;
    Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    /** Sets the outgoing body. */
    public void setOutputSoapObject(Object body) {
        bodyOut = body;
    }

    /** The response: the first property of the response body, or the fault it holds. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject response = (SoapObject) bodyIn;
        return response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    public void write(XmlSerializer out) throws IOException {
        SoapObject body = (SoapObject) bodyOut;
        out.setPrefix("v", ENV);
        out.setPrefix(dotNet ? "" : "n0", body.namespace);
        out.startTag(ENV, "Envelope");
        out.startTag(ENV, "Body");
        out.startTag(body.namespace, body.name);
        String propertyNamespace = dotNet ? body.namespace : "";
        for (PropertyInfo property : body.properties) {
            out.startTag(propertyNamespace, property.name);
            // A null value goes out as the text null here, while the library marks a null element
            // with an xsi null attribute instead.
            out.text(String.valueOf(property.value));
            out.endTag(propertyNamespace, property.name);
        }
        out.endTag(body.namespace, body.name);
        out.endTag(ENV, "Body");
        out.endTag(ENV, "Envelope");
    }

    public void parse(XmlPullParser in) throws IOException, XmlPullParserException {
        while (!(in.next() == XmlPullParser.START_TAG && ENV.equals(in.getNamespace())
                && "Body".equals(in.getName()))) {
            if (in.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no SOAP Body in the response");
            }
        }
        in.nextTag();
        boolean fault = ENV.equals(in.getNamespace()) && "Fault".equals(in.getName());
        Object response = read(in);
        if (fault) {
            String faultstring = "";
            for (PropertyInfo property : ((SoapObject) response).properties) {
                if ("faultstring".equals(property.name)) {
                    faultstring = String.valueOf(property.value);
                }
            }
            // Only faultstring is kept, and a missing one gives an empty message; the library's
            // SoapFault also holds faultcode, faultactor and detail.
            bodyIn = new SoapFault(faultstring);
        } else {
            bodyIn = response instanceof SoapObject ? response : new SoapObject(in.getNamespace(), in.getName());
        }
    }

    /** Reads the element at the parser: a SoapObject when it holds elements, else its text. */
    static Object read(XmlPullParser in) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(in.getNamespace(), in.getName());
        StringBuilder text = new StringBuilder();
        boolean hasElements = false;
        while (in.next() != XmlPullParser.END_TAG) {
            if (in.getEventType() == XmlPullParser.START_TAG) {
                hasElements = true;
                PropertyInfo property = new PropertyInfo();
                property.setName(in.getName());
                property.setValue(read(in));
                object.addProperty(property);
            } else if (in.getEventType() == XmlPullParser.TEXT) {
                text.append(in.getText());
            }
        }
        return hasElements ? object : text.toString();
    }
}
