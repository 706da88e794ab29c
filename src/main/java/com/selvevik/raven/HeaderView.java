package com.selvevik.raven;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Provides general sized and laid out view for the header.
 */
public class HeaderView extends LinearLayout {

    /**
     * Set in onFinishInflate, so they stay null for a view built in code, and setTitle on such a
     * view throws NullPointerException.
     */
    TextView titleView;
    TextView subTitleView;

    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * TargetApi only silences lint; callers must still check the API level before using this
     * constructor.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.header_view_title);
        subTitleView = (TextView) findViewById(R.id.header_view_sub_title);
    }

    /**
     * Set title of header view
     */
    public void setTitle(String title) {
        setTextOrHide(titleView, title);
    }

    /**
     * Set title and sub title of header view to corresponding views
     */
    public void setTitles(String title, String subTitle) {
        setTextOrHide(titleView, title);
        setTextOrHide(subTitleView, subTitle);
    }

    /**
     * Null or empty hides the view; a later non-empty title shows it again.
     */
    private void setTextOrHide(TextView textView, String title) {
        if (title != null && !title.equals("")) {
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
