// Stand-in for the Garbage Collector Titanium module: nothing is set up when the app is created.
package prakash.garbagecollector;

import org.appcelerator.titanium.TiApplication;

public class GarbagecollectorModule
{
	public static void onAppCreate(TiApplication app)
	{
	}
}
