/*
 * Application entry point that prepares the Titanium app. onCreate sets the app metadata and an
 * asset decryptor, then builds a V8 runtime that maps each native module id to its bootstrap
 * class. It then initializes the runtime and stylesheet, and registers descriptive info for all
 * ten modules, calling onAppCreate on six of them first.
 */
package es.garvorio.eljueves.android;

import analytics.google.GoogleAnalyticsBootstrap;
import analytics.google.GoogleAnalyticsModule;

import com.droisys.twitter.TwitterBootstrap;
import com.droisys.twitter.TwitterModule;
import com.evsara.urlconnection.Modconnection1Bootstrap;
import com.evsara.urlconnection.Modconnection1Module;

import es.evsara.compression.ModCompressionBootstrap;
import es.evsara.compression.ModCompressionModule;
import es.evsara.kindle.inapppurchase.KindleinapppurchaseBootstrap;
import es.evsara.kindle.inapppurchase.KindleinapppurchaseModule;
import es.evsara.views.XviewsBootstrap;

import facebook.FacebookBootstrap;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

import prakash.garbagecollector.GarbagecollectorBootstrap;
import prakash.garbagecollector.GarbagecollectorModule;

import ti.admob.AdmobBootstrap;
import ti.inappbilling.InappbillingBootstrap;

public final class ElJuevesApplication extends TiApplication
{

	private static final String TAG = "ElJuevesApplication";

	public void onCreate()
	{
		super.onCreate();

		// The metadata is set before postAppInfo and before the runtime is created.
		appInfo = new ElJuevesAppInfo(this);
		postAppInfo();

		// Installed before KrollRuntime.init, so the decryptor is already in place when the
		// runtime starts.
		KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());

		// Each module id is paired with its bootstrap class. All ten are added before
		// KrollRuntime.init, and each id matches the second argument of a KrollModuleInfo
		// registered below.
		V8Runtime runtime = new V8Runtime();
		runtime.addExternalModule("ti.admob", AdmobBootstrap.class);
		runtime.addExternalModule("com.evsara.urlconnection", Modconnection1Bootstrap.class);
		runtime.addExternalModule("ti.inappbilling", InappbillingBootstrap.class);
		runtime.addExternalModule("es.evsara.kindle.inapppurchase", KindleinapppurchaseBootstrap.class);
		runtime.addExternalModule("es.evsara.compression", ModCompressionBootstrap.class);
		runtime.addExternalModule("analytics.google", GoogleAnalyticsBootstrap.class);
		runtime.addExternalModule("com.droisys.twitter", TwitterBootstrap.class);
		runtime.addExternalModule("facebook", FacebookBootstrap.class);
		runtime.addExternalModule("es.evsara.views", XviewsBootstrap.class);
		runtime.addExternalModule("prakash.garbagecollector", GarbagecollectorBootstrap.class);
 		KrollRuntime.init(this, runtime);

		// The stylesheet is assigned after the runtime is initialized and before postOnCreate is
		// called.
		stylesheet = new ApplicationStylesheet();
		postOnCreate();

		KrollModule.addCustomModuleInfo(new KrollModuleInfo("admob", "ti.admob", "0d005e93-9980-4739-9e41-fd1129c8ff32", "2.1.0", "Titanium Admob module for Android", "Author One", "Apache License, Version 2.0", "Copyright (c) 2011 by Example Media"));

		// For a module with a Java hook, onAppCreate runs just before its info is registered; for
		// this module the hook only logs.
		Modconnection1Module.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("ModConnection1", "com.evsara.urlconnection", "f9d793be-db37-4e8e-8dd8-1dab7217b71e", "1.0", "My module", "Author Two", "Specify your license", "Example Studio"));

		KrollModule.addCustomModuleInfo(new KrollModuleInfo("inappbilling", "ti.inappbilling", "3bdb4cb3-765b-41cc-8268-d8deb35ece07", "3.0.0", "In-App Billing Module", "Author Three (Example Works) and Author Four", "Appcelerator Commercial License", "Copyright (c) 2010-2014 by Appcelerator,  Inc."));

		KindleinapppurchaseModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("kindleinapppurchase", "es.evsara.kindle.inapppurchase", "7d186b0f-d81a-4a94-890c-4b6fdb11eda6", "0.1", "My module", "Your Name", "Specify your license", "Copyright (c) 2012 by Your Company"));

		ModCompressionModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("mod_compression", "es.evsara.compression", "bcf43bdb-1e79-48e8-b01c-766b4781d33d", "1.0", "My module", "Author Two", "Specify your license", "Example Studio"));

		GoogleAnalyticsModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("googleAnalytics", "analytics.google", "2dce4125-1f59-40f1-aeb9-3ed250b36dd9", "1.0", "Google Analytics for Android", "Author Five", "MIT", "Copyright (c) 2012 by Author Five"));

		TwitterModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("twitter", "com.droisys.twitter", "9b691935-3559-4de4-a73b-fb86accab4cc", "0.1", "My module", "Your Name", "Specify your license", "Copyright (c) 2012 by Your Company"));

		// Like the admob and inappbilling modules, the facebook and es.evsara.views modules get
		// only their info here, with no onAppCreate call.
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("Facebook", "facebook", "e4f7ac61-1ee7-44c5-bc27-fa6876e2dce9", "3.0.2", "Allows facebook integration for Titanium apps", "Author Six", "Apache Public License v2", "Copyright (c) 2009-2013 by Appcelerator, Inc."));

		KrollModule.addCustomModuleInfo(new KrollModuleInfo("xviews", "es.evsara.views", "55bcaae0-1e2d-4537-964c-1abe62158e53", "0.4", "Example Studio Views", "authorseven", "Specify your license", "Copyright (c) 2011 by Example Studio"));

		GarbagecollectorModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("garbagecollector", "prakash.garbagecollector", "2790824d-717d-4393-8826-925e4dd64d42", "1.0", "Using this module you can force the garbage collector, Moniter the Heap Memory and", "Author Eight", "Open Source Module", "Copyright 2013"));

	}
	/**
	 * Empty override, so calling it does nothing and the inherited behavior is not run.
	 */
	public void verifyCustomModules(TiRootActivity rootActivity) {
	}
}
