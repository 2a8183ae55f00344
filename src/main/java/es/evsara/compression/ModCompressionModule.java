/*
 * Extracts a zip archive into a directory for script callers, either synchronously through unzip
 * or on a background thread through unzipAsync, which reports the result as an "unzipFinished"
 * event. The output directory and the archive can each arrive as a string path or a Titanium file
 * proxy, and getFileName turns either into an absolute filesystem path, copying bundled resources
 * into the data directory first. Each entry's destination passes through entryFile, which rejects
 * paths that leave the output directory. Problems found before reading starts are thrown, while a
 * failure during extraction is caught and returned as the code 4.
 */
package es.evsara.compression;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiFileProxy;
import org.appcelerator.titanium.io.TiBaseFile;
import org.appcelerator.titanium.io.TiFileFactory;
import org.appcelerator.titanium.io.TiResourceFile;

public class ModCompressionModule extends KrollModule {
	// Standard Debugging variables
	private static final String TAG = "ModCompressionModule";
	private static final boolean DBG = TiConfig.LOGD;

	public ModCompressionModule(TiContext tiContext) {
		super(tiContext);
	}

	public static void onAppCreate(TiApplication app) {
		Log.d(TAG, "inside onAppCreate");
	}

	// Methods
	public int unzip(Object dirOut, Object fileZip) throws Exception {
		// Returns 0 when every entry was written and 4 when anything failed while reading the
		// archive; a missing archive or an unusable output directory is thrown instead of
		// returned.
		String dirOutAbs = getFileName(dirOut);
		// Entry names are appended by plain string concatenation below, so the directory must end
		// in a separator: "out" plus "a/b.txt" would otherwise become "outa/b.txt".
		if (!dirOutAbs.endsWith(File.separator))
			dirOutAbs += File.separator;

		String fileZipAbs = getFileName(fileZip);

		File fdDirOut = new File(dirOutAbs);
		File fdFileZip = new File(fileZipAbs);

		int out = 0; // 4 si hay error

		// Creates the whole directory chain if it is absent; a path that already exists as a
		// regular file passes this check and is rejected by the next one.
		if (!fdDirOut.exists()) {
			if (!fdDirOut.mkdirs()) {
				throw new Exception(
						"Failed to create directories: "
								+ dirOutAbs
				);
			}
		}
		if (!fdDirOut.isDirectory()) {
			throw new Exception("Error: " + dirOutAbs
					+ " must be a directory");
		}

		if (!fdFileZip.exists())
			throw new FileNotFoundException(fileZipAbs);

		// Both streams are closed by try-with-resources even when an entry fails, and the catch
		// then maps every Throwable, including the IOException from entryFile, to 4.
		try (FileInputStream fin = new FileInputStream(fdFileZip);
				ZipInputStream zin = new ZipInputStream(fin)) {
			ZipEntry ze;
			while ((ze = zin.getNextEntry()) != null) {
				if (DBG)
					Log.d(TAG,
							"ENTRA EN BUCLE: ze = " + ze.getName());
				if (!ze.isDirectory()) {
					if (DBG) {
						Log.d(TAG, "Creando fichero: "
								+ dirOutAbs + ze.getName());
					}

					// Comprobamos si tiene categoria
					File fFile = entryFile(fdDirOut, dirOutAbs + ze.getName());
					// Entries may list files without separate entries for their parent
					// directories, so the parent is created on demand before writing.
					File dir = new File(fFile.getParent());

					if (!dir.exists()) {
						if (DBG) {
							Log.d(TAG, "Creando directorio: "
									+ dir.getAbsolutePath());
						}
						long initTime = System.currentTimeMillis();
						dir.mkdirs();
						if (DBG) {
							Log.d(TAG, "Directorio creado "
									+ (System.currentTimeMillis() - initTime));
						}
					}

					long initTime = System.currentTimeMillis();
					try (FileOutputStream fout = new FileOutputStream(fFile)) {
						int numBytes;
						byte[] b = new byte[10240]; // probar a ampliar el buffer
						// read returns -1 at the end of the current entry, not the end of the
						// archive, so this loop copies exactly one entry's data.
						while ((numBytes = zin.read(b)) > -1) {
							fout.write(b, 0, numBytes);
						}
					}
					if (DBG) {
						Log.d(TAG, "Fichero creado "
								+ (System.currentTimeMillis() - initTime));
					}
				} else {
					// Directory entries go through the same containment check as file entries.
					File dir = entryFile(fdDirOut, dirOutAbs + ze.getName());
					if (!dir.isDirectory()) {
						if (DBG) {
							Log.d(TAG, "Creando directorio: "
									+ dirOutAbs + ze.getName());
						}
						long initTime = System.currentTimeMillis();
						dir.mkdirs();
						if (DBG) {
							Log.d(TAG, "Directorio creado "
									+ (System.currentTimeMillis() - initTime));
						}
					}
				}
				zin.closeEntry();
			}
		}
		catch (Throwable e) {
			out = 4; //EXTRACTION_ERROR;
		}
		return out;
	}

