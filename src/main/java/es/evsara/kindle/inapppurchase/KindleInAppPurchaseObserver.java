/*
 * Receives callbacks from the Amazon in-app purchasing SDK and hands each response to the owning
 * KindleinapppurchaseModule for processing; the SDK-availability callback is handled here only by
 * logging its flag.
 */
package es.evsara.kindle.inapppurchase;

import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingObserver;

import org.appcelerator.kroll.common.Log;

public class KindleInAppPurchaseObserver extends PurchasingObserver {

	private KindleinapppurchaseModule mod;

	public KindleInAppPurchaseObserver(KindleinapppurchaseModule mod) {
		// The observer is bound to the module's activity, so the module must already have one when
		// this is constructed, as it does inside onStart.
		super(mod.getActivity());
		this.mod = mod;
	}

	@Override
	public void onGetUserIdResponse(GetUserIdResponse response) {
		mod.processGetUserIdResponse(response);
	}

	@Override
	public void onItemDataResponse(ItemDataResponse response) {
		mod.processGetItemDataResponse(response);
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		mod.processPurchaseResponse(response);
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
		mod.processPurchaseUpdatesResponse(response);
	}

	@Override
	public void onSdkAvailable(boolean possible) {
		Log.d("KindleInAppPurchaseObserver", "Modo Test? " + possible);
	}

}
