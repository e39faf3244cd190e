/*
 * Builds list rows for workflow documents held in an in-memory list, drawing each row's title,
 * flow name, send date, sender, icon and up to four action labels, and routing taps on those
 * labels to server requests or other screens. Callers load rows through setData and pass a list of
 * booleans indexed like the documents; it decides whether a row's action strip starts visible, and
 * delWork removes from both lists together to keep them aligned. A status string read from the
 * "form_403" preferences, together with IS_GYL, decides whether a selectable check mark appears,
 * and toggling it reports the document to the callback given to setmWorkFlowAdapterCheck. The
 * opinion, appraisal and cancellation requests each look up the app registered under code "032",
 * post its id with the current user id, and act on a response code of 200.
 */
package com.lorravan.htworkflowformpluginnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gov.edu.emportal.R;
import com.lorravan.addressbook.InitWebView;
import com.lorravan.app.Constant;
import com.lorravan.commonx.base.net.NetRequestUtil;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.ui.daiban.DaiBanListFragment;
import com.lorravan.htworkflowformpluginnew.activity.IWillComplaintActivity;
import com.lorravan.htworkflowformpluginnew.activity.IWillEvaluateActivity;
import com.lorravan.htworkflowformpluginnew.activity.MyWordCertificateActivity;
import com.lorravan.htworkflowformpluginnew.entity.Doc;
import com.lorravan.htworkflowformpluginnew.fragment.WorkFlowHaveDoneListFragment;
import com.lorravan.pop.AlertDialog;
import com.lorravan.proxy.callback.AppraiseCallback;
import com.lorravan.proxy.callback.OpinionCallback;
import com.lorravan.proxy.callback.ServiceConsulationCallback;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.ActionList;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.AppraiseRoot;
import com.lorravan.proxy.doman.OpinionRoot;
import com.lorravan.proxy.doman.ServiceConsulationRoot;
import com.lorravan.emportal.entity.OAConText;
import com.welbefen.client.ClientTabActivity;

import lorravan.com.componentlibrary.dialog.LoadingDialog;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import okhttp3.Call;

public class WorkFlowFormAdapter extends BaseAdapter {

	public WorkFlowHaveDoneListFragment.WorkFlowAdapterCheck mWorkFlowAdapterCheck;

	public WorkFlowHaveDoneListFragment.WorkFlowAdapterCheck getmWorkFlowAdapterCheck() {
		return mWorkFlowAdapterCheck;
	}

	/**
	 * Besides storing the callback, this reloads status from the private "form_403" preferences,
	 * so status stays null until this is called. When the lookup throws a NullPointerException,
	 * for example with a null context, status becomes the empty string, which getView treats like
	 * "0" and so offers the check mark when IS_GYL is true.
	 */
	public void setmWorkFlowAdapterCheck(WorkFlowHaveDoneListFragment.WorkFlowAdapterCheck mWorkFlowAdapterCheck) {
		this.mWorkFlowAdapterCheck = mWorkFlowAdapterCheck;
		try {
			// 安全接入
		SharedPreferences preferences = mContext.getSharedPreferences(
				"form_403", Context.MODE_PRIVATE);
		status = preferences.getString("status", "");
		} catch (NullPointerException e) {
			status = "";
		}
	}

	/**
	 * Read by getView each time a row is drawn; while it is false the check mark is hidden
	 * whatever status holds.
	 */
	public boolean IS_GYL = false;


	/**
	 * Set once from the constructor; getItemViewType returns 1 when it is true and 0 otherwise.
	 */
	Boolean isHaveRead;
	/**
	 * Indexed by row position like entityList. setData stores the caller's list itself rather than
	 * copying it, so removals in delWork also change the caller's list.
	 */
	private List<Boolean> clickList;

	private String status;

	/**
	 * Owns the displayed rows; setData copies the given documents into it instead of keeping the
	 * caller's Vector.
	 */
	private ArrayList<Doc> entityList = new ArrayList<Doc>();

	/**
	 * The loading dialog is built here once and can be cancelled with back or an outside touch; it
	 * is shown while a delete request runs.
	 */
	public WorkFlowFormAdapter(Context context,Boolean ishaveDone) {
		this.mContext = context;
		this.isHaveRead=ishaveDone;
		progressDialog = new LoadingDialog(mContext);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
	}

	private LoadingDialog progressDialog = null;

