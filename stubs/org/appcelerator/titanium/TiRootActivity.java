// Stand-in for Titanium's TiRootActivity: the app's first activity, a plain Activity here.
package org.appcelerator.titanium;

import android.app.Activity;

public class TiRootActivity extends Activity
{
}
