// Stand-in for Amazon In-App Purchasing 1.x: a store where nothing is paid. Each request gets a
// new id and is answered later on the main looper, never inside the call: the user's id, a failed
// purchase (an invalid sku when it is empty), and purchase updates with no receipts.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.function.Consumer;

public final class PurchasingManager
{
	static final String USER_ID = "sandbox-user";
	private static PurchasingObserver observer;
	private static int lastRequestId;

	public static void registerObserver(PurchasingObserver purchasingObserver)
	{
		observer = purchasingObserver;
		new Handler(Looper.getMainLooper()).post(() -> purchasingObserver.onSdkAvailable(true));
	}

	public static String initiateGetUserIdRequest()
	{
		return answer(id -> observer.onGetUserIdResponse(new GetUserIdResponse(GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID)));
	}

	public static String initiatePurchaseRequest(String sku)
	{
		PurchaseResponse.PurchaseRequestStatus status = sku == null || sku.isEmpty()
				? PurchaseResponse.PurchaseRequestStatus.INVALID_SKU : PurchaseResponse.PurchaseRequestStatus.FAILED;
		return answer(id -> observer.onPurchaseResponse(new PurchaseResponse(id, USER_ID, status)));
	}

	public static String initiatePurchaseUpdatesRequest(Offset offset)
	{
		return answer(id -> observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(
				PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, new HashSet<Receipt>())));
	}

	private static String answer(Consumer<String> response)
	{
		String requestId = String.valueOf(++lastRequestId);
		new Handler(Looper.getMainLooper()).post(() -> response.accept(requestId));
		return requestId;
	}
}
