/*
 * A mail message header view that shows the subject, the sent date, a one-line
 * sender-and-recipients summary, the From/To/Cc address boxes, the answered and forwarded markers,
 * a contact badge and, on demand, every raw header of the message. onFinishInflate binds the child
 * views and must run before setMessage, which reads the message and fills all of them. Taps on the
 * summary and the date switch between the summary and the full address list. The visibility of the
 * additional headers survives a saved instance state through pendingState, which the next
 * setMessage applies. Height changes from toggling headers or expanding To/Cc are reported through
 * OnLayoutChangedListener.
 */
package com.welbefen.kit.mail.k9.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AccountHelper;
import com.welbefen.kit.ContactHelper;
import com.welbefen.kit.ContactPictureLoader;
import com.welbefen.kit.ContactPictureLoaderFactory;
import com.welbefen.kit.FontSizes;
import com.welbefen.kit.HtmlFormatter;
import com.welbefen.kit.MailAddress;
import com.welbefen.kit.R;
import com.welbefen.kit.StringUtil2;
import com.welbefen.kit.ViewBinder;
import com.welbefen.kit.internal.common.view.AddressBoxSimple;
import com.welbefen.kit.internal.common.view.MailAddressAutoCompleteSimple;
import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.mail.Flag;
import com.welbefen.kit.mail.k9.mail.Message;
import com.welbefen.kit.mail.k9.mail.MessagingException;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public class MessageHeader extends LinearLayout implements View.OnClickListener {

  /**
   * Read once when the view is created; onFinishInflate uses it to size the subject, date and
   * additional-header text.
   */
  private FontSizes   fontSizes      = MXMail.getFontSizes();

  private Context     mContext;

  private TextView    subjectView;

  /**
   * Captured in onFinishInflate from the subject view's inflated colour. setMessage reapplies it
   * with alpha forced opaque, so 0x80123456 becomes 0xff123456.
   */
  private int         subjectColor;

  private TextView    dateView;

  private TextView    additionalHeadersView;

  private CheckBox    flaggedCheckBox;

  private View        chipView;

  /**
   * Null until the first setMessage. Its id is compared with the incoming message, and it is the
   * source for createContactForSender and loadAdditionalHeaders. If headers are toggled before any
   * message is set, the failure is caught and shows the retrieval-failed toast.
   */
  private Message     message;

  private View        answeredView;

  private View        forwardedView;

  /**
   * Set only by onRestoreInstanceState and cleared by the next setMessage, which reloads
   * additional headers if they were visible when the state was saved.
   */
  private SavedState  pendingState;

  private LinearLayout addressContainer;

  private RelativeLayout addressSimpleContainer;

  private TextView addressHide;

  private RelativeLayout dateContainer;

  private TextView addressSimpleMore;

  private TextView addressSimpleLabel;

  private AddressBoxSimple fromAddressBox;

  private AddressBoxSimple toAddressBox;

  private AddressBoxSimple ccAddressBox;

  private QuickContactBadge contactBadge;

  private ContactHelper   contactHelper;

  private ContactPictureLoader contactPictureLoader;

  private AccountHelper   accountHelper;

  private OnLayoutChangedListener layoutChangedListener;

  /**
   * Only the context and contact helper are set here. Child views and accountHelper are bound in
   * onFinishInflate, which setMessage depends on.
   */
  public MessageHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    contactHelper = ContactHelper.getInstance(mContext);
  }

  /**
   * Produces one entry per header value, keeping the name order given by getHeaderNames. The
   * LinkedHashSet drops a repeated name so its values are not added twice. Two Received values
   * give two entries that share the label.
   */
  private List<HeaderEntry> buildAdditionalHeaders(Message message) throws MessagingException {
    List<HeaderEntry> additionalHeaders = new LinkedList<HeaderEntry>();
    LinkedHashSet<String> headerNames = new LinkedHashSet<String>(message.getHeaderNames());
    for (String headerName : headerNames) {
      String[] headerValues = message.getHeader(headerName);
      for (String value : headerValues) {
        additionalHeaders.add(new HeaderEntry(headerName, value));
      }
    }
    return additionalHeaders;
  }

  /**
   * True removes the line limit and ellipsis. False clamps the view to two lines with a trailing
   * ellipsis. onClick passes whether the view is currently ellipsized, so each tap flips the
   * state.
   */
  private void setHeaderEllipsized(TextView view, boolean onFromClick) {
    if (onFromClick) {
      view.setMaxLines(Integer.MAX_VALUE);
      view.setEllipsize(null);
    } else {
      view.setMaxLines(2);
      view.setEllipsize(TextUtils.TruncateAt.END);
    }
  }

  /**
   * Writes "sender, send-to text, names" into the summary label. If the laid-out text is cut off,
   * a layout pass rewrites it to a shortened form that ends in a recipient-count tip.
   */
  private void showRecipients(final TextView view, final MailAddress[] fromAdress, final MailAddress[] recipients,
                              final String sender) {
    // With no From or no recipients, the summary shows only the sender text.
    if (recipients.length < 1 || fromAdress.length < 1) {
      view.setText(sender);
      return;
    } else {
      ContactHelper nameHelper;
      if (MXMail.showContactName()) {
        nameHelper = this.contactHelper;
      } else {
        nameHelper = null;
      }

      if (recipients.length == 1) {
        String to = MailAddress.toFriendly(recipients, nameHelper).toString();
        view.setText(sender + " " + mContext.getString(R.string.mx_mail_send_to) + to);
      } else {
        // Several recipients are converted one by one and joined with "、", so A, B, C become
        // "A、B、C" with no trailing separator.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < recipients.length; i++) {
          CharSequence name = MailAddress.toFriendly(new MailAddress[] { recipients[i] }, nameHelper);
          if (i == recipients.length - 1) {
            builder.append(name);
          } else {
            builder.append(name + "、");
          }

        }
        view.setText(sender + " " + mContext.getString(R.string.mx_mail_send_to) + builder.toString());
      }

      // The text layout and its ellipsis data exist only after measurement, so the check waits for
      // a global layout pass. The listener is removed in finally, so it runs once even when the
      // rewrite throws.
      final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
      viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
          try {
            Layout layout = view.getLayout();
            if (layout != null) {
              int lines = layout.getLineCount();
              if (lines > 0)
                if (layout.getEllipsisCount(lines - 1) > 0) {
                  String details = "";
                  // The count tip is added only for more than one recipient; a single recipient
                  // gets just the "..." suffix.
                  if (recipients.length > 1) {
                    details = String.format(mContext.getString(R.string.mx_mail_receiver_tip), recipients.length);
                  }

                  Log.d("", "Text is ellipsized");
                  // The cut point leaves room for the tip and the three dots. With end 40 and a
                  // 10-character tip, 27 characters are kept, then "..." and the tip. A negative
                  // cut point throws, is caught below, and leaves the text as it was.
                  int end = view.getLayout().getEllipsisStart(0);
                  String newText = view.getText().toString().subSequence(0, end - details.length() - 3) + "...";
                  newText += details;
                  view.setText(newText);
                }
            }
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            viewTreeObserver.removeGlobalOnLayoutListener(this);
          }
        }
      });
    }

  }

  /**
   * Each entry becomes a bold "label: " followed by the HtmlFormatter output of its value. Entries
   * are separated by newlines with none trailing, so one entry produces no newline at all.
   */
  private void showAdditionalHeaders(List<HeaderEntry> additionalHeaders) {
    SpannableStringBuilder humanReadableHeaders = new SpannableStringBuilder();
    boolean first = true;
    for (HeaderEntry additionalHeader : additionalHeaders) {
      if (!first) {
        humanReadableHeaders.append("\n");
      } else {
        first = false;
      }
      StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
      SpannableString label = new SpannableString(additionalHeader.label + ": ");
      label.setSpan(boldSpan, 0, label.length(), 0);
      humanReadableHeaders.append(label);
      humanReadableHeaders.append(HtmlFormatter.format(additionalHeader.value));
    }
    additionalHeadersView.setText(humanReadableHeaders);
  }

  /**
   * Uses only the first From address. A null message does nothing. An empty From array throws
   * inside the try and is only logged.
   */
  private void createContactForSender() {
    if (message != null) {
      try {
        MailAddress fromAddress = message.getFrom()[0];
        contactHelper.createContact(fromAddress);
      } catch (Exception e) {
        Log.e("MXMail", "Couldn't create contact", e);
      }
    }
  }

  /**
   * One header name and one of its values. A header with several values yields several entries
   * with the same label.
   */
  static class HeaderEntry {

    public HeaderEntry(String label, String value) {
      super();
      this.label = label;
      this.value = value;
    }

    public String label;

    public String value;

  }

  /**
   * The text is cleared as well as hidden, so stale headers never reappear and
   * isAdditionalHeadersVisible reports false.
   */
  private void hideAdditionalHeaders() {
    additionalHeadersView.setVisibility(View.GONE);
    additionalHeadersView.setText("");
  }

  /**
   * The view is made visible only when entries exist. At most one toast follows: "not downloaded"
   * whenever the message lacks the all-headers flag, even if some headers were shown; "none
   * available" when retrieval was complete but the list is empty; "retrieval failed" when anything
   * in the try throws.
   */
  private void loadAdditionalHeaders() {
    Integer headerErrorMessageId = null;
    try {
      boolean retrievalComplete = message.isSet(Flag.X_GOT_ALL_HEADERS);
      List<HeaderEntry> additionalHeaders = buildAdditionalHeaders(message);
      if (!additionalHeaders.isEmpty()) {
        showAdditionalHeaders(additionalHeaders);
        additionalHeadersView.setVisibility(View.VISIBLE);
      }
      if (!retrievalComplete) {
        headerErrorMessageId = R.string.mx_mail_message_additional_headers_not_downloaded;
      } else if (additionalHeaders.isEmpty()) {
        headerErrorMessageId = R.string.mx_mail_message_no_additional_headers_available;
      }
    } catch (Exception e) {
      headerErrorMessageId = R.string.mx_mail_message_additional_headers_retrieval_failed;
    }
    if (headerErrorMessageId != null) {
      Toast toast = Toast.makeText(mContext, headerErrorMessageId.intValue(), Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
  }

  private void notifyLayoutChanged() {
    if (layoutChangedListener != null) {
      layoutChangedListener.onLayoutChanged();
    }
  }

  /**
   * Fills every child view from the message. It needs onFinishInflate to have run, and it throws
   * MessagingException from the address and header reads.
   */
  public void setMessage(Message message, Account acct) throws MessagingException {
    ContactHelper nameHelper;
    if (MXMail.showContactName()) {
      nameHelper = this.contactHelper;
    } else {
      nameHelper = null;
    }
    CharSequence from = MailAddress.toFriendly(message.getFrom(), nameHelper);
    CharSequence to = MailAddress.toFriendly(message.getRecipients(Message.RecipientType.TO), nameHelper);
    CharSequence cc = MailAddress.toFriendly(message.getRecipients(Message.RecipientType.CC), nameHelper);
    MailAddress fromAddrs[] = message.getFrom();
    MailAddress toAddrs[] = message.getRecipients(Message.RecipientType.TO);
    MailAddress ccAddrs[] = message.getRecipients(Message.RecipientType.CC);

    // The badge address is the other party. When the account owns a From address, the first To
    // address is used, or the first Cc if To is empty. Otherwise the first From address is used.
    // It stays null when the chosen list is empty, which shows the default picture.
    boolean iAmSender = this.accountHelper.containsOwnAddress(acct, fromAddrs);
    MailAddress sender = null;
    if (iAmSender) {
      if (toAddrs.length > 0) {
        sender = toAddrs[0];
      } else if (ccAddrs.length > 0) {
        sender = ccAddrs[0];
      }
    } else {
      if (fromAddrs.length > 0) {
        sender = fromAddrs[0];
      }
    }

    // The subject is re-shown only for the first message or one with a different id. A hideSubject
    // call therefore persists while the same message is bound again.
    if (this.message == null || this.message.getId() != message.getId()) {
      this.subjectView.setVisibility(View.VISIBLE);
    }

    this.message = message;

    if (MXMail.showContactPicture()) {
      contactBadge.setVisibility(View.VISIBLE);
      // A new loader is created on every call while contact pictures are enabled. The same setting
      // is checked again below before it is used.
      contactPictureLoader = ContactPictureLoaderFactory.create(mContext);
    } else {
      contactBadge.setVisibility(View.GONE);
    }

    String subject = message.getSubject();
    if (StringUtil2.isNullOrEmpty(subject)) {
      subjectView.setText(mContext.getText(R.string.mx_mail_general_no_subject));
    } else {
      subjectView.setText(subject);
    }
    subjectView.setTextColor(0xff000000 | subjectColor);

    // Shows the date, time and year with abbreviated month and weekday names, formatted for the
    // device locale.
    String dateTime = DateUtils.formatDateTime(mContext, message.getSentDate().getTime(), DateUtils.FORMAT_SHOW_DATE
        | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL);
    dateView.setText(dateTime);

    if (MXMail.showContactPicture()) {
      if (sender != null) {
        this.contactBadge.assignContactFromEmail(sender.getAddress(), true);
        this.contactPictureLoader.loadContactPicture(sender, this.contactBadge);
      } else {
        this.contactBadge.setImageResource(R.drawable.mx_mail_ic_contact_picture);
      }

    }
    // The summary's sender text is the friendly From string, not the badge address chosen above.
    showRecipients(this.addressSimpleLabel, fromAddrs, toAddrs, from.toString());

    fromAddressBox.clear();
    // The From box is refilled on every call. A space is appended after each box's text.
    fromAddressBox.append(from.toString() + " ");
    // The To and Cc boxes are cleared either way and shown only when their list yields text.
    if (!TextUtils.isEmpty(to.toString())) {
      toAddressBox.clear();
      toAddressBox.setVisibility(View.VISIBLE);
      toAddressBox.append(to.toString() + " ");
    } else {
      toAddressBox.clear();
      toAddressBox.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(cc.toString())) {
      ccAddressBox.clear();
      ccAddressBox.setVisibility(View.VISIBLE);
      ccAddressBox.append(cc.toString() + " ");
    } else {
      ccAddressBox.clear();
      ccAddressBox.setVisibility(View.GONE);
    }

    // Each marker is shown only while its flag is set on the message.
    answeredView.setVisibility(message.isSet(Flag.ANSWERED) ? View.VISIBLE : View.GONE);
    forwardedView.setVisibility(message.isSet(Flag.FORWARDED) ? View.VISIBLE : View.GONE);

    flaggedCheckBox.setChecked(message.isSet(Flag.FLAGGED));
    // The chip is always hidden, and the whole header is made visible once it is filled.
    chipView.setVisibility(View.GONE);
    setVisibility(View.VISIBLE);

    // A restored state is consumed exactly once. Without one, headers from a previous message are
    // hidden.
    if (pendingState != null) {
      if (pendingState.additionalHeadersVisible) {
        loadAdditionalHeaders();
      }
      pendingState = null;
    } else {
      hideAdditionalHeaders();
    }

  }

  /**
   * A tap on the From view creates a contact for the sender. A tap on To or Cc flips its
   * ellipsizing and reports the height change to the listener.
   */
  @Override
  public void onClick(final View view) {
    if (view.getId() == R.id.from) {
      createContactForSender();
    } else if (view.getId() == R.id.to || view.getId() == R.id.cc) {
      setHeaderEllipsized(((TextView) view), ((TextView) view).getEllipsize() != null);
      notifyLayoutChanged();
    }

  }

  /**
   * Runs after the child views are inflated and before any setMessage; it binds the children and
   * applies font sizes. subjectColor must be read here, before setMessage recolours the subject.
   */
  @Override
  protected void onFinishInflate() {
    answeredView = findViewById(R.id.answered);
    forwardedView = findViewById(R.id.forwarded);

    // The same do-nothing binder is shared by all three address boxes.
    AddressBoxClickListener addressBoxClickListener = new AddressBoxClickListener();
    fromAddressBox = (AddressBoxSimple) this.findViewById(R.id.mail_address_box_from);
    toAddressBox = (AddressBoxSimple) this.findViewById(R.id.mail_address_box_to);
    ccAddressBox = (AddressBoxSimple) this.findViewById(R.id.mail_address_box_cc);
    fromAddressBox.setup(getResources().getString(R.string.mx_mail_message_compose_quote_header_from),
                         addressBoxClickListener, false, false);
    toAddressBox.setup(getResources().getString(R.string.mx_mail_message_compose_quote_header_to),
                       addressBoxClickListener, false, false);
    ccAddressBox.setup(getResources().getString(R.string.mx_mail_message_compose_quote_header_cc),
                       addressBoxClickListener, false, false);
    toAddressBox.setSelectListener(new MailAddressAutoCompleteSimple.AddContactListener() {

      @Override
      public void onAddContactSelected() {

      }
    });
    addressContainer = (LinearLayout) this.findViewById(R.id.mail_address_container);

    addressSimpleContainer = (RelativeLayout) this.findViewById(R.id.mail_address_simple_container);
    dateContainer = (RelativeLayout) this.findViewById(R.id.mx_mail_message_view_header_date);
    addressSimpleLabel = (TextView) this.findViewById(R.id.address_simple_label);
    addressSimpleMore = (TextView) this.findViewById(R.id.address_simple_more);
    addressHide = (TextView) this.findViewById(R.id.mail_address_hide);

    // A tap on the summary swaps it for the full address list, and a tap on the date container
    // swaps back. These are the only two handlers that switch the two views.
    addressSimpleContainer.setOnClickListener(new OnClickListener() {

      public void onClick(View v) {
        addressSimpleContainer.setVisibility(View.GONE);
        addressContainer.setVisibility(View.VISIBLE);
      }
    });

    dateContainer.setOnClickListener(new OnClickListener() {

      public void onClick(View v) {
        addressSimpleContainer.setVisibility(View.VISIBLE);
        addressContainer.setVisibility(View.GONE);
      }
    });

    contactBadge = (QuickContactBadge) findViewById(R.id.contact_badge);
    subjectView = (TextView) findViewById(R.id.subject);
    additionalHeadersView = (TextView) findViewById(R.id.additional_headers_view);
    chipView = findViewById(R.id.chip);
    dateView = (TextView) findViewById(R.id.date);
    flaggedCheckBox = (CheckBox) findViewById(R.id.flagged);
    flaggedCheckBox.setVisibility(View.GONE);
    subjectColor = subjectView.getCurrentTextColor();

    fontSizes.setViewTextSize(subjectView, fontSizes.getMessageViewSubject());
    fontSizes.setViewTextSize(dateView, fontSizes.getMessageViewDate());
    fontSizes.setViewTextSize(additionalHeadersView, fontSizes.getMessageViewAdditionalHeaders());
    this.accountHelper = AccountHelper.getInstance(mContext);
    subjectView.setVisibility(View.VISIBLE);
    hideAdditionalHeaders();
  }

  /**
   * Adds the additional-headers visibility flag to the superclass state, stored in the parcel as
   * an int of 1 or 0.
   */
  static class SavedState extends BaseSavedState {

    boolean             additionalHeadersVisible;

    /**
     * Each creator method delegates to the private Parcel constructor or to a plain array
     * allocation.
     */
    @SuppressWarnings("all")
    public static final Parcelable.Creator<SavedState> CREATOR = new Creator() {

                                                                 public SavedState[] createArray(int size) {
                                                                   return new SavedState[size];
                                                                 }

                                                                 @Override
                                                                 public Object createFromParcel(Parcel in) {
                                                                   return createFromParcelInternal(in);
                                                                 }

                                                                 public SavedState createFromParcelInternal(Parcel in) {
                                                                   return new SavedState(in);
                                                                 }

                                                                 @Override
                                                                 public Object[] newArray(int size) {
                                                                   return createArray(size);
                                                                 }

                                                               };

    /**
     * Reads the flag after the superclass data, the same order in which writeToParcel writes it.
     */
    private SavedState(Parcel in) {
      super(in);
      additionalHeadersVisible = in.readInt() != 0;
    }

    SavedState(Parcelable superState) {
      super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeInt(additionalHeadersVisible ? 1 : 0);
    }

  }

  /**
   * States of another type go straight to the superclass. Our state is kept for the next
   * setMessage and not applied now, because a message may not be bound yet.
   */
  @Override
  public void onRestoreInstanceState(Parcelable state) {
    if (!(state instanceof SavedState)) {
      super.onRestoreInstanceState(state);
      return;
    }

    SavedState savedState = (SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());

    pendingState = savedState;
  }

  /**
   * Records whether the additional headers are visible at save time.
   */
  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();

    SavedState savedState = new SavedState(superState);
    savedState.additionalHeadersVisible = isAdditionalHeadersVisible();

    return savedState;
  }

  /**
   * The null check allows calls before inflation, when the listener is silently dropped. The
   * checkbox itself is hidden in onFinishInflate.
   */
  public void setOnFlagListener(OnClickListener listener) {
    if (flaggedCheckBox != null) {
      flaggedCheckBox.setOnClickListener(listener);
    }
  }

  /**
   * Set a listener that's invoked when the height of the header is changed.
   * 
   * @see #toggleAdditionalHeaders()
   * @see #setMessage(Message, Account)
   */
  public void setOnLayoutChangedListener(OnLayoutChangedListener listener) {
    layoutChangedListener = listener;
  }

  /**
   * Returns false before inflation instead of failing.
   */
  public boolean isAdditionalHeadersVisible() {
    return additionalHeadersView != null && additionalHeadersView.getVisibility() == View.VISIBLE;
  }

  /**
   * Visible headers are hidden. Otherwise a load is attempted, which may leave them hidden and
   * show a toast. The listener is notified in both cases.
   */
  public void toggleAdditionalHeaders() {
    if (additionalHeadersView.getVisibility() == View.VISIBLE) {
      hideAdditionalHeaders();
    } else {
      loadAdditionalHeaders();
    }
    notifyLayoutChanged();
  }

  /**
   * Stays hidden until setMessage receives a message with a different id.
   */
  public void hideSubject() {
    subjectView.setVisibility(View.GONE);
  }

  /**
   * Classes which want to be notified about the height changes of this view may implement this interface and register
   * themselves using {@link MessageHeader#setOnLayoutChangedListener(OnLayoutChangedListener)}.
   * 
   */
  public interface OnLayoutChangedListener {

    void onLayoutChanged();
  }

  /**
   * Passed as the binder to all three address boxes; binding a view does nothing.
   */
  public class AddressBoxClickListener implements ViewBinder {
    @Override
    public void onBindView(View view) {
    }
  }
}
