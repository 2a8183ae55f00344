// Stand-in for the Titanium AdMob module: the module's bootstrap, which only the JavaScript engine calls.
package ti.admob;

import org.appcelerator.kroll.KrollExternalModule;

public class AdmobBootstrap implements KrollExternalModule
{
	public void bootstrap()
	{
	}
}
