// Stand-in for Titanium's KrollModule: a module proxy, started with the activity, and the module infos.
package org.appcelerator.kroll;

import android.app.Activity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.appcelerator.titanium.TiContext;

public class KrollModule extends KrollProxy
{
	private static final Map<String, KrollModuleInfo> customModuleInfos = new LinkedHashMap<String, KrollModuleInfo>();

	public KrollModule()
	{
	}

	public KrollModule(TiContext tiContext)
	{
		activity = tiContext.getActivity();
	}

	public void onStart(Activity activity)
	{
		this.activity = activity;
	}

	public static void addCustomModuleInfo(KrollModuleInfo info)
	{
		customModuleInfos.put(info.getId(), info);
	}

	/** The registered module infos by id, in the order they were added. */
	public static Map<String, KrollModuleInfo> getCustomModuleInfos()
	{
		return Collections.unmodifiableMap(customModuleInfos);
	}
}
