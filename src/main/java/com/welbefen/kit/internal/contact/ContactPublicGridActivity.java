/*
 * Shows the user's public accounts in a ContactOcuView grid, with an add button and a finish-edit
 * button sharing the title bar. The grid's edit listener swaps the add button for the finish
 * button while editing and swaps them back when editing ends; the finish button and onPause both
 * end edit mode. onCreate starts the grid's change monitoring and loads its data, and onDestroy
 * stops the monitoring again.
 */
package com.welbefen.kit.internal.contact;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.ui.contacts.ContactOcuView;

@SuppressLint("UseSparseArrays")
public class ContactPublicGridActivity extends BaseActivity {
    private ContactOcuView ocuGridView = null;
    private ImageButton leftbutton = null;
    private ImageButton addButton = null;
    private Button finishEditButton = null;
    private TextView system_titleName = null;

    private void initView() {
        setContentView(R.layout.mx_public_grid);
        leftbutton = (ImageButton) findViewById(R.id.title_left_button);
        leftbutton.setVisibility(View.VISIBLE);
        leftbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addButton = (ImageButton) findViewById(R.id.right_btn_new_public_account);
        finishEditButton = (Button) findViewById(R.id.finish_edit_btn);
        // Ends the grid's edit mode, which reports back through onEndEdit to restore the add
        // button.
        finishEditButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ocuGridView.endEdit();
            }
        });
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adding an account is delegated to the contact manager, with this activity passed
                // as the caller.
                MXUIEngine.getInstance().getContactManager().addOcu(ContactPublicGridActivity.this);
            }
        });
        system_titleName = (TextView) findViewById(R.id.title_name);
        system_titleName.setText(R.string.mx_service_contact);
        ocuGridView = (ContactOcuView) findViewById(R.id.ocu_grid_view);
        // The two callbacks keep exactly one of the add and finish-edit buttons visible at a time.
        ocuGridView.setEditListener(new ContactOcuView.OnEditListener() {

            @Override
            public void onStartEdit() {
                addButton.setVisibility(View.GONE);
                finishEditButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEndEdit() {
                addButton.setVisibility(View.VISIBLE);
                finishEditButton.setVisibility(View.GONE);
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // Monitoring is enabled only after initView has found the grid, and it is paired with
        // disableOcuChangeMonitor in onDestroy.
        ocuGridView.enableOcuChangeMonitor();
        // Loads the grid's data with the flag set to true once the grid and its listeners are in
        // place.
        ocuGridView.loadData(true);
    }

    @Override
    protected void onDestroy() {
        // Monitoring is stopped before super.onDestroy so it does not outlive the activity's
        // teardown.
        ocuGridView.disableOcuChangeMonitor();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true after finish, so the default handling is
        // skipped.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Edit mode is ended whenever the activity pauses, just as the finish button does.
        ocuGridView.endEdit();
        super.onPause();
    }
}
