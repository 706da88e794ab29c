/*
 * Error listener that ignores every failure; the device-token upload uses it, so a failed upload
 * passes without notice.
 */
package com.selvevik.raven.firebase;

import pelmelin.core.queue.ErrorListener;

final class SilentErrorListener implements ErrorListener {

    @Override
    public void onError(Throwable e) {
    }
}
