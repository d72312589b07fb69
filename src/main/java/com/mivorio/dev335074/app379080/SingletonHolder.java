package com.mivorio.dev335074.app379080;

//Class for on-demand holding of singletons
public final class SingletonHolder {
	private SingletonHolder() {}
    /**
     * The JVM initializes this nested class on first access, so the instance is created lazily and
     * class-init is thread-safe.
     */
    static final class InstanceHolder {
    	public static final SingletonHolder instance = new SingletonHolder();
    }
}
