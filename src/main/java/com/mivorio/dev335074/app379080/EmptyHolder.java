/*
 * Declares a final class without members that cannot be subclassed.
 */
package com.mivorio.dev335074.app379080;

public final class EmptyHolder {
}
