// Stand-in for Titanium's In-App Billing module: the module's bootstrap, which only the JavaScript engine calls.
package ti.inappbilling;

import org.appcelerator.kroll.KrollExternalModule;

public class InappbillingBootstrap implements KrollExternalModule
{
	public void bootstrap()
	{
	}
}
