package com.lorravan.emportal.ui.login.model.task;

/**
 * Request of the user's settings (GetMobileData/GetUserOptions); the reply has the shape of the sync reply.
 */
public class GetUserOptionsTask extends SyncDataTask {

    @Override
    protected String getMethodPath() {
        return "GetMobileData/GetUserOptions";
    }
}
