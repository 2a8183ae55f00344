// Stand-in for Titanium's Facebook module: the module's bootstrap, which only the JavaScript engine calls.
package facebook;

import org.appcelerator.kroll.KrollExternalModule;

public class FacebookBootstrap implements KrollExternalModule
{
	public void bootstrap()
	{
	}
}
