/*
 * Success screen for a submission. onCreateView inflates the layout and wires two controls. The
 * header closes the host activity, and the button opens EDUMyLiCenSeListActivity without finishing
 * the current one.
 */
package com.lorravan.proxy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.activity.EDUMyLiCenSeListActivity;

/**
 * 成功提示界面
 */
public class ResultFragment extends AbstractFragment {
    View view = null;
    Button edu_zz_sc_btn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the framework attaches the returned view
        // itself.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.edu_zz_success, container, false);
        edu_zz_sc_btn = (Button) view.findViewById(R.id.edu_zz_sc_btn);

        view.findViewById(R.id.edu_zz_sc_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        //确定按钮点击事件
        edu_zz_sc_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current activity stays open under the list, so pressing back returns to this
                // success screen.
                startActivity(new Intent(getActivity(), EDUMyLiCenSeListActivity.class));
            }
        });
        return view;
    }


}
