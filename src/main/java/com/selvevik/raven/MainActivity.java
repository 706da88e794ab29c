package com.selvevik.raven;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.group.CreateGroupActivity;
import com.selvevik.raven.media.FlagStateController;
import com.selvevik.raven.profile.ProfileActivity;
import com.selvevik.raven.settings.SettingsActivity;
import com.selvevik.raven.tabs.TabsAdapter;

import java.util.List;

import pelmelin.core.base.ActivityObserver;
import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.base.ui.ToolbarUtils;
import pelmelin.core.permission.PermissionManager;
import pelmelin.core.warehouse2.WarehouseActivityCallbacks;

public class MainActivity extends LifecycleActivity {

    public static void start(Context c) {
        c.startActivity(new Intent(c, MainActivity.class));
    }

    private TextView firstTabBadge;
    private TextView secondTabBadge;
    private boolean forceUpdate;
    private FlagStateController forceUpdateNotice;

    @Override
    protected void readIntentExtras(Bundle intentExtras) {
        super.readIntentExtras(intentExtras);
        // A missing extra counts as false.
        forceUpdate = intentExtras.getBoolean("force_update", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Null only on a fresh start, so services are initialized once per launch and not again
        // when state is restored, such as after rotation.
        if(savedInstanceState == null){
            MessengerApplication.getInstance().initBmsServices();
        }

        final ViewPager viewPager = (ViewPager) findViewById(R.id.vp_main);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tl_main);
        // setupWithViewPager creates the tabs from the pager adapter, so it must run before
        // createTabBadge looks tabs up by index.
        tabLayout.setupWithViewPager(viewPager);
        ToolbarUtils.setupWithTabs(this, R.id.tb_main, tabLayout);

        // Tabs 0 and 1 get live badges; tab 2 gets the same custom layout, but its badge is always
        // hidden.
        firstTabBadge = createTabBadge(tabLayout, 0);
        secondTabBadge = createTabBadge(tabLayout, 1);
        createTabBadge(tabLayout, 2).setVisibility(View.GONE);

        // Keeps up to three pages on each side alive, so tab pages are not torn down while
        // swiping.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super first, then PermissionManager receives the same arrays to complete its own
        // requests.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //dispatch request permissions result to PermissionManager
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void registerObservers(List<ActivityObserver> activityObservers) {
        super.registerObservers(activityObservers);
        activityObservers.add(new WarehouseActivityCallbacks(new MainCategoryListener(this), MessengerApplication.getInstance().getConversationList()));
        activityObservers.add(new WarehouseActivityCallbacks(new MainGroupListener(this), MessengerApplication.getInstance().getGroupManager()));
        // Assigned here and dereferenced in onResume, so onResume relies on this having run first.
        forceUpdateNotice = new FlagStateController();
        activityObservers.add(forceUpdateNotice);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the dialog returns each time while the update stays
        // required.
        if (MessengerApplication.getInstance().getUserData().isForceUpdate()) {
            showForceUpdateDialog();
        }

        // Badge counts are refreshed from the managers on every resume.
        setChatBadge(MessengerApplication.getInstance().getConversationList().getUnreadCount());
        setContactBadge(MessengerApplication.getInstance().getGroupManager().countUnread());

        // Track the force update notification once
        if (!forceUpdateNotice.getFlag() && forceUpdate) {
            // Sent only when launched with force_update and the flag is still false; setting the
            // flag stops repeats.
            MessageAnalytics.sendEventWithLabel("Notification", "NotificationSuccess",
                    "FCM_Message_With_Force_Update");
            forceUpdateNotice.setFlag(true);
        }
    }

    private void showForceUpdateDialog() {
        new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setTitle(getResources().getString(R.string.update))
                .setMessage(getResources().getString(R.string.force_update_content))
                .setPositiveButton(getResources().getString(R.string.force_update_button), new ForceUpdateClickListener(this))
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returns super's result rather than a fixed true.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case R.id.action_create_group:
                CreateGroupActivity.start(this);
                consumed = true;
                break;
            case R.id.action_profile:
                ProfileActivity.start(this, MessengerApplication.getInstance().getUserData().getUserId());
                consumed = true;
                break;
            case R.id.action_settings:
                Intent i = new Intent(this, SettingsActivity.class);
                startActivity(i);
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    /**
     * Returns the unread-count TextView from the inflated tab layout; callers decide its
     * visibility.
     */
    private TextView createTabBadge(TabLayout tabLayout, int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // attachToRoot false: the layout gets tabLayout's layout params but is not added to it
        // here.
        View tabLayoutView = LayoutInflater.from(this).inflate(R.layout.tab_layout, tabLayout, false);
        TextView tab_title = (TextView) tabLayoutView.findViewById(R.id.tab_title);
        tab_title.setText(tab.getText());
        tab.setCustomView(tabLayoutView);
        TextView tv_badge = (TextView) tabLayoutView.findViewById(R.id.tv_unread_count);
        return tv_badge;
    }

    /**
     * Zero hides the badge; any other count, negatives included, is shown as its decimal text.
     */
    final void setChatBadge(int count) {
        if (count == 0) {
            firstTabBadge.setVisibility(View.GONE);
        } else {
            firstTabBadge.setVisibility(View.VISIBLE);
            firstTabBadge.setText(String.valueOf(count));
        }
    }

    /**
     * Same rule as setChatBadge, for the second tab.
     */
    final void setContactBadge(int invitesCount) {
        if (invitesCount == 0) {
            secondTabBadge.setVisibility(View.GONE);
        } else {
            secondTabBadge.setVisibility(View.VISIBLE);
            secondTabBadge.setText(String.valueOf(invitesCount));
        }
    }
}
