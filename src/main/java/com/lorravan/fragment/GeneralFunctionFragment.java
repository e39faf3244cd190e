package com.lorravan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorravan.addressbook.R;
import com.lorravan.api.BookInit;
import com.lorravan.base.BaseFragment;
import com.lorravan.listener.CallbackMX;

/**
 * The address book's common functions: my groups, special focus and the app's functions; each
 * row is handed to the host (CallbackMX), which opens the matching IM screen.
 */
public class GeneralFunctionFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ht_fragment_general_function, container, false);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void initView() {
        getView().findViewById(R.id.iv_general_function_back).setOnClickListener(this);
        getView().findViewById(R.id.rl_general_groups).setOnClickListener(this);
        getView().findViewById(R.id.rl_general_special_focus).setOnClickListener(this);
        getView().findViewById(R.id.rl_general_function).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_general_function_back) {
            getActivity().finish();
            return;
        }
        CallbackMX callbackMX = BookInit.getInstance().getmCallbackMX();
        if (id == R.id.rl_general_groups) {
            callbackMX.callbackGroups();
        } else if (id == R.id.rl_general_special_focus) {
            callbackMX.callbackSpecialFocus();
        } else if (id == R.id.rl_general_function) {
            callbackMX.callbackFunction();
        }
    }
}
