/*
 * Shows the chosen matters with two date fields and submits them as an agent task through TacSdk.
 * onCreate binds the views, and initView copies the intent extras into fields before initData
 * attaches the title list, so those extras decide both the rows and which submit path runs.
 * Tapping the start or end label opens a fresh year-month-day picker whose choice lands in the
 * matching time field. Submit either updates an existing task's times by task code or, when there
 * are picks, turns each pick into a name/value entry, serializes them as JSON and saves them as a
 * new task; success closes the screen and an error shows a toast.
 */
package com.lorravan.proxy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.FloatLabeledEditText;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.app.widget.CustomEditText;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.proxy.doman.MatterEntity;
import com.lorravan.proxy.doman.WoBanTitleKeyResult;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.utils.MsgObserver;

import lorravan.com.componentlibrary.datepicker.PopChooseTimeHelper;
import com.lorravan.myEnum.TimeEnum;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/*事项详情页*/
public class EDUAddMatterDetailActivity extends BaseFragmentActivity {

	/**
	 * In update mode every title row shows this text instead of a department name.
	 */
	protected String _currentTitle;
	protected String _taskCode;
	protected String _tokenSNO;
	@InjectView(R.id.edu_matter_view_head)
	TitleLayout edu_matter_view_head;
	@InjectView(R.id.edu_matter_authorization_start)
	FloatLabeledEditText edu_matter_authorization_start;
	@InjectView(R.id.edu_matter_authorization_end)
	FloatLabeledEditText edu_matter_authorization_end;
	@InjectView(R.id.edu_matter_authorization_start_time)
	CustomEditText edu_matter_authorization_start_time;
	@InjectView(R.id.edu_matter_authorization_end_time)
	CustomEditText edu_matter_authorization_end_time;
	@InjectView(R.id.edu_matter_title_rv)
	RecyclerView edu_matter_title_rv;
	@InjectView(R.id.matter_submit)
	Button matter_submit;
	protected String _accountId;
	protected boolean _isUpdate;
	protected String _corpId;
	private List<WoBanTitleKeyResult> _data;
	/**
	 * Holds the last entry built in the submit loop; each pass makes a new one, so the list holds
	 * distinct objects.
	 */
	protected MatterEntity _datas;
	private List<MatterEntity> _List = new ArrayList<>();
	private PopChooseTimeHelper mPopBirthHelper;
	/**
	 * Set to 1 for the start label and 2 for the end label before each picker opens; the picker's
	 * listener uses the value passed into showTime, not this field.
	 */
	protected String TYPE = "1";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edu_matter_view);
		ButterKnife.inject(this);
		initView();
	}

	private void initData() {
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		AddMatterDetailAdapter _addMatterDetailAdapter = new AddMatterDetailAdapter(_data, _isUpdate, _currentTitle);
		edu_matter_title_rv.setLayoutManager(manager);
		edu_matter_title_rv.setAdapter(_addMatterDetailAdapter);
	}

	private void initView() {
		// The cast is unchecked, and a missing data extra leaves _data null.
		_data = (List<WoBanTitleKeyResult>) getIntent().getSerializableExtra("data");
		_accountId = getIntent().getStringExtra("accountId");
		// Defaults to false, the new-task path, when the caller sets no flag.
		_isUpdate = getIntent().getBooleanExtra("update", false);
		_currentTitle = getIntent().getStringExtra("currentTitle");
		_corpId = getIntent().getStringExtra("corpId");
		_tokenSNO = getIntent().getStringExtra("tokenSNO");
		_taskCode = getIntent().getStringExtra("taskCode");
		edu_matter_view_head.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		initData();
	}

	@OnClick({R.id.edu_matter_authorization_start, R.id.edu_matter_authorization_end, R.id.matter_submit})
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.matter_submit) {
			if (_isUpdate) {
				// Update mode sends the two time fields as shown, together with the task code from
				// the intent; the listed rows are not sent.
				TacSdk.updateTaskTime(this, _corpId, _accountId, _tokenSNO, _taskCode, edu_matter_authorization_start_time.getText().toString(), edu_matter_authorization_end_time.getText().toString(), new MsgObserver<Void>() {
					@Override
					protected void onData(Void aVoid) {
						EDUAddMatterDetailActivity.this.finish();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						ToastUtil.show(getApplicationContext(), "" + e, 1000);
					}
				});
			} else {
				// With an empty selection, a new-task submit does nothing and the screen stays
				// open.
				if (_data.size() > 0) {
					// Clearing first keeps a second tap on submit from doubling the entries.
					_List.clear();
					for (WoBanTitleKeyResult _result : _data) {
						_datas = new MatterEntity();
						_datas.name = _result.getDepartmentName();
						_datas.value = _result.getDepartmentId();
						_List.add(_datas);

					}
					// Each selected department becomes one name/value object in this JSON array
					// string, which saveAgentTask receives in the place where updateTaskTime takes
					// a task code.
					String tackCode = JSON.toJSON(_List).toString();
					TacSdk.saveAgentTask(this, _corpId, _accountId, _tokenSNO, tackCode, edu_matter_authorization_start_time.getText().toString(), edu_matter_authorization_end_time.getText().toString(), new MsgObserver<Void>() {
						@Override
						protected void onData(Void aVoid) {
							EDUAddMatterDetailActivity.this.finish();
						}

						@Override
						public void onError(Throwable e) {
							super.onError(e);
							ToastUtil.show(getApplicationContext(), "" + e, 1000);
						}
					});

				}
			}


		} else if (id == R.id.edu_matter_authorization_start) {
			TYPE = "1";
			showTime(view, TYPE);
		} else if (id == R.id.edu_matter_authorization_end) {
			TYPE = "2";
			showTime(view, TYPE);
		}
	}

	private void showTime(View view, final String type) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is closed before the picker is shown, so it does not sit over the
			// picker.
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Any picker still open is dismissed and a new one is built, so only one is shown and its
		// listener has the current type.
		if (mPopBirthHelper != null) {
			mPopBirthHelper.dismiss();
		}
		mPopBirthHelper = new PopChooseTimeHelper(this);
		mPopBirthHelper.setTimeEnums(TimeEnum.YEAR, TimeEnum.MONTH, TimeEnum.DAY);
		mPopBirthHelper.setOnClickOkListener(new PopChooseTimeHelper.OnClickOkListener() {
			@Override
			public void onClickOk(String birthday) {
				// A null or empty choice leaves both time fields unchanged.
				if (birthday == null || birthday.equals("")) {
					return;
				}
				if (type.equals("1")) {

					// Hyphens are stripped, so the text later sent on submit carries none.
					edu_matter_authorization_start_time.setText(birthday.replace("-", ""));
				} else if (type.equals("2")) {
					edu_matter_authorization_end_time.setText(birthday.replace("-", ""));
				}
			}
		});
		mPopBirthHelper.show(view);
	}

	static class AddMatterDetailAdapter extends RecyclerView.Adapter<AddMatterDetailAdapter.AddMatterDetailViewHolder> {

		private List<WoBanTitleKeyResult> data;
		private boolean _isupdate;
		private String _currentTitle;

		/*isUpdate为true时显示当前标题,否则按序号列出所选事项*/
		AddMatterDetailAdapter(List<WoBanTitleKeyResult> _data, boolean isUpdate, String currentTitle) {
			this.data = _data;
			this._isupdate = isUpdate;
			this._currentTitle = currentTitle;
			notifyDataSetChanged();
		}

		@Override
		public AddMatterDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.matter_title_item, parent, false);
			return new AddMatterDetailViewHolder(view);
		}

		@SuppressLint("SetTextI18n")
		@Override
		public void onBindViewHolder(AddMatterDetailViewHolder holder, int position) {
			if (holder != null) {
				if (_isupdate) {
					holder.tv_matter_title_item.setText(_currentTitle);
				} else {
					// Numbering starts at one: the row at position 0 for a department named A
					// reads 1.A.
					holder.tv_matter_title_item.setText((position + 1) + "." + data.get(position).getDepartmentName());
				}
			}
		}

		@Override
		public int getItemCount() {
			// A null list still gives one row, which in update mode shows the current title; with
			// update on and a list, every row repeats that title.
			return data != null ? data.size() : 1;
		}

		static class AddMatterDetailViewHolder extends RecyclerView.ViewHolder {
			TextView tv_matter_title_item;

			AddMatterDetailViewHolder(View itemView) {
				super(itemView);
				tv_matter_title_item = itemView.findViewById(R.id.tv_matter_title_item);
			}
		}
	}
}
