// Stand-in for Amazon In-App Purchasing 1.x: where purchase updates start.
package com.amazon.inapp.purchasing;

public enum Offset
{
	BEGINNING
}
