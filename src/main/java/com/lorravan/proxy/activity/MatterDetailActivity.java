/*
 * Lists the tasks of the logged-in corporate user, lets the user open a screen to add a task, and
 * lets the user edit or delete a row. Each onResume calls initData. It queries TacSdk, stores the
 * result in mList, records the code and title of the row at _position, then rebuilds the adapter
 * in initView. The adapter reports edit and delete taps back through the two interfaces. Deleting
 * calls TacSdk and, on success, reloads through initData. An empty result or any error goes to
 * handlerNoData, which hides the add button and shows an empty view whose button retries the load.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.proxy.adapter.MatterDetailAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpTask;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpUser;
import gov.valbenix.iam.tacsdk.rpc.msg.LoginUser;
import gov.valbenix.iam.tacsdk.utils.MsgObserver;

import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 办件列表
 */
public class MatterDetailActivity extends BaseFragmentActivity implements MatterDetailAdapter.editClick, MatterDetailAdapter.DeleteClick {

    @InjectView(R.id.edu_matter_title_layout)
    TitleLayout edu_matter_title_layout;
    @InjectView(R.id.rv_matter_detail)
    XRecyclerView rv_matter_detail;
    @InjectView(R.id.edu_matter_detail_empty)
    EmptyLayout edu_matter_detail_empty;
    @InjectView(R.id.tv_title_right)
    TextView mTvRight;
    @InjectView(R.id.iv_title_left)
    ImageView mIvLeft;

    /**
     * Replaced wholesale on each load, not updated in place. That is why initView builds a new
     * adapter after every load.
     */
    protected List<CorpTask> mList = new ArrayList<CorpTask>();
    protected MatterDetailAdapter _adapter;
    /**
     * corpId, accountId and tokenSNO are filled by initData and forwarded to the add and edit
     * screens and to the delete call. accountId comes from the launching intent and is null if
     * that extra is missing.
     */
    protected String corpId = "";
    protected String accountId = "";
    protected String tokenSNO = "";
    private String taskCode = "";
    private String currentTitle;
    /**
     * Index of the row last edited or deleted. The next load reads taskCode and currentTitle from
     * this index.
     */
    private int _position = 0;//标记点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edu_matter_detail);
        // Runs after setContentView because the injector looks the views up in that layout.
        ButterKnife.inject(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate means the list is fetched again on every return to
        // this screen, including coming back from the add and edit screens.
        initData();

    }

    /*
    请求数据
     */
    private void initData() {
        LoginUser<CorpUser> corpLoginUser = LorravanApplication.corpLoginUser;
        // Without a logged-in corporate user no request is made and only a toast is shown, so the
        // list keeps whatever it last displayed.
        if (corpLoginUser != null && corpLoginUser.getUser() != null) {
            corpId = corpLoginUser.getUser().getAccount().getCorpId();

            accountId = getIntent().getStringExtra("accountId");
            tokenSNO = corpLoginUser.getToken().getTokenSNO();
            TacSdk.queryCorpTask(this, corpId, accountId, tokenSNO, new MsgObserver<List<CorpTask>>() {
                @Override
                protected void onData(List<CorpTask> corpTasks) {
                    // A null list and an empty list both take the no-data branch.
                    if (corpTasks != null && corpTasks.size() > 0) {
                        mTvRight.setVisibility(View.VISIBLE);
                        mList = corpTasks;
                        // the list may have shrunk after a deletion
                        if (_position >= corpTasks.size()) {
                            _position = 0;
                        }
                        // Example: after deleting the last of four rows, _position is 3 and the
                        // reloaded list has 3 items, so the index was reset to 0 and row 0 is read
                        // here.
                        taskCode = corpTasks.get(_position).getTaskCode();
                        currentTitle = corpTasks.get(_position).getTaskName();
                    } else {
                        mList = new ArrayList<CorpTask>();
                        handlerNoData();
                    }
                    // Called in both branches, so even an empty result replaces the adapter with
                    // one over an empty list.
                    initView();
                }

                @Override
                public void onError(Throwable e) {
                    handlerNoData();
                    // An error whose text is longer than 10 characters shows a generic message. A
                    // shorter one is shown as is.
                    if (e.toString().length() > 10) {
                        ToastUtil.show(getApplicationContext(), "返回出错", 1000);
                    } else {
                        ToastUtil.show(getApplicationContext(), "" + e, 1000);
                    }
                }
            });
        } else {
            ToastUtil.show(this, "请检查是否是法人用户", 1000);
        }

    }

