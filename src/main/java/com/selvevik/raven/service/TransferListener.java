/*
 * Callbacks for download and upload progress in whole percent, for failure, and for a finished
 * file's URI.
 */
package com.selvevik.raven.service;

import android.net.Uri;

public interface TransferListener {
    public void onProgress(int percentage);

    public void onError(Exception exception);

    public void onSuccess(Uri contentUri);


}
