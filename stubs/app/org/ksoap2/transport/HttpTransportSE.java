// Stand-in for the SOAP client library's HttpTransportSE: posts a SOAP 1.1 envelope over
// HTTP or HTTPS to its URL and reads the answer into the same envelope.
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends text/xml and a quoted SOAPAction whatever the envelope's SOAP version, unlike ksoap2,
     * which for SOAP 1.2 sends application/soap+xml with no SOAPAction header and otherwise passes
     * the action as given.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", null);
            envelope.write(serializer);
            serializer.endDocument();
        }
        // A SOAP fault comes with status 500 and its envelope in the error stream.
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            envelope.parse(parser);
        } finally {
            in.close();
            connection.disconnect();
        }
    }
}
