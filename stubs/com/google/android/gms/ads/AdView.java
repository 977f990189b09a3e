// Stand-in for the ad service's banner (not served by any registry). There is no ad service here,
// so every load is reported to the listener as failed and the banner shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	/** The error code the ad service gives when it cannot be reached. */
	private static final int ERROR_CODE_NETWORK_ERROR = 2;
	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Fails synchronously inside loadAd, whereas the library's banner loads asynchronously and
	 * calls back later.
	 */
	public void loadAd(AdRequest request) {
		if (adListener != null) {
			adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
		}
	}
}
