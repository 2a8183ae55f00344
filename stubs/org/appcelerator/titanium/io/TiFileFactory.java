// Stand-in for Titanium's TiFileFactory: app:// names are resources, anything else a plain file.
package org.appcelerator.titanium.io;

import java.io.File;

import org.appcelerator.titanium.TiApplication;

public class TiFileFactory
{
	public static TiBaseFile createTitaniumFile(String path, boolean stream)
	{
		if (path.startsWith("app://")) {
			return new TiResourceFile(path.substring("app://".length()));
		}
		return new TiBaseFile(new File(path));
	}

	/** The app's private data folder. */
	public static File getDataDirectory(boolean privateStorage)
	{
		return TiApplication.getInstance().getFilesDir();
	}
}
