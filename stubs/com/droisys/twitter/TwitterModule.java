// Stand-in for the Twitter Titanium module: nothing is set up when the app is created.
package com.droisys.twitter;

import org.appcelerator.titanium.TiApplication;

public class TwitterModule
{
	public static void onAppCreate(TiApplication app)
	{
	}
}
