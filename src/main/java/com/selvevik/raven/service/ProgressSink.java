package com.selvevik.raven.service;

import a.z;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

public final class ProgressSink extends a.l {

    // Bytes written so far
    private long bytesWritten = 0L;
    final ProgressRequestBody body;

    public ProgressSink(ProgressRequestBody requestBody, z delegate) {
        super(delegate);
        this.body = requestBody;
    }

    /**
     * Counts bytes only after the delegate accepts them. For example, 524,288 of 2,097,152 bytes
     * reports 25.
     */
    @Override
    public void a_(a.f source, long byteCount)
            throws EOFException, InterruptedIOException, ProtocolException {
        super.a_(source, byteCount);
        bytesWritten += byteCount;
        body.listener.onProgress(
                (int) (100F * bytesWritten / body.b()));

    }

}
