/*
 * Tests the Kindle purchase module against the PurchasingManager under stubs, which answers each
 * request later on the main looper and never inside the call. start builds the module, listens for
 * finishPayment and finishRestore, starts the module with the launched activity, and idles the
 * looper so the user id arrives. The tests then call purchase or restore and idle again before
 * they check the events. payAs and restoreAs register an observer subclass that rewrites the
 * store's answer before the module's own handling runs. The last test drives the module from
 * JavaScript through its Rhino binding.
 */
package es.evsara.kindle.inapppurchase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseResponse.PurchaseRequestStatus;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.SubscriptionPeriod;

import es.garvorio.eljueves.android.ElJuevesRun;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KindleinapppurchaseModuleTest
{
	/**
	 * The same id that PurchasingManager.USER_ID gives as the store's user.
	 */
	private static final String USER = "sandbox-user";
	private Activity activity;
	private KindleinapppurchaseModule module;
	private List<KrollDict> payments;
	private List<KrollDict> restores;

	@Before
	public void setUp() throws Exception
	{
		activity = ElJuevesRun.launch();
	}

	private void listen(KindleinapppurchaseModule kindle)
	{
		// Sets the module field, which payAs and restoreAs later pass to their observers, so
		// listen must run before either of them.
		module = kindle;
		payments = ElJuevesRun.listen(module, "finishPayment");
		restores = ElJuevesRun.listen(module, "finishRestore");
	}

	private void start()
	{
		listen(new KindleinapppurchaseModule());
		module.onStart(activity);
		// Still null right after onStart, because the user id answer is only posted to the main
		// looper.
		assertNull(module.getCurrentUser());
		idle();
		assertEquals(USER, module.getCurrentUser());
	}

	private static void idle()
	{
		// Runs every task posted to the main looper, where every store answer is delivered.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The store answers purchases with this status and user, as a paid store would. */
	private void payAs(PurchaseRequestStatus status, String userId)
	{
		// The store keeps one observer, so this one replaces the previous observer for all later
		// answers. Registering it also posts onSdkAvailable(true).
		PurchasingManager.registerObserver(new KindleInAppPurchaseObserver(module) {
			@Override
			public void onPurchaseResponse(PurchaseResponse response)
			{
				// Keeps the request id that the store issued but replaces the status and the user.
				super.onPurchaseResponse(new PurchaseResponse(response.getRequestId(), userId, status));
			}
		});
	}

	/** The store answers purchase updates with this status and these receipts. */
	private void restoreAs(PurchaseUpdatesRequestStatus status, Set<Receipt> receipts)
	{
		PurchasingManager.registerObserver(new KindleInAppPurchaseObserver(module) {
			@Override
			public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response)
			{
				// Drops the receipts the store sent and uses the given status and set instead.
				super.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(status, receipts));
			}
		});
	}

	private static void assertPayment(KrollDict event, boolean successful, boolean restored, boolean validSku, String sku)
	{
		// Comparing lists makes one failure show all four fields at once.
		assertEquals(Arrays.asList(successful, restored, validSku, sku),
				Arrays.asList(event.get("successful"), event.get("restored"), event.get("validsku"), event.get("sku")));
	}

	@Test
	public void purchaseEndsInFinishPayment()
	{
		start();
		module.purchase("s1");
		// Nothing arrives before the looper runs.
		assertTrue(payments.isEmpty());
		idle();
		// The store answers a non-empty sku with FAILED, so the event is unsuccessful, not
		// restored, and has a valid sku. An empty sku gets INVALID_SKU, so validsku is false.
		assertPayment(payments.get(0), false, false, true, "s1");
		module.purchase("");
		idle();
		assertPayment(payments.get(1), false, false, false, "");

		payAs(PurchaseRequestStatus.SUCCESSFUL, USER);
		module.purchase("s2");
		idle();
		assertPayment(payments.get(2), true, false, true, "s2");
		payAs(PurchaseRequestStatus.ALREADY_ENTITLED, USER);
		module.purchase("s3");
		idle();
		// ALREADY_ENTITLED is expected to count as both successful and restored.
		assertPayment(payments.get(3), true, true, true, "s3");
		payAs(PurchaseRequestStatus.SUCCESSFUL, "another-user");
		module.purchase("s4");
		idle();
		// A purchase answered for a different user must fire no finishPayment, so the count stays
		// at 4.
		assertEquals(4, payments.size());
	}

	@Test
	public void restoreEndsInFinishRestore() throws Exception
	{
		start();
		module.restore();
		idle();
		// By default the store answers SUCCESSFUL with an empty receipt set, which gives empty
		// arrays.
		assertEquals(true, restores.get(0).get("successful"));
		assertArrayEquals(new String[0], (Object[]) restores.get(0).get("skus"));
		assertArrayEquals(new String[0], (Object[]) restores.get(0).get("suscriptions"));

		// A subscription period with a start and no end.
		SubscriptionPeriod open = new SubscriptionPeriod(new SimpleDateFormat("yyyyMMddHHmmss").parse("20130102030405"), null);
		restoreAs(PurchaseUpdatesRequestStatus.SUCCESSFUL, new HashSet<Receipt>(Arrays.asList(new Receipt("issue1", null), new Receipt("monthly", open))));
		module.restore();
		idle();
		assertArrayEquals(new String[] {"issue1"}, (Object[]) restores.get(1).get("skus"));
		// A subscription is expected as sku|start|end, with the start as yyyyMMddHHmmss and a
		// missing end written as a single space. The key is spelled "suscriptions".
		assertArrayEquals(new String[] {"monthly|20130102030405| "}, (Object[]) restores.get(1).get("suscriptions"));

		// FAILED with null receipts must still give empty arrays.
		restoreAs(PurchaseUpdatesRequestStatus.FAILED, null);
		module.restore();
		idle();
		assertEquals(false, restores.get(2).get("successful"));
		assertArrayEquals(new String[0], (Object[]) restores.get(2).get("skus"));
	}

	@Test
	public void scriptsUseTheModuleThroughItsRhinoBinding() throws Exception
	{
		// The Rhino context is entered on this thread and exited in finally, as every
		// Context.enter requires.
		Context cx = Context.enter();
		try {
			Scriptable scope = cx.initStandardObjects();
			Proxy kindle = ElJuevesRun.kindle(cx, scope, activity);
			listen((KindleinapppurchaseModule) kindle.getProxy());
			ScriptableObject.putProperty(scope, "kindle", kindle);
			// currentUser already holds the user because kindle() idles after onStart. The
			// purchase and restore answers are only posted here and arrive at the next idle.
			assertEquals(USER, cx.evaluateString(scope, "kindle.purchase('s1'); kindle.restore(); kindle.currentUser", "test", 1, null));
			idle();
			assertEquals("s1", payments.get(0).get("sku"));
			assertEquals(1, restores.size());
			try {
				// Calling purchase without an argument is rejected by the binding with an
				// argument-count error.
				cx.evaluateString(scope, "kindle.purchase()", "test", 1, null);
				fail();
			} catch (RhinoException expected) {
				assertTrue(expected.getMessage().contains("Expected 1 but got 0"));
			}
		} finally {
			Context.exit();
		}
	}
}
