// Stand-in for Titanium's TiBaseFile: a file of the file system.
package org.appcelerator.titanium.io;

import java.io.File;

public class TiBaseFile
{
	private final File file;

	public TiBaseFile(File file)
	{
		this.file = file;
	}

	public boolean exists()
	{
		return file.exists();
	}

	public File getNativeFile()
	{
		return file;
	}
}
