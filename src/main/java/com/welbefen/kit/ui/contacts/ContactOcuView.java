/*
 * Shows the current identity's subscribed public accounts in a three-column grid, opens a
 * conversation when one is tapped, and offers an edit mode for unsubscribing. loadData reads
 * subscriptions from local storage through ConversationService, drops entries of type "2", pads
 * the list with placeholders and redraws the adapter. When asked, it then syncs with the server,
 * and a successful sync reloads from local storage. One list, ocuList, backs the adapter and both
 * click listeners, so grid positions index it directly. enableOcuChangeMonitor registers a
 * broadcast receiver that disableOcuChangeMonitor must later unregister.
 */
package com.welbefen.kit.ui.contacts;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.ConversationService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.PublicGridAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.im.ConversationActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactOcuView extends LinearLayout {

	private Context mContext;
	private View content = null;
	private GridView gridView = null;
	private ImageView nodata = null;
	private ProgressBar loading = null;
	/**
	 * The adapter is built over this same instance, so any change here appears once
	 * notifyDataSetChanged runs; besides real owners it holds placeholder entries that pad the
	 * last row.
	 */
	private List<ConversationOCUOwner> ocuList = new ArrayList<ConversationOCUOwner>();
	private PublicGridAdapter adapter = null;
	private ConversationService service = null;
	private UserAccount currentUserInfo = null;
	/**
	 * True while the adapter is in delete mode; only startEdit and endEdit flip it, each together
	 * with the matching adapter call.
	 */
	private boolean isDeleteStatus = false;
	/**
	 * Kept so the receiver can be unregistered later; null whenever none is registered.
	 */
	private BroadcastReceiver refreshBroadcastReceiver = null;
	private OnEditListener mEditListener = null;
	
	/**
	 * Both constructors apply the same non-focusable, non-clickable setup before init, so the grid
	 * items rather than this container receive touches.
	 */
	public ContactOcuView(Context context,AttributeSet attributeset) {
		super(context,attributeset);
		mContext = context;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setClickable(false);
		this.setLongClickable(false);
		this.setFocusable(false);
		this.setFocusableInTouchMode(false);
		init();
	}
	
	public ContactOcuView(Context context) {
		super(context);
		mContext = context;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setClickable(false);
		this.setLongClickable(false);
		this.setFocusable(false);
		this.setFocusableInTouchMode(false);
		init();
	}
	
	private void addToOcuList(List<ConversationOCUOwner> list)
	{
		synchronized (ocuList) {
			// pad the last grid row (3 columns) with placeholders
			int lenth = list.size() % 3;
		    int addNum = 0;
		    if(lenth > 0)
		    {
		    	addNum = 3 - lenth;
		    }
			// This appends, so callers clear the list first, as loadData does.
			ocuList.addAll(list);
			for(int i = 0; i < addNum; i++)
			{
				ConversationOCUOwner info = new ConversationOCUOwner();
				info.setPlaceHolder(true);
				ocuList.add(info);
			}
		}
	}
	
	private void clearOcuList()
	{
		synchronized (ocuList) {
			ocuList.clear();
		}
	}
	
	@SuppressLint("InflateParams")
	private void init(){
		
		currentUserInfo = AppDataCache.getInstance().getCachedUser();
		// Inflated without a parent; the result is attached at the end of init with explicit
		// MATCH_PARENT layout params.
		content = LayoutInflater.from(mContext).inflate(R.layout.mx_ocu_grid_view, null);
		gridView = (GridView)content.findViewById(R.id.mx_gridview);
		nodata = (ImageView)content.findViewById(R.id.nodata);
		loading = (ProgressBar)content.findViewById(R.id.firstloading);
		service = new ConversationService();
		adapter = new PublicGridAdapter(mContext, ocuList);
		adapter.setHandler(new PublicGridHandler());
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Works because the adapter shows ocuList itself; taps on placeholders do nothing.
				ConversationOCUOwner info = ocuList.get(position);
				if(!info.isPlaceHolder())
				{
					ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(mContext);
				
					// Looks for an existing local conversation between this public account and the
					// current identity.
					Conversation conversation = dbHelper.findConversationByGraph(
							info.getPublic_person_id(),
							currentUserInfo.getCurrentIdentity().getId(), null);
					

					Intent intent = new Intent(mContext,
							ConversationActivity.class);

					// A known conversation is marked read through CommonUtils before being opened.
					if(conversation!=null){
						intent.putExtra("conversation_object",conversation);
						
						CommonUtils.handleConversationRead(mContext, conversation, intent);
						mContext.startActivity(intent);
					}else{
						// With no local conversation, the server is queried; on success the
						// returned conversation is flagged as a draft and opened with the same
						// intent, while a null result opens nothing.
						new ConversationService().queryConversationByOcu(info.getPublic_person_id(),new ErrorToastCallBack(mContext,true,
														mContext.getResources()
																.getString(
																		R.string.mx_warning_dialog_title),
														mContext.getResources()
																.getString(
																		R.string.mx_warning_dialog_in_progress)) {

													@Override
													public void failure(
															MXError error) {
														super.failure(error);

													}

													@Override
													public void success(
															Object obj) {
														Conversation conversation = (Conversation) obj;
														if (conversation != null) {
															conversation .setDraft("true");
															intent.putExtra("conversation_object",conversation);
															mContext
															.startActivity(intent);
														}
													}

												});
					}
					
				}
			}
		});
		
		// A long press on a real item toggles edit mode and returns true to consume the event; on
		// a placeholder it returns false.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				ConversationOCUOwner info = ocuList.get(position);
				if(!info.isPlaceHolder())
				{
					if(isDeleteStatus)
					{
						endEdit();
					}
					else
					{
						startEdit();
					}
					return true;
				}
				return false;
			}
		});
		
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Only the empty-state image changes here; the loading spinner is handled by the sync
	 * callbacks.
	 */
	private void onLoad() {
		// Placeholders alone are not data; only a real owner in the list means there is something
		// to show.
		boolean hasOwner = false;
		for (ConversationOCUOwner owner : ocuList) {
			if (!owner.isPlaceHolder()) {
				hasOwner = true;
				break;
			}
		}
		if (hasOwner) {
			nodata.setVisibility(View.GONE);
		} else {
			nodata.setVisibility(View.VISIBLE);
		}
	}


	private void prepareViewData(){
		adapter.notifyDataSetChanged();
	}
	
	private void requestSubscribedPublicAccount(List<ConversationOCUOwner> localData) {
		// Offline, no sync is attempted and the empty-state image just reflects what is already in
		// the list.
		if (!CommonUtils.isNetworkAvailable(mContext)) {
			onLoad();
		} else {
			
			loading.setVisibility(View.VISIBLE);
			service.syncSubscribedOcus(currentUserInfo.getCurrentIdentity().getId(),-1, localData, new ErrorToastCallBack(mContext) {
				@Override
				public void success(Object object) {
					loading.setVisibility(View.GONE);
					// Reloading with false reads local storage only, so a successful sync does not
					// start another sync.
					loadData(false);
				}
				@Override
				public void failure(MXError error) {
					loading.setVisibility(View.GONE);
					super.failure(error);
				}
			});
		}
	}
	
	/**
	 * Does nothing when no receiver is registered, and clears the field so a later enable starts
	 * fresh.
	 */
	public void disableOcuChangeMonitor() {
		if (refreshBroadcastReceiver != null) {
			mContext.unregisterReceiver(refreshBroadcastReceiver);
			refreshBroadcastReceiver = null;
		}
	}

	public void enableOcuChangeMonitor() {

		// Dropping any earlier receiver first means repeated enable calls leave only one
		// registered.
		if (refreshBroadcastReceiver != null) {
			mContext.unregisterReceiver(refreshBroadcastReceiver);
			refreshBroadcastReceiver = null;
		}

		IntentFilter refreshIntentFilter = new IntentFilter();
		refreshIntentFilter.addAction("com.welbefen.refresh.ocuinfos");

		refreshBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						"com.welbefen.refresh.ocuinfos")) {

					// If the "isNeedReoload" extra is true, data is reloaded from local storage;
					// otherwise the current list is only redrawn.
					if (intent.getBooleanExtra(
							"isNeedReoload", false)) {
						loadData(false);
					} else {
						refresh();
					}

				}
			}
		};
		// Registered with the app signature permission, so broadcasts from senders without it are
		// not delivered.
		mContext.registerReceiver(refreshBroadcastReceiver,
				refreshIntentFilter, MXKit.getInstance().getAppSignaturePermission(), null);
	}
	
	class PublicGridHandler extends Handler {
		private PublicGridHandler() {}

		@Override
		public void handleMessage(Message message) {
			// Only what == 0 is handled; obj must be the account id as a decimal string, since
			// Integer.parseInt throws NumberFormatException otherwise.
			switch (message.what) {
			case 0:
				final int ocuId = Integer.parseInt((String)message.obj);
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(
						R.string.mx_ask_delete_star);
				

				builder.setPositiveButton(R.string.mx_ok, new DialogInterface.OnClickListener()
				{

			        public void onClick(DialogInterface dialog, int whichButton) {  
			        	dialog.dismiss();
			        	// The server unsubscribe comes first; the local conversation and the grid
			        	// entry are removed only in its success callback.
			        	service
								.subscribeOcu(false, ocuId, new ErrorToastCallBack(
										mContext, true, mContext.getResources()
										.getString(R.string.mx_warning_dialog_title),
										mContext.getResources()
												.getString(R.string.mx_warning_dialog_in_progress)) {
									@Override
									public void success(Object object) {
										
										service.deleteLocalConversation(mContext,currentUserInfo.getCurrentIdentity().getId(),ocuId);
										
										// Removes just the first entry whose id matches, then
										// redraws and updates the empty-state image.
										for(int i = 0; i < ocuList.size(); i++)
										{
											if(ocuId==ocuList.get(i).getPublic_person_id())
											{
												ocuList.remove(i);
												break;
											}
										}	
										prepareViewData();
										onLoad();
									}
									@Override
									public void failure(MXError error) {
										super.failure(error);
									}
								});
			        }   
			        
			    });
				
				builder.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener()  
			    {  
					public void onClick(DialogInterface dialog, int which) {  
			        	dialog.dismiss();
			        } 
			    });
				builder.create().show();
				break;
			}
			
		}
	}
	
	/**
	 * Synchronized on the view, so two loads do not clear and refill ocuList at the same time.
	 */
	public void loadData(final boolean isFromServer) {
		synchronized (ContactOcuView.this) {
			int identityId = currentUserInfo.getCurrentIdentity().getId();
			List<ConversationOCUOwner> list = service.getSubscribedOwners(mContext,identityId);
			
			List<ConversationOCUOwner> errorOcuList = new ArrayList<ConversationOCUOwner>();
			for(int i = 0; i < list.size(); i++)
			{
				// Owners whose type is "2" are collected here and left out of the grid.
				if(list.get(i).getOcuType().equals("2"))
				{
					errorOcuList.add(list.get(i));
				}
			}
			// Removed in a second pass so the index loop above never sees the list shrink.
			for (ConversationOCUOwner ocuOwner : errorOcuList) {
				if (list.contains(ocuOwner)) {
					list.remove(ocuOwner);
				}
			}
			
			// Local data is shown first; with isFromServer the method returns early, and the sync
			// callbacks then handle the spinner and the next reload.
			if (list != null && !list.isEmpty()) {
				clearOcuList();
				addToOcuList(list);
				prepareViewData();
				if(isFromServer)
				{
					requestSubscribedPublicAccount(list);
					return;
				}
			}else{
				// The grid is emptied before the server request, so stale entries never stay on
				// screen.
				clearOcuList();
				prepareViewData();
				// no local data: still ask the server, subscriptions may have changed
				if (isFromServer) {
					requestSubscribedPublicAccount(null);
					return;
				}
			}
			onLoad();
		}
		
	}
	
	/**
	 * The cached user is read again because the identity may have changed; with no user or
	 * identity nothing loads.
	 */
	public void reLoad() {
		currentUserInfo = AppDataCache.getInstance().getCachedUser();
		if(currentUserInfo!=null&&currentUserInfo.getCurrentIdentity()!=null){
			nodata.setVisibility(View.GONE);
			loadData(true);
		}
	}
	
	/**
	 * An empty list is left untouched, so the empty-state image keeps whatever it showed last.
	 */
	public void refresh() {
		if (ocuList != null && !ocuList.isEmpty()) {
			prepareViewData();
			onLoad();
		}
	}
	
	/**
	 * When already editing this only redraws; the listener hears onStartEdit only on a real switch
	 * into edit mode.
	 */
	public void startEdit()
	{
		boolean isEdit = false;
		if(!isDeleteStatus)
		{
			isEdit = true;
			adapter.enableDeleteStatus();
			isDeleteStatus = !isDeleteStatus;
		}
		prepareViewData();
		if (mEditListener != null) { 
			if(isEdit) {
				mEditListener.onStartEdit(); 
			} 
		} 
	}
	
	public void endEdit()
	{
		boolean isEdit = false;
		if(isDeleteStatus)
		{
			isEdit = true;
			adapter.disableDeleteStatus();
			isDeleteStatus = !isDeleteStatus;
		}
		
		// The redraw is skipped when no cached user is set.
		if (currentUserInfo !=null){ 
			prepareViewData(); 
		} 
		if (mEditListener != null) { 
			if(isEdit) {
				mEditListener.onEndEdit(); 
			} 
		} 
		
	}
	
	public void setEditListener(OnEditListener listenter) {
		mEditListener = listenter;
	}
	
	/**
	 * Each callback fires only on a real change of mode, never when startEdit or endEdit finds the
	 * mode already set.
	 */
	public interface OnEditListener {
		public void onStartEdit();
		public void onEndEdit();
	}
}
