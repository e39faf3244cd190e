/*
 * Backs an address autocomplete dropdown. Typing triggers runQueryOnBackgroundThread, bindView
 * fills the name and address views of each returned row, and convertToString gives the text put
 * into the field for a chosen row. Every column read and query goes through a ContactHelper
 * obtained for the application context.
 */
package com.welbefen.kit;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

/**
 * Cursor adapter showing recipient suggestions for address autocompletion.
 */
public class RecipientCursorAdapter extends ResourceCursorAdapter {
	private final ContactHelper queryHelper;

	public RecipientCursorAdapter(final Context context) {
		// The null cursor keeps the dropdown empty until the first query returns.
		super(context, R.layout.mx_mail_recipient_dropdown_item, null);
		queryHelper = ContactHelper.getInstance(context.getApplicationContext());
	}

	/**
	 * Display name and email address from queried results.
	 */
	@Override
	public final void bindView(final View view, final Context context, final Cursor cursor) {
		final TextView nameView = (TextView) view.findViewById(R.id.text1);
		final TextView addressView = (TextView) view.findViewById(R.id.text2);
		nameView.setText(queryHelper.getDisplayName(cursor));
		addressView.setText(queryHelper.getEmailAddress(cursor));
	}

	/**
	 * Converts a result row into an address string.
	 */
	@Override
	public final String convertToString(final Cursor cursor) {
		final String displayName = queryHelper.getDisplayName(cursor);
		final String emailAddress = queryHelper.getEmailAddress(cursor);
		// A row without an email inserts an empty string instead of an address.
		return emailAddress == null ? "" : new MailAddress(emailAddress, displayName).toString();
	}

	/**
	 * Run the query.
	 */
	@Override
	public Cursor runQueryOnBackgroundThread(final CharSequence constraint) {
		return queryHelper.queryRecipients(constraint);
	}
}
