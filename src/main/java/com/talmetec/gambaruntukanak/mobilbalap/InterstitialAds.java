package com.talmetec.gambaruntukanak.mobilbalap;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the interstitial ad and its ad unit id.
 */
public class InterstitialAds {

	public static InterstitialAd interstitial;

	// Interstitial ad unit id
	public static String adUnitId;

	/** Setup interstitial ads */
	public static void setupInterstitial() {
		// interstitial and adUnitId must be assigned first, as MainActivity.onCreate does when ads
		// are enabled.
		interstitial.setAdUnitId(adUnitId);
		interstitial.setAdListener(new InterstitialAdListener());
	}

	/** Request interstitial ads */
	public static void requestInterstitialAd() {
		// Load errors are logged and swallowed so a failed request does not reach the caller.
		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		} catch (Exception e) {
			Log.e("LOAD Inters ERROR", "-" + e.getMessage());
		}
	}
}
