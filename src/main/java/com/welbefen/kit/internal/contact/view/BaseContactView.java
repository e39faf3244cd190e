/*
 * Shows a navigable contact directory as a RelativeLayout. It covers the top-level list,
 * department children, custom-department roots and children, and keyword search results. Each
 * displayed level is a ContactsPO pushed on contactStack. Every load goes through ContactLoader
 * with a callback that hides the progress bar, pushes a new level and calls refreshListView.
 * refreshListView binds the single ContactListAdapter to the top of the stack and decides whether
 * pull-to-load-more stays on. onLoadMore pages by sending the last item's id as a cursor and
 * appending to the top level. setParams must come before initView or any load, since almost every
 * path reads params.
 */
package com.welbefen.kit.internal.contact.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.ContactComparator;
import com.welbefen.kit.StringHelper;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ContactListAdapter;
import com.welbefen.kit.ContactLoader;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.ConditionCallBack;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.ContactsPO;
import com.welbefen.kit.internal.common.bean.contact.ContactsParams;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.common.view.XListView;
import com.welbefen.kit.ui.contacts.ContactManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class BaseContactView extends RelativeLayout implements XListView.XListViewListener {

	/**
	 * Read by nearly every method and null until setParams, so it must be set before initView or
	 * any load.
	 */
	public ContactsParams params;
	/**
	 * Created on the first refreshListView and reused afterwards; later levels only swap its list.
	 */
	protected ContactListAdapter contactAdapter;
	/**
	 * Id of the cached user's current identity, refreshed on init, top-level load and
	 * reloadFromStart; also the key for the contact-refresh preference flag.
	 */
	protected int currentUserID;
	/**
	 * Set true after a successful sync in loadTopContacts so its recursive call does not sync
	 * again; reset by reloadFromStart and settable by callers.
	 */
	protected boolean initLoaded;
	/**
	 * One ContactsPO per navigation level; the top is what the list shows. Depart ids -1, -2 and 0
	 * get special handling in refreshListView.
	 */
	protected Stack<ContactsPO> contactStack = new Stack<>();
	public Context mContext;
	public ContactManager contactManager;
	/**
	 * Optional; every call site checks it for null.
	 */
	protected ContactViewStateListener stateListener;
	// for search
	private List<String> searchKeywords = new ArrayList<>();
	/**
	 * Set by registerRefreshReceiver and used by unregisterRefreshReceiver.
	 */
	private BroadcastReceiver refreshBroadcastReceiver;
	/**
	 * Set through setParent_id and passed as the parent scope of every keyword search.
	 */
	private int parentId;
	// search views
	public RelativeLayout searchAllParent;
	public LinearLayout searchDefaultTips;
	public EditText searchInput;
	public ImageView clearSearchIcon;
	public TextView cancelSearchButton;
	// list view
	public XListView contactListView;
	// select layout
	public LinearLayout selectLayout;
	public Button selectFinishButton;
	public LinearLayout selectedAvatarLayout;
	public HorizontalScrollView selectedScrollView;
	public ProgressBar loadingProgress;
	public ImageView nodata;
	public TextView headToastText = null;
	public LinearLayout indexBar = null;
	public LinearLayout indexLayout = null;
	/**
	 * Maps a first letter to the position of the first top-level entry with that letter; rebuilt
	 * on each loadTopContacts.
	 */
	public Map<String, Integer> indexMap = new HashMap<>();

	public TextView deptTitle;
	/**
	 * A page shorter than this means nothing more to load, so load-more is turned off; for example
	 * 12 items turn it off, while 20 keep it on in the paging callbacks.
	 */
	public static final int PAGE_SIZE = 20;
	public static final int SEARCH_PAGE_SIZE = 50;

	/**
	 * Returns true only if every person and department entry already has a key in the loader's
	 * contact map, "user" plus person id or "department" plus dept id; person 42, for example,
	 * needs "user42". It stops at the first miss, and other contact types are skipped. An empty
	 * list returns true, which is why loadDepartChildren checks for non-empty first.
	 */
	private boolean allContactsCached(List<IContact> contacts) {
		Map<String, ?> contactMap = ContactLoader.getInstance().getContactMap();
		boolean allSelected = true;
		for (IContact contact : contacts) {
			if (contact instanceof ContactPeople) {
				int personID = ((ContactPeople) contact).getPerson_id();
				if (!contactMap.keySet().contains("user" + personID)) {
					allSelected = false;
					break;
				}
			} else if (contact instanceof ContactDepartment) {
				int deptID = ((ContactDepartment) contact).getDept_id();
				if (!contactMap.keySet().contains("department" + deptID)) {
					allSelected = false;
					break;
				}
			}
		}
		return allSelected;
	}

	/**
	 * Wires the search bar; initView calls it only in search mode. Each non-empty change replaces
	 * the keyword and starts a search at once, so every keystroke sends a request.
	 */
	private void setupSearchListeners() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimming makes whitespace-only input take the empty branch.
                String s = charSequence.toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    searchDefaultTips.setVisibility(View.GONE);
                    clearSearchIcon.setVisibility(View.VISIBLE);
                    // Clearing before adding keeps only the newest keyword, so callbacks for
                    // earlier text fail the contains check in searchContacts.
                    searchKeywords.clear();
                    searchKeywords.add(s);
                    searchContacts(s, parentId);
                } else if (params.isNeedSearch()) {
                    searchKeywords.clear();
                    clearSearchIcon.setVisibility(View.GONE);
                    searchAllParent.setVisibility(View.VISIBLE);
                    searchDefaultTips.setVisibility(View.VISIBLE);
                    contactListView.setVisibility(View.GONE);
                    nodata.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        clearSearchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which takes the empty branch above.
                searchInput.setText("");
            }
        });
        cancelSearchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only notifies the listener; the view's own state is left as is.
                if (stateListener != null) {
                    stateListener.searchCancel();
                }
            }
        });
    }

    /**
     * Every pop turns load-more off first; the level shown next gets its own setting from
     * refreshListView or the reload. Stack.pop throws EmptyStackException on an empty stack, so
     * callers check the size first.
     */
    private ContactsPO popContactsPO() {
        contactListView.setPullLoadEnable(false);
        return contactStack.pop();
    }

    // 初始化最顶层组织
    protected void loadTopContacts(int parentDeptID) {

        contactStack.clear();
        UserAccount authUser = AppDataCache.getInstance().getCachedUser();
        if (authUser != null && authUser.getCurrentIdentity() != null) {
            currentUserID = authUser.getCurrentIdentity().getId();
            nodata.setVisibility(GONE);
            contactListView.setVisibility(VISIBLE);
            boolean need_sync = ChatSessionState.getInstance().isListRefreshEnabled();
            List<IContact> topContacts = new ArrayList<>();
            // Options come first, so index positions in indexMap count them.
            topContacts.addAll(params.getOptionList());
            List<ContactPeople> contacts = ContactLoader.getInstance().getContactPeople(mContext, currentUserID);
            // If any of the three conditions fails, no sync starts and the else branch sets the
            // pending-refresh flag for this user instead.
            if (!initLoaded && CommonUtils.isNetworkAvailable(mContext) && need_sync) {
                List<String> person_ids = new ArrayList<String>();
                if (contacts != null && !contacts.isEmpty()) {
                    for (ContactPeople contact : contacts) {
                        person_ids.add(String.valueOf(contact.getPerson_id()));
                    }
                }
                loadingProgress.setVisibility(VISIBLE);
                boolean isShowAll = MXKit.getInstance().getKitConfiguration().isShowAllSyncPersonalContact();
                ContactLoader.getInstance().loadContactsByIds(currentUserID, person_ids,isShowAll, new ErrorToastCallBack(mContext) {
                    @Override
                    public void failure(MXError mxError) {
                        super.failure(mxError);
                        loadingProgress.setVisibility(GONE);
                        // A failed sync leaves the same pending-refresh flag as when no sync is
                        // tried.
                        PreferenceEngine.getInstance(mContext).setContactRefresh(currentUserID);
                    }

                    @Override
                    public void success(Object result) {
                        super.success(result);
                        loadingProgress.setVisibility(GONE);
                        // Turning refresh off and setting initLoaded before the recursive call
                        // makes that call skip the sync branch, so the reload does not loop.
                        ChatSessionState.getInstance().disableListRefresh();
                        initLoaded = true;
                        loadTopContacts(parentDeptID);
                        PreferenceEngine.getInstance(mContext).clearContactRefresh(currentUserID);
                    }
                });
            } else {
                PreferenceEngine.getInstance(mContext).setContactRefresh(currentUserID);
            }
            if (contacts != null) {
                // Sorts the list returned by the loader in place before appending it.
                Collections.sort(contacts, new ContactComparator());
                topContacts.addAll(contacts);
            }
            indexMap.clear();
            // Only people yield a letter; other types leave it null, so the first non-person
            // position is stored under a null key. With two options then people, null maps to 0
            // and the first person's letter to 2.
            for (int i = 0; i < topContacts.size(); i++) {
                IContact contact = topContacts.get(i);
                String first_letter = null;
                switch (contact.getContactType()) {
                    case PEOPLE:
                        ContactPeople people = (ContactPeople) contact;
                        first_letter = StringHelper.getFirstLetter(people.getShort_pinyin());
                        break;
                    default:
                        break;
                }
                // 记录每个首字母第一次出现的位置
                if (!indexMap.keySet().contains(first_letter)) {
                    indexMap.put(first_letter, i);
                }
            }
            // The stack was cleared at entry, so this root is the only level.
            contactStack.push(new ContactsPO(parentDeptID, topContacts));
            refreshListView();
        }
    }

    // 加载自定义部门成员,可能为空
    protected void loadCustomDeptContacts(String depts) {
        loadingProgress.setVisibility(VISIBLE);
        ContactLoader.getInstance().loadContacts(-1, -1, -1, depts, params.isAllDept(), params.isCustomPersonalContactEnable(), new ErrorToastCallBack(mContext) {
            @Override
            public void failure(MXError mxError) {
                super.failure(mxError);
                loadingProgress.setVisibility(GONE);
            }

            @Override
            public void success(Object result) {
                super.success(result);
                loadingProgress.setVisibility(GONE);
                if (result != null) {
                    List<IContact> contacts = (List<IContact>) result;
                    nodata.setVisibility(GONE);
                    contactListView.setVisibility(VISIBLE);
                    contactStack.push(new ContactsPO(-2, contacts));
                    refreshListView();
                } else {
                    nodata.setVisibility(VISIBLE);
                    contactListView.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Passes no full name, so the title keeps whatever text it had.
     */
    public void loadDepartment(int departmentID) {
        loadDepartmentContacts(departmentID, null);
    }

    /**
     * Copies a person field by field. The department id comes from getParentDeptID, and the mobile
     * number goes into cellvoice1.
     */
    protected void copyPeopleToPO(ContactPeople people, WBPersonPO personPO) {
        personPO.setId(people.getPerson_id());
        personPO.setName(people.getPerson_name());
        personPO.setAvatar_url(people.getAvatar_urlForDB());
        personPO.setPinyin(people.getPinyin());
        personPO.setRole_code(people.getRole_code());
        personPO.setShort_pinyin(people.getShort_pinyin());
        personPO.setEmail(people.getEmail());
        personPO.setLogin_name(people.getLogin_name());
        personPO.setDept_id(people.getParentDeptID());
        personPO.setDept_name(people.getDept_name());
        personPO.setDept_code(people.getDept_code());
        personPO.setCellvoice1(people.getMobile_number());
    }

    /**
     * Fetches the page after a cursor, the last department id or person id with -1 for the other,
     * within parentDepart. Results are appended in place to the list on top of the stack when the
     * response arrives, and the list is then handed back to the adapter. A full page keeps
     * load-more on, while a short, empty or null result turns it off. A failure only stops the
     * footer spinner.
     */
    protected void loadMoreContacts(int deptID, int personID, int parentDepart) {

        ContactLoader.getInstance().loadContactsFiltered(deptID, personID, parentDepart, params.isAllDept(), new ErrorToastCallBack(mContext) {

            @Override
            public void failure(MXError mxError) {
                super.failure(mxError);
                contactListView.stopLoadMore();
            }

            @Override
            public void success(Object result) {
                super.success(result);
                contactListView.stopLoadMore();
                if (result != null) {
                    List<IContact> moreContacts = (List<IContact>) result;
                    if (!moreContacts.isEmpty()) {
                        contactStack.peek().getList().addAll(moreContacts);
                        if(moreContacts.size()<PAGE_SIZE) {
                            contactListView.setPullLoadEnable(false);
                        }else{
                            contactListView.setPullLoadEnable(true);
                        }
                        if (contactAdapter != null) {
                            contactAdapter.setContacts(contactStack.peek().getList());
                            contactAdapter.notifyDataSetChanged();
                        }
                    } else {
                        contactListView.setPullLoadEnable(false);
                    }
                } else {
                    contactListView.setPullLoadEnable(false);
                }
            }
        });
    }

    /**
     * Shows the top level: it picks the list or the no-data image, creates the adapter once and
     * scrolls to the top. The title text changes only when the level has a full name. Ids -1 and
     * -2 never page and hide the title, and 0 hides the title. Other ids show it unless in search
     * mode. For 0 and other ids a list shorter than PAGE_SIZE turns load-more off, but a longer
     * one is not turned on here; the loaders do that. Needs a non-empty stack.
     */
    protected void refreshListView() {
        List<IContact> contactList = contactStack.peek().getList();
        int currentDepart = contactStack.peek().getDepartID();
        String deptFullName = contactStack.peek().getDeptFullName();
        if (contactList.isEmpty()) {
            nodata.setVisibility(VISIBLE);
            contactListView.setVisibility(GONE);
        } else {
            nodata.setVisibility(GONE);
            contactListView.setVisibility(VISIBLE);
        }
        if (contactAdapter == null) {
            // Constructor arguments are read from params only at first display; later calls just
            // swap the list.
            contactAdapter = new ContactListAdapter(contactList, mContext, params.getMode(), params.getPersonInfo(), params.isDeptSelectAble(),params.getStartDeptID(), params.getSelectedPersons());
            contactAdapter.setParams(params);
            contactListView.setAdapter(contactAdapter);
        } else {
            contactAdapter.setContacts(contactList);
            contactAdapter.notifyDataSetChanged();
        }
        contactListView.setSelection(0);
        if (!TextUtils.isEmpty(deptFullName)) {
            deptTitle.setText(deptFullName);
        }
        if (currentDepart == -1) {
            contactListView.setPullLoadEnable(false);
            deptTitle.setVisibility(GONE);
        } else if (currentDepart == 0) {
            deptTitle.setVisibility(GONE);
            if(contactList.size()<PAGE_SIZE) {
                contactListView.setPullLoadEnable(false);
            }
        } else if (currentDepart == -2) {
            deptTitle.setVisibility(GONE);
            contactListView.setPullLoadEnable(false);
        } else {
            if (params.isNeedSearch()) {
                deptTitle.setVisibility(GONE);
            } else {
                deptTitle.setVisibility(VISIBLE);
            }
            if(contactList.size()<PAGE_SIZE) {
                contactListView.setPullLoadEnable(false);
            }
        }
    }

    /**
     * Does nothing with one level or fewer. After popping, if only the root is left in normal mode
     * with the default start department, the root is fetched again through reloadCurrentLevel
     * rather than redisplayed. The listener then receives the current top.
     */
    public void goBackToParent() {
        // 回到仅剩一层时，选择模式且无起始部门则重新加载，否则直接刷新列表
        if (contactStack.size() > 1) {
            popContactsPO();
            if (contactStack.size() == 1 && params.getMode() == ContactsParams.CONTACT_NORMAL_MODE && params.getStartDeptID() == ContactsParams.DEFLAUT_START_DEPT_ID) {
                reloadCurrentLevel();
            } else {
                refreshListView();
            }
            if (stateListener != null && contactStack != null) {
                stateListener.backToParent(contactStack.peek());
            }
        }
    }

    /**
     * Pops down to a single level and applies the same reload-or-redisplay rule as goBackToParent.
     * The listener is always called afterwards with the top.
     */
    public void goBackToRoot() {
        while (contactStack.size() > 1) {
            popContactsPO();
        }
        if (contactStack.size() == 1 && params.getMode() == ContactsParams.CONTACT_NORMAL_MODE && params.getStartDeptID() == ContactsParams.DEFLAUT_START_DEPT_ID) {
            reloadCurrentLevel();
        } else {
            refreshListView();
        }
        if(stateListener!=null){
            stateListener.backToRoot(contactStack.peek());
        }
    }

    /**
     * Each broadcast with this action reloads the current level. Registration requires senders to
     * hold the kit's signature permission. Each call replaces the stored receiver, and
     * unregisterRefreshReceiver releases only the latest.
     */
    public void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welbefen.refresh.contact");
        refreshBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.welbefen.refresh.contact")) {
                    reloadCurrentLevel();
                }
            }
        };

        mContext.registerReceiver(refreshBroadcastReceiver, filter, MXKit.getInstance().getAppSignaturePermission(), null);
    }

    /**
     * Restarts fully. Resetting initLoaded and re-enabling list refresh lets loadTopContacts sync
     * again, and the stack is cleared before loading the start department. It is skipped without a
     * cached identity.
     */
    public void reloadFromStart() {
        UserAccount authUser = AppDataCache.getInstance().getCachedUser();
        if (authUser != null && authUser.getCurrentIdentity() != null) {
            initLoaded = false;
            currentUserID = authUser.getCurrentIdentity().getId();
            ChatSessionState.getInstance().enableListRefresh();
            contactStack.clear();
            loadDepartment(params.getStartDeptID());
        }
    }

    /**
     * Replaces the top level by popping it and loading the same department id again. No full name
     * is passed, so the title keeps its last text. An empty stack falls back to the start
     * department.
     */
    public void reloadCurrentLevel() {
        if (!contactStack.isEmpty()) {
            ContactsPO lastPO = popContactsPO();
            loadDepartment(lastPO.getDepartID());
        } else
            loadDepartment(params.getStartDeptID());
    }

    public void unregisterRefreshReceiver() {
        mContext.unregisterReceiver(refreshBroadcastReceiver);
    }

    /**
     * Returns the live stack that the navigation methods push and pop.
     */
    public Stack<ContactsPO> getContactStack() {
        return contactStack;
    }

    // 分页加载自定义部门的更多联系人
    protected void loadMoreCustomContacts(int deptID, int personID, int parentDepart) {


		ContactLoader.getInstance().loadContacts(deptID, personID, parentDepart, parentDepart == -2 ? params.getCustomDeptIDs() : null, params.isAllDept(), false, new ErrorToastCallBack(mContext) {

			@Override
			public void failure(MXError mxError) {
				super.failure(mxError);
				contactListView.stopLoadMore();
			}

			@Override
			public void success(Object result) {
				super.success(result);
				contactListView.stopLoadMore();
				if (result != null) {
					List<IContact> moreContacts = (List<IContact>) result;
					if (!moreContacts.isEmpty()) {
						contactStack.peek().getList().addAll(moreContacts);
						if(moreContacts.size()<PAGE_SIZE) {
							contactListView.setPullLoadEnable(false);
						}else{
							contactListView.setPullLoadEnable(true);
						}
						if (contactAdapter != null) {
							contactAdapter.setContacts(contactStack.peek().getList());
							contactAdapter.notifyDataSetChanged();
						}
					} else {
						contactListView.setPullLoadEnable(false);
					}
				} else {
					contactListView.setPullLoadEnable(false);
				}
			}
		});
	}

	/**
	 * Only caches the context and contact manager; views exist only after initView.
	 */
	public BaseContactView(Context context) {
		super(context);
		mContext = context;
        contactManager = MXUIEngine.getInstance().getContactManager();
	}

	public BaseContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
        contactManager = MXUIEngine.getInstance().getContactManager();
	}

	/**
	 * Chooses the loader. In normal mode -1 loads the top-level list and any other id loads that
	 * department's children. In custom mode -2 loads the custom root from params and any other id
	 * loads children through the custom loader. So -2 in normal mode is treated as an ordinary
	 * department id.
	 */
	public void loadDepartmentContacts(int departmentID, String full_name) {
		if (!params.isCustomDept()) {
			if (departmentID == -1) {
				loadTopContacts(departmentID);
			} else {
				loadDepartChildren(departmentID, full_name);
			}
		} else {
			if (departmentID == -2) {
				loadCustomDeptContacts(params.getCustomDeptIDs());
			} else {
				loadCustomDepartChildren(departmentID, full_name);
			}
		}
	}

	/**
	 * Inflates the layout, binds every view field and adds the root at full size. Pull-to-refresh
	 * stays off, and this view is the list listener so onLoadMore pages. It loads no data itself,
	 * so a load must follow.
	 */
	public void initView() {
		View rootCotactView = View.inflate(mContext, R.layout.mx_contacts_screen, null);
        contactListView = (XListView) rootCotactView.findViewById(R.id.mx_contact_list);
        searchAllParent = (RelativeLayout) rootCotactView.findViewById(R.id.mx_search_all_parent);
        searchInput = (EditText) rootCotactView.findViewById(R.id.search_input);
        clearSearchIcon = (ImageView) rootCotactView.findViewById(R.id.remove_icon);
        cancelSearchButton = (TextView) rootCotactView.findViewById(R.id.cancel_btn);
        searchDefaultTips = (LinearLayout) rootCotactView.findViewById(R.id.mx_contact_search_default_tips);
        selectLayout = (LinearLayout) rootCotactView.findViewById(R.id.contact_select_layout);
        selectedScrollView = (HorizontalScrollView) rootCotactView.findViewById(R.id.selectd_scroll);
        selectedAvatarLayout = (LinearLayout) rootCotactView.findViewById(R.id.selectd_avatar);
        selectFinishButton = (Button) rootCotactView.findViewById(R.id.select_finish_btn);
        loadingProgress = (ProgressBar) rootCotactView.findViewById(R.id.firstloading);
        nodata = (ImageView) rootCotactView.findViewById(R.id.nodata);
        loadingProgress.setVisibility(GONE);
        nodata.setVisibility(GONE);
        indexBar = (LinearLayout) rootCotactView.findViewById(R.id.index_bar);
        indexLayout = (LinearLayout) rootCotactView.findViewById(R.id.index);
        headToastText = (TextView) rootCotactView.findViewById(R.id.show_head_toast_text);

        deptTitle = (TextView) rootCotactView.findViewById(R.id.deptTitle);

		addView(rootCotactView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

        contactListView.setXListViewListener(this);
        contactListView.setPullRefreshEnable(false);


        // Search mode starts with the search bar and tips visible and the list hidden, then opens
        // the keyboard on the main looper after 200 ms. Otherwise it hides the keyboard after the
        // same delay.
        if (params.isNeedSearch()) {
            searchAllParent.setVisibility(View.VISIBLE);
            searchDefaultTips.setVisibility(VISIBLE);
            contactListView.setVisibility(GONE);
            new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showSoftKeyboard(mContext,searchInput);
                }
            },200);
        } else {
            searchAllParent.setVisibility(View.GONE);
            searchDefaultTips.setVisibility(View.GONE);
            contactListView.setVisibility(VISIBLE);
            new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.hideSoftKeyboard(mContext,searchInput);
                }
            },200);
        }
        if (params.isNeedSearch()) {
            setupSearchListeners();
        }
        UserAccount authUser = AppDataCache.getInstance().getCachedUser();
        if (authUser != null && authUser.getCurrentIdentity() != null) {
            currentUserID = authUser.getCurrentIdentity().getId();

            // Installed only when a cached identity exists; any scroll-state change hides the
            // keyboard.
            contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    CommonUtils.hideSoftKeyboard(mContext,searchInput);
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
        }
	}

	/**
	 * Loads the first page of a department through loadContactsPage and reports its duration as
	 * "mx_contacts_loading". The new level is marked allSelected when every entry is already in
	 * the loader's contact map, and it carries the full name for the title. After display the
	 * listener gets goChildDept. A null result shows the no-data image and pushes nothing.
	 */
	protected void loadDepartChildren(int departmentID, String full_name) {


		long timestampStart = System.currentTimeMillis();

		loadingProgress.setVisibility(VISIBLE);
		ContactLoader.getInstance().loadContactsPage(departmentID, params.isAllDept(), new ErrorToastCallBack(mContext) {
			@Override
			public void failure(MXError mxError) {
				super.failure(mxError);
				loadingProgress.setVisibility(GONE);
			}

			@Override
			public void success(Object result) {
				super.success(result);

				long timestampEnd = System.currentTimeMillis();
				HashMap<String, String> map = new HashMap<>();
				// The duration spans from before the request to this callback, so it includes the
				// network round trip.
				MXKit.getInstance().callBackCountDurationEvent(context, "mx_contacts_loading", map, DateTimeHelper.diffMillis(timestampEnd, timestampStart));

				loadingProgress.setVisibility(GONE);
				if (result != null) {
					nodata.setVisibility(GONE);
					contactListView.setVisibility(VISIBLE);
					List<IContact> contacts = (List<IContact>) result;
					ContactsPO po = new ContactsPO(departmentID, contacts);
					if (!contacts.isEmpty() && allContactsCached(contacts)) {
						po.setAllSelected(true);
					}
					if (!TextUtils.isEmpty(full_name)) {
						po.setDeptFullName(full_name);
					}
					contactStack.push(po);
					// This is set before refreshListView, which can only turn load-more off, so a
					// full page leaves it on.
					if(contacts.size()<PAGE_SIZE) {
						contactListView.setPullLoadEnable(false);
						contactListView.setPullRefreshEnable(false);
					}else{
						contactListView.setPullLoadEnable(true);
					}
					refreshListView();
					if (stateListener != null) {
						stateListener.goChildDept(po);
					}
				} else {
					nodata.setVisibility(VISIBLE);
					contactListView.setVisibility(GONE);
				}
			}
		});
	}

	/**
	 * Custom-mode child load. It passes the department as parentDepart with -1 cursors and no id
	 * string. Unlike loadDepartChildren, it neither marks allSelected nor reports timing. Paging
	 * and display follow the same rules.
	 */
	protected void loadCustomDepartChildren(int departmentID, String full_name) {

		loadingProgress.setVisibility(VISIBLE);
		ContactLoader.getInstance().loadContacts(-1, -1, departmentID, null, params.isAllDept(), false,new ErrorToastCallBack(mContext) {
			@Override
			public void failure(MXError mxError) {
				super.failure(mxError);
				loadingProgress.setVisibility(GONE);
			}

			@Override
			public void success(Object result) {
				super.success(result);
				loadingProgress.setVisibility(GONE);
				if (result != null) {
					@SuppressWarnings("unchecked")
					List<IContact> contacts = (List<IContact>) result;
					nodata.setVisibility(GONE);
					contactListView.setVisibility(VISIBLE);
					ContactsPO po = new ContactsPO(departmentID, contacts);
					if (!TextUtils.isEmpty(full_name)) {
						po.setDeptFullName(full_name);
					}
					contactStack.push(po);
					if(contacts.size()<PAGE_SIZE) {
						contactListView.setPullLoadEnable(false);
						contactListView.setPullRefreshEnable(false);
					}else{
						contactListView.setPullLoadEnable(true);
					}
					refreshListView();
					if (stateListener != null) {
						stateListener.goChildDept(po);
					}
				} else {
					nodata.setVisibility(VISIBLE);
					contactListView.setVisibility(GONE);
				}
			}
		});
	}

    /**
     * Pull-to-refresh is turned off in initView, so nothing is done here.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Builds the cursor from the last shown entry. A person gives its person id, a department its
     * dept id, and other types leave both at -1. If the last entry is person 57 under department
     * 8, for example, the call gets (-1, 57, 8). Needs a non-empty top list.
     */
    @Override
    public void onLoadMore() {
        List<IContact> contactList = contactStack.peek().getList();
        int currentDepart = contactStack.peek().getDepartID();
        int lastPersonID = -1, lastDeptID = -1;
        IContact lastPO = contactList.get(contactList.size() - 1);
        if (lastPO instanceof ContactPeople) {
            lastPersonID = ((ContactPeople) lastPO).getPerson_id();
        } else if (lastPO instanceof ContactDepartment) {
            lastDeptID = ((ContactDepartment) lastPO).getDept_id();
        }
        if (!params.isCustomDept()) {
            loadMoreContacts(lastDeptID, lastPersonID, currentDepart);
        } else {
            loadMoreCustomContacts(lastDeptID, lastPersonID, currentDepart);
        }
    }

	/**
	 * Setting true before a load skips the sync step in loadTopContacts.
	 */
	public void setInitLoaded(boolean initLoaded) {
		this.initLoaded = initLoaded;
	}


	/**
	 * Custom mode searches within the custom department ids; otherwise it searches by key under
	 * parentID. Each callback carries its keyword as the condition, and the progress bar is hidden
	 * either way. Non-empty accepted results are pushed as a new level, so every accepted search
	 * adds one level to the stack. Load-more ends up off for search levels. Durations are reported
	 * as "mx_contacts_search".
	 */
	protected void searchContacts(final String key, final int parentID) {
        loadingProgress.setVisibility(VISIBLE);

		final long timestampStart = System.currentTimeMillis();

		if (params.isCustomDept()) {
			ContactLoader.getInstance().loadContactsWithKey(key, parentID, params.getCustomDeptIDs(), new ConditionCallBack(mContext, key) {
				@Override
				public void failure(MXError mxError) {
					super.failure(mxError);
                    loadingProgress.setVisibility(GONE);
				}

				@Override
				public void success(Object result) {
					super.success(result);

					long timestampEnd = System.currentTimeMillis();
					HashMap<String, String> map = new HashMap<>();
					MXKit.getInstance().callBackCountDurationEvent(context, "mx_contacts_search", map, DateTimeHelper.diffMillis(timestampEnd, timestampStart));

                    loadingProgress.setVisibility(GONE);
					// only show results for the current keyword
					if (searchKeywords.contains(getCondition())) {
						if (result != null) {
							List<IContact> searchContacts = (List<IContact>) result;
							if (!searchContacts.isEmpty()) {
                                contactListView.setVisibility(VISIBLE);
                                nodata.setVisibility(GONE);
								contactStack.push(new ContactsPO(parentID, searchContacts));
								refreshListView();
                                if(searchContacts.size()<SEARCH_PAGE_SIZE) {
                                    contactListView.setPullLoadEnable(false);
                                }else{
                                    contactListView.setPullLoadEnable(false);
                                }
							} else {
                                contactListView.setVisibility(GONE);
                                nodata.setVisibility(VISIBLE);
							}
						} else {
                            contactListView.setVisibility(GONE);
                            nodata.setVisibility(VISIBLE);
						}
					}
				}
			});
		} else {
			ContactLoader.getInstance().loadContactsByKey(key, parentID, new ConditionCallBack(mContext, key) {
				@Override
				public void failure(MXError mxError) {
					super.failure(mxError);
                    loadingProgress.setVisibility(GONE);
				}

				@Override
				public void success(Object result) {
					super.success(result);

					long timestampEnd = System.currentTimeMillis();
					HashMap<String, String> map = new HashMap<>();
					MXKit.getInstance().callBackCountDurationEvent(context, "mx_contacts_search", map, DateTimeHelper.diffMillis(timestampEnd, timestampStart));

                    loadingProgress.setVisibility(GONE);
					// only show results for the current keyword
					if (searchKeywords.contains(getCondition())) {
						if (result != null) {
							List<IContact> searchContacts = (List<IContact>) result;
							if (!searchContacts.isEmpty()) {
                                contactListView.setVisibility(VISIBLE);
                                nodata.setVisibility(GONE);
								contactStack.push(new ContactsPO(parentID, searchContacts));
								refreshListView();
                                if(searchContacts.size()<SEARCH_PAGE_SIZE) {
                                    contactListView.setPullLoadEnable(false);
                                }else{
                                    contactListView.setPullLoadEnable(false);
                                }
							} else {
                                contactListView.setVisibility(GONE);
                                nodata.setVisibility(VISIBLE);
							}
						} else {
                            contactListView.setVisibility(GONE);
                            nodata.setVisibility(VISIBLE);
						}
					}
				}
			});
		}
	}

	/**
	 * Null is allowed; every call site checks for it.
	 */
	public void setOnContactViewStateChangeListener(ContactViewStateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * Must come before initView and any load, since both read params.
	 */
	public void setParams(ContactsParams params) {
		this.params = params;
	}

	/**
	 * Sets the scope used by later keyword searches.
	 */
	public void setParent_id(int parent_id) {
		this.parentId = parent_id;
	}

	/**
	 * goChildDept fires after a child level is shown. backToParent and backToRoot get the new top,
	 * and searchCancel comes from the cancel button. Nothing in this class calls selectConfirm.
	 */
	public interface ContactViewStateListener {
		public void goChildDept(ContactsPO contactPO);

		public void backToParent(ContactsPO contactPO);

        public void backToRoot(ContactsPO contactPO);

        public void selectConfirm(ContactsResult contactsResult);

		public void searchCancel();
	}
}
