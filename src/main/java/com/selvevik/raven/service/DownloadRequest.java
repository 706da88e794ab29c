/*
 * Holds one queued download: the source URL, plus the lounge and message ids used in broadcasts.
 */
package com.selvevik.raven.service;

class DownloadRequest {

    final DownloadService service;

    public String downloadUrl;
    public String loungeId;
    public String messageId;

    DownloadRequest(DownloadService service) {
        this.service = service;
    }
}
