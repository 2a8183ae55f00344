// Stand-in for Titanium's TiApplication: the app object, with its info and stylesheet.
package org.appcelerator.titanium;

import android.app.Application;

import org.appcelerator.kroll.common.Log;

/**
 * onCreate stores the instance, and a subclass must set appInfo and stylesheet before postAppInfo
 * or postOnCreate.
 */
public class TiApplication extends Application
{
	private static TiApplication instance;
	protected ITiAppInfo appInfo;
	protected TiStylesheet stylesheet;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	public static TiApplication getInstance()
	{
		return instance;
	}

	public ITiAppInfo getAppInfo()
	{
		return appInfo;
	}

	public void postAppInfo()
	{
		Log.d("TiApplication", "App " + appInfo.getId() + " " + appInfo.getVersion());
	}

	public void postOnCreate()
	{
		Log.d("TiApplication", "Created, stylesheet " + stylesheet.getClass().getName());
	}
}
