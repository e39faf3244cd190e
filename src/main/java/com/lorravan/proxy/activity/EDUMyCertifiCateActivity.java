/*
 * Shows a list of certificates fetched from the server and sends each row to a detail web page or
 * a QR code screen. onCreate binds views and calls initData, which reads identifiers from the
 * launching Intent and posts them with the user's token; the reply comes back through success,
 * fail or notNetwork. success parses the reply into _mlist and either builds the adapter or shows
 * the empty state, whose retry buttons call initData again. The nested adapter draws rows and
 * reports button clicks by position through the two interfaces, and the activity looks those
 * positions up in _mlist.
 */
package com.lorravan.proxy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.addressbook.InitWebView;
import com.lorravan.commonx.base.app.BaseFragmentActivity;
import com.lorravan.emportal.entity.EDGCertificateEntity;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EDUMyCertifiCateActivity extends BaseFragmentActivity implements ObserverCallBackType {

    @InjectView(R.id.edu_zz_head)
    TitleLayout edu_zz_head;
    @InjectView(R.id.edu_zz_detail_empty)
    EmptyLayout edu_zz_detail_empty;
    @InjectView(R.id.edu_zz_rv_detail)
    XRecyclerView edu_zz_rv_detail;
    /**
     * Filled from Intent extras in initData; getStringExtra replaces these empty defaults with
     * whatever the Intent holds, including null when an extra is absent.
     */
    private String certificateType = "";
    private String certificateTypeCode = "";
    private String certificateHolderCode = "";

    private String appId = "";
    private String userId = "";
    private String name = "";
    /**
     * Request name sent with the post and compared in success, so replies carrying any other name
     * are ignored there.
     */
    public static final String MYCERTIFICATELIST = "zslb";
    /**证书的获取*/
    public static final String GETMYCERTIFICATELIST = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/certificate/getMyCertificateList";
    /**
     * Codes for handlerNoData: NODATA shows the empty view with a retry button, and any other
     * value shows the no-network view.
     */
    public static final int NODATA = 0;
    public static final int NONET = 1;
    /**
     * Shared with the adapter and with the click handlers, which index it by adapter position;
     * success replaces it with the parsed result.
     */
    private List<EDGCertificateEntity.Result> _mlist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_zz_detail_card);
        ButterKnife.inject(this);
        // The back arrow inside the title layout closes this screen.
        edu_zz_head.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EDUMyCertifiCateActivity.this.finish();
            }
        });
        initData();
    }

    /**
     * Reads the request values from the Intent on every call, so the retry buttons resend the same
     * parameters. The body nests the three certificate fields as one JSON object under the key
     * certificate, next to appId and userId.
     */
    private void initData() {
        appId = getIntent().getStringExtra("_appId");
        userId = getIntent().getStringExtra("_userId");
        certificateType = getIntent().getStringExtra("_certificateType");
        certificateTypeCode = getIntent().getStringExtra("_certificateTypeCode");
        certificateHolderCode = getIntent().getStringExtra("_certificateHolderCode");
        name = getIntent().getStringExtra("_name");
        try {
            JSONObject object = new JSONObject();
            object.put("certificateType", certificateType);
            object.put("certificateTypeCode", certificateTypeCode);
            object.put("certificateHolderCode", certificateHolderCode);
            HashMap<String, Object> map = new HashMap<>();
            map.put("appId", appId);
            map.put("userId", userId);
            map.put("certificate", object);
            AnsynHttpRequest.requestByPostWithToken(getApplicationContext(), map, GETMYCERTIFICATELIST, 4100, this, MYCERTIFICATELIST, LogManagerEnum.GETMATTERSEARCHLIST.getFunctionCode());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Acts only on replies named MYCERTIFICATELIST. A null or empty result shows the empty view;
     * if showing the list throws, the server message is toasted and the screen closes 500 ms
     * later. Parsing happens before the try, so a parse error is not caught here.
     */
    @Override
    public void success(String requestValue, int type, String requestName) {
        if(requestName.equals(MYCERTIFICATELIST)) {
            EDGCertificateEntity entity = JSONObject.parseObject(requestValue, EDGCertificateEntity.class);
                _mlist = entity.getResult();
            try {
                if (_mlist != null && _mlist.size() > 0) {
                    ShowMyCeritfiCateList();
                } else {
                    handlerNoData(NODATA);
                }
            }catch (Exception e){
                // Concatenating with an empty string turns an absent message into the text null
                // instead of throwing.
                ToastUtil.show(this,""+entity.getMessage(),1000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EDUMyCertifiCateActivity.this.finish();
                    }
                },500);
            }
        }
    }

    /**
     * Builds a new adapter over _mlist on every successful load, in a vertical list with pull
     * refresh and load-more both turned off.
     */
    private void ShowMyCeritfiCateList() {
        EDUMyLicenseDetailAdapter adapter = new EDUMyLicenseDetailAdapter(this, _mlist);
        edu_zz_rv_detail.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        edu_zz_rv_detail.setLayoutManager(manager);
        edu_zz_rv_detail.setLoadingMoreEnabled(false);
        edu_zz_rv_detail.setPullRefreshEnabled(false);
        // The holder name comes from the Intent, not the reply, so every row shows the same name.
        adapter.setName(name);
        adapter.set_detailClick(new _Show_DetailClick() {
            @Override
            public void onDetailClick(int position) {
                // Adapter positions index _mlist directly; this lines up because the adapter was
                // built over this same list.
                String detailUrl = _mlist.get(position).detailUrl;
                Intent _intent_Web = new Intent(getApplicationContext(), InitWebView.class);
                _intent_Web.putExtra("com_active_navigation_show", "1");
                _intent_Web.putExtra("url", detailUrl);
                startActivity(_intent_Web);
            }
        });
        adapter.set_Ewmclick(new _Show_ewmClick() {
            @Override
            public void onEwmClick(int position) {
                // The ID and type come from the clicked row, and this local type hides the field
                // of the same name. appId, userId, the type code and the holder code are the
                // screen's own values, so the QR screen gets the request context plus the row's
                // identity.
                String certificateID = _mlist.get(position).certificateID;
                String certificateType = _mlist.get(position).certificateType;
                Intent _intent = new Intent(getApplicationContext(),EDUMYQRCodeActivity.class);
                _intent.putExtra("_appId",appId);
                _intent.putExtra("_userId",userId);
                _intent.putExtra("_certificateID",certificateID);
                _intent.putExtra("_certificateType",certificateType);
                _intent.putExtra("_certificateTypeCode",certificateTypeCode);
                _intent.putExtra("_certificateHolderCode",certificateHolderCode);
                startActivity(_intent);
            }
        });
    }

    /**
     * Any failure, whatever its request name, shows the empty view with a retry button.
     */
    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        handlerNoData(NODATA);
    }

    @Override
    public void notNetwork() {
        handlerNoData(NONET);
    }

    @Override
    public void callbackMainUI(String successMessage) {

    }

    /**
     * NODATA wires the empty view's button to retry; any other code shows the no-network image
     * with its own retry button. Both retries call initData, which re-reads the Intent and posts
     * again.
     */
    private void handlerNoData(int no){
        if(no == NODATA) {
            edu_zz_detail_empty.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initData();
                }
            });
            edu_zz_detail_empty.setShowEmptyButton(true);
            edu_zz_detail_empty.showEmpty();
            edu_zz_detail_empty.setShowEmptyButton(true);
        }else {
            edu_zz_detail_empty.setNoWifiButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initData();
                }
            });
            edu_zz_detail_empty.setNoWifiDrawable(R.drawable.net_error);
            edu_zz_detail_empty.showNowifi();
        }
    }

    /**
     * Holds the caller's list by reference. Both click listeners must be set before any row is
     * clicked, because the bind code calls them without null checks.
     */
    static class EDUMyLicenseDetailAdapter extends RecyclerView.Adapter<EDUMyLicenseDetailAdapter.EDUMyLicenseDatailViewHolder> {
        private Context _context;
        private List<EDGCertificateEntity.Result> _list;
        private _Show_DetailClick _detailClick;
        private _Show_ewmClick _Ewmclick;
        private String name;
        /**
         * A null argument is ignored and the previous name is kept; if no name was ever set, the
         * row label formats the text null.
         */
        public void setName(String name) {
            if(name != null){
                this.name = name;
            }
        }

        public void set_Ewmclick(_Show_ewmClick _Ewmclick) {
            this._Ewmclick = _Ewmclick;
        }

        public void set_detailClick(_Show_DetailClick _detailClick) {
            this._detailClick = _detailClick;
        }

        public EDUMyLicenseDetailAdapter(Context mContext, List<EDGCertificateEntity.Result> mList) {
            _context = mContext;
            _list = mList;
        }

        @Override
        public EDUMyLicenseDatailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(_context).inflate(R.layout.edu_zz_detail_item,parent,false);
            EDUMyLicenseDatailViewHolder _detailHolder = new EDUMyLicenseDatailViewHolder(view);
            return _detailHolder;
        }

        @Override
        public void onBindViewHolder(EDUMyLicenseDatailViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final EDGCertificateEntity.Result result = _list.get(position);
            if(holder != null){
                // Formatting with %s prints null for a missing field, so absent values show up as
                // that text.
                holder._edu_card_type.setText(String.format("%s",result.certificateType));
                holder._edu_card_name.setText(String.format("姓名：%s",name));
                holder._edu_card_num.setText(String.format("证件编号：%s",result.certificateNumber));
                holder._edu_card_time.setText(String.format("发证时间：%s",result.issueDate));
                holder._edu_card_authority.setText(String.format("发证机关：%s",result.issueDept));
                holder._edu_show_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        _detailClick.onDetailClick(position);
                    }
                });
                holder._edu_show_ewm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        _Ewmclick.onEwmClick(position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list on every call, so its current size sets the row count; success
            // builds the adapter only once the list is non-null and non-empty.
            return _list.size();
        }

        class EDUMyLicenseDatailViewHolder extends RecyclerView.ViewHolder{
            TextView _edu_card_type;
            TextView _edu_card_name;
            TextView _edu_card_num;
            TextView _edu_card_time;
            TextView _edu_card_authority;
            Button _edu_show_ewm;
            Button _edu_show_detail;
            public EDUMyLicenseDatailViewHolder(View itemView) {
                super(itemView);
                // Each holder looks up its views once and keeps them for reuse as rows are
                // recycled.
                _edu_card_type = (TextView) itemView.findViewById(R.id._edu_card_type);
                _edu_card_name = (TextView) itemView.findViewById(R.id._edu_card_name);
                _edu_card_num = (TextView) itemView.findViewById(R.id._edu_card_num);
                _edu_card_time = (TextView) itemView.findViewById(R.id._edu_card_time);
                _edu_card_authority = (TextView) itemView.findViewById(R.id._edu_card_authority);
                _edu_show_ewm = (Button) itemView.findViewById(R.id._edu_show_ewm);
                _edu_show_detail = (Button) itemView.findViewById(R.id._edu_show_detail);
            }
        }
    }

    /**
     * Callbacks for the two row buttons; the int argument is the adapter position of the clicked
     * row.
     */
    public interface _Show_DetailClick{
        void onDetailClick(int position);
    }

    public interface _Show_ewmClick{
        void onEwmClick(int position);
    }
}
