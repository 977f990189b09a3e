// Stand-in for the analytics service (not served by any registry): the members the app calls.
// There is no analytics server here: hits are kept locally and dispatchLocalHits hands them on
// to the log.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
	private static final String TAG = "GoogleAnalytics";
	private static GoogleAnalytics instance;
	private final Context context;
	private final List<Map<String, String>> localHits = new ArrayList<Map<String, String>>();

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics(context.getApplicationContext());
		}
		return instance;
	}

	/** Reads the tracker's settings, the string ga_trackingId, from an xml resource. */
	public Tracker newTracker(int configResId) {
		String trackingId = null;
		XmlResourceParser parser = context.getResources().getXml(configResId);
		try {
			while (parser.next() != XmlResourceParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlResourceParser.START_TAG
						&& "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
					trackingId = parser.nextText();
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "Cannot read the tracker's settings", e);
		} finally {
			parser.close();
		}
		return new Tracker(this, trackingId);
	}

	/**
	 * Only logs here, whereas the library uses this call for automatic screen tracking when
	 * activity reporting is on.
	 */
	public void reportActivityStart(Activity activity) {
		Log.d(TAG, "Activity started: " + activity.getClass().getName());
	}

	public void reportActivityStop(Activity activity) {
		Log.d(TAG, "Activity stopped: " + activity.getClass().getName());
	}

	/**
	 * Hits wait here until dispatchLocalHits is called, whereas the library also dispatches queued
	 * hits on its own schedule.
	 */
	synchronized void queue(Map<String, String> hit) {
		localHits.add(hit);
	}

	public synchronized void dispatchLocalHits() {
		for (Map<String, String> hit : localHits) {
			Log.i(TAG, "Hit: " + hit);
		}
		localHits.clear();
	}
}