	public void clearData() {
		entityList.clear();
		notifyDataSetChanged();
	}

	/**
	 * A null list counts as empty, so setData(true, null, list) just clears the rows. clickList is
	 * replaced on every call. Example: with 3 rows loaded, isClear false and 2 new documents give
	 * 5 rows, and the new clickList must then hold at least 5 entries because getView reads it by
	 * position.
	 */
	public void setData(boolean isClear, Vector<Doc> entityList,List<Boolean> clickList) {
		this.clickList=clickList;
		if (entityList == null) {
			entityList = new Vector<Doc>();
		}
		if (isClear) {
			this.entityList.clear();
		}
		for (Doc entity : entityList) {
			this.entityList.add(entity);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entityList != null ? entityList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return entityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return (isHaveRead?1:0);
	}

	private Context mContext;

	private String isDate(String dateAndTime) {
		String[] date = dateAndTime.split(" ");
		String[] dateNum = date[0].split("-");
		String[] Time = date[1].split(":");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		int day = calendar.get(Calendar.DATE);
		calendar.add(Calendar.DATE, -1);
		int yesterday = calendar.get(Calendar.DATE);
		String yesterdayTmp = "";
		if (yesterday < 10) {
			yesterdayTmp = "0";
		}
		dateAndTime = dateNum[1] + "-" + dateNum[2] + " " + Time[0] + ":" + Time[1];
		if (dateNum[2].equals(day + "")) {
			dateAndTime = "今天" + "   " + Time[0] + ":" + Time[1];
		} else if (dateNum[2].equals(yesterdayTmp + yesterday)) {
			dateAndTime = "昨天" + "   " + Time[0] + ":" + Time[1];

		}
		return dateAndTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The tab marker is refreshed on every row draw from the pending count in
		// DaiBanListFragment: shown when the count is above zero, hidden otherwise.
		if (DaiBanListFragment.getItemtCount() > 0) {
			if (ClientTabActivity.todoTabItem != null) {
				ClientTabActivity.todoTabItem.showMarker();
			}

		} else {
			if (ClientTabActivity.todoTabItem != null) {
				ClientTabActivity.todoTabItem.hideMarker();
			}

		}

		MyListener myListener = null;
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			myListener = new MyListener(position);

			convertView = LayoutInflater.from(mContext).inflate(R.layout.todolist_item3, null);

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_state2 = (TextView) convertView.findViewById(R.id.tv_state2);
			holder.tv_state3 = (TextView) convertView.findViewById(R.id.tv_state3);
			holder.tv_state4 = (TextView) convertView.findViewById(R.id.tv_state4);
			holder.ll_state = (LinearLayout) convertView.findViewById(R.id.ll_state);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_flag = (TextView) convertView.findViewById(R.id.tv_flag);
			holder.tv_sendfrom = (TextView) convertView.findViewById(R.id.tv_sendfrom);
			holder.tv_doc = (TextView) convertView.findViewById(R.id.tv_doc);
			holder.tv_banjie = (TextView) convertView.findViewById(R.id.tv_banjie);
			holder.tv_caption = (TextView) convertView.findViewById(R.id.tv_caption);
			holder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);

			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Doc doc = (Doc) getItem(position);
		doc.getFlowName();
		doc.getDocTitle();
		doc.getTodoFlag();
		// The completed label appears only for the "已办结" flag; ext3 replaces its text only when
		// ext3 is non-empty.
		if(TextUtils.equals(doc.getTodoFlag(),"已办结")){
			holder.tv_banjie.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(doc.getExt3())){
				holder.tv_banjie.setText(doc.getExt3());
			}

		}else {
			holder.tv_banjie.setVisibility(View.GONE);
		}

		// Sets the strip's starting visibility from the caller's flags; the action-list check
		// below can still hide it when the document has no actions.
		if (clickList.get(position)){
			holder.ll_state.setVisibility(View.VISIBLE);
		}else{
			holder.ll_state.setVisibility(View.GONE);
		}
		

		if (!TextUtils.isEmpty(doc.getSystemCode())) {
			holder.tv_flag.setText(doc.getSystemCode());
		} else {
			holder.tv_flag.setText("");
		}

		if (!TextUtils.isEmpty(doc.getEfs1())) {
			holder.tv_title.setText(doc.getEfs1());
		} else {
			holder.tv_title.setText(doc.getDocTitle());
		}

