/*
 * Lets the user search for and pick departments, then hands the picks to the detail screen.
 * onCreate binds the views, wires the back arrow and the keyboard search action, then loads with
 * an empty keyword. Each search reloads through initData, which posts the keyword and the woban
 * app id and, on a non-empty reply, builds a fresh unselected adapter over the shared result list.
 * An empty reply or a failure shows the empty view, whose button reloads with an empty keyword.
 * The select-all checkbox and row taps fill the adapter's selection list, and submit forwards that
 * list with the caller's account, token and corp extras.
 */
package com.lorravan.proxy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.WoBanTitleKeyResult;
import com.lorravan.proxy.doman.WoBanTitleKeyRoot;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*添加事项*/
public class EDUAddMatterActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener {
	@InjectView(R.id.edu_matter_add_layout)
	TitleLayout edu_matter_add_layout;
	@InjectView(R.id.rv_matter_add)
	RecyclerView rv_matter_add;
	@InjectView(R.id.edit_matter_add)
	EditText edit_matter_add;
	@InjectView(R.id.btn_matter_complaint)
	Button btn_matter_complaint;
	@InjectView(R.id.cb_matter_add)
	CheckBox cb_matter_add;
	@InjectView(R.id.edu_matter_empty_view)
	EmptyLayout edu_matter_empty_view;
	/**
	 * Holds the checkbox state from its last click; it seeds a new adapter only when no adapter
	 * exists yet.
	 */
	private boolean isAllSelected;
	private EDUAddMatterAdapter adapter;
	/**
	 * Replaced with an empty list on each initData call and filled by the success callback; the
	 * adapter keeps this same list as its rows.
	 */
	private List<WoBanTitleKeyResult> result;
	/**
	 * Starts empty; after a submit click with an adapter present it is the adapter's own selection
	 * list, not a copy.
	 */
	private List<WoBanTitleKeyResult> _data = new ArrayList<>();
	protected AppliationCenterDao appliationCenterDao = new AppliationCenterDao(this);
	protected AppInfo appInfo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edu_matter_add);
		ButterKnife.inject(this);
		initView();
		initData("");
	}

	/**
	 * 获取事项信息
	 */
	private void initData(String titleKeyWord) {
		// The app id comes from the record the dao returns for app code woban, and the request
		// name woban passed below is checked again in success.
		appInfo = appliationCenterDao.getAppInfoByAppCode("woban");
		result = new ArrayList<>();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", appInfo.getApp_id());
		paramsMap.put("titleKeyWord", titleKeyWord);
		// Of the callbacks, only success and fail act; notNetwork and callbackMainUI leave the
		// screen as it is.
		AnsynHttpRequest.requestByPostWithToken(this, paramsMap, ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/yyb/getDepartmentList", 4100, new ObserverCallBackType() {
			@Override
			public void notNetwork() {

			}

			@Override
			public void callbackMainUI(String successMessage) {

			}

			@Override
			public void success(String requestValue, int type, String requestName) {
				// A reply whose request name is not woban is ignored, leaving the list as it was.
				if (requestName.equals("woban")) {
					WoBanTitleKeyRoot response = JSONObject.parseObject(requestValue, WoBanTitleKeyRoot.class);
					// result was emptied at the start of initData, so a search shows only the new
					// matches instead of adding them to the old ones.
					result.addAll(response.getResult());
					if (response.getResult().size() > 0) {
						LinearLayoutManager _manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
						// A new adapter starts with nothing selected, even if the select-all
						// checkbox is still checked.
						adapter = new EDUAddMatterAdapter(false, result);
						rv_matter_add.setLayoutManager(_manager);
						rv_matter_add.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						handlerNoData();
					}
				}
			}

			@Override
			public void fail(String exceptionMessage, int type, String requestName) {
				// The message is prefixed with an empty string, so a null message shows as the
				// text null.
				handlerNoData();
				ToastUtil.show(getApplicationContext(), "" + exceptionMessage, 1000);
			}
		}, "woban", LogManagerEnum.GETDEPARTMENTLIST.getFunctionCode());
	}

	private void initView() {
		edu_matter_add_layout.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		edit_matter_add.setOnEditorActionListener(this);
	}

	@OnClick({R.id.cb_matter_add, R.id.btn_matter_complaint})
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.cb_matter_add) {
			// The adapter fills or clears its selection list when select-all changes, and rows
			// show that selection when they rebind.
			isAllSelected = cb_matter_add.isChecked();
			// With no adapter yet, the new one only records select-all and is not attached to the
			// list; a later successful load replaces it with an unselected one.
			if (adapter == null) {
				adapter = new EDUAddMatterAdapter(isAllSelected, result);
			} else {
				rv_matter_add.setAdapter(adapter);
				adapter.setAllSelect(isAllSelected);
				adapter.notifyDataSetChanged();
			}

		} else if (id == R.id.btn_matter_complaint) {
			/*当_Data不为空时将数据传到下一个界面*/
			if(adapter!=null){
				// Without an adapter _data stays as it was, empty on first use, so the size check
				// below blocks the submit.
				_data = adapter.get_Data();
			}
			if (_data.size() > 0) {
				Intent mIntent = new Intent(this, EDUAddMatterDetailActivity.class);
				// The cast holds because the adapter's selection list is an ArrayList, and update
				// false makes the detail screen save a new task instead of updating one.
				mIntent.putExtra("data", (Serializable) (_data));
				mIntent.putExtra("accountId", getIntent().getStringExtra("accountId"));
				mIntent.putExtra("tokenSNO", getIntent().getStringExtra("tokenSNO"));
				mIntent.putExtra("corpId", getIntent().getStringExtra("corpId"));
				mIntent.putExtra("update", false);
				/*最后将adpter的数据置空*/
				startActivity(mIntent);
				// The extra holds the same list object the adapter keeps, so the clear must come
				// after startActivity, which writes the extras out when called; clearing first
				// would send an empty selection.
				adapter._ClearData();
				finish();
			}


		}
	}


	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The search action returns true even when the box is empty, so the keyboard does not act
		// on it further; any other action returns false and gets the default handling.
		boolean handled = true;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String searchstr = edit_matter_add.getText().toString().trim();
			// Input made only of spaces counts as empty after trim and just shows a prompt toast.
			if (TextUtils.isEmpty(searchstr)) {
				ToastUtil.show(getApplicationContext(), "请输入标题关键字搜索", 1000);
			} else {
				initData(searchstr);
				hideWindowSoft();
			}
		} else {
			handled = false;
		}
		return handled;
	}

	private void hideWindowSoft() {
		try {
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The decor view's token covers whichever view holds focus; any exception is only
			// printed.
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*初始化空布局*/
	private void handlerNoData() {
		// The retry button reloads with an empty keyword, dropping any search text from the
		// request.
		edu_matter_empty_view.setEmptyButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initData("");
			}
		});
		edu_matter_empty_view.setShowEmptyButton(true);
		edu_matter_empty_view.showEmpty();
		edu_matter_empty_view.setShowEmptyButton(true);
	}

	/**
	 * Lists the rows of _List, the very list the activity passed in, and keeps the picked rows in
	 * _strList, which the activity reads through get_Data and empties through _ClearData.
	 */
	static class EDUAddMatterAdapter extends RecyclerView.Adapter<EDUAddMatterAdapter.EDUAddMatterViewHolder> {
		private List<WoBanTitleKeyResult> _List = new ArrayList<>();
		private List<WoBanTitleKeyResult> _strList = new ArrayList<>();

		/**
		 * With select-all set, every current row starts picked; a null list gives no rows and no
		 * picks.
		 */
		EDUAddMatterAdapter(boolean _isAllSelected, List<WoBanTitleKeyResult> list) {
			this._List = list;
			if (_isAllSelected && list != null) {
				_strList.addAll(list);
			}
		}

		/**
		 * The selection is rebuilt from scratch, and the caller must notify the adapter for the
		 * row icons to show the change.
		 */
		public void setAllSelect(boolean allSelect) {
			_strList.clear();
			if (allSelect && _List != null) {
				_strList.addAll(_List);
			}
		}

		@Override
		public EDUAddMatterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.matter_add_item, parent, false);
			return new EDUAddMatterViewHolder(mView);
		}

		@Override
		public void onBindViewHolder(final EDUAddMatterViewHolder holder, @SuppressLint("RecyclerView") final int position) {
			/*判断当前iv是否为空,不为空则请求全选返回还是全不选返回*/
			if (holder != null) {
				// Each row shows whether it is picked; select-all fills or clears the picks.
				holder.iv_matter_add_item.setSelected(_strList.contains(_List.get(position)));

				holder.tv_matter_add_item.setText(_List.get(position).getDepartmentName());
				// The listener keeps the position from this bind and flips both the pick list and
				// the icon itself, so a tap shows at once without a notify; contains and remove
				// rely on the row object's equals.
				holder.iv_matter_add_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (holder.iv_matter_add_item.isSelected()) {
							_strList.remove(_List.get(position));
							holder.iv_matter_add_item.setSelected(false);
						} else {
							_strList.add(_List.get(position));
							holder.iv_matter_add_item.setSelected(true);
						}
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			// A null list counts as zero rows.
			return _List != null ? _List.size() : 0;
		}

		/**
		 * Hands out the live selection list, so later taps or a clear change what the caller
		 * holds.
		 */
		List<WoBanTitleKeyResult> get_Data() {
			return this._strList;
		}
		/*点击提交按钮跳转后清空已选数据*/
        void _ClearData() {
			if (_strList != null) {
				_strList.clear();
			}
		}

		/**
		 * Caches the pick icon and the department name text of one row layout.
		 */
		static class EDUAddMatterViewHolder extends RecyclerView.ViewHolder {
			ImageView iv_matter_add_item;
			TextView tv_matter_add_item;

			EDUAddMatterViewHolder(View itemView) {
				super(itemView);
				iv_matter_add_item = itemView.findViewById(R.id.iv_matter_add_item);
				tv_matter_add_item = itemView.findViewById(R.id.tv_matter_add_item);
			}
		}


	}
}
