// Stand-in for the Google Analytics Titanium module: nothing is set up when the app is created.
package analytics.google;

import org.appcelerator.titanium.TiApplication;

public class GoogleAnalyticsModule
{
	public static void onAppCreate(TiApplication app)
	{
	}
}
