/*
 * Edits a single string on its own screen and returns the result. start launches it for a result,
 * passing the text and toolbar title as extras. onCreate shows the text in the field. Choosing
 * save returns the edited text under "newText" with RESULT_OK and closes the screen.
 */
package com.selvevik.raven;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.base.ui.ToolbarUtils;

public class EditTextActivity extends LifecycleActivity {

    public static void start(Activity activity, int requestCode, String text, String toolbarTitle) {
        Intent intent = new Intent(activity, EditTextActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("toolbarTitle", toolbarTitle);
        // The caller receives the edited text in onActivityResult under this requestCode. Leaving
        // without save sets no result, so Android reports RESULT_CANCELED.
        activity.startActivityForResult(intent, requestCode);
    }

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        editText = (EditText) findViewById(R.id.tv_title);
        ToolbarUtils.setupToolbar(this, R.id.tb_change_title);
        getSupportActionBar().setTitle(getIntent().getStringExtra("toolbarTitle"));
        editText.setText(getIntent().getStringExtra("text"));
        // Selecting all the text means the first keystroke replaces the old text.
        editText.selectAll();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case R.id.action_save:

                // The text is read at the moment save is chosen, so the result holds exactly what
                // the field shows then.
                setResult(Activity.RESULT_OK, new Intent().putExtra("newText",editText.getText().toString()));
                finish();
                consumed = true;
                break;
            default:
                // Other menu items go to the base class, and its return value is passed on.
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }
}
