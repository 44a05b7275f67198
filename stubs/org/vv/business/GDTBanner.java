/*
 * Stand-in for the ad banner service. Ads are not rebuilt here: this shows nothing and only lets
 * the screens that create a banner run.
 */
package org.vv.business;

import android.app.Activity;

public class GDTBanner {
	public GDTBanner(Activity activity) {
	}
}
