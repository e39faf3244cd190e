package com.lorravan.emportal.ui.detail;

import android.content.Intent;
import android.os.Bundle;

import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;

/**
 * A document of the portal's to-do and done lists and of a to-do push (extras DocId, DocType,
 * DocTitle, Kind, TodoFlag, sendFrom, sendDate, app_id, app_version_id, actionButtonStyle,
 * com_workflow_mobileconfig_IM_enabled, isWaterSecurity): the workflow plug-in's document detail
 * (form tabs, flow, text and attachments, actions). The lists hand the app's button style and
 * watermark setting under their own names; the detail reads them under the plug-in's.
 */
public class DetailActivity extends WorkFlowFormDetalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        copyExtra(intent, "actionButtonStyle", "com_workflow_mobileconfig_actionbutton_style");
        copyExtra(intent, "isWaterSecurity", "com_workflow_mobileconfig_include_security");
        super.onCreate(savedInstanceState);
    }

    private static void copyExtra(Intent intent, String listName, String detailName) {
        Bundle extras = intent.getExtras();
        if (extras != null && extras.get(listName) != null && !extras.containsKey(detailName)) {
            intent.putExtra(detailName, String.valueOf(extras.get(listName)));
        }
    }
}
