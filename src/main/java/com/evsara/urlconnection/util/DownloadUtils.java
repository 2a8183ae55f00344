package com.evsara.urlconnection.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class DownloadUtils
{
	/**
	 * Copies the content of the URL into the file, replacing it. Any failure, an HTTP error
	 * status included, is thrown.
	 */
	public static void downloadUrlInFile(URL url, String fileName) throws IOException {
		InputStream in = url.openStream();
		try {
			Files.copy(in, Paths.get(fileName), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
	}
}
