package com.selvevik.raven.auth;

import java.util.Map;

/**
 * onVerificationData carries params built from a verified session. onSuccess or onFailure ends a
 * login attempt.
 */
public interface AuthListener {
    void onVerificationData(Map<String, String> params);

    void onSuccess();

    void onFailure();
}
