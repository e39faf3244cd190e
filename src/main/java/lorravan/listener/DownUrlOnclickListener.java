/*
 * Click callback that takes only the clicked View, declared as its own type.
 */
package lorravan.listener;

import android.view.View;

public interface DownUrlOnclickListener {
    void onClick(View view);
}
