// Stand-in for Amazon In-App Purchasing 1.x: a bought item, with its period when it is a subscription.
package com.amazon.inapp.purchasing;

public class Receipt
{
	private final String sku;
	private final SubscriptionPeriod subscriptionPeriod;

	public Receipt(String sku, SubscriptionPeriod subscriptionPeriod)
	{
		this.sku = sku;
		this.subscriptionPeriod = subscriptionPeriod;
	}

	public String getSku()
	{
		return sku;
	}

	public SubscriptionPeriod getSubscriptionPeriod()
	{
		return subscriptionPeriod;
	}
}
