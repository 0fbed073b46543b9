// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which no Maven registry serves: it keeps
// one instance of each registered service for the life of the process and talks to no server.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
	private static String appKey;

	public static void initSDK(Context context, String key) {
		appKey = key;
	}

	/** Creates the service on its first registration; later registrations keep that instance. */
	public static synchronized void registerService(Class<?> cls) {
		if (services.containsKey(cls)) {
			return;
		}
		try {
			services.put(cls, cls.newInstance());
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot create service " + cls.getName(), e);
		}
	}

	/** The registered service, or null when it was never registered. */
	public static synchronized <T> T getService(Class<T> cls) {
		return cls.cast(services.get(cls));
	}
}
