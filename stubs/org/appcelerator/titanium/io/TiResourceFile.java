// Stand-in for Titanium's TiResourceFile: an app:// resource, read from the app's assets under Resources/.
package org.appcelerator.titanium.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.appcelerator.titanium.TiApplication;

/**
 * copy reads asset "Resources/" plus path and overwrites any existing destination file.
 */
public class TiResourceFile extends TiBaseFile
{
	private final String path;

	public TiResourceFile(String path)
	{
		super(new File(path));
		this.path = path;
	}

	public void copy(String destination) throws IOException
	{
		try (InputStream in = TiApplication.getInstance().getAssets().open("Resources/" + path)) {
			Files.copy(in, Paths.get(destination), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