		holder.tv_title.setText(doc.getDocTitle());
		holder.tv_type.setText(doc.getFlowName());
		holder.tv_time.setText(doc.getSendDate());
		holder.tv_sendfrom.setText(doc.getSendFrom() == null ? "" : doc.getSendFrom());

		// Each branch for one to four actions shows that many labels in list order and hides the
		// rest; for example, two actions fill tv_state and tv_state2 and hide tv_state3 and
		// tv_state4.
		if (doc.getActionList() == null || doc.getActionList().size() == 0) {
			holder.ll_state.setVisibility(View.GONE);
		}else {
		if (doc.getActionList().size() == 1) {
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.tv_state2.setVisibility(View.GONE);
			holder.tv_state3.setVisibility(View.GONE);
			holder.tv_state4.setVisibility(View.GONE);
			holder.tv_state.setText(doc.getActionList().get(0).getActionName());
		} else if (doc.getActionList().size() == 2) {
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.tv_state2.setVisibility(View.VISIBLE);
			holder.tv_state3.setVisibility(View.GONE);
			holder.tv_state4.setVisibility(View.GONE);
			holder.tv_state.setText(doc.getActionList().get(0).getActionName());
			holder.tv_state2.setText(doc.getActionList().get(1).getActionName());
		} else if (doc.getActionList().size() == 3) {
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.tv_state2.setVisibility(View.VISIBLE);
			holder.tv_state3.setVisibility(View.VISIBLE);
			holder.tv_state4.setVisibility(View.GONE);
			holder.tv_state.setText(doc.getActionList().get(0).getActionName());
			holder.tv_state2.setText(doc.getActionList().get(1).getActionName());
			holder.tv_state3.setText(doc.getActionList().get(2).getActionName());
		} else if (doc.getActionList().size() == 4) {
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.tv_state2.setVisibility(View.VISIBLE);
			holder.tv_state3.setVisibility(View.VISIBLE);
			holder.tv_state4.setVisibility(View.VISIBLE);
			holder.tv_state.setText(doc.getActionList().get(0).getActionName());
			holder.tv_state2.setText(doc.getActionList().get(1).getActionName());
			holder.tv_state3.setText(doc.getActionList().get(2).getActionName());
			holder.tv_state4.setText(doc.getActionList().get(3).getActionName());
		}
	}

