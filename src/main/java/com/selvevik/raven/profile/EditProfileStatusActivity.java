/*
 * Lets the user edit a status text of at most 140 characters, prefilled from the user's own
 * contact row, or pick one from suggestion views through onSelectStatus. The statusChanged flag
 * gates saving: until it is true, the save action does nothing. On save the text is sent back to
 * the calling activity as the "status" extra with RESULT_OK, and the screen closes.
 */
package com.selvevik.raven.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.MenuItemCompat;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.Contact;
import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.base.ui.ToolbarUtils;

public class EditProfileStatusActivity extends LifecycleActivity {

    private TextInputEditText statusEditText;
    TextView saveMenuItemView;
    boolean statusChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_status);

        ToolbarUtils.setupToolbar(this, R.id.toolbar);

        statusEditText = (TextInputEditText) findViewById(R.id.et_status);
        // The length filter caps the input at 140 characters, matching the counter limit set on
        // the layout below.
        statusEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        statusEditText.setEms(140);
        final TextInputLayout inputLayout =
                (TextInputLayout) findViewById(R.id.set_status_textinput);
        inputLayout.setCounterMaxLength(140);

        String userId =  MessengerApplication.getInstance().getUserData().getUserId();
        // When no contact row exists for the id, user is null; the NullPointerException is logged
        // and the field stays empty.
        Contact user = MessengerApplication.getInstance().getDataManager().getContactsDao().getContact(userId);
        try{
            statusEditText.setText(user.status);
        } catch(NullPointerException exception) {
            Crashlytics.logException(exception);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The watcher is added after onCreate has set the stored text, so the prefill itself does
        // not count as an edit.
        addStatusWatcher();
    }

    private void addStatusWatcher() {
        statusEditText.addTextChangedListener(new StatusTextWatcher(this));
    }


    private void returnStatus() {
        // Only the "status" extra matters here, since setResult hands the intent back to whichever
        // activity started this one for a result.
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("status", statusEditText.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        MenuItem saveMenuItem = menu.findItem(R.id.action_save);
        saveMenuItemView = (TextView) MenuItemCompat.getActionView(saveMenuItem);
        saveMenuItemView.setOnClickListener(new SaveStatusClickListener(this, saveMenuItem));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_save:
                // Without a change, tapping save keeps the screen open and returns nothing.
                if(statusChanged) {
                    returnStatus();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The view must be a TextView, or the cast throws. Save is marked enabled before the text is
     * set, so the selected suggestion can be saved right away.
     */
    public void onSelectStatus(View view) {
        saveMenuItemView.setTextColor(getResources().getColor(android.R.color.white));
        saveMenuItemView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save, 0, 0, 0);
        statusChanged = true;
        TextView textView = (TextView) view;
        statusEditText.setText(textView.getText());
    }


}
