/*
 * Lists the agent accounts of the logged-in corporate user in an expandable list. From it the user
 * can delete an agent, open an agent's matters, open the update screen or create a new agent. Each
 * onResume runs initView, which reads the token serial, calls initData to extend the token and
 * fetch the agents through TacSdk, and then builds the four row listeners in initOnClick. These
 * listeners expect each clicked view's tag to be a Map holding groupPosition, plus isExpanded for
 * the expand icon. If the fetch fails or returns no agents, the empty layout is shown with a retry
 * button that calls initData again.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.proxy.adapter.ExpandableListViewAdapter;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.rpc.msg.Agenter;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpUser;
import gov.valbenix.iam.tacsdk.rpc.msg.LoginUser;
import gov.valbenix.iam.tacsdk.rpc.msg.Token;
import gov.valbenix.iam.tacsdk.utils.MsgObserver;

import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 代办账号列表
 */
public class EDUAgentActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edu_agent_view);
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list reloads whenever the activity becomes visible again.
        initView();
    }

    private LorravanApplication application;
    /**
     * token
     */
    private String tokenSNO;
    private ExpandableListViewAdapter adapter;
    /**
     * Both lists hold the same agents after a load, and both are handed to the adapter.
     */
    private List<Agenter> _names = new ArrayList<Agenter>();
    private List<Agenter> _infos = new ArrayList<Agenter>();

    private void initView() {
        application = LorravanApplication.instance();
        LorravanApplication instance = application;
        // If corpLoginUser, its token or the serial lookup throws, tokenSNO becomes empty, and
        // that value is still passed to the later SDK calls.
        LoginUser<CorpUser> corpLoginUser = LorravanApplication.corpLoginUser;
        try {
            tokenSNO = corpLoginUser.getToken().getTokenSNO();
        } catch (Exception e) {
            tokenSNO = "";
        }
        agent_back.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
        initOnClick();
    }

    @InjectView(R.id.agent_back)
    TitleLayout agent_back;

    @InjectView(R.id.create_agent_btn)
    Button create_agent_btn;

    @InjectView(R.id.edu_expandable_list_view)
    ExpandableListView edu_expandable_list_view;

    @InjectView(R.id.edu_agent_empty_view)
    EmptyLayout edu_agent_empty_view;

    //子项的点击事件
    private View.OnClickListener MatterListener;
    private View.OnClickListener UpdateListener;
    private View.OnClickListener ivExpandListener;
    private View.OnClickListener deleteListener;
    private String acctNoKey;
    /**
     * Group index from the last delete click. initData resets it to 0 when it lies beyond the
     * reloaded list.
     */
    private int position = 0;

    private void initOnClick() {
        ivExpandListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unboxing the two entries throws if either is missing from the tag map.
                Map<String, Object> map = (Map<String, Object>) v.getTag();
                int groupPosition = (int) map.get("groupPosition");
                boolean isExpanded = (boolean) map.get("isExpanded");
                if (isExpanded) {
                    edu_expandable_list_view.collapseGroup(groupPosition);
                } else {
                    edu_expandable_list_view.expandGroup(groupPosition);
                }
                // Skipped until the first successful load has built an adapter.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        deleteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = (Map<String, Object>) v.getTag();
                position = (int) map.get("groupPosition");
                // delete the account of the clicked group
                if (position >= 0 && position < _names.size()) {
                    acctNoKey = _names.get(position).getLoginNoKey();
                }
                if (acctNoKey != null) {
                    // On success the list is reloaded, and position then picks which agent fills
                    // acctNoKey and _accountId.
                    TacSdk.corpDeleteAgenter(EDUAgentActivity.this, tokenSNO, acctNoKey, new MsgObserver<Void>() {
                        @Override
                        protected void onData(Void aBoolean) {
                            initData();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // The failure is shown as a toast of the throwable's string form.
                            ToastUtil.show(getApplicationContext(), "" + e, 1000);
                        }
                    });
                }

            }
        };

        // Opens the update screen with no extras, so which agent was tapped is not passed on.
        UpdateListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改账号
                go(EDUAgentAccountUpdateActivity.class);

            }
        };
        MatterListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(EDUAgentActivity.this, MatterDetailActivity.class);
                // the matters of the tapped agent
                _accountId = _names.get((int) ((Map<String, Object>) v.getTag()).get("groupPosition")).getAccountId();
                if (_accountId != null) {
                    _intent.putExtra("accountId", _accountId);
                }
                EDUAgentActivity.this.startActivity(_intent);
            }
        };

    }

    private String _accountId;

    private void initData() {

        // Asks the SDK to extend the token; the returned token is not used.
        TacSdk.delayToken(EDUAgentActivity.this, tokenSNO, new MsgObserver<Token>() {
            @Override
            protected void onData(Token token) {
            }
        });


        TacSdk.corpGetAgenters(EDUAgentActivity.this, tokenSNO, new MsgObserver<List<Agenter>>() {
            @Override
            protected void onData(List<Agenter> agenters) {
                // Clears the lists and notifies the old adapter before the new one is set, so
                // stale rows are not shown.
                _names.clear();
                _infos.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (agenters != null && agenters.size() > 0) {
                    // the list may have shrunk after a deletion
                    if (position < 0 || position >= agenters.size()) {
                        position = 0;
                    }
                    // For example, after deleting group 3 of 4, the reload returns 3 agents, so
                    // position 3 is out of range and resets to 0.
                    acctNoKey = agenters.get(position).getLoginNoKey();
                    _accountId = agenters.get(position).getAccountId();
                    _names.addAll(agenters);
                    _infos.addAll(_names);
                    // A fresh adapter is built on every load with the listener fields as they are
                    // at that moment.
                    adapter = new ExpandableListViewAdapter(_names, _infos, getApplicationContext(),
                            deleteListener, UpdateListener, MatterListener, ivExpandListener);
                    edu_expandable_list_view.setAdapter(adapter);
                    // Every group starts expanded.
                    for (int i = 0; i < _names.size(); i++) {
                        edu_expandable_list_view.expandGroup(i);
                    }

                } else {
                    handlerNoData();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handlerNoData();
                ToastUtil.show(getApplicationContext(), "" + e, 1000);

            }
        });

        // Returning true consumes group header clicks, so groups expand or collapse only through
        // the expand icon listener.
        edu_expandable_list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

    }

    @OnClick({R.id.create_agent_btn})
    public void OnClick(View view) {
        int id = view.getId();
        if (id == R.id.create_agent_btn) {
            Intent _intent = new Intent(EDUAgentActivity.this, EDUCreateAgentActivity.class);
            // Forwards the token serial to the create screen under the key "tokenSNO".
            _intent.putExtra("tokenSNO", tokenSNO);
            startActivity(_intent);
        }
    }

    void go(Class<?> cls) {
        Intent mIntent = new Intent(this, cls);
        startActivity(mIntent);
    }

    /**
     * Wires the empty layout's button to retry initData, then shows the empty state with that
     * button visible.
     */
    private void handlerNoData() {
        edu_agent_empty_view.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        edu_agent_empty_view.setShowEmptyButton(true);
        edu_agent_empty_view.showEmpty();
        edu_agent_empty_view.setShowEmptyButton(true);
    }
}
