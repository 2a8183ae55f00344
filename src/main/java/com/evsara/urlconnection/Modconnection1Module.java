/*
 * Gives script code blocking and background file downloads, plus a host reachability check. Both
 * download paths turn the caller's file argument into a native path through getFileName, then pass
 * the URL and path to DownloadUtils. The background path reports its outcome later through
 * messageHandler as a fileDownloaded event.
 */
package com.evsara.urlconnection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evsara.urlconnection.util.DownloadUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiFileProxy;
import org.appcelerator.titanium.io.TiBaseFile;
import org.appcelerator.titanium.io.TiFileFactory;
import org.appcelerator.titanium.io.TiResourceFile;

public class Modconnection1Module extends KrollModule
{

	// Standard Debugging variables
	private static final String TAG = "Modconnection1Module";
	
	// Forwards the result of an async download as a "fileDownloaded" event
	private Handler messageHandler = new Handler() {
		// Runs on the Looper of the thread that created the module, not on the download thread;
		// every bundle key (url, file, success) becomes event data.
		public void handleMessage(Message msg) {
			KrollDict data = new KrollDict();
			Set<String> keys = msg.getData().keySet();
			for(Iterator<String> it = keys.iterator(); it.hasNext();) {
				String key = it.next();
				data.put(key, msg.getData().get(key));
			}
			fireEvent("fileDownloaded",data);
		}
	};


	public static void onAppCreate(TiApplication app){
		Log.d(TAG, "inside onAppCreate");
	}


	/**
	 * True only when the URL parses and the download returns without throwing.
	 */
	public boolean downloadFile(String strUrl, Object file ) {
		String fileName = getFileName(file);
		boolean success = false;
		try{
			URL url = new URL(strUrl);
			DownloadUtils.downloadUrlInFile(url, fileName);
			success = true;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}


	/**
	 * True means only that the URL parsed and the thread started; the download's real result
	 * arrives in the event's success key.
	 */
	public boolean downloadFileAsync(final String strUrl, Object file ) {
		final String fileName = getFileName(file);
		boolean success = false;
		try{
			final URL url = new URL(strUrl);
			Thread t = new Thread() {
				public void run() {
					Bundle b = new Bundle();
					b.putString("url", strUrl);
					b.putString("file", fileName);
					try{
						DownloadUtils.downloadUrlInFile(url, fileName);
						b.putBoolean("success", true);
					}catch (Exception e) {
						e.printStackTrace();
						b.putBoolean("success", false);
					}					
					// The bundle is sent from both the success and the failure branch, so a failed
					// download still produces an event.
					Message m = Message.obtain();
					m.setData(b);
					messageHandler.sendMessage(m);
				}
			};
			t.start();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}


	/**
	 * Any exception, such as a host that cannot be resolved, leaves the result false; the
	 * reachability probe waits up to 5000 ms.
	 */
	public boolean pingtoserver(String str) {
		boolean resultado = false;
		try {
			InetAddress serv = InetAddress.getByName(str);
			if (serv.isReachable(5000)){
				resultado = true;
			}
		}
		catch (Exception e) {
			
		}
		return resultado;
	}

	/**
	 * A null argument gives null; any argument that is not a file proxy is cast to String and
	 * resolved as a Titanium path.
	 */
	private String getFileName (Object fileName) {
		String fileResult = null;
		if (fileName != null) {
			
			TiBaseFile fName = null;
			//puede ser un file o un string
			if (fileName instanceof TiFileProxy)
			{
				Log.d(TAG,"Es un TiFileProxy");
				Log.d(TAG,((TiFileProxy) fileName).getBaseFile().exists() +"");
				Log.d(TAG,((TiFileProxy) fileName).getBaseFile().getNativeFile().getAbsolutePath());
				fName = ((TiFileProxy) fileName).getBaseFile();
			} else
			{
				fName = TiFileFactory.createTitaniumFile((String)fileName, false);
				
			}
			// Resource files are copied into the data directory under the same name, and that
			// copy's path is returned; if copying throws, the resource's own native path is used
			// below instead.
			if (fName instanceof TiResourceFile)
			{
				TiResourceFile res = (TiResourceFile) fName;
				String fileDest =    TiFileFactory.getDataDirectory(true) + File.separator + fName.getNativeFile().getName();
				try{
					res.copy(fileDest);
					fileResult = fileDest;
					return fileResult;
				}
				catch (Exception e) {
					Log.e(TAG,"Error al copiar el fichero: " + e.getMessage());
				}
			}
			fileResult = fName.getNativeFile().getAbsolutePath();
			if (fileResult.startsWith("file://")) {
				try {
					URL url = new URL(fileResult);
					File file = null;
					try{
						file = new File(url.toURI());
					} catch (URISyntaxException e) {
						file = new File(url.getPath());
					}
					fileResult = file.getAbsolutePath();
				} catch (Exception e) {
				}
			}

		}
		return fileResult;
	}
	

	public void setExampleProp(String value) {
		Log.d(TAG, "set example property: " + value);
	}
	
	public String getExampleProp() {
		Log.d(TAG, "get example property");
		return "hello world";
	}

}
