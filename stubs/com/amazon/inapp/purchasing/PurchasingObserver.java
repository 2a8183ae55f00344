// Stand-in for Amazon In-App Purchasing 1.x: the app's receiver of the store's answers.
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class PurchasingObserver
{
	public PurchasingObserver(Context context)
	{
	}

	public abstract void onSdkAvailable(boolean isSandboxMode);

	public abstract void onGetUserIdResponse(GetUserIdResponse response);

	public abstract void onItemDataResponse(ItemDataResponse response);

	public abstract void onPurchaseResponse(PurchaseResponse response);

	public abstract void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response);
}
