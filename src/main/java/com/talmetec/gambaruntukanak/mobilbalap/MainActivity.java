/*
 * Runs the main menu screen. onCreate reads resource values into static fields, sets up
 * interstitial ads and analytics when their flags equal 1, lists the Books assets, and sizes the
 * music toggle and the two image buttons from the shorter screen side. The music on/off choice
 * lives in one shared-preference flag: MusicToggleListener writes it and calls
 * restoreMusicSetting, which rebuilds the MusicPlayer from it. Back opens a confirm dialog whose
 * listeners either call stopAnalytics and finish, or cancel the dialog.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainActivity extends Activity {

	/**
	 * Starts true so an onPause that arrives before the first onResume leaves the player alone;
	 * onResume clears it.
	 */
	private boolean paused = true;

	/**
	 * These statics are filled from resources in onCreate and read elsewhere; until then the
	 * strings are null and the ints zero.
	 */
	public static String pictResult;
	public static String adBannerId;
	public static String raterUrl;
	/**
	 * Both flags count as on only when they equal 1; any other value skips ad or analytics setup.
	 */
	public static int adsEnabled;
	public static int analyticsEnabled;
	public static String[] bookNames;
	private static String prefsName = "coloring_book_settings";
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	ToggleButton musicToggle;

	public static AssetManager assetManager;
	public static boolean  soundOnStart = false;
	public static boolean interstitialShown = false;
	public static boolean exitRequested = false;
	public static boolean musicPlaying = false;
	public static boolean activityResumed = false;

	/**
	 * Multiplies by the display density and rounds to nearest; for example 10 dp at density 1.5
	 * gives 15 px.
	 */
	private int dpToPixels(int dp) {
		float density = this.getApplicationContext().getResources().getDisplayMetrics().density;
		return Math.round(dp * density);
	}

	/**
	 * Re-reads the saved flag (false when absent), syncs the toggle, then releases and re-prepares
	 * the player before playing or stopping, so each call starts from a freshly prepared player.
	 */
	final void restoreMusicSetting() {
		prefs = this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		boolean isMusicChecked = prefs.getBoolean("tbSettingsMusicIsChecked", false);
		musicToggle.setChecked(isMusicChecked);
		MusicPlayer.setPreferences(prefs);
		MusicPlayer.release();
		MusicPlayer.prepare(this);
		if (isMusicChecked) {
			MusicPlayer.play(this, 0);
		}
		else {
			MusicPlayer.stop();
		}
	}

	/**
	 * Returns the asset names under path in natural String order, which is case-sensitive, so
	 * uppercase names sort first. Needs assetManager, which onCreate sets before calling this.
	 */
	public static String[] listAssetFiles(String path) {

		String [] list = null;
		try {
			list = assetManager.list(path);
		} catch (IOException e) {
			e.printStackTrace();
		}

		List<String> fileList = Arrays.asList(list);
		Collections.sort(fileList);

		String[] strArray = fileList.toArray(new String[0]);
		Log.e("After sort", "done");

		return strArray;
	}

	private void showExitDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("Leave application?");
		adb.setMessage("Are you sure you want to leave the application?");
		adb.setIcon(R.drawable.ic_launcher);
		adb.setPositiveButton("YES", new ExitConfirmListener(this));
		adb.setNegativeButton("NO", new ExitCancelListener(this));
		adb.show();
	}

	/**
	 * Reports the stop only when analytics is on, pairing with the start reported in onCreate
	 * under the same check.
	 */
	final void stopAnalytics() {
		if (analyticsEnabled == 1) {
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}
	}

	@Override
	public void onBackPressed() {

		showExitDialog();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or this call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		pictResult=getResources().getString(R.string.pict_result);
		adBannerId = getResources().getString(R.string.ad_banner);
		raterUrl = getResources().getString(R.string.rater);
		adsEnabled = getResources().getInteger(R.integer.adm);
		analyticsEnabled = getResources().getInteger(R.integer.analytic);
		// The interstitial is created and configured only when ads are on; otherwise
		// InterstitialAds.interstitial is left as it was.
		if (adsEnabled == 1) {
			InterstitialAds.adUnitId = getResources().getString(R.string.ad_inter);
			InterstitialAds.interstitial = new InterstitialAd(this);
			InterstitialAds.setupInterstitial();
		}
		assetManager = getAssets();
		if (analyticsEnabled == 1) {
			((MyApplication) getApplication()).getTracker(TrackerType.APP_TRACKER);
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
		}
		bookNames = listAssetFiles("Books");
		prefs = this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// On a silent phone the saved music flag is forced off, but only while the player is not
		// running.
		int ringerMode = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
		switch (ringerMode) {
			case AudioManager.RINGER_MODE_SILENT:
				if (!MusicPlayer.isRunning) {
					prefsEditor.putBoolean("tbSettingsMusicIsChecked", false);
					prefsEditor.commit();
				}
				break;
		}
		// A fresh player is prepared only when MusicPlayer.isRunning is false; otherwise the
		// existing one is kept.
		if (!MusicPlayer.isRunning) {
			MusicPlayer.setPreferences(prefs);
			MusicPlayer.release();
			MusicPlayer.prepare(this);
			MusicPlayer.isRunning = false;
		}
		boolean isMusicChecked = prefs.getBoolean("tbSettingsMusicIsChecked", false);

		DisplayMetrics metrics = new DisplayMetrics();
		int screenWidth = 0;
		int screenHeight = 0;
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		// button sizes are based on the shorter side of the screen
		if (screenWidth > screenHeight) {
			screenWidth = screenHeight;
		}
		// With s the shorter side, the toggle is s/6 square, each image button twice that and the
		// spacer half; for s = 1080 that is 180, 360 and 90 px.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				screenWidth / 6, screenWidth / 6);
		buttonParams.gravity = Gravity.LEFT;
		buttonParams.setMargins(dpToPixels(10), dpToPixels(10), dpToPixels(10), dpToPixels(10));

		musicToggle = (ToggleButton)findViewById(R.id.ibMusic);
		musicToggle.setLayoutParams(buttonParams);


		buttonParams = new LinearLayout.LayoutParams(
				(screenWidth / 6) * 2, (screenWidth / 6) * 2);

		buttonParams.gravity = Gravity.CENTER;

		ImageView liat = (ImageView) findViewById(R.id.btn_start);
		liat.setLayoutParams(buttonParams);
		liat.setOnClickListener(new OpenColorActivityClickListener(this));


		LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
				(screenWidth / 6) / 2, (screenWidth / 6) / 2);

		View tengah = findViewById(R.id.space);
		tengah.setLayoutParams(spaceParams);


		buttonParams = new LinearLayout.LayoutParams(
				(screenWidth / 6) * 2, (screenWidth / 6) * 2);

		buttonParams.gravity = Gravity.CENTER;

		liat = (ImageView) findViewById(R.id.btn_more);
		liat.setLayoutParams(buttonParams);
		liat.setOnClickListener(new MoreButtonClickListener(this));

		if (isMusicChecked) {
			musicToggle.setChecked(isMusicChecked);
			MusicPlayer.play(this, 0);
		}

		musicToggle.setOnClickListener(new MusicToggleListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy Main", "OK");
		// Clearing the flag makes the next onCreate prepare a fresh player.
		MusicPlayer.isRunning = false;
		MusicPlayer.stop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!paused) {
			MusicPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// Calls play on every resume without checking the saved music flag here.
		MusicPlayer.play(this, 0);
	}
}
