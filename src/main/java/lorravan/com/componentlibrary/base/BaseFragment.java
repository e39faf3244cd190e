package lorravan.com.componentlibrary.base;

import android.support.v4.app.Fragment;

/**
 * Common type of the pages that the document detail pagers hold.
 */
public abstract class BaseFragment extends Fragment {
}
