/*
 * A JUnit class that serves two roles: run prints what a launch produced, and its static helpers
 * (launch, kindle, listen and awaitEvent) are shared by the module tests. Each input is a system
 * property whose value is split at its first comma. Any input that is present is handled in a
 * fixed order: download, downloadAsync, ping, unzip, unzipAsync, then script. Events reach the
 * listeners through main-looper idles, so the async inputs and the script idle before they report.
 */
package es.garvorio.eljueves.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evsara.urlconnection.Modconnection1Module;

import es.evsara.compression.ModCompressionModule;
import es.evsara.kindle.inapppurchase.KindleinapppurchaseModule;
import es.evsara.kindle.inapppurchase.kindleinapppurchaseGeneratedBindings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.rhino.KrollBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the app's launcher activity from the manifest under Robolectric and prints
 * what started. Then, playing Titanium's JavaScript layer, it calls the module method that each
 * input (a system property, see README.md) names and prints what it returned, threw or fired.
 */
@RunWith(RobolectricTestRunner.class)
public class ElJuevesRun
{
	@Test
	public void run() throws Exception
	{
		Activity activity = launch();
		TiApplication app = TiApplication.getInstance();
		ITiAppInfo info = app.getAppInfo();
		print("started: " + app.getClass().getName() + ", " + activity.getClass().getName());
		print("app info: " + info.getId() + ", " + info.getName() + ", " + info.getVersion());
		// Assumes that launch installed a V8Runtime, as the cast requires.
		for (Map.Entry<String, Class<? extends KrollExternalModule>> module : ((V8Runtime) KrollRuntime.getInstance()).getExternalModules().entrySet()) {
			print("external module: " + module.getKey() + ", " + module.getValue().getName());
		}
		for (KrollModuleInfo moduleInfo : KrollModule.getCustomModuleInfos().values()) {
			print("module info: " + moduleInfo.getId() + ", " + moduleInfo.getName() + ", " + moduleInfo.getVersion());
		}
		String[] in;
		// in is reassigned at each check and used only inside that branch.
		if ((in = input("download")) != null) {
			// download needs "url,file". Its value must contain a comma, because in[1] is read.
			print("downloadFile: " + new Modconnection1Module().downloadFile(in[0], in[1]));
		}
		if ((in = input("downloadAsync")) != null) {
			Modconnection1Module module = new Modconnection1Module();
			List<KrollDict> events = listen(module, "fileDownloaded");
			print("downloadFileAsync: " + module.downloadFileAsync(in[0], in[1]));
			// Waits at most 30 seconds. The event itself is printed by the listener, not here.
			awaitEvent(events);
		}
		if ((in = input("ping")) != null) {
			print("pingtoserver: " + new Modconnection1Module().pingtoserver(in[0]));
		}
		if ((in = input("unzip")) != null) {
			try {
				// unzip's input is "archive,directory", but the module takes the directory first,
				// hence in[1] before in[0].
				print("unzip: " + new ModCompressionModule(new TiContext(activity)).unzip(in[1], in[0]));
			} catch (Exception e) {
				print("unzip threw: " + e);
			}
		}
		if ((in = input("unzipAsync")) != null) {
			ModCompressionModule module = new ModCompressionModule(new TiContext(activity));
			List<KrollDict> events = listen(module, "unzipFinished");
			module.unzipAsync(in[1], in[0]);
			awaitEvent(events);
		}
		String script = System.getProperty("script");
		if (script != null) {
			Context cx = Context.enter();
			try {
				Scriptable scope = cx.initStandardObjects();
				Proxy kindle = kindle(cx, scope, activity);
				// Both listeners print their events. Their lists are not used here.
				listen((KrollProxy) kindle.getProxy(), "finishPayment");
				listen((KrollProxy) kindle.getProxy(), "finishRestore");
				ScriptableObject.putProperty(scope, "kindle", kindle);
				Object value = cx.evaluateString(scope, script, "script", 1, null);
				// Idling after the script lets the posted store answers fire, so their events
				// print before the result.
				shadowOf(Looper.getMainLooper()).idle();
				// Context.toString converts the script's result to text the way JavaScript would.
				print("script: " + Context.toString(value));
			} catch (RhinoException e) {
				print("script error: " + e.getMessage());
			} finally {
				Context.exit();
			}
		}
	}

	/** Starts the launcher activity that the manifest names. */
	public static Activity launch() throws ClassNotFoundException
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() moves the activity through create, start and resume.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/**
	 * Makes the Kindle module object as Titanium's Rhino runtime does, through the prototype that
	 * its generated bindings register, and starts the module with the activity.
	 */
	public static Proxy kindle(Context cx, Scriptable scope, Activity activity) throws ReflectiveOperationException
	{
		// -1 makes Rhino run scripts in interpreted mode instead of generating classes.
		cx.setOptimizationLevel(-1);
		// init must run first, because it registers the binding that the next line looks up by
		// class name.
		kindleinapppurchaseGeneratedBindings.init();
		Proxy prototype = KrollBindings.getExternalBinding(KindleinapppurchaseModule.class.getName()).getDeclaredConstructor().newInstance();
		// The prototype gets the script scope as its parent before jsConstructor creates the
		// module object from it.
		prototype.setParentScope(scope);
		Proxy kindle = (Proxy) prototype.jsConstructor(scope, new Object[0]);
		((KrollModule) kindle.getProxy()).onStart(activity);
		// Lets the user id answer, posted during onStart, arrive before any script runs, so
		// currentUser is already set.
		shadowOf(Looper.getMainLooper()).idle();
		return kindle;
	}

	/** Prints each event of that name and keeps it in the list returned. */
	public static List<KrollDict> listen(KrollProxy proxy, String name)
	{
		// Synchronized because an event can be added from another thread, as with unzipFinished,
		// while a test reads the list.
		List<KrollDict> events = Collections.synchronizedList(new ArrayList<KrollDict>());
		proxy.addEventListener(name, data -> {
			StringBuilder text = new StringBuilder(name + ":");
			for (Map.Entry<String, Object> entry : data.entrySet()) {
				Object value = entry.getValue();
				// Array values, such as skus, are printed element by element, not as an array
				// reference.
				text.append(' ').append(entry.getKey()).append('=').append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
			}
			print(text.toString());
			events.add(data);
		});
		return events;
	}

	/** Runs the main looper until an event arrives, for 30 seconds at most. */
	public static void awaitEvent(List<KrollDict> events) throws InterruptedException
	{
		// 300 passes of 100 ms make 30 seconds. Each pass idles the main looper so that events
		// posted there can fire, and the loop stops as soon as one arrives. A timeout is not
		// reported.
		for (int i = 0; i < 300 && events.isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String[] input(String name)
	{
		String value = System.getProperty(name);
		// The limit of 2 keeps any further commas in the second part. For example, "u,a,b" gives
		// ["u", "a,b"], and a value with no comma gives one element.
		return value == null ? null : value.split(",", 2);
	}

	private static void print(String line)
	{
		System.out.println(line);
	}
}
