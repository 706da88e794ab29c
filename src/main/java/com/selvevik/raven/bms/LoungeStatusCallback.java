/*
 * Receives a lounge lookup result: resolved id, online flag, last-seen time.
 */
package com.selvevik.raven.bms;

public interface LoungeStatusCallback {
    void onLoungeInfo(final String resolvedLoungeId, final boolean isOnline, final long lastSeenDate);
}