    @OnClick({R.id.iv_title_left, R.id.tv_title_right})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_title_right:
                Intent _intent = new Intent(MatterDetailActivity.this, EDUAddMatterActivity.class);
                // Each extra is added only when its value is non-null. The update flag is false
                // here and true in editClick.
                if (accountId != null) {
                    _intent.putExtra("accountId", accountId);
                }
                if (tokenSNO != null) {
                    _intent.putExtra("tokenSNO", tokenSNO);
                }
                if (corpId != null) {
                    _intent.putExtra("corpId", corpId);
                }
                _intent.putExtra("update", false);
                startActivity(_intent);
                break;
        }
    }

    private void initView() {
        // A new adapter and layout manager are set on every load. Load-more and pull-to-refresh
        // are switched off, so the list reloads only through onResume, the empty-view retry or a
        // successful delete.
        _adapter = new MatterDetailAdapter(mList, this);
        LinearLayoutManager _manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_matter_detail.setLayoutManager(_manager);
        rv_matter_detail.setAdapter(_adapter);
        rv_matter_detail.setLoadingMoreEnabled(false);
        rv_matter_detail.setPullRefreshEnabled(false);


        //添加适配器里的点击事件
        _adapter.set_deleClick(this);
        _adapter.set_editClick(this);
    }

    // 取点击项的办件编码和标题
    private void selectTask(int position) {
        // For a null list or an out-of-range position nothing is assigned, so taskCode and
        // currentTitle keep the values from the last load or the last valid selection.
        if (mList != null && position >= 0 && position < mList.size()) {
            taskCode = mList.get(position).getTaskCode();
            currentTitle = mList.get(position).getTaskName();
        }
    }


    /**
     * adapter里的点击事件接口
     *
     * @param position
     */
    @Override
    public void editClick(int position) {

        // Stored before selecting, so the reload that follows a return from the edit screen
        // re-reads this same index.
        _position = position;
        selectTask(position);

        Intent _intent = new Intent(MatterDetailActivity.this, EDUAddMatterDetailActivity.class);
        if (accountId != null) {
            _intent.putExtra("accountId", accountId);
        }
        if (tokenSNO != null) {
            _intent.putExtra("tokenSNO", tokenSNO);
        }
        if (corpId != null) {
            _intent.putExtra("corpId", corpId);
        }
        if (currentTitle != null) {
            _intent.putExtra("currentTitle", currentTitle);
        }

        if (taskCode != null) {
            _intent.putExtra("taskCode", taskCode);
        }

        // true sends the add-detail screen the existing task's code and title for editing.
        _intent.putExtra("update", true);
        startActivity(_intent);
    }

    /**
     * adapter里的删除按钮
     *
     * @param position
     */
    @Override
    public void deleteClick(int position) {
        _position = position;
        selectTask(position);
        // Only a null code is skipped. The initial empty string would still be sent.
        if (taskCode != null) {


            TacSdk.deleteAgentTask(this, corpId, accountId, tokenSNO, taskCode, new MsgObserver<Void>() {
                @Override
                protected void onData(Void aVoid) {
                    // No local removal happens. The full list is fetched again, and initData
                    // clamps _position if the list is now shorter.
                    initData();
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the empty view is shown and the add button hidden, whatever the
                    // list currently holds.
                    handlerNoData();
                    if (e.toString().length() > 10) {
                        ToastUtil.show(getApplicationContext(), "返回出错", 1000);
                    } else {
                        ToastUtil.show(getApplicationContext(), "" + e, 1000);
                    }


                }
            });
        }
    }

    /**
     * 没有数据，显示界面
     */
    private void handlerNoData() {

        mTvRight.setVisibility(View.GONE);
        // The empty view's button reruns the full load, including the corporate-user check.
        edu_matter_detail_empty.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        edu_matter_detail_empty.setShowEmptyButton(true);
        edu_matter_detail_empty.showEmpty();
        edu_matter_detail_empty.setShowEmptyButton(true);
    }
}
