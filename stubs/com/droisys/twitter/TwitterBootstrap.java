// Stand-in for the Twitter Titanium module: the module's bootstrap, which only the JavaScript engine calls.
package com.droisys.twitter;

import org.appcelerator.kroll.KrollExternalModule;

public class TwitterBootstrap implements KrollExternalModule
{
	public void bootstrap()
	{
	}
}
