package com.welbefen.kit;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextFormatterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void knownSmileyKeysBecomePicturesAndOthersStayText() {
        CharSequence text = TextFormatter.getInstance(context)
                .format(context, new SpannableStringBuilder("好的[微笑]明天[不存在]见[赞]"));
        ImageSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(2, ((Spanned) text).getSpanStart(spans[0]));
        assertEquals("好的[微笑]明天[不存在]见[赞]", text.toString());
    }

    @Test
    public void pasteReplacesTheSelectionWithFormattedText() {
        EditText edit = new EditText(context);
        edit.setText("ab-cd");
        edit.setSelection(2, 3);
        TextFormatter.getInstance(context).pasteText(context, edit, "[握手]");
        assertEquals("ab[握手]cd", edit.getText().toString());
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);
    }
}
