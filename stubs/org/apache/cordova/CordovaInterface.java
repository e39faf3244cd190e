// Stands in for Apache Cordova's org.apache.cordova.CordovaInterface (the Cordova API the project
// calls; no registry serves the modified Cordova it was built on): what a plug-in gets of its host
// activity.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

    /** Starts an activity whose result goes to command.onActivityResult. */
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    /** Called for a message no plug-in took. */
    Object onMessage(String id, Object data);

    ExecutorService getThreadPool();
}
