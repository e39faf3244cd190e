package com.lorravan.htworkflowformpluginnew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htworkflowformpluginnew.entity.AddUserOptionsEntity;
import com.lorravan.htworkflowformpluginnew.entity.GetUserOpintionParameter;
import com.lorravan.htworkflowformpluginnew.entity.OpintionDelectOrEditResult;
import com.lorravan.htworkflowformpluginnew.entity.OptionsAdd;
import com.lorravan.htworkflowformpluginnew.entity.OptionsParametersAdd;
import com.lorravan.htworkflowformpluginnew.entity.OptionsParametersEdit;
import com.lorravan.htworkflowformpluginnew.entity.UserOption;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.unit.ToastUtil;

/**
 * 常用意见: the user writes an opinion, or takes one of their common opinions (which they can add
 * to and delete from). OK returns the text as the extra "option".
 */
public class OpinionInputActivity extends ServerRequestActivity {

    public static final String GET_USER_OPTIONS = "GetMobileData/GetUserOptions";
    public static final String ADD_USER_OPTIONS = "GetMobileData/AddUserOptions";
    public static final String DELETE_USER_OPTIONS = "GetMobileData/DeleteUserOptions";
    private static final String REQUEST_LIST = "optionList";
    private static final String REQUEST_ADD = "optionAdd";
    private static final String REQUEST_DELETE = "optionDelete";

    private String app_id;
    private EditText etOpinion;
    private ListView lvOptions;
    private final List<UserOption> options = new ArrayList<UserOption>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_input);
        app_id = getIntent().getStringExtra("app_id");
        ((TextView) findViewById(R.id.title_name)).setText(R.string.forms_opinion_title);
        findViewById(R.id.title_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etOpinion = (EditText) findViewById(R.id.et_opinion_input);
        String textValue = getIntent().getStringExtra("textValue");
        if (!TextUtils.isEmpty(textValue)) {
            etOpinion.setText(textValue);
            etOpinion.setSelection(textValue.length());
        }
        lvOptions = (ListView) findViewById(R.id.lv_opinion_common);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvOptions.setAdapter(adapter);
        lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = options.get(position).opinionText;
                etOpinion.setText(text);
                etOpinion.setSelection(text == null ? 0 : text.length());
            }
        });
        lvOptions.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deleteOption(options.get(position));
                return true;
            }
        });
        ((Button) findViewById(R.id.btn_opinion_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOption(etOpinion.getText().toString().trim());
            }
        });
        ((Button) findViewById(R.id.btn_opinion_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        loadOptions();
    }

    /** Returns the written opinion; an empty one is refused. */
    void confirm() {
        String text = etOpinion.getText().toString().trim();
        if (text.length() == 0) {
            ToastUtil.showShort(this, "请填写意见");
            return;
        }
        Intent data = new Intent();
        data.putExtra("option", text);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void loadOptions() {
        GetUserOpintionParameter parameter = new GetUserOpintionParameter();
        parameter.appId = app_id;
        parameter.userId = OAConText.getInstance(this).UserID;
        post(GET_USER_OPTIONS, parameter, REQUEST_LIST, false);
    }

    private void addOption(String text) {
        if (text.length() == 0) {
            ToastUtil.showShort(this, "请填写意见");
            return;
        }
        OptionsParametersAdd parameter = new OptionsParametersAdd();
        parameter.appId = app_id;
        parameter.userId = OAConText.getInstance(this).UserID;
        parameter.option = new OptionsAdd();
        parameter.option.opinionText = text;
        post(ADD_USER_OPTIONS, parameter, REQUEST_ADD, false);
    }

    private void deleteOption(UserOption option) {
        OptionsParametersEdit parameter = new OptionsParametersEdit();
        parameter.appId = app_id;
        parameter.userId = OAConText.getInstance(this).UserID;
        parameter.option = option;
        post(DELETE_USER_OPTIONS, parameter, REQUEST_DELETE, false);
    }

    /** Shows the common opinions of a list reply. */
    void showOptions(String json) {
        JSONObject reply = JSON.parseObject(json);
        JSONArray result = reply == null ? null : reply.getJSONArray("result");
        List<UserOption> parsed = result == null ? new ArrayList<UserOption>() : result.toJavaList(UserOption.class);
        options.clear();
        options.addAll(parsed);
        adapter.clear();
        for (UserOption option : options) {
            adapter.add(option.opinionText);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onReply(String requestName, String value) {
        try {
            if (REQUEST_LIST.equals(requestName)) {
                showOptions(value);
            } else if (REQUEST_ADD.equals(requestName)) {
                AddUserOptionsEntity entity = JSON.parseObject(value, AddUserOptionsEntity.class);
                if (entity != null && entity.code == 200) {
                    loadOptions();
                } else {
                    ToastUtil.showShort(this, entity == null || entity.message == null ? "添加失败" : entity.message);
                }
            } else if (REQUEST_DELETE.equals(requestName)) {
                OpintionDelectOrEditResult entity = JSON.parseObject(value, OpintionDelectOrEditResult.class);
                if (entity != null && entity.code == 200) {
                    loadOptions();
                } else {
                    ToastUtil.showShort(this, entity == null || entity.message == null ? "删除失败" : entity.message);
                }
            }
        } catch (Exception e) {
            ToastUtil.showShort(this, "数据解析失败");
        }
    }

    @Override
    protected String failText(String requestName) {
        return REQUEST_LIST.equals(requestName) ? "常用意见获取失败" : "操作失败";
    }
}
