/*
 * Callback that receives a list of author entries together with the title button's TextView, so
 * the implementer can act on both.
 */
package lorravan.listener;

import android.widget.TextView;

import lorravan.com.componentlibrary.entity.AuthorInfo;

import java.util.ArrayList;

public interface CallBackDoAction {

    public void callHandle_doAction_hasAuthor(ArrayList<AuthorInfo> authorInfoList, TextView tv_title_button_action);

}
