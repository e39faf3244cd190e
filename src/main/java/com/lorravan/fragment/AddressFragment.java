package com.lorravan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorravan.adapter.UserDetailChildAdapter;
import com.lorravan.addressbook.GeneralFunctionActivity;
import com.lorravan.addressbook.GeneralFunctionSearchActivity;
import com.lorravan.addressbook.R;
import com.lorravan.addressbook.UserDetailsChildActivity;
import com.lorravan.api.BookInit;
import com.lorravan.base.BaseFragment;
import com.lorravan.dao.T_UserRelationshipDAO;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.domain.T_UserRelationship;
import com.lorravan.myApplication.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Home of the address book: search, the organisation entry, the common functions (when the app
 * has them, isFunction 1) and the people the user follows (when it has contacts, isContact 1).
 * The followed people are read from the address-book database into BaseApplication's contact
 * list, again after each sync (callBoradcastReceiver).
 */
public class AddressFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_back;
    private LinearLayout ll_search;
    private RelativeLayout rl_organization;
    private RelativeLayout rl_function;
    private LinearLayout ll_contact;
    private ListView lv_contact;
    private TextView tv_no_contact;

    private int isContact;
    private int isFunction;
    private String appName;
    private String templet;
    private boolean isHome;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ht_fragment_address, container, false);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void initView() {
        View root = getView();
        tv_title = (TextView) root.findViewById(R.id.tv_address_title);
        iv_back = (ImageView) root.findViewById(R.id.iv_address_back);
        ll_search = (LinearLayout) root.findViewById(R.id.ll_address_search);
        rl_organization = (RelativeLayout) root.findViewById(R.id.rl_address_organization);
        rl_function = (RelativeLayout) root.findViewById(R.id.rl_address_function);
        ll_contact = (LinearLayout) root.findViewById(R.id.ll_address_contact);
        lv_contact = (ListView) root.findViewById(R.id.lv_address_contact);
        tv_no_contact = (TextView) root.findViewById(R.id.tv_address_no_contact);
        iv_back.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        rl_organization.setOnClickListener(this);
        rl_function.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            isContact = arguments.getInt("isContact", -1);
            isFunction = arguments.getInt("isFunction", -1);
            appName = arguments.getString("appName");
            templet = arguments.getString("com_addressbook_mobileconfig_templet");
            isHome = arguments.getBoolean("isHome", false);
        }
        tv_title.setText(TextUtils.isEmpty(appName) ? getString(R.string.address_book_title) : appName);
        iv_back.setVisibility(isHome ? View.GONE : View.VISIBLE);
        rl_function.setVisibility(isFunction == 1 ? View.VISIBLE : View.GONE);
        ll_contact.setVisibility(isContact == 1 ? View.VISIBLE : View.GONE);
        loadContacts();
    }

    /**
     * Reads the followed people again (the address-book data changed).
     */
    public void callBoradcastReceiver() {
        if (getActivity() != null && getView() != null) {
            loadContacts();
        }
    }

    private void loadContacts() {
        List<T_UserRelationship> contacts = new T_UserRelationshipDAO(getActivity())
                .getContactList(BookInit.getInstance().getCrrentUserId());
        BaseApplication.getApplication(getActivity()).setContext(contacts);
        ArrayList<SYS_User> users = new ArrayList<SYS_User>();
        for (T_UserRelationship relationship : contacts) {
            users.add(relationship.getmSYS_User());
        }
        SYS_Department department = new SYS_Department();
        department.setSYS_User(users);
        lv_contact.setAdapter(new UserDetailChildAdapter(department, null, false, getActivity()));
        tv_no_contact.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_address_back) {
            getActivity().onBackPressed();
        } else if (id == R.id.ll_address_search) {
            startActivity(new Intent(getActivity(), GeneralFunctionSearchActivity.class));
        } else if (id == R.id.rl_address_organization) {
            Intent intent = new Intent(getActivity(), UserDetailsChildActivity.class);
            intent.putExtra("isContact", isContact);
            intent.putExtra("isFunction", isFunction);
            intent.putExtra("appName", appName);
            intent.putExtra("com_addressbook_mobileconfig_templet", templet);
            intent.putExtra("isHome", false);
            startActivity(intent);
        } else if (id == R.id.rl_address_function) {
            Intent intent = new Intent(getActivity(), GeneralFunctionActivity.class);
            intent.putExtra("size", 0);
            startActivity(intent);
        }
    }
}
