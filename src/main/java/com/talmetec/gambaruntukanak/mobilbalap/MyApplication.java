/*
 * Lazily creates one analytics Tracker per TrackerType and caches it in a map, so repeated calls
 * return the same instance; synchronized keeps the check-then-put atomic across threads.
 * APP_TRACKER is built from an XML resource, other types from a string id.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MyApplication extends Application {

	public static int activeTrackers=0;
	HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	synchronized Tracker getTracker(TrackerType trackerId) {
	if(!trackers.containsKey(trackerId)) {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		Tracker t = null;
	if(trackerId== TrackerType.APP_TRACKER){
		t = analytics.newTracker(R.xml.app_tracker);
	}else if (trackerId== TrackerType.GLOBAL_TRACKER){
		t = analytics.newTracker("");
	}else{
		t = analytics.newTracker("");
	}
			trackers.put(trackerId,t);
	}
	return trackers.get(trackerId);
	}

}
