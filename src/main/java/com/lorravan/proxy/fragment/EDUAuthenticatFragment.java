/*
 * Shows one button that starts SilentLivenessActivity for a result. On Android 6.0 and later a
 * click first checks storage-write and camera permissions and requests only the missing ones with
 * request code 0; when none are missing, or on older versions, it launches at once.
 * onRequestPermissionsResult then launches the activity only if every requested permission was
 * granted, otherwise it shows a toast. The button is found in onCreateView and gets its listener
 * in onActivityCreated, so that order must hold.
 */
package com.lorravan.proxy.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.gov.edu.emportal.R;
import com.lorravan.commonx.util.LogUtil;
import com.lorravan.proxy.activity.SilentLivenessActivity;

import java.util.ArrayList;
import java.util.List;

public class EDUAuthenticatFragment extends AbstractFragment implements View.OnClickListener {
    public static final String EXTRA_STATE = "extra_state";
    private Button edu_zz_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater rather than the one passed in.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_zz_btn, container, false);
        edu_zz_btn = (Button) view.findViewById(R.id.edu_zz_btn);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The button field is set in onCreateView, which runs before this callback, so it is
        // non-null here.
        edu_zz_btn.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 0, the code passed to requestPermissions in onClick, is handled; other codes
        // are ignored.
        if (requestCode == 0) {
            LogUtil.d("Spider", "执行中...." + System.currentTimeMillis());
            // Starting from length > 0 makes an empty result array, such as from an interrupted
            // request, count as denied. For grants {GRANTED, DENIED} the loop yields false and the
            // toast shows.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                allGranted = allGranted && result == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {
                startLivenessActivity();
            } else {
                Toast.makeText(getActivity(), R.string.txt_error_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startLivenessActivity() {
        Intent intent = new Intent(getActivity(), SilentLivenessActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edu_zz_btn) {
            // Runtime permission checks exist only from API 23; older versions grant permissions
            // at install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Stays null when nothing is missing, which is the signal to launch directly.
                List<String> permissionList = null;
                if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionList = new ArrayList<>();
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (permissionList == null) {
                        permissionList = new ArrayList<>();
                    }
                    permissionList.add(Manifest.permission.CAMERA);
                }
                if (permissionList != null) {
                    String[] permissions = new String[permissionList.size()];
                    permissionList.toArray(permissions);
                    // Calling the fragment's own requestPermissions routes the answer to this
                    // fragment's onRequestPermissionsResult.
                    requestPermissions(permissions, 0);
                } else {
                    startLivenessActivity();
                }
            } else {
                startLivenessActivity();
            }

        }
    }
}
