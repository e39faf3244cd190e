package fragment;

import Interface.SelectPoisition;

import activity.SchedulePoiSearchActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.schedulemanagerlibrary.R;
import com.lorravan.api.BookInit;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;

import lorravan.com.componentlibrary.base.BaseFragment;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import com.lorravan.proxy.doman.schedulebean.ScheduleCpId;
import com.lorravan.proxy.doman.schedulebean.ScheduleDetailBean;
import com.lorravan.proxy.doman.schedulebean.ScheduleDetailRequest;
import com.lorravan.proxy.doman.schedulebean.ScheduleDetailResultBean;

/**
 * The form tab of a schedule's detail: title, time, place, participants and remark of the schedule
 * named by the activity's sch_id extra, read from the server. A tap on the place opens the place
 * picker; the picked place is shown.
 */
public class ScheduleFormFragment extends BaseFragment implements ObserverCallBackType {

    private InfoTab infoTab;
    private String appId;

    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvPlace;
    private TextView tvParticipation;
    private TextView tvRemark;
    ScheduleDetailBean detail;

    public ScheduleFormFragment() {
    }

    public ScheduleFormFragment(InfoTab infoTab, String appId, int includeOptions) {
        Bundle args = new Bundle();
        args.putSerializable("info_tab", infoTab);
        args.putString("app_id", appId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        infoTab = (InfoTab) getArguments().getSerializable("info_tab");
        appId = getArguments().getString("app_id");
        View view = inflater.inflate(R.layout.fragment_schedule_form, container, false);
        TextView tabName = (TextView) view.findViewById(R.id.tv_schedule_form_tab);
        tabName.setText(infoTab != null && infoTab.tabName != null ? infoTab.tabName : "日程信息");
        tvTitle = (TextView) view.findViewById(R.id.tv_schedule_form_title);
        tvTime = (TextView) view.findViewById(R.id.tv_schedule_form_time);
        tvPlace = (TextView) view.findViewById(R.id.tv_schedule_form_place);
        tvParticipation = (TextView) view.findViewById(R.id.tv_schedule_form_participation);
        tvRemark = (TextView) view.findViewById(R.id.tv_schedule_form_remark);
        tvPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPoisition.getInstances().mSelectPoisitionInterface = new SelectPoisition.SelectPoisitionInterface() {
                    @Override
                    public void OnLocationChange(ScheduleCpId place) {
                        tvPlace.setText(place.cpTitle);
                    }
                };
                startActivity(new Intent(getActivity(), SchedulePoiSearchActivity.class).putExtra("app_id", appId));
            }
        });
        load();
        return view;
    }

    private void load() {
        String schId = getActivity().getIntent().getStringExtra("sch_id");
        try {
            ScheduleDetailRequest request = new ScheduleDetailRequest();
            request.appId = Long.parseLong(appId);
            request.schId = Long.parseLong(schId);
            request.corpId = BookInit.getInstance().getCorp_id();
            request.groupCorpId = OAConText.getInstance(getActivity()).group_corp_id;
            request.userId = OAConText.getInstance(getActivity()).UserID;
            AnsynHttpRequest.requestByPostWithToken(getActivity(), request, ServerUrlConstant.SERVER_EMPAPI_URL() + "schschedule/findById",
                    4100, this, "getDetail", LogManagerEnum.GGENERAL.getFunctionCode());
        } catch (NumberFormatException e) {
            // a new schedule or no valid id: nothing to read
        }
    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        if (!"getDetail".equals(requestName) || tvTitle == null) {
            return;
        }
        ScheduleDetailResultBean result = JSONObject.parseObject(requestValue, ScheduleDetailResultBean.class);
        if (result == null || result.result == null) {
            return;
        }
        detail = result.result;
        tvTitle.setText(detail.schTitle);
        tvTime.setText((detail.startTime == null ? "" : detail.startTime) + " - " + (detail.endTime == null ? "" : detail.endTime));
        tvPlace.setText(detail.schPlace != null ? detail.schPlace.cpTitle : "");
        tvParticipation.setText(detail.participation);
        tvRemark.setText(detail.remark);
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        if (tvTitle != null) {
            tvTitle.setText("日程加载失败");
        }
    }

    @Override
    public void notNetwork() {
        if (tvTitle != null) {
            tvTitle.setText("网络不可用");
        }
    }

    @Override
    public void callbackMainUI(String text) {
    }
}
