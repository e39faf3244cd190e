/*
 * Wraps a message item together with its thread, group, notification, a shared message and a list
 * of reply wrappers, plus draft, marker and deleted flags. Sorting goes by thread through
 * compareTo. Equality and hashing use only the wrapped item's thread_id and id.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.circle.MessageType;
import com.welbefen.kit.internal.common.bean.AbstractPO;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.WBNotificationPO;

import java.util.ArrayList;
import java.util.Arrays;

public class MessagePO extends AbstractPO implements Comparable<MessagePO> {

	private static final long	serialVersionUID	= -917910532551135828L;

	private boolean				isDraftItem;
	private boolean				isNewsMarkItem;
	private boolean				deleted;

	private WBThreadPO			threadVO;
	private MessageType			type;
	private MessageItemPO		messageItemPO;
	private MessageItemPO		sharedMessagePO;
	private GroupPO				groupPO;
	/**
	 * Starts as an empty list so replies can be added without a null check, though setReplyList
	 * may replace it with null.
	 */
	private ArrayList<MessagePO>	replyList	= new ArrayList<MessagePO>();
	private WBNotificationPO		notification;



	@Override
	public int compareTo(MessagePO another) {
		return threadVO.compareTo(another.threadVO);
	}

	@Override public boolean equals(Object o) {
		// Two wrappers are equal when their items share thread_id and id, for example thread 228
		// and id 2627 on both, whatever their type, group or replies. Both wrappers must hold a
		// messageItemPO.
		if(o instanceof MessagePO){
			return messageItemPO.getThread_id()== ((MessagePO) o).getMessageItemPO().getThread_id()
				&& messageItemPO.getId()== ((MessagePO) o).getMessageItemPO().getId();
		}else{
			return false;
		}
	}

	@Override public int hashCode() {
		// Hashes the same two ints that equals compares, so equal wrappers produce equal hash
		// codes.
		return Arrays.hashCode(new Object[] { messageItemPO.getThread_id(), messageItemPO.getId() });
	}

	public GroupPO getGroupPO() {
		return groupPO;
	}

	public MessageItemPO getMessageItemPO() {
		return messageItemPO;
	}

	public WBNotificationPO getNotification() {
		return notification;
	}

	public ArrayList<MessagePO> getReplyList() {
		return replyList;
	}

	public MessageItemPO getSharedMessagePO() {
		return sharedMessagePO;
	}

	public WBThreadPO getThreadVO() {
		return threadVO;
	}

	public MessageType getType() {
		return type;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public boolean isDraftItem() {
		return isDraftItem;
	}

	public boolean isNewsMarkItem() {
		return isNewsMarkItem;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void setDraftItem(boolean isDraftItem) {
		this.isDraftItem = isDraftItem;
	}

	public void setGroupPO(GroupPO groupPO) {
		this.groupPO = groupPO;
	}

	public void setMessageItemPO(MessageItemPO messageItemPO) {
		this.messageItemPO = messageItemPO;
	}

	public void setNewsMarkItem(boolean isNewsMarkItem) {
		this.isNewsMarkItem = isNewsMarkItem;
	}

	public void setNotification(WBNotificationPO notification) {
		this.notification = notification;
	}

	public void setReplyList(ArrayList<MessagePO> replyList) {
		this.replyList = replyList;
	}

	public void setSharedMessagePO(MessageItemPO sharedMessagePO) {
		this.sharedMessagePO = sharedMessagePO;
	}

	public void setThreadVO(WBThreadPO threadVO) {
		this.threadVO = threadVO;
	}

	public void setType(MessageType type) {
		this.type = type;
	}
}
