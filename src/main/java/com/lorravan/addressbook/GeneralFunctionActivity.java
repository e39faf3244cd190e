/*
 * Hosts a GeneralFunctionFragment in the content container. The integer "size" extra is passed on
 * to it through an argument bundle. Back press finishes the activity. setSelectedFragment records
 * the fragment reported through BackHandledInterface.
 */
package com.lorravan.addressbook;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.lorravan.base.BaseFragment;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.fragment.GeneralFunctionFragment;
import com.lorravan.listener.BackHandledInterface;

/**
 * 主界面
 *
 */
public class GeneralFunctionActivity extends BaseFragmentActivity implements
        BackHandledInterface {

    public BaseFragment mBaseFragment;
    public int size;
    private GeneralFunctionFragment mGeneralFunctionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ht_activity_main);
        // Defaults to 0 when the launching intent has no "size" extra.
        size = getIntent().getIntExtra("size", 0);
        initContent();

    }

    private void initContent() {
        mGeneralFunctionFragment = new GeneralFunctionFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("size", size);
        mGeneralFunctionFragment.setArguments(mBundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, mGeneralFunctionFragment);
        // A plain commit() throws IllegalStateException if it runs after the activity state has
        // been saved. Here it runs during onCreate.
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.mBaseFragment = selectedFragment;
    }

}
