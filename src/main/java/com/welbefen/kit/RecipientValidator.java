/*
 * Validates recipient text for an AutoCompleteTextView. Text counts as valid when the RFC 822
 * tokenizer finds at least one token, and text that fails is replaced with the empty string from
 * fixText.
 */
package com.welbefen.kit;

import android.text.util.Rfc822Tokenizer;
import android.widget.AutoCompleteTextView;

public class RecipientValidator implements AutoCompleteTextView.Validator {
	public boolean isEmailAddress(CharSequence text) {
		return MailPatterns.EMAIL_ADDRESS_PATTERN.matcher(text).matches();
	}

	@Override
	public CharSequence fixText(CharSequence text) {
		return "";
	}

	@Override
	public boolean isValid(CharSequence text) {
		return Rfc822Tokenizer.tokenize(text).length > 0;
	}
}
