/*
 * Wraps an OkHttp request body so its bytes pass through a ProgressSink while they are written;
 * type and length come from the wrapped body.
 */
package com.selvevik.raven.service;

import okio.BufferedSink;
import okio.Okio;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProgressRequestBody extends RequestBody {


    protected ProgressSink sink;
    protected RequestBody body;
    protected TransferListener listener;

    public ProgressRequestBody(RequestBody body, TransferListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        try {
            return body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // -1 marks an unknown length when the wrapped body cannot report one.
        return -1L;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // A new sink for each write restarts the byte count if OkHttp writes the body again.
        sink = new ProgressSink(this, bufferedSink);
        BufferedSink bufferedRequestBody = Okio.buffer(sink);
        body.writeTo(bufferedRequestBody);
        // Flushing pushes the last buffered bytes through the ProgressSink before writeTo returns,
        // so the final progress call is made.
        bufferedRequestBody.flush();
    }


}
