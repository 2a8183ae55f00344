// Stand-in for Titanium's TiStylesheet: the app's styles; none here.
package org.appcelerator.titanium;

public class TiStylesheet
{
}
