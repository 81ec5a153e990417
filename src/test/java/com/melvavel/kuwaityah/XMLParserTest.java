/*
 * Checks XMLParser against the news service: a fetch with Arabic query values, tag values from a
 * parsed document, and null for malformed XML, a 404 and a stopped service.
 */
package com.melvavel.kuwaityah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melvavel.classes.XMLParser;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLParserTest extends ServiceTest {

	XMLParser parser = new XMLParser();

	@Test
	public void readsAReplyAndSendsArabicQueryValuesAsUtf8() {
		// The Arabic values go into the URL unencoded; the comment stored by the service shows
		// they arrived as UTF-8. Index 2 assumes the seed data holds two comments.
		String xml = parser.getXmlFromUrl("http://localhost:18089/service/AddComment?articleId=11&name=علي%20حسن&feed=رائع");
		assertEquals("true", parser.getElementValue(parser.getDomElement(xml).getElementsByTagName("boolean").item(0)));
		assertEquals("علي حسن", service.list("comment").get(2).get("name"));
	}

	@Test
	public void aMissingTagIsNullAndAnEmptyOneIsEmpty() {
		Document doc = parser.getDomElement("<Articles><title>عنوان &amp; خبر</title><link/></Articles>");
		Element article = (Element) doc.getElementsByTagName("Articles").item(0);
		assertEquals("عنوان & خبر", parser.getValue(article, "title"));
		assertEquals("", parser.getValue(article, "link"));
		assertNull(parser.getValue(article, "imagepath"));
	}

	@Test
	public void aBrokenReplyOrAServiceThatIsDownGivesNull() {
		assertNull(parser.getDomElement("<Articles><title>"));
		// A 404 reply counts as a failure too.
		assertNull(parser.getXmlFromUrl("http://localhost:18089/missing.png"));
		service.stop();
		service = null;
		assertNull(parser.getXmlFromUrl("http://localhost:18089/service/GetPDF"));
	}
}
