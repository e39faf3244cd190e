/*
 * Base fragment whose constructor attaches an empty arguments Bundle, so subclasses'
 * getArguments() starts non-null.
 */
package com.lorravan.proxy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class AbstractFragment extends Fragment {

	public AbstractFragment() {
		Bundle args = new Bundle();
		this.setArguments(args);
	}

}
