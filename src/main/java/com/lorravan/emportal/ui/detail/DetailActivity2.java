package com.lorravan.emportal.ui.detail;

/**
 * The document screen opened over a form: while it is in front (currentActivity) the form's
 * opinion fields do not open the opinion screen.
 */
public class DetailActivity2 extends DetailActivity {

    public static boolean currentActivity;

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = true;
    }

    @Override
    protected void onPause() {
        currentActivity = false;
        super.onPause();
    }
}
