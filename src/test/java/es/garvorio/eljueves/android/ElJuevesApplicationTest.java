/*
 * Checks what launching the app leaves in place: the types of the application and the activity,
 * the app info, the external modules registered with the V8 runtime in their order, the matching
 * module infos, log lines from two modules, and assets read through KrollAssetHelper.
 */
package es.garvorio.eljueves.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.evsara.compression.ModCompressionBootstrap;
import es.evsara.views.XviewsBootstrap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ElJuevesApplicationTest
{
	@Test
	public void startRunsOnCreateWhole() throws Exception
	{
		assertTrue(ElJuevesRun.launch() instanceof ElJuevesActivity);
		TiApplication app = TiApplication.getInstance();
		assertTrue(app instanceof ElJuevesApplication);
		assertEquals("es.garvorio.eljueves.android", app.getAppInfo().getId());
		assertEquals("5.3.602", app.getAppInfo().getVersion());

		Map<String, Class<? extends KrollExternalModule>> modules = ((V8Runtime) KrollRuntime.getInstance()).getExternalModules();
		// This compares key order, so the registered map must keep the order in which the modules
		// were added.
		assertEquals(Arrays.asList("ti.admob", "com.evsara.urlconnection", "ti.inappbilling", "es.evsara.kindle.inapppurchase",
				"es.evsara.compression", "analytics.google", "com.droisys.twitter", "facebook", "es.evsara.views",
				"prakash.garbagecollector"), new ArrayList<String>(modules.keySet()));
		assertEquals(ModCompressionBootstrap.class, modules.get("es.evsara.compression"));
		assertEquals(XviewsBootstrap.class, modules.get("es.evsara.views"));
		// Every module's info is registered under the id its runtime module has.
		assertEquals(new ArrayList<String>(modules.keySet()), new ArrayList<String>(KrollModule.getCustomModuleInfos().keySet()));
		// Only checks that something was logged under each tag during launch.
		assertFalse(ShadowLog.getLogsForTag("Modconnection1Module").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("ModCompressionModule").isEmpty());
	}

	@Test
	public void assetsAreReadThroughAssetCryptImpl() throws Exception
	{
		ElJuevesRun.launch();
		// The fixed character lengths of the packaged assets. These numbers change whenever the
		// assets change.
		assertEquals(1968, KrollAssetHelper.readAsset("app.js").length());
		assertEquals(912, KrollAssetHelper.readAsset("_app_props_.json").length());
		// A missing asset gives null rather than an exception.
		assertNull(KrollAssetHelper.readAsset("missing.js"));
	}
}
