// Stand-in for Google Analytics' Tracker, which is not served here: the app only asks for one.
package com.google.android.gms.analytics;

public final class Tracker {

    Tracker() {
    }
}
