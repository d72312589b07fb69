// Stand-in for the obfuscated XML feed-parsing library com.a.a, which can't be had.
package com.a.a;

/**
 * Thrown when the XML is malformed.
 */
public class b extends Exception {

    public b(String message, Throwable cause) {
        super(message, cause);
    }
}
