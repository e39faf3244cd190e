/*
 * Maps a displayed value back to a key, given the view, the data key and the value.
 */
package lorravan.com.componentlibrary.listener;

import android.view.View;

public interface IFindKeyByValueListener {
    String findKeyByValueListener(View view, String dataKey, String result);

    class DefaultFindKeyByValueListener implements IFindKeyByValueListener {

        @Override
        public String findKeyByValueListener(View view, String dataKey, String result) {
            // The default returns result unchanged, so without a mapping the value itself serves
            // as the key.
            return result;
        }
    }
}
