/*
 * Renders a poll carried by a circle message and lets the current user vote. attachLayout must run
 * first: it inflates the poll layout and caches its views, which bindMessage then fills from the
 * message's vote attachment. bindMessage stores the poll rules in fields: the choice limits,
 * earlier picks, whether results are visible and whether a vote can be changed. From the start and
 * end dates it then switches between the result bars of showRateResults and the selectable rows of
 * showOptions. Row taps edit the shared selectedOptions list, and submitVote sends that list to
 * WBMessageService and hands the returned attachment back through the listener.
 */
package com.welbefen.kit.internal.circle.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.MessageItemRenderer;
import com.welbefen.kit.R;
import com.welbefen.kit.WBMessageService;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBVoteAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBVoteOptionPO;

import java.util.ArrayList;

public class PluginPoll extends MessageItemRenderer {

	public View pollView;
	LinearLayout rateContainer;
	RelativeLayout rateLayout;
	Button modifyButton;
	Button voteButton;
	LinearLayout radioGroup;
	RelativeLayout optionLayout;
	TextView viewResultView;
	ImageView verticalLine;

	TextView voteCountView;
	TextView countdownView;
	TextView titleView;

	ArrayList<WBVoteOptionPO> options;
	MessagePO message;

	/**
	 * Copied from the attachment by bindMessage; after voting it chooses between bars and locked
	 * rows, and it decides whether the view-result link is shown and wired.
	 */
	boolean seeResult = true;
	PanelType panelType;

	/**
	 * Options currently picked: showOptions clears and refills it from selectedIndexes, row taps
	 * edit it, and submitVote sends it.
	 */
	ArrayList<WBVoteOptionPO> selectedOptions;
	WBVoteAttachmentPO voteAttachment;

	/**
	 * Option indexes from an earlier vote, as strings split from the attachment's comma list;
	 * empty when there is none.
	 */
	private String[] selectedIndexes;

	private boolean has_voted;

	private boolean can_modify;

	/**
	 * Choice limits kept as strings: "0" or the no-limit resource text mean unbounded, and any
	 * other value is parsed as a number. Both default to "1".
	 */
	private String min_option_quantity;

	private String max_option_quantity;

	MessageActionListener callback;
	WBMessageService messageService;
	int identityId;

	public Context mContext;

	/**
	 * True only when both limits are "1"; it selects radio rows with replace-on-tap instead of
	 * check rows that toggle.
	 */
	private boolean singleChoice = true;

	/**
	 * Reads the current identity of the cached user at construction, so a user with a current
	 * identity must already be cached.
	 */
	public PluginPoll(Context context, MessageActionListener callback) {
		this.mContext = context;
		this.callback = callback;
		messageService = new WBMessageService();
		identityId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
	}

