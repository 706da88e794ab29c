package com.selvevik.raven;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Behaviour used by HeaderView class in activities.
 * The HeaderView depends on an AppBarLayout (see {@link ViewBehavior#shouldDepend(android.support.design.widget.CoordinatorLayout, HeaderView, View)})
 * and is moved along with it as it scrolls (see
 * {@link ViewBehavior#updateHeader(android.support.design.widget.CoordinatorLayout, HeaderView, View)}).
 */
public class ViewBehavior extends CoordinatorLayout.Behavior<HeaderView> {
    /**
     * Loaded lazily by loadMargins; zero means not yet loaded.
     */
    private int startMarginLeft;
    private int endMarginLeft;
    private int startMarginBottom;
    private int endMarginRight;
    /**
     * Tracks the last visibility set below Lollipop, so setVisibility runs only on a change.
     */
    private boolean headerHidden;
    private Context context;

    /**
     * Delegates to shouldDepend
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, HeaderView child, View dependency) {
        // The cast throws ClassCastException if this behavior is attached to anything but a
        // HeaderView.
        return shouldDepend(parent, child, dependency);
    }

    /**
     * Delegates to updateHeader
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, HeaderView child, View dependency) {
        return updateHeader(parent, child, dependency);
    }

    /**
     * Constructor of Behavior class used by HeaderView.
     * HeaderView needs to be put inside CoordinatorLayout in the activity to enable the behaviour.
     */
    public ViewBehavior(Context context, AttributeSet attrs) {
        this.context = context;
    }

    /**
     * @param parent     CoordinatorLayout parent
     * @param child      The HeaderView
     * @param dependency The view that HeaderView depends on
     * @return true if dependency is an instance of AppBarLayout. False otherwise.
     */
    public boolean shouldDepend(CoordinatorLayout parent, HeaderView child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    /**
     * @param parent     CoordinatorLayout parent
     * @param child      The HeaderView to be moved
     * @param dependency The AppBarLayout
     * @return always true, as the layout params of the HeaderView are changed.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean updateHeader(CoordinatorLayout parent, HeaderView child, View dependency) {
        loadMargins(child, dependency);

        int distance = ((AppBarLayout)dependency).getTotalScrollRange();
        // Fraction collapsed: 0 expanded, 1 fully collapsed. Y of -300 with a range of 400 gives
        // 0.75. A range of 0 makes collapsedFraction Infinity or NaN.
        float collapsedFraction = Math.abs(dependency.getY()) / distance;
        // Example: height 600, Y -300, child 100, actionBarSize 168, startMarginBottom 40, fraction 0.75
        // gives 300 - 100 - 25.5 - 10 = 164.5.
        float yMargin = dependency.getHeight() + dependency.getY()
                - child.getHeight() - (getActionBarSize() - child.getHeight()) * collapsedFraction / 2
                - startMarginBottom * (1 - collapsedFraction);
        CoordinatorLayout.LayoutParams layoutparams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // endMarginLeft is added in proportion: 16 + (int)(48 * 0.75) = 52 at fraction 0.75.
        layoutparams.leftMargin = startMarginLeft + (int) (endMarginLeft * collapsedFraction); //left margins
        layoutparams.rightMargin = endMarginRight; //right margins
        child.setLayoutParams(layoutparams);
        child.setY(yMargin); //y position

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { //adjust for lesser devices
            // Exact comparison with 1.0f, so only a fully collapsed bar hides the header.
            if (headerHidden && collapsedFraction < 1.0f){
                child.setVisibility(View.VISIBLE);
                headerHidden=false;} //reveal when toolbar is not totally shrunken
            else if (!headerHidden && collapsedFraction == 1.0f ) {
                child.setVisibility(View.GONE);
                headerHidden=true;} //hide when toolbar totally shrunken
        }
        return true;
    }

    //dimensions
    private void loadMargins(HeaderView child, View dependency) {
        // A dimension that resolves to 0 is read again on every call.
        if (startMarginLeft == 0)
            startMarginLeft = context.getResources().getDimensionPixelOffset(R.dimen.header_view_start_margin_left);
        if (endMarginLeft == 0)
            endMarginLeft = context.getResources().getDimensionPixelOffset(R.dimen.header_view_end_margin_left);
        if (startMarginBottom == 0)
            startMarginBottom = context.getResources().getDimensionPixelOffset(R.dimen.header_view_start_margin_bottom);
        if (endMarginRight == 0)
            endMarginRight = context.getResources().getDimensionPixelOffset(R.dimen.header_view_end_margin_right);
    }

    //helper method -> get the height (actionBarSize) of a standard Toolbar
    public int getActionBarSize() {
        int actionBarSize = 0;
        TypedValue typedValue = new TypedValue();
        // Resolved on each call; stays 0 when the theme lacks actionBarSize.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
            actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        return actionBarSize;
    }
}
