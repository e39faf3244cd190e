package com.welbefen.kit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Smileys in message text: a key such as "[微笑]" stands for a picture. The keys and pictures
 * are the arrays mx_smiley_keys / mx_smiley_icons; texts get ImageSpans in their place.
 */
public class TextFormatter {

	private static final Pattern SMILEY_KEY = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");

	private static TextFormatter instance;

	private final Context context;
	private final Map<String, Integer> smileys = new LinkedHashMap<String, Integer>();

	private TextFormatter(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Resources res = this.context.getResources();
		String[] keys = res.getStringArray(R.array.mx_smiley_keys);
		TypedArray icons = res.obtainTypedArray(R.array.mx_smiley_icons);
		try {
			for (int i = 0; i < keys.length && i < icons.length(); i++) {
				smileys.put(keys[i], icons.getResourceId(i, 0));
			}
		} finally {
			icons.recycle();
		}
	}

	/** Loads the smiley table once (at kit start). */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new TextFormatter(context);
		}
	}

	public static synchronized TextFormatter getInstance(Context context) {
		init(context);
		return instance;
	}

	/** Puts the smiley pictures into the text, sized to the text line. */
	public CharSequence format(Context ctx, SpannableStringBuilder text) {
		if (text == null) {
			return null;
		}
		Matcher m = SMILEY_KEY.matcher(text);
		int size = (int) (ctx.getResources().getDisplayMetrics().scaledDensity * 20);
		while (m.find()) {
			Integer icon = smileys.get(m.group());
			if (icon == null || icon == 0) {
				continue;
			}
			Drawable d = ctx.getResources().getDrawable(icon);
			d.setBounds(0, 0, size, size);
			text.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return text;
	}

	public CharSequence formatText(Context ctx, SpannableStringBuilder text) {
		return format(ctx, text);
	}

	public CharSequence formatContent(Context ctx, SpannableStringBuilder text) {
		return format(ctx, text);
	}

	/** Plain text for places that show no pictures (share descriptions): keys stay as they are. */
	public String formatPlain(String text) {
		if (text == null) {
			return null;
		}
		return StringHelper.htmlToPlainText(text);
	}

	/** HTML of a text for Html.fromHtml: spaces and line breaks kept. */
	public String toHtml(String text) {
		String html = StringHelper.toHtmlLineBreaks(text);
		return html == null ? "" : html;
	}

	/** Pastes the text at the cursor of the edit text (replacing the selection), smileys shown. */
	public void pasteText(Context ctx, EditText editText, String text) {
		Editable editable = editText.getEditableText();
		int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
		int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
		CharSequence formatted = format(ctx, new SpannableStringBuilder(text));
		editable.replace(start, end, formatted);
	}
}