	/**
	 * Gives every row of the option layout a tap handler. Before the start a tap only shows a
	 * toast. In single-choice mode the earlier pick is dropped and its radio cleared before the
	 * tapped row is checked; the old row is found by the option's index, so indexes must match row
	 * positions. In multi-choice mode a tap toggles the row, and a row is added only while under
	 * the maximum.
	 */
	private void setOptionClickListeners(final LinearLayout layout, final boolean started) {

		int itemCount = layout.getChildCount();

		for (int i = 0; i < itemCount; i++) {
			View itemView = layout.getChildAt(i);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (!started) {
						CommonUtils.showToast(mContext, mContext.getResources().getString(R.string.mx_toast_vote_unStart), Toast.LENGTH_SHORT);
					} else {
						if (singleChoice) {
							if (selectedOptions.size() != 0) {
								int lastSelectedIndex = selectedOptions.get(0).getIndex();
								selectedOptions.clear();
								LinearLayout childLayout = (LinearLayout) layout.getChildAt(lastSelectedIndex);
								ImageView imgRadioView = (ImageView) childLayout.findViewById(R.id.mx_vote_option_img_radio);
								imgRadioView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_radio_button_unchecked));
							}

							WBVoteOptionPO voteOption = (WBVoteOptionPO) view.getTag();
							selectedOptions.add(voteOption);
							ImageView layoutImage = (ImageView) view.findViewById(R.id.mx_vote_option_img_radio);
							layoutImage.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_radio_button_checked));
						} else {
							ImageView layoutImage = (ImageView) view.findViewById(R.id.mx_vote_option_img_check);
							WBVoteOptionPO voteOption = (WBVoteOptionPO) view.getTag();
							if (selectedOptions.contains(voteOption)) {
								selectedOptions.remove(voteOption);
								layoutImage.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_check_button_unchecked));
							} else {
								// Example: with max "3" and three options picked, 3 < 3 fails, so
								// a fourth tap shows the limit toast and changes nothing; "0" or
								// the no-limit text skips the count check.
								if (TextUtils.equals("0", max_option_quantity)
										|| TextUtils.equals(mContext.getResources().getString(R.string.mx_poll_option_no_limit), max_option_quantity)
										|| selectedOptions.size() < Integer.parseInt(max_option_quantity)) {
									selectedOptions.add(voteOption);
									layoutImage.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_check_button_checked));
								} else {
									CommonUtils.showToast(mContext, String.format(mContext.getResources().getString(R.string.mx_toast_max_limit_count), max_option_quantity),
											Toast.LENGTH_SHORT);
								}
							}
						}

						// The enabled state and the grey or blue background follow the selection
						// here. An empty selection can never be submitted from this button.
						if (selectedOptions.isEmpty()) {
							voteButton.setEnabled(false);
							voteButton.setBackgroundResource(R.drawable.mx_comm_gray_button2);
						} else {
							voteButton.setEnabled(true);
							voteButton.setBackgroundResource(R.drawable.mx_comm_blue_button);
						}
					}
				}
			});
		}
	}

	/**
	 * Linear search with TextUtils.equals; an empty array gives false.
	 */
	private boolean containsIndex(String[] search, String value) {
		boolean result = false;
		for (String item : search) {
			if (TextUtils.equals(item, value)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Open strictly before the end time. An end date whose formatted text is null or empty parses
	 * as 0, which makes the poll count as closed.
	 */
	private boolean isVotingOpen() {
		long endTime = parseDate(voteAttachment.getEnd_date());
		long currentTime = System.currentTimeMillis();
		return currentTime < endTime;
	}

	/**
	 * Asks for confirmation before submitting: OK dismisses and calls submitVote, Cancel only
	 * dismisses.
	 */
	private void showModifyDialog() {
		AlertDialog.Builder warningDialogBuilder = new AlertDialog.Builder(mContext);

		warningDialogBuilder.setTitle(mContext.getResources().getString(R.string.mx_prompt_info));
		warningDialogBuilder.setMessage(R.string.mx_can_not_modify);
		warningDialogBuilder.setPositiveButton(R.string.mx_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				submitVote();
			}

		});

		warningDialogBuilder.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});

		warningDialogBuilder.show();
	}

	/**
	 * A missing start date means the poll is treated as started; one that parses as 0 also counts
	 * as started.
	 */
	private boolean hasStarted() {
		long currentTime = System.currentTimeMillis();
		if (voteAttachment.getStart_date() == null) {
			return true;
		} else {
			long startTime = parseDate(voteAttachment.getStart_date());
			return currentTime >= startTime;
		}
	}

	/**
	 * Normalises the date text through DateTimeHelper to the fixed pattern and parses that to
	 * milliseconds; a null or empty formatted result yields 0.
	 */
	private long parseDate(String dateString) {
		String formatEndDate = DateTimeHelper.formatDateTime(dateString, "yyyy-M-d HH:mm:ss");
		if (formatEndDate != null && !"".equals(formatEndDate)) {
			return DateTimeHelper.parseDateTime(formatEndDate);
		} else {
			return 0;
		}
	}

	@Override
	public void attachLayout(View parentView, RelativeLayout defineLayout) {
		// Inflated without a parent and then added to defineLayout; this must run before
		// bindMessage, which writes to every view found here.
		pollView = LayoutInflater.from(mContext).inflate(R.layout.mx_message_type_poll_item, null);
		rateContainer = (LinearLayout) pollView.findViewById(R.id.vote_rate);
		modifyButton = (Button) pollView.findViewById(R.id.vote_modify_button);
		radioGroup = (LinearLayout) pollView.findViewById(R.id.vote_radio_group);
		voteButton = (Button) pollView.findViewById(R.id.vote_button);
		voteCountView = (TextView) pollView.findViewById(R.id.vote_count);
		countdownView = (TextView) pollView.findViewById(R.id.vote_countdown);
		titleView = (TextView) pollView.findViewById(R.id.vote_title);
		rateLayout = (RelativeLayout) pollView.findViewById(R.id.vote_rate_layout);
		optionLayout = (RelativeLayout) pollView.findViewById(R.id.vote_option_layout);
		viewResultView = (TextView) pollView.findViewById(R.id.view_vote_result);
		verticalLine = (ImageView) pollView.findViewById(R.id.mx_vote_v_line);

		defineLayout.addView(pollView);
	}

	@Override
	public void bindMessage(MessagePO messagePO, boolean isSend) {
		message = messagePO;
		voteAttachment = messagePO.getMessageItemPO().getVoteVO();
		if (voteAttachment != null) {

			Resources res = mContext.getResources();
			// 投票
			String voteCount = String.format(res.getString(R.string.mx_ballot_count), String.valueOf(voteAttachment.getUsers_voted()));

			titleView.setText("#" + voteAttachment.getTitle() + "#");

			// 数据处理
			options = voteAttachment.getOptions();
			seeResult = voteAttachment.isSee_result();
			can_modify = voteAttachment.isCan_modify();
			has_voted = voteAttachment.isHas_voted();

			// Missing limits default to "1", so a poll without limits is single-choice.
			min_option_quantity = voteAttachment.getMin_option_quantity() == null ? "1" : voteAttachment.getMin_option_quantity();
			max_option_quantity = voteAttachment.getMax_option_quantity() == null ? "1" : voteAttachment.getMax_option_quantity();

			// Example: "1,3" becomes {"1","3"} and "2" becomes {"2"}; showOptions matches these
			// strings against option indexes.
			String indexesString = voteAttachment.getSelect_index();
			selectedIndexes = new String[] {};
			if (indexesString != null) {
				if (indexesString.contains(",")) {
					selectedIndexes = indexesString.split(",");
				} else {
					selectedIndexes = new String[] { indexesString };
				}
			}

			selectedOptions = new ArrayList<WBVoteOptionPO>();

			if (TextUtils.equals(max_option_quantity, "1") && TextUtils.equals(min_option_quantity, "1")) {
				singleChoice = true;
			} else {
				singleChoice = false;
			}

			// The end date is checked first, so a poll whose end has passed is shown as ended even
			// if it never reached its start date.
			if (isVotingOpen()) {// 还未结束

				String endDate = DateTimeHelper.formatDateTime(voteAttachment.getEnd_date(), "yyyy-M-d HH:mm:ss");

				if (hasStarted()) {

					countdownView.setText(String.format(res.getString(R.string.mx_vote_countdown), endDate));
					voteCountView.setText(voteCount);

					if (has_voted) {// 已参与投票
						// After voting, visible results show bars with the modify or voted button;
						// hidden results show the rows locked in voted mode.
						if (seeResult) {
							showRateResults(options, false, false);
						} else {
							showOptions(options, true, true);
						}
					} else {// 未参与投票
						showOptions(options, true, false);
					}

				} else {// 未开始
					String startDate = DateTimeHelper.formatDateTime(voteAttachment.getStart_date(), "yyyy-M-d HH:mm:ss");
					countdownView.setText(String.format(res.getString(R.string.mx_vote_startup), startDate));
					// Before the start the count line carries the end-date countdown instead of
					// the ballot count, and the rows are built locked.
					voteCountView.setText(String.format(res.getString(R.string.mx_vote_countdown), endDate));
					showOptions(options, false, false);
				}

			} else {

				// 投票已结束
				countdownView.setText(R.string.mx_vote_countdown_closed);
				voteCountView.setText(voteCount);
				modifyButton.setVisibility(View.GONE);
				showRateResults(options, true, false);
			}

			// 修改
			modifyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Modify reopens the rows in unvoted mode with the earlier picks preselected,
					// so they can be changed and submitted again.
					showOptions(options, true, false);
				}
			});

			// 查看结果
			if (seeResult) {
				// The link is wired only when results may be seen; it opens bars with a back
				// button whose click, through the modify listener, returns to the rows.
				viewResultView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showRateResults(options, false, true);
					}
				});
			}

		}

	}

	/**
	 * 展示投票结果
	 * 
	 * @param options
	 *            投票选项
	 * @param isEnded
	 *            结束
	 * @param showBack
	 *            修改时的返回按钮
	 */
	public void showRateResults(ArrayList<WBVoteOptionPO> options, boolean isEnded, boolean showBack) {

		// The button under the bars has three roles: hidden once ended, back when opened from the
		// link, and otherwise modify if changes are allowed or a disabled voted label if not.
		panelType = PanelType.RATE;

		optionLayout.setVisibility(View.GONE);
		rateLayout.setVisibility(View.VISIBLE);

		// 投票或者修改
		if (isEnded) {
			modifyButton.setVisibility(View.GONE);
		} else {
			// 加返回按钮的修改按钮
			if (showBack) {
				modifyButton.setVisibility(View.VISIBLE);
				modifyButton.setText(R.string.mx_back);
				modifyButton.setEnabled(true);
			} else {
				// 修改按钮
				if (can_modify) {
					modifyButton.setVisibility(View.VISIBLE);
					modifyButton.setText(R.string.mx_vote_modify);
					modifyButton.setEnabled(true);
				} else {
					modifyButton.setVisibility(View.VISIBLE);
					modifyButton.setText(R.string.mx_is_voted);
					modifyButton.setEnabled(false);
				}
			}
		}

		rateContainer.removeAllViews();

		// Percentages are taken against the attachment's users_voted count, not the sum of option
		// counts.
		int total = voteAttachment.getUsers_voted();

		if (options != null) {
			for (WBVoteOptionPO option : options) {

				View barView = LayoutInflater.from(mContext).inflate(R.layout.mx_common_progress_bar, null);

				String optionDesc = option.getName();

				double rate = 0d;
				if (total != 0) {
					// Rounds to one decimal: 1 vote of 3 gives 33.333… × 10 = 333.33, rounded to
					// 333, then 33.3. With no voters every option shows 0.0%.
					rate = (Math.round(((double) option.getUsers_count()) * 100d / (double) total * 10d)) / 10d;
				}

				TextView optionDescView = (TextView) barView.findViewById(R.id.option_desc);
				ProgressBar progressBar = (ProgressBar) barView.findViewById(R.id.progress_bar);
				TextView rateText = (TextView) barView.findViewById(R.id.rate);

				// The bar gets the whole-number part, 33 for 33.3, while the text keeps the
				// decimal.
				progressBar.setProgress((int) rate);
				optionDescView.setText(optionDesc);
				rateText.setText(rate + "%");

				rateContainer.addView(barView);
			}
		}
	}

	public void showOptions(final ArrayList<WBVoteOptionPO> options, final boolean started, final boolean voted) {

		panelType = PanelType.OPTION;

		rateLayout.setVisibility(View.GONE);
		optionLayout.setVisibility(View.VISIBLE);
		modifyButton.setVisibility(View.GONE);

		// Cleared on each rebuild so that only the options preselected from selectedIndexes
		// remain, not picks from an earlier rendering.
		selectedOptions.clear();
		// 未开始不显示查看结果
		if (!started) {
			verticalLine.setVisibility(View.INVISIBLE);
			viewResultView.setVisibility(View.INVISIBLE);
			voteButton.setEnabled(false);
			voteButton.setText(R.string.mx_toast_vote_unStart);
			voteButton.setBackgroundResource(R.drawable.mx_comm_blue_button);
		} else {
			if (seeResult) {
				verticalLine.setVisibility(View.VISIBLE);
				viewResultView.setVisibility(View.VISIBLE);
			} else {
				verticalLine.setVisibility(View.INVISIBLE);
				viewResultView.setVisibility(View.INVISIBLE);

			}

			if (voted) {
				if (can_modify) {
					voteButton.setEnabled(true);
					voteButton.setText(R.string.mx_vote_modify);
					voteButton.setBackgroundResource(R.drawable.mx_comm_blue_button);
				} else {
					voteButton.setEnabled(false);
					voteButton.setText(R.string.mx_is_voted);
					voteButton.setBackgroundResource(R.drawable.mx_comm_gray_button2);
				}
			} else {
				voteButton.setEnabled(true);
				voteButton.setText(R.string.mx_vote);
				voteButton.setBackgroundResource(R.drawable.mx_comm_blue_button);
			}
		}

		LinearLayout radioGroup = this.radioGroup;

		radioGroup.removeAllViews();

		if (options != null) {
			for (WBVoteOptionPO option : options) {
				LinearLayout radioLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.mx_message_type_poll_radio_button_item, null);

				ImageView imgRadioView = (ImageView) radioLayout.findViewById(R.id.mx_vote_option_img_radio);
				ImageView imgCheckView = (ImageView) radioLayout.findViewById(R.id.mx_vote_option_img_check);

				TextView text = (TextView) radioLayout.findViewById(R.id.mx_vote_option_text);
				text.setText(option.getName());

				if (singleChoice) {
					imgRadioView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_radio_button_unchecked));
					imgRadioView.setVisibility(View.VISIBLE);
					imgCheckView.setVisibility(View.GONE);
				} else {
					imgCheckView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_check_button_unchecked));
					imgRadioView.setVisibility(View.GONE);
					imgCheckView.setVisibility(View.VISIBLE);
				}

				radioGroup.addView(radioLayout);

				// 设置选中状态
				if (containsIndex(selectedIndexes, "" + option.getIndex())) {
					// Earlier picks are checked, or get the disabled look in voted mode, and
					// either way they join selectedOptions.
					if (singleChoice) {
						if (voted) {
							imgRadioView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_contact_person_unselected));
						} else {
							imgRadioView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_radio_button_checked));
						}
						imgRadioView.setVisibility(View.VISIBLE);
						imgCheckView.setVisibility(View.GONE);
					} else {
						if (voted) {
							imgCheckView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_icon_checkbox_disable));
						} else {
							imgCheckView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_check_button_checked));
						}
						imgRadioView.setVisibility(View.GONE);
						imgCheckView.setVisibility(View.VISIBLE);
					}

					selectedOptions.add(option);
				}

				// 设置标记
				radioLayout.setTag(option);
			}

			// 已投票设置为不可选

			if (!voted) {
				// Rows react to taps only outside voted mode, so voted rows stay fixed.
				setOptionClickListeners(radioGroup, started);
			}

			// Runs after the button setup above and overrides it: with nothing selected the button
			// is grey and disabled, even in the not-started case.
			if (selectedOptions.size() == 0) {
				voteButton.setEnabled(false);
				voteButton.setBackgroundResource(R.drawable.mx_comm_gray_button2);
			} else {
				if (voted && !can_modify) {
					voteButton.setEnabled(false);
					voteButton.setBackgroundResource(R.drawable.mx_comm_gray_button2);
				} else {
					voteButton.setEnabled(true);
					voteButton.setBackgroundResource(R.drawable.mx_comm_blue_button);
				}
			}

			// 投票
			voteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// In voted mode the button acts as modify and rebuilds the rows unlocked;
					// otherwise it submits.
					if (voted) {// 修改
						showOptions(options, started, false);
					} else {// 投票
						submitVote();
					}
				}
			});
		}
	}

	/**
	 * Checks in order that the poll is still open, that something is picked, and that the minimum
	 * is met. Each failed check ends with a toast, and the request is sent only when all three
	 * pass.
	 */
	public void submitVote() {

		if (!isVotingOpen()) {
			CommonUtils.showToast(mContext, mContext.getResources().getString(R.string.mx_toast_vote_expired), Toast.LENGTH_SHORT);
		} else {
			if (selectedOptions.size() == 0) {
				CommonUtils.showToast(mContext, mContext.getResources().getString(R.string.mx_toast_vote_select_needed), Toast.LENGTH_SHORT);
			} else {

				if ((TextUtils.equals("0", min_option_quantity) || TextUtils.equals(mContext.getResources().getString(R.string.mx_poll_option_no_limit), min_option_quantity))
						|| selectedOptions.size() >= Integer.parseInt(min_option_quantity)) {

					WBVoteAttachmentPO voteAttachment = message.getMessageItemPO().getVoteVO();
					// Example: picks with indexes 0 and 2 give "0,2," with a trailing comma.
					StringBuilder selectedOptionsBuilder = new StringBuilder();
					for (WBVoteOptionPO option : selectedOptions) {
						selectedOptionsBuilder.append(option.getIndex());
						selectedOptionsBuilder.append(",");
					}

					// Sends the API URL from the attachment, the joined indexes and has_voted,
					// which marks whether this replaces an earlier vote.
					messageService.submitVote(voteAttachment.getApi_url(), selectedOptionsBuilder.toString(), has_voted, new ErrorToastCallBack(mContext, true, mContext.getResources()
							.getString(R.string.mx_warning_dialog_title), mContext.getResources().getString(R.string.mx_warning_dialog_in_progress)) {
						@Override
						public void failure(MXError error) {
							super.failure(error);
							String errorMsg = error.getMessage();
							CommonUtils.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
						}

						@Override
						public void success(Object responseData) {
							super.success(responseData);
							String toastMessage = null;

							// Only a returned attachment replaces the message's vote data and
							// notifies the listener; any other response leaves the toast text
							// null.
							if (responseData instanceof WBVoteAttachmentPO) {
								WBVoteAttachmentPO voteAttachment = (WBVoteAttachmentPO) responseData;
								message.getMessageItemPO().setVoteVO(voteAttachment);
								callback.messageDataChange(message);
								toastMessage = mContext.getResources().getString(R.string.mx_toast_vote_success);
							}
							CommonUtils.showToast(mContext, toastMessage, Toast.LENGTH_SHORT);
						}
					});
				} else {
					String minLimitMsg = String.format(mContext.getResources().getString(R.string.mx_toast_min_limit_count), min_option_quantity);
					CommonUtils.showToast(mContext, minLimitMsg, Toast.LENGTH_SHORT);
				}
			}
		}
	}

	/**
	 * Records which panel was built last: RATE for the result bars, OPTION for the selectable
	 * rows.
	 */
	enum PanelType {
		RATE, OPTION,
	}
}
