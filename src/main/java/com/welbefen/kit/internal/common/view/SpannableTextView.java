package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.circle.TopicsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView for the circle's rich text. Text with markup (links such as
 * &lt;a href="#users/12"&gt;name&lt;/a&gt;, line breaks) is rendered from its HTML; plain text gets
 * its web addresses, mail addresses and phone numbers linked. A tap on "#users/&lt;id&gt;" opens
 * that person, on "#topics/&lt;id&gt;" that topic; other addresses are opened as a VIEW intent.
 * A long press offers to copy the pressed link, or the whole text (context menu group 0, item 0).
 */
public class SpannableTextView extends TextView {

    /**
     * Told after each layout of the view, when its line count is known.
     */
    public interface OnLayoutListener {
        void onLayout(TextView textView);
    }

    /**
     * A link of the text; it knows the text to copy for it.
     */
    public static class LinkSpan extends ClickableSpan {
        private final String url;
        private final String copyText;

        public LinkSpan(String url, String copyText) {
            this.url = url;
            this.copyText = copyText;
        }

        public String getUrl() {
            return url;
        }

        public String getCopyText() {
            return copyText;
        }

        @Override
        public void onClick(View widget) {
            if (url == null) {
                return;
            }
            Context context = widget.getContext();
            if (url.startsWith("#users/")) {
                try {
                    CommonUtils.openContactDetail(context, Integer.parseInt(url.substring("#users/".length())));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("#topics/")) {
                try {
                    Intent intent = new Intent(context, TopicsDetailActivity.class);
                    intent.putExtra("topic_id", Integer.parseInt(url.substring("#topics/".length())));
                    intent.putExtra("topic_name", context.getString(R.string.mx_toast_topic_detail));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (!url.startsWith("#") && !url.startsWith("group:") && !url.startsWith("network:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }

    /**
     * Context menu information of a long press: the link pressed, or the whole text.
     */
    public static class SpanMenuInfo implements ContextMenu.ContextMenuInfo {
        public final LinkSpan span;

        public SpanMenuInfo(LinkSpan span) {
            this.span = span;
        }
    }

    private final List<OnLayoutListener> layoutListeners = new ArrayList<OnLayoutListener>();
    private LinkSpan pressedSpan;

    public SpannableTextView(Context context) {
        super(context);
        init();
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setMovementMethod(LinkMovementMethod.getInstance());
        setLongClickable(true);
    }

    public void setRichText(String text) {
        setText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text instanceof String) {
            super.setText(toRichText((String) text), BufferType.SPANNABLE);
        } else {
            super.setText(text, type);
        }
    }

    private static CharSequence toRichText(String text) {
        Spannable spannable;
        if (text.indexOf('<') >= 0 && text.indexOf('>') > text.indexOf('<')) {
            spannable = new SpannableStringBuilder(Html.fromHtml(text));
        } else {
            spannable = new SpannableStringBuilder(text);
            Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        }
        // Every link becomes a LinkSpan, which knows the kit's own addresses.
        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            int flags = spannable.getSpanFlags(urlSpan);
            spannable.removeSpan(urlSpan);
            spannable.setSpan(new LinkSpan(urlSpan.getURL(), spannable.subSequence(start, end).toString()), start, end, flags);
        }
        return spannable;
    }

    public void setOnLayoutListener(OnLayoutListener listener) {
        if (!layoutListeners.contains(listener)) {
            layoutListeners.add(listener);
        }
    }

    public void removeOnLayoutListener(OnLayoutListener listener) {
        layoutListeners.remove(listener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (OnLayoutListener listener : new ArrayList<OnLayoutListener>(layoutListeners)) {
            listener.onLayout(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpanAt(event);
        }
        return super.onTouchEvent(event);
    }

    private LinkSpan findSpanAt(MotionEvent event) {
        Layout layout = getLayout();
        CharSequence text = getText();
        if (layout == null || !(text instanceof Spanned)) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        LinkSpan[] spans = ((Spanned) text).getSpans(offset, offset, LinkSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        LinkSpan span = pressedSpan != null ? pressedSpan : new LinkSpan(null, getText().toString());
        return new SpanMenuInfo(span);
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        menu.add(0, 0, 0, R.string.mx_spannable_copy);
    }
}
