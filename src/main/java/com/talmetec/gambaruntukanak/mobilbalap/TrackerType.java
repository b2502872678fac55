package com.talmetec.gambaruntukanak.mobilbalap;

/**
 * The analytics trackers MyApplication hands out, one per type.
 */
enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER
}
