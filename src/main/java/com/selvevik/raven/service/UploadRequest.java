/*
 * Holds one queued upload: the file URI, the lounge and message ids, the message type and whether
 * the video is compressed.
 */
package com.selvevik.raven.service;

class UploadRequest {

    final UploadService service;

    public String uri;
    public String loungeId;
    public boolean compressed;
    public String messageId;
    public int type;

    UploadRequest(UploadService service) {
        this.service = service;
    }
}
