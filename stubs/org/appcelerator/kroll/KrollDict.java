// Stand-in for Titanium's KrollDict: the data of an event or a call, a plain map.
package org.appcelerator.kroll;

import java.util.HashMap;

public class KrollDict extends HashMap<String, Object>
{
}
