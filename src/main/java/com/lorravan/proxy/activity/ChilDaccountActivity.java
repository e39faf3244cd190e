package com.lorravan.proxy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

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
 * of the portal (EmpCisInfo: system name, login and state), asked with EmpCisparameter. 添加 adds
 * an account by its login (EmpCisInfo); a tap on one removes it after a confirmation
 * (EmpCisparameter with its cis_id); the list is asked again after each change.
 */
public class ChilDaccountActivity extends ServerRequestActivity {

    static final String CIS_PATH = "empcisaccount/getEmpCisAccounts";
    static final String ADD_PATH = "empcisaccount/addEmpCisAccount";
    static final String REMOVE_PATH = "empcisaccount/delEmpCisAccount";
    private static final String REQUEST = "cisAccounts";
    private static final String CHANGE = "cisAccountChange";

    /** The reply {code, message, result: [EmpCisInfo]}. */
    public static class CisAccountRoot extends ServerReply<List<EmpCisInfo>> {
    }

    private final ArrayList<String> rows = new ArrayList<>();
    private final ArrayList<EmpCisInfo> accounts = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /** Whether the reply awaited is that of an addition or removal. */
    private boolean changing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_account);
        ListView list = (ListView) findViewById(R.id.lv_child_account);
        adapter = new ArrayAdapter<>(this, R.layout.pop_simple_list_item, R.id.tv_title, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                confirmRemoval(accounts.get(position));
            }
        });
        findViewById(R.id.tv_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askNewAccount();
            }
        });
        load();
    }

    private EmpCisparameter parameter() {
        EmpCisparameter request = new EmpCisparameter();
        request.setUser_id(OAConText.getInstance(this).UserID);
        request.setPortal_id(BookInit.getInstance().getPortalId());
        return request;
    }

    private void load() {
        changing = false;
        post(ServerUrlConstant.SERVER_EMPAPI_URL() + CIS_PATH, parameter(), REQUEST);
    }

    private void change(String path, Object body) {
        changing = true;
        post(ServerUrlConstant.SERVER_EMPAPI_URL() + path, body, CHANGE);
    }

    private void askNewAccount() {
        final EditText login = new EditText(this);
        login.setHint("帐号");
        new AlertDialog.Builder(this).setTitle("添加子帐号").setView(login)
                .setPositiveButton("添加", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EmpCisInfo info = new EmpCisInfo();
                        info.setUser_id(OAConText.getInstance(ChilDaccountActivity.this).UserID);
                        info.setAccount_login(login.getText().toString().trim());
                        change(ADD_PATH, info);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    private void confirmRemoval(final EmpCisInfo info) {
        new AlertDialog.Builder(this).setMessage("删除子帐号 " + info.getAccount_login() + "？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EmpCisparameter request = parameter();
                        request.setCis_id(String.valueOf(info.getCis_id()));
                        change(REMOVE_PATH, request);
                    }
                })
                .setNegativeButton("取消", null).show();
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
        if (changing) {
            if (root != null && root.getCode() == 200) {
                load();
            } else if (root != null) {
                Toast.makeText(this, root.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (root != null && root.getCode() == 200 && root.getResult() != null) {
            rows.clear();
            accounts.clear();
            for (EmpCisInfo info : root.getResult()) {
                rows.add(rowOf(info));
                accounts.add(info);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
