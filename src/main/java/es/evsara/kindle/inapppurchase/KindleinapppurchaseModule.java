/*
 * Exposes Amazon in-app purchasing to scripts: purchase and restore start SDK requests, and the
 * SDK's asynchronous replies come back through KindleInAppPurchaseObserver into the process
 * methods, which fire "finishPayment" and "finishRestore" events. onStart must run first, since it
 * registers the observer and asks for the current user id; purchase responses are ignored until
 * that id arrives and matches. The table from request id to SKU links each purchase reply back to
 * the SKU that started it.
 */
package es.evsara.kindle.inapppurchase;

import android.app.Activity;

import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class KindleinapppurchaseModule extends KrollModule {
	// Standard Debugging variables
	private static final String LCAT = "KindleinapppurchaseModule";

	public static void onAppCreate(TiApplication app) {
	}

	/**
	 * Maps each purchase request id to its SKU; entries are added in purchase and removed once a
	 * response for the matching user is processed.
	 */
	private Hashtable<String, String> htRequest;
	/**
	 * Null until a successful user-id response arrives; any other status leaves the previous value
	 * in place.
	 */
	private String currentUser;

	public KindleinapppurchaseModule() {
		super();
		htRequest = new Hashtable<String, String>();
	}

	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);

		// The observer is registered before the user-id request so that the reply has a receiver.
		PurchasingManager.registerObserver(new KindleInAppPurchaseObserver(
				this));

		// Obtenemos el usuario actual
		PurchasingManager.initiateGetUserIdRequest();
	}

	public void purchase(String sku) {
		String requestId = PurchasingManager.initiatePurchaseRequest(sku);
		htRequest.put(requestId, sku);
	}

	public void restore() {
		// Forzamos que se obtengan todas las compras a partir de beginning
		PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
	}

	// Metodos y propiedades
	public String getCurrentUser() {
		return currentUser;
	}

	void processGetUserIdResponse(GetUserIdResponse response) {
		// Statuses other than SUCCESSFUL leave currentUser unchanged.
		switch (response.getUserIdRequestStatus()) {
		case SUCCESSFUL:
			currentUser = response.getUserId();
			break;
		}
	}

	void processGetItemDataResponse(ItemDataResponse response) {
		switch (response.getItemDataRequestStatus()) {
		case FAILED:
			fireGetItemDataFinished(false, null, null);
			break;
		case SUCCESSFUL:
			fireGetItemDataFinished(true, response.getItemData(), null);
			break;
		case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
			fireGetItemDataFinished(true, response.getItemData(),
					response.getUnavailableSkus());
			break;
		}
	}

	/**
	 * Only logs the result; no script event is fired for item data.
	 */
	private void fireGetItemDataFinished(boolean successful,
			Map<String, Item> itemData, Set<String> unavailableSkus) {
		Log.d(LCAT, "ItemDataFinised(" + successful + ")");
		Log.d(LCAT, "itemData = " + itemData);
		Log.d(LCAT, "unavailableSkus = " + unavailableSkus);
	}

	void processPurchaseResponse(PurchaseResponse response) {

		// Solo se tienen en cuenta las compras del usuario identificado en
		// ese momento
		if (response.getUserId().equals(this.currentUser)) {
			// The flags are successful, restored and validSku: SUCCESSFUL gives true/false/true,
			// FAILED false/false/true, INVALID_SKU all false, and ALREADY_ENTITLED all true.
			switch (response.getPurchaseRequestStatus()) {
			case SUCCESSFUL:
				firePurchaseFinished(
						htRequest.get(response.getRequestId()), true, false,
						true);
				break;
			case FAILED:
				firePurchaseFinished(
						htRequest.get(response.getRequestId()), false, false,
						true);
				break;
			case INVALID_SKU:
				firePurchaseFinished(
						htRequest.get(response.getRequestId()), false, false,
						false);
				break;
			case ALREADY_ENTITLED:
				firePurchaseFinished(
						htRequest.get(response.getRequestId()), true, true,
						true);
				break;
			default:
				break;
			}
			// Removal happens for every status, including ones that fire no event.
			htRequest.remove(response.getRequestId());
		}
	}

	private void firePurchaseFinished(String sku, boolean successful, boolean restored,
			boolean validSku) {
		KrollDict data = new KrollDict();
		data.put("successful", successful);
		data.put("restored", restored);
		data.put("validsku", validSku);
		data.put("sku", sku);
		this.fireEvent("finishPayment", data);
	}

	void processPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
		// Statuses other than FAILED and SUCCESSFUL produce no event.
		switch (response.getPurchaseUpdatesRequestStatus()) {
		case FAILED:
			fireUpdatesFinished(false, null);
			break;
		case SUCCESSFUL:
			fireUpdatesFinished(true, response.getReceipts());
			break;
		}
	}

	private void fireUpdatesFinished(boolean successful, Set<Receipt> receipts) {

		KrollDict data = new KrollDict();
		data.put("successful", successful);

		List<String> lstSkus = new ArrayList<String>();

		// Separamos el resultado en dos partes, las compras puntuales y las
		// suscripciones
		List<String> lstSuscriptions = new ArrayList<String>();
		if (receipts != null) {
			for (Receipt r : receipts) {
				// Subscription receipts become "sku|start|end" strings with dates in
				// yyyyMMddHHmmss form; a receipt for "gold" with no dates yields "gold| | ".
				if (r.getSubscriptionPeriod() != null) {
					// nos almacenamos los datos 
					lstSuscriptions.add(r.getSku() + "|"
							+ formatDate(r.getSubscriptionPeriod().getStartDate())
							+ "|"
							+ formatDate(r.getSubscriptionPeriod().getEndDate()));
				} else {
					lstSkus.add(r.getSku());
				}
			}
		}

		// Both keys are present in every event, as empty arrays when the request failed.
		data.put("skus", lstSkus.toArray(new String[lstSkus.size()]));
		data.put("suscriptions",
				lstSuscriptions.toArray(new String[lstSuscriptions.size()]));

		this.fireEvent("finishRestore", data);
	}

	private String formatDate(Date d) {
		String s;
		if (d == null)
			s = " ";
		else {
			// A new formatter is built for each call, using the default time zone and locale.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			s = sdf.format(d);
		}
		return s;
	}
}
