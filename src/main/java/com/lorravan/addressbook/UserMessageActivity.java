/*
 * Hosts a GeneralFunctionFragment in the activity's content container and forwards the integer
 * "size" intent extra to it as a fragment argument. Back presses close the activity outright; the
 * fragment reported through setSelectedFragment is only stored.
 */
package com.lorravan.addressbook;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.lorravan.base.BaseFragment;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.fragment.GeneralFunctionFragment;
import com.lorravan.listener.BackHandledInterface;

public class UserMessageActivity extends BaseFragmentActivity implements
		BackHandledInterface {
	public int size;
	private GeneralFunctionFragment mGeneralFunctionFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_activity_main);
		// A missing extra yields 0, which is passed on to the fragment unchanged under the same
		// key.
		size = getIntent().getIntExtra("size", 0);
		initContent();
	}

	private void initContent() {
		mGeneralFunctionFragment = new GeneralFunctionFragment();
		Bundle mBundle  = new Bundle();
		mBundle.putInt("size", size);
		mGeneralFunctionFragment.setArguments(mBundle);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.content, mGeneralFunctionFragment);
		transaction.commit();
	}

	public BaseFragment mBaseFragment;

	@Override
	public void onBackPressed() {
		// Closes the activity without looking at mBaseFragment or the fragment back stack.
		finish();
	}

	@Override
	public void setSelectedFragment(BaseFragment selectedFragment) {
		this.mBaseFragment = selectedFragment;
	}
}
