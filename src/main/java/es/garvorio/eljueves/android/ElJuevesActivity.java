/*
 * Root launch activity that adds nothing to TiRootActivity.
 */
package es.garvorio.eljueves.android;

import org.appcelerator.titanium.TiRootActivity;

public final class ElJuevesActivity extends TiRootActivity
{

	public ElJuevesActivity ()
	{
		super();
	}

}
