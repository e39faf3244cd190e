/*
 * Adapts a list of SearchResult rows to message list items, highlighting the first occurrence of
 * the search text in blue in the subject, sender name, preview and attachment name. getView
 * inflates or reuses a row through ViewHolder, reads display fields straight from the
 * SearchResult, and asks AccountHelper whether the user's own address is among the sender, To or
 * Cc lists. To decide whether to show the forwarded icon it loads the full message through
 * getMessage, which opens the row's local folder and fetches by uid. setSearchText needs to be
 * given a non-null value before rows are drawn, because getView lowercases searchText for each
 * row.
 */
package com.welbefen.kit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.mail.Folder;
import com.welbefen.kit.mail.k9.mail.Message;
import com.welbefen.kit.mail.k9.mail.MessagingException;
import com.welbefen.kit.mail.k9.mail.store.LocalStore;
import com.welbefen.kit.mail.k9.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter3 extends BaseAdapter {

	/**
	 * The list passed in is stored as is, not copied, so clear() empties the caller's list as
	 * well.
	 */
	private List<SearchResult> messages = new ArrayList<SearchResult>();

	private Context mContext;

	private String folderName;

	/**
	 * When false, getView treats every thread count as 0, which hides the count badge and keeps
	 * reply prefixes in subjects.
	 */
	private boolean threadCountEnabled;

	/**
	 * Read once at construction; 0 leaves the preview text out, though the preview view is still
	 * given at least one line.
	 */
	private int previewLines = MXMail.messageListPreviewLines();

	private FontSizes fontSizes = MXMail.getFontSizes();

	private Drawable answeredIcon;

	private Drawable forwardedIcon;

	private Drawable forwardedAnsweredIcon;

	String accountUuid;

	/**
	 * Only stored and returned here; getView does not read it.
	 */
	private int selectedPosition;
	private AdapterView.OnItemClickListener onContentClicklListener;
	
	private String searchText;

	public MessageListAdapter3(Context mContext, List<SearchResult> messages, String accountUuid,
			String folderName) {
		this.mContext = mContext;
		this.folderName = folderName;
		this.messages = messages;
		this.accountUuid = accountUuid;
		this.answeredIcon = mContext.getResources().getDrawable(R.drawable.mx_mail_ic_email_answered_small);
		this.forwardedIcon = mContext.getResources().getDrawable(R.drawable.mx_mail_ic_email_forwarded_small);
		this.forwardedAnsweredIcon = mContext.getResources().getDrawable(
				R.drawable.mx_mail_ic_email_forwarded_answered_small);
	}

	/**
	 * Any failure while looking up or opening the folder is logged and turned into a null return,
	 * which getMessage checks.
	 */
	private Folder getFolder(Account account, long folder_id) {
		Folder messageFolder = null;
		try {
			LocalStore.LocalFolder folder = account.getLocalStore().getFolderById(folder_id);
			folder.open(1);
			messageFolder = folder;
		} catch (Exception e) {
			Log.e("MXMail", "getFolderNameById() failed.", e);
		}
		return messageFolder;
	}

	/**
	 * A To match takes precedence over a Cc match; neither gives an empty marker.
	 */
	private String getRecipientMarker(boolean toMe, boolean ccMe) {
		if (toMe) {
			return mContext.getString(R.string.mx_mail_messagelist_sent_to_me_sigil);
		} else if (ccMe) {
			return mContext.getString(R.string.mx_mail_messagelist_sent_cc_me_sigil);
		}
		return "";
	}

	/**
	 * The position is not used: every row resolves to the one account identified by accountUuid.
	 */
	private Account getAccount(int position) {
		MailAccountManager manager = MailAccountManager.getInstance(mContext);
		return manager.getAccount(accountUuid);
	}

	public void setMessages(List<SearchResult> messages) {
		this.messages = messages;
	}

	public void setThreadCountEnabled(boolean threadCountEnabled) {
		this.threadCountEnabled = threadCountEnabled;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Returns null for position -1, for an empty list, when the folder cannot be opened, or when
	 * the fetch throws MessagingException.
	 */
	public Message getMessage(int position) {
		Message lm = null;
		if (position == -1) {
			return lm;
		} else if (messages != null && messages.size() == 0) {
			return lm;
		}
		// Opens the row's folder on every call and then fetches by uid, so each bound row costs a
		// local store lookup; a position outside the list throws IndexOutOfBoundsException.
		String uid = messages.get(position).getUid();
		Folder messageFolder = getFolder(getAccount(position), messages.get(position).getFolder_id());
		if (messageFolder == null) {
			return lm;
		}
		try {
			lm = messageFolder.getMessage(uid);
		} catch (MessagingException e) {
			Log.e("MXMail", "Something went wrong while fetching a message", e);
		}
		return lm;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public void clear() {
		// Notifying the view right away makes an attached list redraw as empty.
		this.messages.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Views are looked up and font sizes applied only when a row is inflated; reused rows get
		// them from the holder stored as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mx_mail_messages_list_item, null);
			 convertView.setId(R.layout.mx_mail_messages_list_item);
			holder.dateView = (TextView) convertView.findViewById(R.id.date);
			fontSizes.setViewTextSize(holder.dateView, fontSizes.getDateSize());
			holder.attachmentFlag = (ImageView) convertView.findViewById(R.id.mx_mail_attachment_flag);
			holder.flagContainer = ((LinearLayout) convertView.findViewById(R.id.mail_flag_container));

			

			
			holder.unreadFlag = (TextView) convertView.findViewById(R.id.subject_unread_flag);
			holder.statusFlag = (TextView) convertView.findViewById(R.id.mail_status_flag);
			holder.fromView = (TextView) convertView.findViewById(R.id.from);
			fontSizes.setViewTextSize(holder.fromView, fontSizes.getSenderSize());
			holder.threadCountView = (TextView) convertView.findViewById(R.id.thread_count);
			fontSizes.setViewTextSize(holder.threadCountView, fontSizes.getThreadCountSize());
			holder.previewView = (TextView) convertView.findViewById(R.id.preview);

			int previewLines = Math.max(this.previewLines, 1);
			holder.previewView.setLines(previewLines);

			fontSizes.setViewTextSize(holder.previewView, fontSizes.getPreviewSize());
			holder.subjectView = (TextView) convertView.findViewById(R.id.subject);
			holder.selectedCheckBox = (CheckBox) convertView.findViewById(R.id.selected_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Account account = getAccount(position);

		String fromList = messages.get(position).getSender_list();
		String toList = messages.get(position).getTo_list();
		String ccList = messages.get(position).getCc_list();
        
		MailAddress[] senders = MailAddress.parse(fromList);
		final MailAddress[] to = MailAddress.parse(toList);
		final MailAddress[] cc = MailAddress.parse(ccList);
		// senderIsMe later hides the unread flag; toMe and ccMe choose the recipient marker.
		boolean senderIsMe = AccountHelper.getInstance(mContext).containsOwnAddress(account, senders);
		boolean toMe = AccountHelper.getInstance(mContext).containsOwnAddress(account, to);
		boolean ccMe = AccountHelper.getInstance(mContext).containsOwnAddress(account, cc);

		CharSequence displayName = AccountHelper.getInstance(mContext).getDisplayName(account, senders, to);
	
		long date = messages.get(position).getData();
		CharSequence displayDate = DateUtils.getRelativeTimeSpanString(mContext, date);
		int threadCount = messages.get(position).getThread_count();

		// Zeroing here keeps both the subject prefix stripping and the badge below from acting on
		// thread counts.
		if (!threadCountEnabled) {
			threadCount = 0;
		}

		String subjectStr = messages.get(position).getSubject();
		// An empty or null subject gets the placeholder text; only threads of more than one
		// message have reply prefixes stripped.
		if (StringUtil2.isNullOrEmpty(subjectStr)) {
			subjectStr = mContext.getString(R.string.mx_mail_general_no_subject);
		} else if (threadCount > 1) {
			subjectStr = ReplyPrefixUtil.stripPrefixes(subjectStr);
		}

		boolean isRead = messages.get(position).getRead() == 1;

		boolean isAnswered = messages.get(position).getAnswer() == 1;
		// uid stays null when the folder or message cannot be loaded, and that null is what
		// MailPreferences.isForwarded receives.
		Message message = getMessage(position);
		String uid = null;
		if (message != null) {
			uid = message.getUid();
		}

		boolean isForwarded = MailPreferences.isForwarded(mContext, uid);

		boolean hasAttachments = messages.get(position).getAttachment_count() > 0 ? true : false;

		holder.position = position;

		holder.selectedCheckBox.setVisibility(View.GONE);
		holder.flagContainer.setVisibility(View.VISIBLE);

		String recipientMarker = getRecipientMarker(toMe, ccMe);
		SpannableStringBuilder messageStringBuilder = new SpannableStringBuilder(recipientMarker);
		// The preview text becomes the recipient marker, a space, then the preview with both link
		// strings removed.
		if (previewLines > 0) {

			String preview = messages.get(position).getPreview();
			String preview_link = mContext.getResources().getString(R.string.mx_mail_preview_link);
			String preview_link_button = mContext.getResources().getString(R.string.mx_mail_preview_link_button);
			if (!TextUtils.isEmpty(preview)) {
				preview = preview.replace(preview_link, "").replace(preview_link_button, "");
			}
			if (preview != null) {
				messageStringBuilder.append(" ").append(preview);
			}
		}

		// Start and end are taken from the lowercased string and applied to the original, which
		// lines up as long as lowercasing keeps the length; only the first match is colored.
		if (subjectStr.toLowerCase().contains(searchText.toLowerCase())) {
			SpannableString s = new SpannableString(subjectStr);
			ForegroundColorSpan blueForegroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(
					R.color.mx_text_blue));
			int start = subjectStr.toLowerCase().indexOf(searchText.toLowerCase());
			int end = start + searchText.length();
			s.setSpan(blueForegroundColorSpan, start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.subjectView.setText(s);
		} else {
			holder.subjectView.setText(subjectStr);
		}

		if (displayName.toString().toLowerCase().contains(searchText.toLowerCase())) {
			SpannableString s = new SpannableString(displayName);
			ForegroundColorSpan blueForegroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(
					R.color.mx_text_blue));
			int start = displayName.toString().toLowerCase().indexOf(searchText.toLowerCase());
			int end = start + searchText.length();
			s.setSpan(blueForegroundColorSpan, start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.fromView.setText(s);
		} else {
			holder.fromView.setText(displayName);
		}
		
		
		// The match test uses the untrimmed builder while the index comes from the trimmed text,
		// so a leading space before the marker-less preview shifts nothing in the span below.
		String messageStr = messageStringBuilder.toString().trim();
		if(messageStringBuilder.toString().toLowerCase().contains(searchText.toLowerCase())){
			int end = messageStr.toLowerCase().indexOf(searchText.toLowerCase());
			// far-off matches are shown from the match onwards
			if(end > 50){
				ForegroundColorSpan blueForegroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(
						R.color.mx_text_blue));
				StringBuilder sb = new StringBuilder();
				String limitStr = messageStr.substring(end,messageStr.length());
				sb.append("...").append(limitStr);
				
				SpannableString s = new SpannableString(sb.toString().trim());
				int start = sb.toString().trim().toLowerCase().indexOf(searchText.toLowerCase());
				int endSpan = start + searchText.length();
				
				s.setSpan(blueForegroundColorSpan, start, endSpan,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.previewView.setText(s);
			}else{
				SpannableString s = new SpannableString(messageStr);
				ForegroundColorSpan blueForegroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(
						R.color.mx_text_blue));
				int start = messageStr.toLowerCase().indexOf(searchText.toLowerCase());
				int endSpan = start + searchText.length();
				s.setSpan(blueForegroundColorSpan, start, endSpan,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.previewView.setText(s);
			}
			
		}else{
			holder.previewView.setText(messageStr, TextView.BufferType.SPANNABLE);
		}
		String attachment_name = messages.get(position).getAttachment_name();
		// A matching attachment name replaces whatever preview was just set, shown as "..." plus
		// the name with the match colored.
		if(!TextUtils.isEmpty(attachment_name)){
			if(attachment_name.toLowerCase().contains(searchText.toLowerCase())){
				attachment_name = "..." + messages.get(position).getAttachment_name();
				SpannableString s = new SpannableString(attachment_name);
				ForegroundColorSpan blueForegroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(
						R.color.mx_text_blue));
				int start = attachment_name.toLowerCase().indexOf(searchText.toLowerCase());
				int end = start + searchText.length();
				s.setSpan(blueForegroundColorSpan, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.previewView.setText(s);
			}
		}

		if (threadCount > 1) {
			holder.threadCountView.setText(Integer.toString(threadCount));
			holder.threadCountView.setVisibility(View.VISIBLE);
		} else {
			holder.threadCountView.setVisibility(View.GONE);
		}

		holder.dateView.setText(displayDate);

		if (hasAttachments) {
			holder.attachmentFlag.setVisibility(View.VISIBLE);
		} else {
			holder.attachmentFlag.setVisibility(View.GONE);
		}

		// The unread flag is hidden for read messages, for messages the user sent, and for every
		// row when the folder name is exactly "Draft".
		if (isRead || senderIsMe || (folderName != null && folderName.equals("Draft"))) {
			holder.unreadFlag.setVisibility(View.GONE);
		} else {
			holder.unreadFlag.setVisibility(View.VISIBLE);
		}
		Drawable statusHolder = null;

		// Forwarded and answered together get the combined icon; otherwise answered wins over
		// forwarded, and neither clears any previous icon on a reused row.
		if (isForwarded && isAnswered) {
			statusHolder = forwardedAnsweredIcon;
		} else if (isAnswered) {
			statusHolder = answeredIcon;
		} else if (isForwarded) {
			statusHolder = forwardedIcon;
		}

		if (statusHolder != null) {
			holder.statusFlag.setCompoundDrawablesWithIntrinsicBounds(statusHolder, null, null, null);
		} else {
			holder.statusFlag.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		return convertView;
	}
	

	/**
	 * View references cached per inflated row and stored as its tag; position is updated on each
	 * bind, while spareText and spareContainer are not assigned in getView.
	 */
	class ViewHolder {

		public TextView dateView;
		public ImageView attachmentFlag;
		public LinearLayout flagContainer;
		public TextView unreadFlag;
		public TextView statusFlag;
		public TextView fromView;
		public TextView threadCountView;
		public TextView subjectView;
		public TextView previewView;
		public int position = -1;
		public CheckBox selectedCheckBox;
		public TextView spareText;
		public LinearLayout spareContainer;
	}

}
