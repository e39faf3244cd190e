/*
 * Lists the public accounts the current identity has not subscribed to, fetched through
 * ConversationService.fetchUnsubscribedOcus, after dropping every entry whose ocuType is "2".
 * Tapping a row opens ContactDetailPublicActivity for a result. When that screen returns
 * RESULT_OK, a refresh broadcast is sent, and this activity returns RESULT_OK and finishes. The
 * back arrow and back key both finish with the value held in resultCode, which stays
 * RESULT_CANCELED until sendSuccessIntent sets RESULT_OK.
 */
package com.welbefen.kit.internal.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.ConversationService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.PublicContactAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class ContactQueryByStarActivity extends BaseActivity {

	private ListView listView = null;// 通讯录列表
	private ImageButton leftbutton = null; // left button
	private TextView system_titleName = null; // title

	private ImageView nodata = null;
	private ProgressBar loading = null;
	private static final int REQUEST_LOAD_PUBLIC_INFO = 1003;

	/**
	 * Replaced by the service's list on each successful load. The item click listener reads the
	 * field at click time, so it indexes the same list the current adapter was built over.
	 */
	private List<ConversationOCUOwner> ocuList = new ArrayList<ConversationOCUOwner>();
	private PublicContactAdapter ocuAdapter = null;

	// ocu组
	private ConversationService service = null;

	/**
	 * Result handed back to the caller; only sendSuccessIntent changes it.
	 */
	private int resultCode = RESULT_CANCELED;

	private void openPublicDetail(ConversationOCUOwner ct) {
		Intent it = new Intent(ContactQueryByStarActivity.this,
				ContactDetailPublicActivity.class);
		it.putExtra("person_id", ct.getPublic_person_id());
		startActivityForResult(it, REQUEST_LOAD_PUBLIC_INFO);
	}

	private void reloadList() {

		ocuList.clear();
		loadOcuList();
	}

	/**
	 * The spinner is turned on before the user check. With no cached user or no current identity,
	 * no request is made and the spinner stays visible.
	 */
	private void loadOcuList() {
		loading.setVisibility(View.VISIBLE);
		UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
		if (userAccount != null && userAccount.getCurrentIdentity() != null) {
			int identityId = userAccount.getCurrentIdentity().getId();

			service.fetchUnsubscribedOcus(identityId,
					new ErrorToastCallBack(ContactQueryByStarActivity.this) {

						@Override
						public void failure(MXError error) {
							super.failure(error);
							loading.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
						}

						@Override
						public void success(Object data) {

							// Filtering takes two passes because removing items inside the index
							// loop would shift later elements. For example, types ["1","2","1"]
							// collect one item, and the list ends as the two type "1" entries.
							ocuList = (List<ConversationOCUOwner>) data;
							List<ConversationOCUOwner> systemOcuList = new ArrayList<ConversationOCUOwner>();
							// 收集类型为 "2" 的项
							for (int i = 0; i < ocuList.size(); i++) {
								if ("2".equals(ocuList.get(i).getOcuType())) {
									systemOcuList.add(ocuList.get(i));
								}
							}
							// 从列表中移除这些项
							for (ConversationOCUOwner ocu : systemOcuList) {
								if (ocuList.contains(ocu)) {
									ocuList.remove(ocu);
								}
							}
							// The adapter is rebuilt only after filtering, so removed entries
							// never appear.
							prepareViewData();
							loading.setVisibility(View.GONE);
							if (ocuList.isEmpty()) {
								nodata.setVisibility(View.VISIBLE);
							} else {
								nodata.setVisibility(View.GONE);
							}
						}

					});
		}
	}

	private void initView() {

		setContentView(R.layout.mx_contact_search_star);
		nodata = (ImageView) findViewById(R.id.nodata);
		loading = (ProgressBar) findViewById(R.id.firstloading);
		listView = (ListView) findViewById(R.id.contact_list);

		leftbutton = (ImageButton) findViewById(R.id.title_left_button);
		leftbutton.setVisibility(View.VISIBLE);
		leftbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(resultCode);
				ContactQueryByStarActivity.this.finish();
			}
		});

		system_titleName = (TextView) findViewById(R.id.title_name);
		system_titleName.setText(R.string.mx_search_public);
	}

	/**
	 * 准备适配器数据
	 */
	private void prepareViewData() {
		ocuAdapter = new PublicContactAdapter(ContactQueryByStarActivity.this,
				ocuList);
		listView.setAdapter(ocuAdapter);
		ocuAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode here is the parameter carrying the detail screen's result; it shadows the
		// field of the same name.
		if (resultCode == RESULT_OK) {
			// 通知上层界面刷新
			switch (requestCode) {
			case REQUEST_LOAD_PUBLIC_INFO: {
				sendSuccessIntent();
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		service = new ConversationService();
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				openPublicDetail(ocuList.get(position));
			}
		});
		reloadList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(resultCode);
			ContactQueryByStarActivity.this.finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Broadcasts the refresh action with isNeedReoload=true, limited to receivers holding the
	 * permission MXKit reports. It then returns RESULT_OK to the caller and closes.
	 */
	public void sendSuccessIntent() {
		Intent intent = new Intent("com.welbefen.refresh.ocuinfos");
		intent.putExtra("isNeedReoload", true);
		sendBroadcast(intent, MXKit.getInstance().getAppSignaturePermission());
		resultCode = RESULT_OK;
		setResult(resultCode);
		this.finish();
	}
}
