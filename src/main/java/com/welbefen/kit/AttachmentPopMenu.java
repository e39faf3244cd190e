package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;

/**
 * The file sheet (FileMenu) for a file attached to a circle message: preview it online, or
 * download and open it.
 */
public class AttachmentPopMenu extends FileMenu {

	public AttachmentPopMenu(final Context context, final WBNormalMessageAttachmentPO attachment) {
		super(context, asFile(attachment));
		setDownloadListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.openNormalAttachment(context, attachment, true);
			}
		});
	}

	private static FilePO asFile(WBNormalMessageAttachmentPO attachment) {
		FilePO file = new FilePO();
		file.setName(attachment.getName());
		file.setOwa_url(attachment.getOwa_url());
		file.setDownload_url(attachment.getDownload_url());
		file.setContent_type(attachment.getContent_type());
		file.setSize(attachment.getSize());
		return file;
	}
}
