// Stand-in for Titanium's KrollProxySupport: the Java side that a JavaScript object hands its properties to.
package org.appcelerator.kroll;

public interface KrollProxySupport
{
	void setProperty(String name, Object value);

	void onPropertyChanged(String name, Object value);
}
