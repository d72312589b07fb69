// Stand-in for the obfuscated XML feed-parsing library com.a.a, which can't be had: it hands
// the document to the platform's SAX parser.
package com.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The parser: passes each element of the document to every handler.
 */
public class a_2<T> {

    /**
     * The parser factory every parser uses (not namespace aware: paths hold qualified names).
     */
    private static final SAXParserFactory PARSER_FACTORY = SAXParserFactory.newInstance();

    /**
     * Parsing goes on while this is true; setting it false stops it at the next element.
     */
    public volatile boolean e = true;

    private final com.a.a.a.b<T>[] handlers;

    public a_2(com.a.a.a.b<T>[] handlers) {
        this.handlers = handlers;
    }

    private static final class Stopped extends SAXException {
    }

    /**
     * Parses the document into the target through the handlers.
     */
    public void a(InputStream in, final T target) throws b, IOException {
        final List<String> path = new ArrayList<String>();
        final List<StringBuilder> texts = new ArrayList<StringBuilder>();
        DefaultHandler dispatcher = new DefaultHandler() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // External DTDs are not fetched.
                return new InputSource(new StringReader(""));
            }

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                if (!e) {
                    throw new Stopped();
                }
                path.add(qName);
                texts.add(new StringBuilder());
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < attributes.getLength(); i++) {
                    map.put(attributes.getQName(i), attributes.getValue(i));
                }
                String joined = join(path);
                for (com.a.a.a.b<T> handler : handlers) {
                    handler.start(joined, map, target);
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                if (!texts.isEmpty()) {
                    texts.get(texts.size() - 1).append(ch, start, length);
                }
            }

            @Override
            public void endElement(String uri, String localName, String qName) throws SAXException {
                if (!e) {
                    throw new Stopped();
                }
                String joined = join(path);
                String text = texts.remove(texts.size() - 1).toString().trim();
                for (com.a.a.a.b<T> handler : handlers) {
                    handler.end(joined, text, target);
                }
                path.remove(path.size() - 1);
            }
        };
        try {
            PARSER_FACTORY.newSAXParser().parse(in, dispatcher);
        }
        catch (Stopped stopped) {
            // stopped through e
        }
        catch (SAXException | ParserConfigurationException failed) {
            throw new b(failed.getMessage(), failed);
        }
    }

    private static String join(List<String> path) {
        StringBuilder joined = new StringBuilder();
        for (String name : path) {
            if (joined.length() > 0) {
                joined.append('/');
            }
            joined.append(name);
        }
        return joined.toString();
    }
}
