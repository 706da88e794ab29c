/*
 * Clickable text span on the welcome screen that opens the privacy policy address, read from
 * string resources, in whatever app handles a view intent.
 */
package com.selvevik.raven;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

class PrivacySpan extends ClickableSpan {
    final WelcomeActivity activity;

    PrivacySpan(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(activity.getString(R.string.url_privacy_policy))));
    }
}
