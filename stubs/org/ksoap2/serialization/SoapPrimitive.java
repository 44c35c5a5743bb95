/*
 * Stand-in for the ksoap2 library (see org.ksoap2.SoapEnvelope).
 */
package org.ksoap2.serialization;

/**
 * A simple value of a SOAP reply, such as a method's string result.
 */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
