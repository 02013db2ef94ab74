// Stand-in for the SOAP client library's SoapSerializationEnvelope (org.a.a.k): writes a SOAP 1.1
// request envelope around its outgoing body and reads the response envelope.
package org.a.a;

import org.a.c;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class k {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    final int version;
    /** .NET style: the properties are written in the namespace of the request element. */
    public boolean q;
    Object bodyOut;
    Object bodyIn;

    public k(int version) {
        this.version = version;
    }

    /** Sets the outgoing body. */
    public void a(Object body) {
        bodyOut = body;
    }

    /** The response: the first property of the response body, or the fault it holds. */
    public Object a() throws c {
        if (bodyIn instanceof c) {
            throw (c) bodyIn;
        }
        i response = (i) bodyIn;
        return response.j_() == 0 ? null : response.a_(0);
    }

    public void write(XmlSerializer out) throws IOException {
        i body = (i) bodyOut;
        out.setPrefix("v", ENV);
        out.setPrefix(q ? "" : "n0", body.namespace);
        out.startTag(ENV, "Envelope");
        out.startTag(ENV, "Body");
        out.startTag(body.namespace, body.name);
        String propertyNamespace = q ? body.namespace : "";
        for (h property : body.properties) {
            out.startTag(propertyNamespace, property.name);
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
            for (h property : ((i) response).properties) {
                if ("faultstring".equals(property.name)) {
                    faultstring = String.valueOf(property.value);
                }
            }
            bodyIn = new c(faultstring);
        } else {
            bodyIn = response instanceof i ? response : new i(in.getNamespace(), in.getName());
        }
    }

    /** Reads the element at the parser: an i when it holds elements, else its text. */
    static Object read(XmlPullParser in) throws IOException, XmlPullParserException {
        i object = new i(in.getNamespace(), in.getName());
        StringBuilder text = new StringBuilder();
        boolean hasElements = false;
        while (in.next() != XmlPullParser.END_TAG) {
            if (in.getEventType() == XmlPullParser.START_TAG) {
                hasElements = true;
                h property = new h();
                property.a(in.getName());
                property.b(read(in));
                object.a(property);
            } else if (in.getEventType() == XmlPullParser.TEXT) {
                text.append(in.getText());
            }
        }
        return hasElements ? object : text.toString();
    }
}
