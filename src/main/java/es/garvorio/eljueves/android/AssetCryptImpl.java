/*
 * Serves bundled script and property files by path out of one static byte block. A fixed table
 * maps each path to an offset and length inside that block. readAsset looks up the path's range,
 * passes the block, offset and length to a filterDataInRange method found by reflection on
 * TiVerify, and turns the returned bytes into a String. The block and the table are both built
 * once during class initialization, before any lookup. An unknown path yields null, and a failed
 * reflective call yields an empty string.
 */
package es.garvorio.eljueves.android;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * Instances hold no state of their own, so every call reads the same static block and table.
 */
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	/**
	 * Assigned once in the static block below and never written afterwards; each read passes it
	 * whole to the filter.
	 */
	private static final byte[] assetsBytes;
	static {
		CharBuffer charBuffer = initAssetsBytes();
		// ISO-8859-1 encodes each char as exactly one byte, so char positions 0..299311 become
		// byte indices 0..299311 and the Range offsets stay valid.
		Charset charset = Charset.forName("ISO-8859-1");
		ByteBuffer byteBuffer = charset.encode(charBuffer);
		// array() returns the backing array itself, starting at index 0, rather than a copy
		// trimmed to the buffer's limit.
		assetsBytes = byteBuffer.array();
	}
	/**
	 * Runs after the static block above because static initializers execute in textual order.
	 */
	private static final Map<String, Range> assets = initAssets();

	/**
	 * offset and length count bytes in assetsBytes; the fields are never changed after
	 * construction.
	 */
	private static class Range {
		int offset;
		int length;
		public Range(int offset, int length) { this.offset = offset; this.length = length; }
	}

	/**
	 * The script bundle is not part of this source, so the buffer holds zeros up to the end of the
	 * last range, positioned at 0 so that all of it is encoded.
	 */
	private static CharBuffer initAssetsBytes()
	{
		// The capacity matches the end of the last range: 298400 + 912 = 299312 for
		// _app_props_.json.
		return CharBuffer.allocate(299312);
	}

	private static Map<String, Range> initAssets()
	{
		Map<String, Range> assets = new HashMap<String, Range>();
		// Ranges are laid end to end. app.js covers bytes 0..1967, conf/conf.js starts at 0 + 1968
		// = 1968, and the next entry starts at 1968 + 5008 = 6976.
		assets.put("app.js", new Range(0, 1968));
		assets.put("conf/conf.js", new Range(1968, 5008));
		assets.put("modules/advertise/android/adMob.js", new Range(6976, 1104));
		assets.put("modules/advertise/android/interstitial.js", new Range(8080, 2240));
		assets.put("modules/advertise/dobleClick.js", new Range(10320, 960));
		assets.put("modules/advertise/ios/adMob.js", new Range(11280, 1056));
		assets.put("modules/advertise/ios/interstitial.js", new Range(12336, 2240));
		assets.put("modules/connectionAPI/StoreOut.js", new Range(14576, 19504));
		assets.put("modules/connectionAPI/StoreOutEvents.js", new Range(34080, 864));
		assets.put("modules/connectionAPI/StoreOutSQL.js", new Range(34944, 2128));
		assets.put("modules/connectionAPI/StoreOutURL.js", new Range(37072, 2160));
		assets.put("modules/connectionAPI/Utils.js", new Range(39232, 1360));
		assets.put("modules/connectionAPI/WebViewWindow.js", new Range(40592, 928));
		assets.put("modules/connectionAPI/header.js", new Range(41520, 384));
		assets.put("modules/connectionAPI/login.js", new Range(41904, 5712));
		assets.put("modules/connectionAPI.js", new Range(47616, 12400));
		assets.put("modules/debug.js", new Range(60016, 784));
		assets.put("modules/interactiveItems.js", new Range(60800, 5584));
		assets.put("modules/kiosk.js", new Range(66384, 15856));
		assets.put("modules/kiosk_layouts.js", new Range(82240, 10992));
		assets.put("modules/library.js", new Range(93232, 9296));
		assets.put("modules/library_layouts.js", new Range(102528, 3040));
		assets.put("modules/options.js", new Range(105568, 17984));
		assets.put("modules/previewGenerator.js", new Range(123552, 6272));
		assets.put("modules/reader_digital.js", new Range(129824, 8816));
		assets.put("modules/reader_digital_android.js", new Range(138640, 1712));
		assets.put("modules/reader_digital_ios.js", new Range(140352, 1792));
		assets.put("modules/reader_pdf.js", new Range(142144, 22064));
		assets.put("modules/reader_pdf_tron.js", new Range(164208, 22000));
		assets.put("ui/layout_scheme.js", new Range(186208, 3968));
		assets.put("ui/ui.js", new Range(190176, 1840));
		assets.put("utils/advertise.js", new Range(192016, 224));
		assets.put("utils/analytics_google.js", new Range(192240, 432));
		assets.put("utils/analytics_evsara.js", new Range(192672, 3616));
		assets.put("utils/base.js", new Range(196288, 1824));
		assets.put("utils/database/database.js", new Range(198112, 2720));
		assets.put("utils/date.js", new Range(200832, 1936));
		assets.put("utils/directories.js", new Range(202768, 9760));
		assets.put("utils/download.js", new Range(212528, 17984));
		assets.put("utils/facebook.js", new Range(230512, 1152));
		assets.put("utils/garbage_collector.js", new Range(231664, 224));
		assets.put("utils/imageList.js", new Range(231888, 2800));
		assets.put("utils/in_apps.js", new Range(234688, 4016));
		assets.put("utils/in_apps_amazon.js", new Range(238704, 3232));
		assets.put("utils/in_apps_google.js", new Range(241936, 5024));
		assets.put("utils/in_apps_itunes.js", new Range(246960, 2464));
		assets.put("utils/intent.js", new Range(249424, 368));
		assets.put("utils/ios_newsstand.js", new Range(249792, 416));
		assets.put("utils/ios_progress_view.js", new Range(250208, 2432));
		assets.put("utils/loadModules.js", new Range(252640, 864));
		assets.put("utils/log.js", new Range(253504, 2832));
		assets.put("utils/mail.js", new Range(256336, 464));
		assets.put("utils/messages.js", new Range(256800, 1648));
		assets.put("utils/oauth/oauth.js", new Range(258448, 7040));
		assets.put("utils/oauth/oauth_adapter.js", new Range(265488, 5280));
		assets.put("utils/oauth/sha1.js", new Range(270768, 2384));
		assets.put("utils/platformQuery.js", new Range(273152, 4944));
		assets.put("utils/preload.js", new Range(278096, 512));
		assets.put("utils/reader_utils.js", new Range(278608, 704));
		assets.put("utils/subscriptions.js", new Range(279312, 12704));
		assets.put("utils/text.js", new Range(292016, 544));
		assets.put("utils/twitter.js", new Range(292560, 2256));
		assets.put("utils/webView.js", new Range(294816, 3584));
		assets.put("_app_props_.json", new Range(298400, 912));
		// Made unmodifiable so no caller can add or remap paths.
		return Collections.unmodifiableMap(assets);
	}

	@Override
	public String readAsset(String path){
		// The lookup needs an exact key match: "app.js" is found, but "/app.js" or "./app.js"
		// returns null.
		Range r = assets.get(path);
		if (r == null)
			return null;
		byte[] copy = filterDataInRange(assetsBytes, r.offset, r.length);
		// Decodes with the platform default charset, not the ISO-8859-1 used to build the block.
		// An empty array from a failed filter gives "".
		return new String(copy);
	}
	
	private static byte[] filterDataInRange(byte[] data, int offset, int length)
	{
		byte[] copy;
		
		try {
			// The class and method are resolved by name on every call, not cached. The parameter
			// types must be exactly byte[], int and int.
			Class<?> clazz = Class.forName("org.appcelerator.titanium.TiVerify");
			Method method = clazz.getMethod("filterDataInRange", new Class[] { data.getClass(), Integer.TYPE, Integer.TYPE });
			// The Class object is passed as the receiver, which only works if the method is
			// static; otherwise invoke throws and the catch below handles it.
			copy = (byte[]) method.invoke(clazz, data, offset, length);
		} catch (Exception e) {
			Log.e("AssetCryptImpl", "Unable to load asset data.", e);
			// An empty array rather than null, so that new String in readAsset never throws.
			copy = new byte[0];
		}

		return copy;
	}
	
}
