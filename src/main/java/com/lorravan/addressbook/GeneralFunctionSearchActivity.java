/*
 * Searches users as the user types. Each text change calls filterUser. Empty input hides the
 * result list and the progress bar. Other input starts a background thread that queries
 * SYS_UserDAO.findIdByUser, then posts the result to the UI thread. There the result is dropped if
 * the input has changed since. Otherwise it is wrapped in a SYS_Department with the root node code
 * and shown through a new UserDetailChildAdapter. Back press and btn_daiban_person both finish the
 * activity.
 */
package com.lorravan.addressbook;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorravan.adapter.UserDetailChildAdapter;
import com.lorravan.app.CharacterParser;
import com.lorravan.app.Constant;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.dao.SYS_UserDAO;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.myApplication.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-->通讯录查询
 */
public class GeneralFunctionSearchActivity extends BaseFragmentActivity implements
        TextWatcher, View.OnClickListener {

    public ImageView btn_daiban_person;
    private SYS_UserDAO mSYS_UserDAO;
    private EditText school_friend_member_search_input;
    private ProgressBar progress_search;
    private ListView general_search_list;
    private List<SYS_User> userList;
    private TextView general_is_exit;
    private CharacterParser characterParser;
    private List<SYS_User> filterDateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ht_activity_general_search);
        initContent();
    }

    private void initContent() {
        // The DAO that filterUser queries on its worker threads is created once here.
        mSYS_UserDAO = new SYS_UserDAO(this, BaseApplication.getApplication(this));
        btn_daiban_person = (ImageView) findViewById(R.id.btn_daiban_person);
        school_friend_member_search_input = (EditText) findViewById(R.id.school_friend_member_search_input);
        general_is_exit = (TextView) findViewById(R.id.general_is_exit);
        general_search_list = (ListView) findViewById(R.id.general_search_list);
        progress_search = (ProgressBar) findViewById(R.id.progress_search);
        userList = BaseApplication.getApplication(this).getUserList();
        characterParser = CharacterParser.getInstance();
        // Registering this activity as the TextWatcher sends each edit to onTextChanged and from
        // there to filterUser.
        school_friend_member_search_input.addTextChangedListener(this);
        btn_daiban_person.setOnClickListener(this);
        school_friend_member_search_input.setFocusableInTouchMode(true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke starts its own search. For example, typing "ab" starts one query for "a"
        // and another for "ab".
        filterUser(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @SuppressWarnings("unchecked")
    private void filterUser(final String filterStr) {

        // Empty input hides the list and the progress bar. The previous adapter is left as it is.
        if (TextUtils.isEmpty(filterStr)) {
            general_search_list.setVisibility(View.GONE);
            progress_search.setVisibility(View.GONE);

        } else {
            general_search_list.setVisibility(View.VISIBLE);
            progress_search.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The lock is the anonymous Runnable itself, and each search creates a new
                    // one, so concurrent searches do not wait on each other.
                    synchronized (this) {
                        try {
                            // The result is kept per search. The UI Runnable shows it only if
                            // its query still matches the current input.
                            final List<SYS_User> result = mSYS_UserDAO.findIdByUser(filterStr.toString());
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Results can arrive out of order. If the "a" query finishes
                                    // after the input already reads "ab", its list is dropped
                                    // here. This keeps the shown list matched to the current text.
                                    if (!filterStr.equals(school_friend_member_search_input.getText().toString())) {
                                        return;
                                    }
                                    // Only the result matching the current input gets this far, so
                                    // filterDateList holds the list now shown.
                                    filterDateList = result;
                                    // The matches are wrapped in a department because the adapter
                                    // takes a department. The department uses the configured root
                                    // node code and an empty full name.
                                    SYS_Department mSYS_Department = new SYS_Department();
                                    mSYS_Department.setDepartmentCode(Constant.ROOTNODE_STRINGID);
                                    mSYS_Department.setFullName("");
                                    // new ArrayList copies the matches, so the department holds
                                    // its own list rather than the DAO result.
                                    ArrayList<SYS_User> list = new ArrayList<SYS_User>(filterDateList);
                                    mSYS_Department.setSYS_User(list);
                                    UserDetailChildAdapter mUserDetailChildAdapter = new UserDetailChildAdapter(
                                            mSYS_Department, null, true, GeneralFunctionSearchActivity.this);
                                    general_search_list.setAdapter(mUserDetailChildAdapter);
                                    // The progress bar is hidden only once a result for the
                                    // current input has been shown.
                                    progress_search.setVisibility(View.GONE);
                                }
                            });
                        } catch (Exception e) {
                            // If the query throws, nothing is posted to the UI thread, so the list
                            // and the progress bar stay as filterUser left them.
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The btn_daiban_person image acts as a back button and simply closes the screen.
            case R.id.btn_daiban_person:
                finish();
                break;

            default:
                break;
        }
    }

}
