/*
 * Holds the input and output URIs of one video conversion, together with the task that produced
 * it.
 */
package com.selvevik.raven;

import android.net.Uri;

public class ConvertResult {
    public Uri input, output;
    final VideoConvertTask task;

    ConvertResult(VideoConvertTask task, Uri input, Uri output) {
        this.task = task;
        this.input = input;
        this.output = output;
    }
}
