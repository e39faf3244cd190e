/*
 * Error-toast callback that can also carry a condition string, set only by the
 * context-and-condition constructor; the four-argument constructor leaves it null.
 */
package com.welbefen.kit;

import android.content.Context;

/**
 * Callback that carries a condition string the caller can inspect.
 */
public class ConditionCallBack extends ErrorToastCallBack {

    private String condition;

    public ConditionCallBack(Context context, boolean cancelable, String title, String loadMessage) {
        super(context, cancelable, title, loadMessage);
    }

    public String getCondition(){
        return condition;
    }

    public ConditionCallBack(Context context,String condition){
        super(context);
        this.condition = condition;
   }
}
