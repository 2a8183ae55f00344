// Stand-in for Titanium's KrollProxy: the Java object behind a JavaScript object, with its events.
package org.appcelerator.kroll;

import android.app.Activity;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class KrollProxy implements KrollProxySupport
{
	Activity activity;
	private final KrollDict properties = new KrollDict();
	private final Map<String, List<Consumer<KrollDict>>> listeners = new ConcurrentHashMap<String, List<Consumer<KrollDict>>>();

	/** Makes the Java proxy of the given class for a JavaScript object. */
	public static KrollProxy createProxy(Class<? extends KrollProxy> proxyClass, Object jsObject, Object[] args, String creationUrl)
	{
		try {
			return proxyClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Unable to create " + proxyClass.getName(), e);
		}
	}

	public Activity getActivity()
	{
		return activity;
	}

	public void addEventListener(String name, Consumer<KrollDict> listener)
	{
		listeners.computeIfAbsent(name, k -> new CopyOnWriteArrayList<Consumer<KrollDict>>()).add(listener);
	}

	public void fireEvent(String name, KrollDict data)
	{
		for (Consumer<KrollDict> listener : listeners.getOrDefault(name, Collections.emptyList())) {
			listener.accept(data);
		}
	}

	public void setProperty(String name, Object value)
	{
		properties.put(name, value);
	}

	/** Called after a property is set from JavaScript; proxies that react to it override this. */
	public void onPropertyChanged(String name, Object value)
	{
	}
}
