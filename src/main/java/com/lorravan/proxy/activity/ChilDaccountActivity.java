package com.lorravan.proxy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.gov.edu.emportal.R;
import com.lorravan.api.BookInit;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.doman.EmpCisInfo;
import com.lorravan.proxy.doman.EmpCisparameter;
import com.lorravan.proxy.doman.ServerReply;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * 子帐号管理 (app_cis_account_management): the user's accounts in the connected business systems
 * of the portal (EmpCisInfo: system name, login and state), asked with EmpCisparameter.
 */
public class ChilDaccountActivity extends ServerRequestActivity {

    static final String CIS_PATH = "empcisaccount/getEmpCisAccounts";
    private static final String REQUEST = "cisAccounts";

    /** The reply {code, message, result: [EmpCisInfo]}. */
    public static class CisAccountRoot extends ServerReply<List<EmpCisInfo>> {
    }

    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_account);
        ListView list = (ListView) findViewById(R.id.lv_child_account);
        adapter = new ArrayAdapter<>(this, R.layout.pop_simple_list_item, R.id.tv_title, rows);
        list.setAdapter(adapter);
        EmpCisparameter request = new EmpCisparameter();
        request.setUser_id(OAConText.getInstance(this).UserID);
        request.setPortal_id(BookInit.getInstance().getPortalId());
        String url = ServerUrlConstant.SERVER_EMPAPI_URL() + CIS_PATH;
        post(url, request, REQUEST);
    }

    static String rowOf(EmpCisInfo info) {
        StringBuilder row = new StringBuilder(info.getCis_name() == null ? "" : info.getCis_name());
        if (!TextUtils.isEmpty(info.getAccount_login())) {
            row.append("  ").append(info.getAccount_login());
        }
        if (!TextUtils.isEmpty(info.status_msg)) {
            row.append("  ").append(info.status_msg);
        }
        return row.toString();
    }

    @Override
    protected void onReply(String value) {
        CisAccountRoot root;
        try {
            root = JSON.parseObject(value, CisAccountRoot.class);
        } catch (Exception e) {
            return;
        }
        if (root != null && root.getCode() == 200 && root.getResult() != null) {
            rows.clear();
            for (EmpCisInfo info : root.getResult()) {
                rows.add(rowOf(info));
            }
            adapter.notifyDataSetChanged();
        }
    }
}
