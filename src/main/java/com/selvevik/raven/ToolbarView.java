/*
 * Lays out a title and subtitle TextView that it looks up by id once inflation finishes. setTitle
 * changes only the title, while setTitles sets both. Each view is set and shown, or hidden when
 * its text is null or the empty String.
 */
package com.selvevik.raven;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToolbarView extends LinearLayout {

    TextView titleView;
    TextView subTitleView;

    public ToolbarView(Context context) {
        super(context);
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after inflation, so calling setTitle or setTitles before
        // onFinishInflate would use null fields.
        titleView = (TextView) findViewById(R.id.toolbar_view_title);
        subTitleView = (TextView) findViewById(R.id.toolbar_view_sub_title);
    }

    public void setTitle(CharSequence title) {
        // The subtitle view is left exactly as it was.
        setTextOrHide(titleView, title);
    }

    public void setTitles(CharSequence title, CharSequence subTitle) {
        setTextOrHide(titleView, title);
        // Each view is decided on its own: ("Chat", null) shows the title and hides the subtitle.
        setTextOrHide(subTitleView, subTitle);
    }

    /**
     * equals("") only matches a String, so an empty non-String CharSequence is set rather than
     * hidden. A later non-empty title shows a hidden view again.
     */
    private void setTextOrHide(TextView textView, CharSequence title) {
        if (title != null && !title.equals("")) {
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
