// Stand-in for Titanium's Rhino KrollBindings: the prototype class of each external binding by name.
package org.appcelerator.kroll.runtime.rhino;

import java.util.HashMap;
import java.util.Map;

public class KrollBindings
{
	private static final Map<String, Class<? extends Proxy>> externalBindings = new HashMap<String, Class<? extends Proxy>>();

	public static void addExternalBinding(String name, Class<? extends Proxy> binding)
	{
		externalBindings.put(name, binding);
	}

	public static Class<? extends Proxy> getExternalBinding(String name)
	{
		return externalBindings.get(name);
	}
}
