/*
 * Bootstraps this module through a native method; calling it before its native library is loaded
 * throws UnsatisfiedLinkError.
 */
package es.evsara.views;

import org.appcelerator.kroll.KrollExternalModule;

public class XviewsBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap() {
		nativeBootstrap();
	}
	
	private native void nativeBootstrap();
}
