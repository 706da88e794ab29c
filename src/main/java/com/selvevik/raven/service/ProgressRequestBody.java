package com.selvevik.raven.service;

import a.q;

import java.io.IOException;

import okhttp3.aj;
import okhttp3.aw;

/**
 * Wraps a request body so every chunk written reports upload percent to the listener.
 */
public class ProgressRequestBody extends aw {


    protected ProgressSink sink;
    protected aw body;
    protected TransferListener listener;

    public ProgressRequestBody(aw body, TransferListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public aj a() {
        return body.a();
    }

    @Override
    public long b() {
        try {
            return body.b();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // -1 means the length is unknown.
        return -1L;
    }

    @Override
    public void a(a.h bufferedSink) throws IOException {
        sink = new ProgressSink(this, bufferedSink);
        a.h bufferedRequestBody = q.a(sink);
        body.a(bufferedRequestBody);
        // Flushing pushes the buffered bytes through the counting sink before the write returns.
        bufferedRequestBody.flush();
    }


}
