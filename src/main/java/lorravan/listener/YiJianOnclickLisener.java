/*
 * Click callback that takes only the clicked View, declared as a separate interface.
 */
package lorravan.listener;

import android.view.View;

public interface YiJianOnclickLisener {
     void onClick(View view);

}
