/*
 * Callback that receives whether a video conversion finished successfully.
 */
package com.selvevik.raven;

public interface ConvertCallback {
    void onFinished(boolean succeeded);
}
