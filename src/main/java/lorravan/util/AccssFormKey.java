/*
 * Static helper that hands the key lookup to the listener held by the ComponentInit singleton.
 */
package lorravan.util;

import android.view.View;

import lorravan.com.componentlibrary.api.ComponentInit;

public class AccssFormKey {
    /**
     *通过自定控件获取key值
     * @param view
     * @param key
     * @param value
     */
    public static String findKeyToByValue(View view, String key,String value) {
        // Whatever that listener returns, including null, is passed back unchanged.
        return ComponentInit.getInstance().getmIFindKeyByValueListener().findKeyByValueListener(view,key,value);
    }
}
