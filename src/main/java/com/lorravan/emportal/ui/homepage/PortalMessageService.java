package com.lorravan.emportal.ui.homepage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import com.lorravan.addressbook.ClassEvent;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htworkflowformpluginnew.entity.DocSearchParameters;
import com.lorravan.htworkflowformpluginnew.util.WorkFlowCountHttpUtil;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.EmpPortal;
import com.lorravan.thread.AnsynHttpRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lorravan.com.componentlibrary.db.DBCipherManager;
import lorravan.com.componentlibrary.listener.ObserverCallBack;
import lorravan.com.componentlibrary.unit.SecuritySharedPreference;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * Finds whether the user's other portals have open to-do items (started by the portal home on
 * every resume). For each portal but the current one it asks the to-do count of the portal's
 * workflow apps (GetMobileData/GetDbYbCount); the answer is kept per portal id in the
 * "system_preference2" settings (true: something to do), and a portal with work posts the
 * ClassEvent "redflag", on which the home shows the mark of the portal switch. The service stops
 * when all answers are in.
 */
public class PortalMessageService extends Service {

    static final String PREFERENCE = "system_preference2";
    static final String EVENT = "redflag";
    private static final int REQUEST_TYPE = 0X1002;

    private int pending;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (pending > 0) {
            return START_NOT_STICKY;
        }
        AppliationCenterDao dao = new AppliationCenterDao(this);
        ArrayList<EmpPortal> portals = dao.getPortalAll();
        EmpPortal current = dao.getPortalId();
        ArrayList<String[]> requests = new ArrayList<String[]>();
        if (portals != null) {
            for (EmpPortal portal : portals) {
                if (portal.portal_id == null || (current != null && portal.portal_id.equals(current.portal_id))) {
                    continue;
                }
                for (String appId : workflowApps(this, portal.portal_id)) {
                    requests.add(new String[]{portal.portal_id, appId});
                }
            }
        }
        if (requests.isEmpty()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        pending = requests.size();
        SecuritySharedPreference sp = new SecuritySharedPreference(this, PREFERENCE, Context.MODE_PRIVATE);
        SecuritySharedPreference.SecurityEditor editor = sp.edit();
        for (String[] request : requests) {
            editor.putBoolean(request[0], false);
        }
        editor.commit();
        for (String[] request : requests) {
            askCount(request[0], request[1]);
        }
        return START_NOT_STICKY;
    }

    /** The workflow apps of a portal (app ids). */
    static ArrayList<String> workflowApps(Context context, String portalId) {
        ArrayList<String> apps = new ArrayList<String>();
        Cursor cursor = DBCipherManager.getInstance(context).db.rawQuery(
                "SELECT portal_app.app_id FROM portal_app JOIN app_info ON portal_app.app_id = app_info.app_id"
                        + " WHERE portal_app.portal_id = ? AND app_info.comp_code LIKE ?",
                new String[]{portalId, "%com_workflow%"});
        try {
            while (cursor.moveToNext()) {
                apps.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return apps;
    }

    private void askCount(final String portalId, String appId) {
        DocSearchParameters parameters = new DocSearchParameters();
        parameters.appId = appId;
        parameters.todoFlag = "0";
        parameters.title = "";
        parameters.modelName = "";
        parameters.userId = OAConText.getInstance(this).UserID;
        AnsynHttpRequest.requestByPost(this, parameters,
                ServerUrlConstant.SERVER_BASE_URL() + WorkFlowCountHttpUtil.GET_DBYB_COUNT, REQUEST_TYPE,
                new ObserverCallBack() {
                    @Override
                    public void success(String text) {
                        if (WorkFlowCountHttpUtil.count(text) > 0) {
                            new SecuritySharedPreference(PortalMessageService.this, PREFERENCE, Context.MODE_PRIVATE)
                                    .edit().putBoolean(portalId, true).commit();
                            ClassEvent event = new ClassEvent();
                            event.msg = EVENT;
                            EventBus.getDefault().post(event);
                        }
                        done();
                    }

                    @Override
                    public void fail(String errorText) {
                        done();
                    }

                    @Override
                    public void notNetwork() {
                        done();
                    }

                    @Override
                    public void callbackMainUI(String text) {
                    }
                });
    }

    private void done() {
        pending--;
        if (pending <= 0) {
            pending = 0;
            stopSelf();
        }
    }
}
