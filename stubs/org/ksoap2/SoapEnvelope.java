/*
 * Stand-in for the ksoap2 library, which no registry here serves: only the members that the app's tasks
 * call, written from those calls. It speaks SOAP 1.2 for real: see SoapSerializationEnvelope and
 * HttpTransportSE.
 */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A SOAP message: writes the request document and reads the reply document.
 */
public abstract class SoapEnvelope {
    /** SOAP 1.2, the only version written. */
    public static final int VER12 = 120;
    public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    /** The request document that HttpTransportSE posts. */
    public abstract String write();

    /** Reads the reply document that HttpTransportSE received. */
    public abstract void parse(XmlPullParser parser) throws XmlPullParserException, IOException;
}
