/*
 * Models one circle message as delivered by the server and turns its loosely typed JSON parts into
 * typed objects. Setters that take Object accept either a JSON object, mapped onto a fresh bean,
 * or an already typed bean, and they ignore null or anything else. Attachments arrive through
 * updateAttachments, which rebuilds the file list and hands each JSON attachment to parseAttach.
 * parseAttach routes each one by its own "type" and, for "mmodule", by this message's app_type.
 * Because of that routing, sender_id and app_type must be set before updateAttachments runs.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.AbstractPO;

import java.util.ArrayList;

public class MessageItemPO extends AbstractPO {
	private static final long			serialVersionUID	= -2221991854675714998L;

	/**
	 * thread_id : 228 id : 2627 group_id : 3 replied_to_objects : [{"type":"Message",
	 * "id":2182}] replied_to_id : 2182 body : 0kkkk 发送一个图片，发两条，有骊le= = created_at :
	 * 2016-12-15T05:41:34Z sender_id : 2557 type : parent app_type : circle state : 0
	 */

	private int thread_id;
	private int id;
	private int group_id;
	private JSONArray replied_to_objects;
	/**
	 * repliedToId and repliedToType have no setters. setReplied_to_objects derives them from the
	 * first reply target, separately from the string replied_to_id.
	 */
	private int repliedToId;
	private String repliedToType;
	private String replied_to_id;
	private WBTextBodyPO body;
	private String created_at;
	/**
	 * sender_id : 4306 app_type : circle body : [] type : parent from_app : {"id":76,"name":
	 * "日志"} id : 4230402 thread_id : 4208637 bookmarked_by : {"count":0,"like":false} created_at :
	 * 2017-02-05T04:46:16Z deleted : false group_id : 35 liked_by : {"count":0,"like":false}
	 * state : 0
	 */

	private int sender_id;
	private String app_type;
	/**
	 * Holds whatever setAttachments received when it was not an ArrayList, unconverted. getAttac
	 * hands it back as is.
	 */
	private Object attac;
	private String type;
	private JSONObject from_app;
	private boolean deleted;
	private MessageAttributePO bookmarked_by;
	private MessageAttributePO liked_by;
	private String conversation_id;
	private int state;

	/**
	 * formatedUpdateTime, direct and system have plain setters and are not touched by any parsing
	 * in this class.
	 */
	private String formatedUpdateTime;
	private boolean direct;

	/**
	 * At most one attachment bean of each kind is kept, so a later attachment of the same kind
	 * replaces the earlier one.
	 */
	private ActivityAttachmentPO activityVO;
	private AnnouceAttachmentPO annouceVO;
	private WBQuestionAttachmentPO questionVO;
	private WBTaskAttachmentPO taskVO;
	private WBVoteAttachmentPO voteVO;
	private WBWebAttachmentPO webVO;
	private GraphAttachmentPO graphVO;
	/**
	 * Only "uploaded_file" attachments land here, each with the message's sender_id copied in. The
	 * list stays null until updateAttachments or setAttachments assigns one.
	 */
	private ArrayList<WBNormalMessageAttachmentPO> attachments;

	private boolean system;

	//被分享的消息ID
	private String shared_message_id;

	public ActivityAttachmentPO getActivityVO() {
		return activityVO;
	}

	public AnnouceAttachmentPO getAnnouceVO() {
		return annouceVO;
	}

	public String getApp_type() {
		return app_type;
	}

	public Object getAttac() {
		return attac;
	}

	public ArrayList<WBNormalMessageAttachmentPO> getAttachments() {
		return attachments;
	}

	public WBTextBodyPO getBody() {
		return body;
	}

	public MessageAttributePO getBookmarked_by() {
		return bookmarked_by;
	}

	public String getConversation_id() {
		return conversation_id;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getFormatedUpdateTime() {
		return formatedUpdateTime;
	}

	public JSONObject getFrom_app() {
		return from_app;
	}

	public GraphAttachmentPO getGraphVO() {
		return graphVO;
	}

	public int getGroup_id() {
		return group_id;
	}

	public int getId() {
		return id;
	}

	public MessageAttributePO getLiked_by() {
		return liked_by;
	}

	public WBQuestionAttachmentPO getQuestionVO() {
		return questionVO;
	}

	public int getRepliedToId() {
		return repliedToId;
	}

	public String getRepliedToType() {
		return repliedToType;
	}

	public String getReplied_to_id() {
		return replied_to_id;
	}

	public JSONArray getReplied_to_objects() {
		return replied_to_objects;
	}

	public int getSender_id() {
		return sender_id;
	}

	public String getShared_message_id() {
		return shared_message_id;
	}

	public int getState() {
		return state;
	}

	public WBTaskAttachmentPO getTaskVO() {
		return taskVO;
	}

	public int getThread_id() {
		return thread_id;
	}

	public String getType() {
		return type;
	}

	public WBVoteAttachmentPO getVoteVO() {
		return voteVO;
	}

	public WBWebAttachmentPO getWebVO() {
		return webVO;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public boolean isDirect() {
		return direct;
	}

	public boolean isSystem() {
		return system;
	}

	// Maps one attachment object onto the matching field by its "type" and the message's app_type
	public void parseAttach(JSONObject object) {
		// Attachment types other than the three checked here are dropped silently. The list must
		// already exist, so this method is meant to run from updateAttachments, which creates it.
		if ("uploaded_file".equals(object.get("type"))) {
			WBNormalMessageAttachmentPO fileAttachmentPO = (WBNormalMessageAttachmentPO) (new WBNormalMessageAttachmentPO()).mapToBean(object);
			// The file bean gets this message's sender_id, so setSender_id has to run first.
			// Otherwise it copies 0.
			fileAttachmentPO.setSender_id(this.getSender_id());
			attachments.add(fileAttachmentPO);
		} else if ("mmodule".equals(object.get("type"))) {
			// For "mmodule" the bean chosen follows the message's app_type. For example, app_type
			// "poll" yields voteVO, while an unlisted value such as "circle" falls through to
			// webVO.
			if ("mini_task".equals(app_type)) {
				taskVO = (WBTaskAttachmentPO) (new WBTaskAttachmentPO()).mapToBean(object);
			} else if ("event".equals(app_type)) {
				activityVO = (ActivityAttachmentPO) (new ActivityAttachmentPO()).mapToBean(object);
			} else if ("question".equals(app_type)) {
				questionVO = (WBQuestionAttachmentPO) (new WBQuestionAttachmentPO()).mapToBean(object);
			} else if ("poll".equals(app_type)) {
				voteVO = (WBVoteAttachmentPO) (new WBVoteAttachmentPO()).mapToBean(object);
			} else if ("announcement".equals(app_type)) {
				annouceVO = (AnnouceAttachmentPO) (new AnnouceAttachmentPO()).mapToBean(object);
			} else {
				webVO = (WBWebAttachmentPO) (new WBWebAttachmentPO()).mapToBean(object);
			}
		} else if ("share_link".equals(object.get("type"))) {
			// Share links become graphVO, replacing any earlier one.
			graphVO = (GraphAttachmentPO) (new GraphAttachmentPO()).mapToBean(object);
		}
	}

	public void setActivityVO(Object activityVO) {
		if (activityVO != null && activityVO instanceof JSONObject) {
			this.activityVO = (ActivityAttachmentPO) new ActivityAttachmentPO()
					.mapToBean(activityVO);
		} else if (activityVO != null && activityVO instanceof ActivityAttachmentPO) {
			this.activityVO = (ActivityAttachmentPO) activityVO;
		}
	}

	public void setAnnouceVO(Object announceVO) {
		if (announceVO != null && announceVO instanceof JSONObject) {
			this.annouceVO = (AnnouceAttachmentPO) new AnnouceAttachmentPO()
					.mapToBean(announceVO);
		} else if (announceVO != null && announceVO instanceof AnnouceAttachmentPO) {
			this.annouceVO = (AnnouceAttachmentPO) announceVO;
		}
	}

	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}

	/**
	 * An ArrayList is taken as the file list without checking its elements' types. Any other
	 * value, null included, goes to attac and leaves attachments unchanged.
	 */
	public void setAttachments(Object attachments) {
		if (attachments != null && attachments instanceof ArrayList) {
			this.attachments = (ArrayList<WBNormalMessageAttachmentPO>) attachments;
		} else {
			this.attac = attachments;
		}
	}

	/**
	 * Body is converted the same way as the attachment beans. A JSON object becomes a new
	 * WBTextBodyPO, a ready WBTextBodyPO is stored, and null keeps the old body.
	 */
	public void setBody(Object body) {
		if (body != null && body instanceof JSONObject) {
			this.body = (WBTextBodyPO) new WBTextBodyPO().mapToBean(body);
		} else if (body != null && body instanceof WBTextBodyPO) {
			this.body = (WBTextBodyPO) body;
		}
	}

	/**
	 * Bookmark and like counters share MessageAttributePO, and both setters follow the same
	 * JSON-or-bean rule.
	 */
	public void setBookmarked_by(Object bookmarked_by) {
		if (bookmarked_by != null && bookmarked_by instanceof JSONObject) {
			this.bookmarked_by = (MessageAttributePO) new MessageAttributePO()
					.mapToBean(bookmarked_by);
		} else if (bookmarked_by != null && bookmarked_by instanceof MessageAttributePO) {
			this.bookmarked_by = (MessageAttributePO) bookmarked_by;
		}
	}

	public void setConversation_id(String conversation_id) {
		this.conversation_id = conversation_id;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void setDirect(boolean direct) {
		this.direct = direct;
	}

	public void setFormatedUpdateTime(String formatedUpdateTime) {
		this.formatedUpdateTime = formatedUpdateTime;
	}

	public void setFrom_app(JSONObject from_app) {
		this.from_app = from_app;
	}

	public void setGraphVO(Object graphVO) {
		if (graphVO != null && graphVO instanceof JSONObject) {
			this.graphVO = (GraphAttachmentPO) new GraphAttachmentPO()
					.mapToBean(graphVO);
		} else if (graphVO != null && graphVO instanceof GraphAttachmentPO) {
			this.graphVO = (GraphAttachmentPO) graphVO;
		}
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLiked_by(Object liked_by) {
		if (liked_by != null && liked_by instanceof JSONObject) {
			this.liked_by = (MessageAttributePO) new MessageAttributePO()
					.mapToBean(liked_by);
		} else if (liked_by != null && liked_by instanceof MessageAttributePO) {
			this.liked_by = (MessageAttributePO) liked_by;
		}
	}

	public void setQuestionVO(Object questionVO) {
		if (questionVO != null && questionVO instanceof JSONObject) {
			this.questionVO = (WBQuestionAttachmentPO) new WBQuestionAttachmentPO()
					.mapToBean(questionVO);
		} else if (questionVO != null && questionVO instanceof WBQuestionAttachmentPO) {
			this.questionVO = (WBQuestionAttachmentPO) questionVO;
		}
	}

	public void setReplied_to_id(String replied_to_id) {
		this.replied_to_id = replied_to_id;
	}

	public void setReplied_to_objects(JSONArray replied_to_objects) {
		this.replied_to_objects = replied_to_objects;
		// Only the first reply target is read. For [{"type":"Message","id":2182}] this sets
		// repliedToType to "Message" and repliedToId to 2182. An empty array keeps the previously
		// derived values, and the array itself must not be null because size() is called on it.
		if (replied_to_objects.size() > 0) {
			JSONObject jsonObject = replied_to_objects.getJSONObject(0);
			repliedToType = jsonObject.getString("type");
			repliedToId = jsonObject.getIntValue("id");
		}
	}

	public void setSender_id(int sender_id) {
		this.sender_id = sender_id;
	}

	public void setShared_message_id(String shared_message_id) {
		this.shared_message_id = shared_message_id;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}

	public void setTaskVO(Object taskVO) {
		if (taskVO != null && taskVO instanceof JSONObject) {
			this.taskVO = (WBTaskAttachmentPO) new WBTaskAttachmentPO().mapToBean(taskVO);
		} else if (taskVO != null && taskVO instanceof WBTaskAttachmentPO) {
			this.taskVO = (WBTaskAttachmentPO) taskVO;
		}
	}

	public void setThread_id(int thread_id) {
		this.thread_id = thread_id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVoteVO(Object voteVO) {
		if (voteVO != null && voteVO instanceof JSONObject) {
			this.voteVO = (WBVoteAttachmentPO) new WBVoteAttachmentPO().mapToBean(voteVO);
		} else if (voteVO != null && voteVO instanceof WBVoteAttachmentPO) {
			this.voteVO = (WBVoteAttachmentPO) voteVO;
		}
	}

	/**
	 * webVO is also the fallback target of parseAttach for "mmodule" attachments whose app_type
	 * matches none of the named kinds.
	 */
	public void setWebVO(Object webVO) {
		if (webVO != null && webVO instanceof JSONObject) {
			this.webVO = (WBWebAttachmentPO) new WBWebAttachmentPO().mapToBean(webVO);
		} else if (webVO != null && webVO instanceof WBWebAttachmentPO) {
			this.webVO = (WBWebAttachmentPO) webVO;
		}
	}

	public void updateAttachments(Object from) {
		// A null argument changes nothing. Otherwise the file list is replaced by a new empty one
		// before parsing, so earlier file attachments are discarded. The single-value beans keep
		// their old values unless an attachment overwrites them.
		if (from != null) {
			attachments = new ArrayList<WBNormalMessageAttachmentPO>();
			if (from instanceof JSONObject) {
				parseAttach((JSONObject) from);
			} else if (from instanceof JSONArray) {
				// Every array element is cast to JSONObject, so arrays must hold only objects. A
				// value that is neither an object nor an array leaves the list empty.
				for (Object object : (JSONArray) from) {
					parseAttach((JSONObject) object);
				}
			}
		}
	}
}
