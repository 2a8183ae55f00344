// Stand-in for the Google Analytics Titanium module: the module's bootstrap, which only the JavaScript engine calls.
package analytics.google;

import org.appcelerator.kroll.KrollExternalModule;

public class GoogleAnalyticsBootstrap implements KrollExternalModule
{
	public void bootstrap()
	{
	}
}
