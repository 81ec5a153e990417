/*
 * Downloads a service reply as text over HTTP GET, parses it into a DOM document, and reads
 * element text out of it. Callers chain the steps: getXmlFromUrl, then getDomElement on the text,
 * then getValue on the elements they find. Both network and parse failures are logged and turned
 * into null, so each step must check for null before the next.
 */
package com.melvavel.classes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import android.util.Log;

public class XMLParser {

	/**
	 * Gets the reply of a service url with an HTTP GET. Returns null when there is no reply.
	 */
	public String getXmlFromUrl(String url) {
		try {
			// The URL is escaped first, because raw blanks and non-ASCII text are not valid in a
			// request line.
			HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads until end of stream, 4096 bytes at a time, so replies of any length are
			// collected.
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			// The bytes are decoded together at the end, so a multi-byte UTF-8 character split
			// across two reads still decodes correctly.
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e("XMLParser", "No reply from " + url + ": " + e);
			return null;
		}
	}

	// The callers send Arabic text and blanks as they are; the request line takes them as
	// UTF-8 percent-escapes.
	private static String encodeUrl(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			// Java bytes are signed, so every byte of a multi-byte UTF-8 character is negative and
			// also passes the <= ' ' test. A blank becomes %20, each non-ASCII byte becomes two
			// hex digits after %, and DEL becomes %7F. Other ASCII, including & ? and #, is copied
			// unchanged.
			if (b <= ' ' || b == 127)
				sb.append(String.format("%%%02X", b & 0xff));
			else
				sb.append((char) b);
		}
		return sb.toString();
	}

	/**
	 * Parses an XML reply into a DOM document; null when it is not XML.
	 */
	public Document getDomElement(String xml) {
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// A StringReader is used because the reply is already a decoded string.
			return db.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.e("XMLParser", "Not XML: " + e);
			return null;
		}
	}

	/**
	 * The text of the first child element named str; null when item has no such element.
	 */
	public String getValue(Element item, String str) {
		NodeList n = item.getElementsByTagName(str);
		// A missing element gives null, whereas an element without text gives "".
		if (n.getLength() == 0)
			return null;
		return getElementValue(n.item(0));
	}

	/**
	 * The text held directly in an element, "" when it has none.
	 */
	public final String getElementValue(Node elem) {
		StringBuilder text = new StringBuilder();
		if (elem != null) {
			for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
				// Only direct text and CDATA children are joined; text inside nested elements is
				// skipped. For example, a<b>x</b>c gives "ac".
				if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
					text.append(child.getNodeValue());
			}
		}
		return text.toString();
	}
}
