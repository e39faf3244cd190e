/*
 * Intercepts the context-menu paste action: when the clipboard holds text, it hands that text to
 * TextFormatter's pasteText along with this view instead of doing the default paste. Every other
 * menu action falls through to the parent class.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;

import com.welbefen.kit.TextFormatter;
import com.welbefen.kit.ui.widget.MXVariableEditText;

public class ConversationEditText extends MXVariableEditText {

    private Context mContext;

    public ConversationEditText(Context context) {
        super(context);
        mContext = context;
    }

    public ConversationEditText(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
    }

    public ConversationEditText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public boolean onTextContextMenuItem(int id){
        ClipboardManager clipBoard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);

        switch(id){
            case android.R.id.paste:
                // When the clipboard has no text, false is returned, so the paste is reported as
                // unhandled and nothing is inserted.
                if(clipBoard.getText()!=null) {
                    TextFormatter.getInstance(mContext).pasteText(mContext, this, clipBoard.getText().toString());
                    return true;
                }
                return false;
            default:
                return super.onTextContextMenuItem(id);
        }
    }

}
