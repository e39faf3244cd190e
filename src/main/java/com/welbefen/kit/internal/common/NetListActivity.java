/*
 * Shows lists of external networks under tabs, where each tab position maps to a NetworkListType.
 * load shows the list for currentType from networkCache. When that entry is missing or empty, load
 * fetches it through NetworkApi and stores it. refreshAdapter wraps the cached list in a new
 * adapter each time. A tab click sets currentType and calls load.
 */
package com.welbefen.kit.internal.common;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.NetworkApi;
import com.welbefen.kit.NetworkListAdapter;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.ExternalNetworkPO;
import com.welbefen.kit.internal.common.util.NetworkListType;
import com.welbefen.kit.internal.common.view.TabSwitcher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 外网-列表。<br/>
 * 该Activity按类型显示外网列表。
 *
 */
public class NetListActivity extends BaseActivity {

    private ImageButton titleLeftButton;

    private TextView titleName;

    private TabSwitcher tabSwitcher;

    private ListView listView;

    private ProgressBar firstloading;

    private NetworkListAdapter adapter;

    NetworkApi networkService;

    private NetworkListType currentType = NetworkListType.NETWORK_OURS;

    // 缓存，避免反复请求
    HashMap<NetworkListType, ArrayList<ExternalNetworkPO>> networkCache = new HashMap<NetworkListType, ArrayList<ExternalNetworkPO>>();

    TabSwitcher.OnItemClickListener tabListener = new TabSwitcher.OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {
            // The tab position indexes NetworkListType.values(), so tab order must match the
            // enum's declaration order; position 0 is the first constant.
            NetworkListType type = NetworkListType.values()[position];
            currentType = type;
            load();
        }
    };

    public void refreshAdapter() {

        // A new adapter is built on every call; after a failed fetch it gets whatever the cache
        // holds for the type, which may be null.
        adapter = new NetworkListAdapter(this, networkCache.get(currentType));
        listView.setAdapter(adapter);

    }

    public void load() {
        firstloading.setVisibility(View.VISIBLE);
        ArrayList<ExternalNetworkPO> networks = networkCache.get(currentType);
        if (networks == null || networks.size() <= 0) {
            // Records the type requested, so a reply that arrives after the user switched tabs is
            // not stored or shown.
            final NetworkListType requestType = currentType;
            if (networkService != null) {
                networkService.getNetworks(requestType, new ErrorToastCallBack(NetListActivity.this) {

                    @Override
                    public void failure(MXError error) {
                        firstloading.setVisibility(View.GONE);
                        refreshAdapter();
                        super.failure(error);
                    }

                    @Override
                    public void success(Object object) {
                        firstloading.setVisibility(View.GONE);
                        if (requestType == currentType) {
                            ArrayList<ExternalNetworkPO> loadedNetworks = (ArrayList<ExternalNetworkPO>) object;
                            // Here currentType equals requestType, so the list is stored under the
                            // type that was asked for.
                            networkCache.put(currentType, loadedNetworks);
                            refreshAdapter();
                        }
                    }
                });
            }
        } else {
            refreshAdapter();
            firstloading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tab geometry is recomputed and redrawn when a configuration change is delivered to the
        // activity.
        tabSwitcher.setLineWidth();
        tabSwitcher.updateTabs();
        tabSwitcher.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_netlist);

        // Created before the first load, because load skips the fetch while networkService is
        // null.
        networkService = new NetworkApi();
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
        titleName = (TextView) findViewById(R.id.title_name);

        titleLeftButton.setVisibility(View.VISIBLE);
        // 左上角按钮
        titleLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        titleName.setText(R.string.mx_net_list);

        tabSwitcher = (TabSwitcher) findViewById(R.id.net_list_switcher);
        tabSwitcher.setOnItemClickLisener(tabListener);

        listView = (ListView) findViewById(R.id.list);

        firstloading = (ProgressBar) findViewById(R.id.firstloading);
        // First load uses the initial type, NETWORK_OURS.
        load();

    }

}
