// Stand-in for the obfuscated XML feed-parsing library com.a.a, which can't be had.
package com.a.a.a;

import java.util.Map;

/**
 * The handler type. The parser calls every handler for every element; path is the element's
 * qualified names from the root joined by '/', e.g. "rss/channel/item/title".
 */
public abstract class b<T> {

    /**
     * An element opens; attributes by qualified name.
     */
    public void start(String path, Map<String, String> attributes, T target) {
    }

    /**
     * An element closes; text is the character data directly inside it.
     */
    public void end(String path, String text, T target) {
    }
}
