/*
 * Counts bytes as they are forwarded to the real sink and reports the running percentage to the
 * request body's listener.
 */
package com.selvevik.raven.service;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public final class ProgressSink extends ForwardingSink {

    // Bytes written so far
    private long bytesWritten = 0L;
    final ProgressRequestBody body;

    public ProgressSink(ProgressRequestBody requestBody, Sink delegate) {
        super(delegate);
        this.body = requestBody;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        bytesWritten += byteCount;
        // Reports after every write, rounded down: 1,000 of 3,000 bytes gives 33. The same value
        // can be reported more than once.
        body.listener.onProgress(
                (int) (100F * bytesWritten / body.contentLength()));

    }

}
