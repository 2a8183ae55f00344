// Stand-in for Titanium's TiFileProxy: a Titanium.Filesystem.File handed in from JavaScript.
package org.appcelerator.titanium;

import org.appcelerator.titanium.io.TiBaseFile;

public class TiFileProxy
{
	private final TiBaseFile baseFile;

	public TiFileProxy(TiBaseFile baseFile)
	{
		this.baseFile = baseFile;
	}

	public TiBaseFile getBaseFile()
	{
		return baseFile;
	}
}
