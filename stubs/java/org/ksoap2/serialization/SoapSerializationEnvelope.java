/*
 * Stand-in for the ksoap2 library: writes the request as a SOAP 1.1 envelope (with dotNet set, the
 * parameters take the method's namespace as their default namespace, as .NET services expect) and
 * reads the reply body back into SoapObject / SoapPrimitive trees.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The first property of the reply's body element: the method's Result. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public String writeRequest() {
        SoapObject method = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:i=\"").append(XSI)
                .append("\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header/><v:Body>");
        if (dotNet) {
            xml.append('<').append(method.getName()).append(" xmlns=\"").append(method.getNamespace()).append("\">");
        } else {
            xml.append("<n0:").append(method.getName()).append(" xmlns:n0=\"").append(method.getNamespace()).append("\">");
        }
        for (int i = 0; i < method.getPropertyCount(); i++) {
            PropertyInfo info = method.getPropertyInfo(i);
            Object value = info.getValue();
            if (value == null) {
                xml.append('<').append(info.getName()).append(" i:null=\"true\"/>");
            } else {
                xml.append('<').append(info.getName()).append(" i:type=\"d:string\">")
                        .append(escape(value.toString())).append("</").append(info.getName()).append('>');
            }
        }
        xml.append(dotNet ? "</" + method.getName() + ">" : "</n0:" + method.getName() + ">");
        return xml.append("</v:Body></v:Envelope>").toString();
    }

    /** Reads the first element inside the reply's Body: a Fault or the method's response. */
    public void readResponse(Element envelope) {
        Element body = firstChild(envelope, "Body");
        Element content = body == null ? null : firstChild(body, null);
        if (content != null && "Fault".equals(content.getLocalName())) {
            Element code = firstChild(content, "faultcode");
            Element text = firstChild(content, "faultstring");
            bodyIn = new SoapFault(code == null ? "" : code.getTextContent(), text == null ? "" : text.getTextContent());
        } else {
            bodyIn = content == null ? null : read(content);
        }
    }

    private static Object read(Element element) {
        String namespace = element.getNamespaceURI();
        if (firstChild(element, null) == null) {
            String text = element.getTextContent();
            if (!text.isEmpty() && !"true".equals(element.getAttributeNS(XSI, "nil"))) {
                return new SoapPrimitive(namespace, element.getLocalName(), text);
            }
            return new SoapObject(namespace, element.getLocalName());
        }
        SoapObject object = new SoapObject(namespace, element.getLocalName());
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                object.addProperty(child.getLocalName(), read((Element) child));
            }
        }
        return object;
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && (localName == null || localName.equals(child.getLocalName()))) {
                return (Element) child;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