		// The same kind of listener goes on all four labels, and it dispatches on the label's
		// current text, so behaviour follows the action name rather than the label's position.
		// Text that matches no case does nothing.
		List<TextView> stateViewList = new ArrayList<TextView>();
		stateViewList.add(holder.tv_state);
		stateViewList.add(holder.tv_state2);
		stateViewList.add(holder.tv_state3);
		stateViewList.add(holder.tv_state4);
		for (TextView tv : stateViewList) {

			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletion asks for confirmation first; only the positive button sends the
					// request.
					if (TextUtils.equals("删除", ((TextView) v).getText().toString())){
						final AlertDialog mDialog = new AlertDialog(mContext);
						mDialog.builder().setTitle("提示").setMsg("确定要删除吗，此操作不可恢复！")
								.setPositiveButton("确定", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The row is dropped from the local lists and the list
										// redrawn only when delWork's response has code 200. The
										// loading dialog is dismissed whenever the request ends.
										progressDialog.show();
										delWork(doc.getDocId(), doc.getSystemCode());
									}
								}).setNegativeButton("取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mDialog.dismiss();
							}
						}).show();
					}
					else if (TextUtils.equals("评价", ((TextView) v).getText().toString())){
						// appraise is given the full URL built here, whereas opinion receives a
						// relative path and adds the server base itself.
						appraise( ServerUrlConstant.SERVER_EMPAPI_URL()+"edugov/my/mySummaryAppraise", doc.getSystemCode(), doc.getAppraiseCode());
					}
					else if (TextUtils.equals("投诉", ((TextView) v).getText().toString())){
						// The complaint screen receives the document id, title, ext2 and system
						// code.
						Intent intent  = new Intent(mContext,IWillComplaintActivity.class);
						intent.putExtra("docId",doc.getDocId());
						intent.putExtra("docTitle",doc.getDocTitle());
						intent.putExtra("ext2",doc.getExt2());
						intent.putExtra("systemCode",doc.getSystemCode());
						mContext.startActivity(intent);
					}
					else if (TextUtils.equals("查看证照", ((TextView) v).getText().toString())){
						Intent intent = new Intent(mContext, MyWordCertificateActivity.class);
						intent.putExtra("docId",doc.getDocId());
						intent.putExtra("businessKey",doc.getBusinessKey());
						intent.putExtra("systemCode",doc.getSystemCode());
						mContext.startActivity(intent);
					}
					else if (TextUtils.equals("补正意见", ((TextView) v).getText().toString())){
						// Both opinion actions use the same call with different endpoints; the
						// label text also becomes the dialog title.
						opinion( "edugov/my/myWork/getApprovalOpinion","补正意见", doc.getSystemCode());
					}
					else if (TextUtils.equals("不予受理意见", ((TextView) v).getText().toString())){
						opinion( "edugov/my/myWork/getNoApprovalOpinion","不予受理意见", doc.getSystemCode());
					}
					else if (TextUtils.equals("查看已评价", ((TextView) v).getText().toString())){
						// The evaluation screen is opened with isGet set to true, unlike the other
						// intents here.
						Intent intent  = new Intent(mContext,IWillEvaluateActivity.class);
						intent.putExtra("docId",doc.getDocId());
						intent.putExtra("docTitle",doc.getDocTitle());
						intent.putExtra("systemCode",doc.getSystemCode());
						intent.putExtra("isGet",true);
						mContext.startActivity(intent);
					}
				}

			});

		}

		holder.tv_doc.setOnClickListener(myListener);

		// Glide loads the document icon into the row, using the launcher image both while loading
		// and on error.
		Glide.with(mContext).load(doc.getIconUrl()).placeholder(R.mipmap.ic_launcher1).error(R.mipmap.ic_launcher1).into(holder.iv_type);
		// The check-mark visibility set here is decided again by the IS_GYL block below, so in the
		// end only that block controls it; this branch's lasting effect is the title's line limit.
		if (Constant.IS_DZKF) {
			holder.tv_title.setMaxLines(3);
			holder.tv_check.setVisibility(View.VISIBLE);
		} else {
			holder.tv_title.setMaxLines(2);
			holder.tv_check.setVisibility(View.GONE);
		}

		//是否显示审批按钮
		if (IS_GYL) {
			//是否是关闭或者异常登录状态
			if(TextUtils.equals("0",status) || TextUtils.equals("",status)){
				holder.tv_check.setVisibility(View.VISIBLE);
				holder.tv_check.setSelected(doc.isCheck());
				// The click handler carries this row's document and check view, so a tap toggles
				// that document even after the view is recycled for another row.
				holder.tv_check.setOnClickListener(new CheckOnclick(doc, holder.tv_check) {
				});
			}else{
				//是开启状态则不显示
				holder.tv_check.setVisibility(View.GONE);
			}

		} else {
			holder.tv_check.setVisibility(View.GONE);
		}

		return convertView;
	}


	/**
	 * Asks the server to cancel the document. The app id comes from the app registered under code
	 * "032". On a network error the loading dialog is dismissed and a message is shown.
	 */
	private void delWork( final String docId , final String systemCode) {


		//appinfo 获取appID
		AppInfo appInfo = new AppliationCenterDao(mContext).getAppInfoByAppCode("032");
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("appId",appInfo.getApp_id());
		paramsMap.put("userId", OAConText.getInstance(mContext).UserID);
		paramsMap.put("docId",docId);
		paramsMap.put("systemCode",systemCode);

		NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL()+"edugov/my/myWork/doCancelAction", paramsMap, new ServiceConsulationCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				System.out.print("failed");
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				ToastUtil.showShort(mContext, "删除失败");
			}
			@Override
			public void onResponse(ServiceConsulationRoot response, int id) {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				// Only the first row whose docId matches is removed; both the success and failure
				// toasts use text from the response.
				if (response.getCode() == 200) {
					for (int i = 0; i < entityList.size(); i++) {
						if (TextUtils.equals(entityList.get(i).getDocId(), docId)) {
							entityList.remove(i);
							// List<Boolean>.remove(int) removes by index, so clickList stays
							// aligned with entityList.
							clickList.remove(i);
							break;
						}
					}
					notifyDataSetChanged();
					ToastUtil.showShort(mContext, response.getMessage().toString());
				}else {
					ToastUtil.showShort(mContext, response.getDebugMsg().toString());
				}
			}
		});
	}


	/**
	 * Shows the server's handling explanation in a dialog titled with the tapped label. On a
	 * network error it only prints "failed" and shows nothing to the user; on a non-200 code the
	 * response's debug message appears as a toast.
	 */
	private void opinion( String url, final String title , String systemCode) {


		//appinfo 获取appID
		AppInfo appInfo = new AppliationCenterDao(mContext).getAppInfoByAppCode("032");
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("appId", appInfo.getApp_id());
		paramsMap.put("userId", OAConText.getInstance(mContext).UserID);
		paramsMap.put("systemCode", systemCode);

		NetRequestUtil.postString( ServerUrlConstant.SERVER_EMPAPI_URL()+ url, paramsMap, new OpinionCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				System.out.print("failed");
			}
			@Override
			public void onResponse(OpinionRoot response, int id) {
				final AlertDialog mDialog = new AlertDialog(mContext);
				if (response.getCode() == 200) {
					mDialog.builder().setTitle(title).setMsg(response.getResult().getHandleExplain())
							.setPositiveButton("确定", new View.OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							}).show();
				}
				else {
					ToastUtil.showShort(mContext,response.getDebugMsg().toString());
				}
			}
		});
	}

	/**
	 * On a 200 code with a result, opens InitWebView at the returned url, or at an empty url when
	 * the result has none, with navigation shown. The application context is used, and
	 * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context. Network
	 * errors are ignored.
	 */
	private void appraise( String url, String systemCode,String appraiseCode) {



		//appinfo 获取appID
		AppInfo appInfo = new AppliationCenterDao(mContext).getAppInfoByAppCode("032");
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("appId",appInfo.getApp_id());
		paramsMap.put("userId", OAConText.getInstance(mContext).UserID);
		paramsMap.put("systemCode",systemCode);
		paramsMap.put("appraiseCode",appraiseCode);

		NetRequestUtil.postString(url, paramsMap, new AppraiseCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
			}
			@Override
			public void onResponse(AppraiseRoot response, int id) {
				Intent mIntent = new Intent(mContext.getApplicationContext(), InitWebView.class);
				if (response.getCode() == 200 && response.getResult() != null) {
					if (response.getResult().url != null) {
						mIntent.putExtra("url", response.getResult().url);
					} else {
						mIntent.putExtra("url", "");
					}
					mIntent.putExtra("com_active_navigation_show",
							"1");
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.getApplicationContext().startActivity(mIntent);
				} else {
					ToastUtil.showShort(mContext,response.getDebugMsg().toString());
				}
			}
		});
	}

	/**
	 * Flips the document's check flag and the view's selected state together, then passes the
	 * document to the callback; when no callback is set, a tap changes nothing.
	 */
	public class CheckOnclick implements View.OnClickListener {

		public Doc doc;

		private TextView tv_check;
		public CheckOnclick(Doc doc, TextView tv_check) {
			this.doc = doc;
			this.tv_check = tv_check;
		}

		@Override
		public void onClick(View view) {
			if (mWorkFlowAdapterCheck != null) {
				tv_check.setSelected(!doc.isCheck());
				doc.setCheck(doc.isCheck() ? false : true);
				mWorkFlowAdapterCheck.selectAdapterCheck(doc);
			}
		}
	}

	/**
	 * Holds the row position captured when the row was first inflated and, on tap, shows a toast
	 * with that row's title and sender.
	 */
	private class MyListener implements View.OnClickListener {

		int mPosition;

		public MyListener(int inPosition) {
			mPosition = inPosition;
		}

		@Override
		public void onClick(View v) {
			Toast.makeText(LorravanApplication.instance(), entityList.get(mPosition).getDocTitle() + ">>>>>>>" + entityList.get(mPosition).getSendFrom(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Caches the row's child views so that recycled rows skip repeated findViewById calls.
	 */
	class ViewHolder {

		ImageView iv_type;

		TextView tv_title;

		TextView tv_state;
		TextView tv_state2;
		TextView tv_state3;
		TextView tv_state4;
		LinearLayout ll_state;

		TextView tv_type;

		TextView tv_time;

		TextView tv_flag;

		TextView tv_sendfrom;

		TextView tv_doc;

		TextView tv_banjie;

		TextView tv_caption;

		TextView tv_check;

	}

}
