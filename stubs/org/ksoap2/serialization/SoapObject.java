/*
 * Stand-in for the ksoap2 library (see org.ksoap2.SoapEnvelope).
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A SOAP method call: its namespace, its name and its parameters in the order they were added.
 */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public void addProperty(String name, Object value) {
        properties.put(name, value);
    }

    /**
     * With dotNet the parameters stand in the method's namespace, as ASMX services expect; otherwise
     * only the method element is qualified.
     */
    void write(StringBuilder out, boolean dotNet) {
        String tag = dotNet ? name : "n0:" + name;
        out.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(namespace)).append("\">");
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            out.append('<').append(property.getKey()).append('>').append(escape(String.valueOf(property.getValue())))
                    .append("</").append(property.getKey()).append('>');
        }
        out.append("</").append(tag).append('>');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
