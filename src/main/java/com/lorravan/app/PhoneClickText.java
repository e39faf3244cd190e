package com.lorravan.app;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * One tappable phone number inside a text: a tap hands the view, tagged "field:number", to the
 * screen's click listener (which offers to call, text, copy or save it).
 */
public class PhoneClickText extends ClickableSpan {

    private final Activity activity;
    private final String number;
    private final String fieldName;
    private final View.OnClickListener listener;

    public PhoneClickText(Activity activity, String number, String fieldName, View.OnClickListener listener) {
        this.activity = activity;
        this.number = number;
        this.fieldName = fieldName;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        widget.setTag(fieldName + ":" + number);
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(activity.getResources().getColor(com.lorravan.addressbook.R.color.blueaddress));
        ds.setUnderlineText(false);
    }
}
