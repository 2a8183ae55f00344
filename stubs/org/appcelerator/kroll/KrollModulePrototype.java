// Stand-in for Titanium's KrollModulePrototype: the base of a module's Rhino prototype.
package org.appcelerator.kroll;

import org.appcelerator.kroll.runtime.rhino.Proxy;

public abstract class KrollModulePrototype extends Proxy
{
	/** This stand-in has no shared base prototype: a module's prototype chain ends at its own. */
	public static KrollModulePrototype getProxyPrototype()
	{
		return null;
	}
}