	/**
	 * Resolves entryPath canonically and throws unless it equals the canonical base or lies inside
	 * it. The separator-terminated prefix stops sibling names from matching: with base /data/out,
	 * an entry resolving to /data/outside fails the prefix /data/out/, and "../x" resolves to
	 * /data/x and is rejected.
	 */
	private static File entryFile(File baseDir, String entryPath) throws IOException {
		String base = baseDir.getCanonicalPath();
		File f = new File(entryPath);
		String path = f.getCanonicalPath();
		String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!path.equals(base) && !path.startsWith(basePrefix)) {
			throw new IOException("Entry outside of target directory: " + entryPath);
		}
		return f;
	}

	/**
	 * Returns null for null input. A TiFileProxy contributes its base file; any other argument is
	 * cast to String and handed to TiFileFactory.
	 */
	private String getFileName(Object fileName) {
		String fileResult = null;

		// Ahora el fichero puede llegar de varias formas:
		// - paso un path del sistema de ficheros
		// - paso un path relativo a /mnt/sdcard/... (suponemos que estan en el directorio de la app)
		// - paso un objeto Titanium.Filesystem.File
		if (fileName == null) {
			return fileResult;
		}
		
		TiBaseFile fName = null;
		if (fileName instanceof TiFileProxy) {
			if (DBG) Log.d(TAG, "Es un TiFileProxy");
			if (DBG) Log.d(TAG, ((TiFileProxy) fileName).getBaseFile().exists()+"");
			if (DBG) Log.d(TAG, ((TiFileProxy) fileName).getBaseFile().getNativeFile().getAbsolutePath());
			fName = ((TiFileProxy)fileName).getBaseFile();
		}
		else {
			// Si paso una cadena con el path completo hago esto
			fName = TiFileFactory.createTitaniumFile((String)fileName,false);
		}
		// Comprobamos si es un recurso de aplicacion
		if (fName instanceof TiResourceFile) {
			TiResourceFile res = (TiResourceFile) fName;
			// Bundled resources have no plain filesystem path, so they are copied by file name
			// into the data directory and that copy's path is returned; if the copy fails, the
			// code falls through and uses the native path.
			String fileDest = TiFileFactory.getDataDirectory(true) + File.separator + fName.getNativeFile().getName();
			try {
				res.copy(fileDest);
				fileResult = fileDest;
				return fileResult;
			} catch (Exception e) {
				Log.e(TAG,"Error al copiar el fichero: "+ e.getMessage());
			}
		}

		fileResult = fName.getNativeFile().getAbsolutePath();

		if (fileResult.startsWith("file://")) {
			try {
				URL url = new URL(fileResult);
				File f = null; 
				try {
			    	f = new File(url.toURI());
			    } catch(URISyntaxException e) {
			    	f = new File(url.getPath());
			    }	
		    	fileResult = f.getAbsolutePath();
			} catch (Exception e) {
				// do nothing and pass it through
			}
		}
		return fileResult;
	}
	
    /**
     * Unzips on a new thread, then fires "unzipFinished" with the given file and success "1" if
     * unzip returned 0, "0" if it returned an error or threw.
     */
    public void unzipAsync(final Object dirOut, final Object fileZip) {
            final ModCompressionModule me = this;
            
            Runnable t = new Runnable() {

                    @Override
                    public void run() {
                            KrollDict dict = new KrollDict();
                            dict.put("file", fileZip);

                            try {
                                    // A thrown exception, such as a missing archive, is reported
                                    // the same way as return code 4, with success "0".
                                    dict.put("success", me.unzip(dirOut, fileZip) == 0 ? "1" : "0");

                            } catch (Throwable e) {
                                    e.printStackTrace();
                                    dict.put("success", "0");
                            }
                            // The event is fired from the worker thread, and "file" carries the
                            // fileZip argument as it was passed, not its resolved path.
                            me.fireEvent("unzipFinished", dict);
                    }

            };
            new Thread(t).start();
    }
}
