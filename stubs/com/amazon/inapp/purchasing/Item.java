// Stand-in for Amazon In-App Purchasing 1.x: an item of the store's catalogue.
package com.amazon.inapp.purchasing;

public class Item
{
}
