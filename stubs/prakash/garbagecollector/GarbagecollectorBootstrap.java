// Stand-in for the Garbage Collector Titanium module: the module's bootstrap, which only the JavaScript engine calls.
package prakash.garbagecollector;

import org.appcelerator.kroll.KrollExternalModule;

public class GarbagecollectorBootstrap implements KrollExternalModule
{
	public void bootstrap()
	{
	}
}
