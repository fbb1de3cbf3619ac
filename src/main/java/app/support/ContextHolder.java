/*
 * Lazily creates one process-wide ContextCache built from the application context, and hands the
 * same instance to every later caller.
 */
package app.support;

import android.content.Context;

import caching.ContextCache;

public final class ContextHolder {
	public static final ContextHolder instance;

	static {
		instance = new ContextHolder();
	}

	public ContextCache cache;

	public ContextHolder() {
		super();
		this.cache = null;
	}

	/**
	 * Synchronizing on the holder makes sure only one cache is created; later calls ignore their
	 * context argument.
	 */
	public static ContextCache getCache(Context context) {
		ContextHolder holder = ContextHolder.instance;
		ContextCache cache;

		synchronized (holder) {
			if (holder.cache == null) {
				Context appContext = context.getApplicationContext();
				if (appContext == null)
					appContext = context;
				holder.cache = new ContextCache((Object) appContext, 25);
			}

			cache = holder.cache;
		}
		return cache;
	}

}
