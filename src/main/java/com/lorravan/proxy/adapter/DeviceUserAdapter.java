package com.lorravan.proxy.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gov.edu.emportal.R;
import com.lorravan.commonx.util.DeviceUtils;
import com.lorravan.proxy.activity.DeviceAuditProgressActivity;
import com.lorravan.proxy.activity.DeviceSafeMainActivity;
import com.lorravan.proxy.activity.DeviceVerifyPasswordActivity;
import com.lorravan.proxy.doman.DeviceSafeConfigResult;
import com.lorravan.proxy.doman.DeviceUserListResultItem;
import com.lorravan.proxy.myenum.DeviceStateEnum;

import java.util.ArrayList;

/**
 * The devices of the user on the device safety screen: name and bind state ("本机" marks
 * this phone). A tapped row opens (isExtra) and offers the operations its state allows: a bound
 * device can be unbound, reported lost or blacklisted, an unbound one bound (while the limit
 * allows), a blacklisted or lost one released; a device with an audit under way shows its
 * progress (rootView, the screen's content, is not needed by the rows). An operation opens the
 * password check (DeviceVerifyPasswordActivity) with the device,
 * its apply type and whether the company wants it audited.
 */
public class DeviceUserAdapter extends BaseAdapter {

    private DeviceSafeMainActivity activity;
    private ArrayList<DeviceUserListResultItem> dataList;
    private int bindNum;
    private DeviceSafeConfigResult config;
    private String deviceId;

    public DeviceUserAdapter(DeviceSafeMainActivity activity, ArrayList<DeviceUserListResultItem> dataList, View rootView,
                             int bindNum, DeviceSafeConfigResult config) {
        this.activity = activity;
        this.dataList = dataList == null ? new ArrayList<DeviceUserListResultItem>() : dataList;
        this.bindNum = bindNum;
        this.config = config;
        this.deviceId = DeviceUtils.getDeviceId(activity);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public DeviceUserListResultItem getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_device_user, parent, false);
        }
        final DeviceUserListResultItem item = dataList.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_device_name);
        TextView state = (TextView) convertView.findViewById(R.id.tv_device_state);
        LinearLayout actions = (LinearLayout) convertView.findViewById(R.id.ll_device_actions);

        String deviceName = TextUtils.isEmpty(item.deviceName) ? item.deviceModel : item.deviceName;
        if (deviceId != null && deviceId.equals(item.deviceSn)) {
            deviceName = deviceName + "（本机）";
        }
        name.setText(deviceName);
        String stateText = DeviceStateEnum.getBindName(item.bindStatus);
        if (!TextUtils.isEmpty(item.auditStatusStr)) {
            stateText = stateText + " " + item.auditStatusStr;
        }
        state.setText(stateText);

        actions.removeAllViews();
        if (item.isExtra) {
            actions.setVisibility(View.VISIBLE);
            switch (item.bindStatus) {
                case 1:
                    addAction(actions, item, DeviceStateEnum.UNBIND, config == null ? 0 : config.auditRemoveBinding);
                    addAction(actions, item, DeviceStateEnum.LOSS, config == null ? 0 : config.auditLossReport);
                    addAction(actions, item, DeviceStateEnum.PULLBLACK, config == null ? 0 : config.auditPullBlack);
                    break;
                case 0:
                    addAction(actions, item, DeviceStateEnum.BIND, config == null ? 0 : config.auditAddBinging);
                    break;
                case -1:
                    addAction(actions, item, DeviceStateEnum.UNPULLBLACK, config == null ? 0 : config.auditPullBlack);
                    break;
                case -2:
                    addAction(actions, item, DeviceStateEnum.UNLOSS, config == null ? 0 : config.auditLossReport);
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(item.applyId) && !TextUtils.isEmpty(item.auditStatus)) {
                addAction(actions, item, DeviceStateEnum.LOOK, 0);
            }
        } else {
            actions.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void addAction(LinearLayout actions, final DeviceUserListResultItem item, final DeviceStateEnum operation, final int needAudit) {
        TextView button = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_device_action, actions, false);
        // As the password check titles it: the unbinding is offered as "解绑".
        button.setText(operation == DeviceStateEnum.UNBIND ? "解绑" : operation.typeName);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operate(item, operation, needAudit);
            }
        });
        actions.addView(button);
    }

    /** Starts the operation on one device (see the class comment). */
    void operate(DeviceUserListResultItem item, DeviceStateEnum operation, int needAudit) {
        if (operation == DeviceStateEnum.LOOK) {
            Intent intent = new Intent(activity, DeviceAuditProgressActivity.class);
            intent.putExtra("deviceUserListResultItem", item);
            activity.startActivity(intent);
            return;
        }
        if (operation.isNotWork(activity)) {
            return;
        }
        if (operation == DeviceStateEnum.BIND) {
            if (config != null && config.userBindingDeviceLimit != ListPopupWindowAdapter.UNLIMITED
                    && bindNum >= config.userBindingDeviceLimit) {
                Toast.makeText(activity, "已达到可绑定设备数量上限", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        item.applyType = String.valueOf(operation.appplyType);
        item.needAudit = needAudit == 1 ? "1" : "0";
        Intent intent = new Intent(activity, DeviceVerifyPasswordActivity.class);
        intent.putExtra("app_id", activity.app_id);
        intent.putExtra("deviceSafeConfig", config);
        intent.putExtra("bindNum", bindNum);
        intent.putExtra("deviceUserListResultItem", item);
        activity.startActivity(intent);
    }
}
