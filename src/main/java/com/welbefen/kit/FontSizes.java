package com.welbefen.kit;

import android.content.SharedPreferences;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text sizes (in sp) of the mail screens; 0 keeps a view's own size. Saved with the mail
 * preferences.
 */
public class FontSizes {

    private static final String SENDER = "fontSizeMessageListSender";
    private static final String PREVIEW = "fontSizeMessageListPreview";
    private static final String DATE = "fontSizeMessageListDate";
    private static final String THREAD_COUNT = "fontSizeMessageListThreadCount";
    private static final String VIEW_SUBJECT = "fontSizeMessageViewSubject";
    private static final String VIEW_DATE = "fontSizeMessageViewDate";
    private static final String VIEW_ADDITIONAL_HEADERS = "fontSizeMessageViewAdditionalHeaders";

    private int senderSize;
    private int previewSize;
    private int dateSize;
    private int threadCountSize;
    private int messageViewSubject;
    private int messageViewDate;
    private int messageViewAdditionalHeaders;

    public int getSenderSize() {
        return senderSize;
    }

    public int getPreviewSize() {
        return previewSize;
    }

    public int getDateSize() {
        return dateSize;
    }

    public int getThreadCountSize() {
        return threadCountSize;
    }

    public int getMessageViewSubject() {
        return messageViewSubject;
    }

    public int getMessageViewDate() {
        return messageViewDate;
    }

    public int getMessageViewAdditionalHeaders() {
        return messageViewAdditionalHeaders;
    }

    /**
     * Sets the view's text size, unless the size is 0 (default).
     */
    public void setViewTextSize(TextView view, int size) {
        if (view != null && size != 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void load(SharedPreferences prefs) {
        senderSize = prefs.getInt(SENDER, 0);
        previewSize = prefs.getInt(PREVIEW, 0);
        dateSize = prefs.getInt(DATE, 0);
        threadCountSize = prefs.getInt(THREAD_COUNT, 0);
        messageViewSubject = prefs.getInt(VIEW_SUBJECT, 0);
        messageViewDate = prefs.getInt(VIEW_DATE, 0);
        messageViewAdditionalHeaders = prefs.getInt(VIEW_ADDITIONAL_HEADERS, 0);
    }

    public void save(SharedPreferences.Editor editor) {
        editor.putInt(SENDER, senderSize);
        editor.putInt(PREVIEW, previewSize);
        editor.putInt(DATE, dateSize);
        editor.putInt(THREAD_COUNT, threadCountSize);
        editor.putInt(VIEW_SUBJECT, messageViewSubject);
        editor.putInt(VIEW_DATE, messageViewDate);
        editor.putInt(VIEW_ADDITIONAL_HEADERS, messageViewAdditionalHeaders);
    }
}
