package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;

/**
 * The question module attached to a circle message. Nothing of it is shown apart from its
 * presence, so it carries no fields.
 */
public class WBQuestionAttachmentPO extends AbstractPO {

    private static final long serialVersionUID = 1L;
}
