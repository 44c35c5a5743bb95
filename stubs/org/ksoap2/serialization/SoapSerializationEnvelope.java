/*
 * Stand-in for the ksoap2 library (see org.ksoap2.SoapEnvelope).
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A SOAP 1.2 envelope around one method call. The reply's result is the text of the first element inside
 * the method's response element; a SOAP fault is kept and thrown by getResponse.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    private SoapObject bodyOut;
    private SoapPrimitive result;
    private IOException fault;

    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /**
     * @return the result of the last call, or null when its response element was empty
     * @throws IOException when the service answered with a SOAP fault
     */
    public Object getResponse() throws IOException {
        if (fault != null) {
            throw fault;
        }
        return result;
    }

    @Override
    public String write() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        out.append("<soap12:Envelope xmlns:soap12=\"").append(ENV12).append("\"><soap12:Body>");
        bodyOut.write(out, dotNet);
        return out.append("</soap12:Body></soap12:Envelope>").toString();
    }

    @Override
    public void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        result = null;
        fault = null;
        int bodyDepth = -1;
        boolean inFault = false;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (bodyDepth < 0) {
                if ("Body".equals(name) && ENV12.equals(parser.getNamespace())) {
                    bodyDepth = parser.getDepth();
                }
            } else if (parser.getDepth() == bodyDepth + 1 && "Fault".equals(name)) {
                inFault = true;
                fault = new IOException("SOAP fault");
            } else if (inFault && "Text".equals(name)) {
                fault = new IOException("SOAP fault: " + parser.nextText());
                return;
            } else if (!inFault && parser.getDepth() == bodyDepth + 2) {
                result = new SoapPrimitive(parser.nextText());
                return;
            }
        }
        if (bodyDepth < 0) {
            throw new XmlPullParserException("The reply has no SOAP 1.2 Body");
        }
    }
}
