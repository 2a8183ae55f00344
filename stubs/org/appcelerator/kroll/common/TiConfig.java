// Stand-in for Titanium's TiConfig: debug logging is off.
package org.appcelerator.kroll.common;

public class TiConfig
{
	public static boolean LOGD = false;
}
