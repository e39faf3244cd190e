/*
 * Click callback for sub-form views that carries the clicked View plus a key string and a value
 * string.
 */
package lorravan.listener;

import android.view.View;

public interface SubFormOnclickLisener {
    void onClick(View view, String key, String value);

}
