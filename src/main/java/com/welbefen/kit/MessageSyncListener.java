/*
 * Callbacks reporting sync progress: per message, per folder, and the number of folders.
 */
package com.welbefen.kit;

import com.welbefen.kit.mail.k9.mail.Message;

public interface MessageSyncListener {
	public void onMessageProgress(Message message,int progress,int total); 
	public void onFolderCount(int count);
	public void onFolderProgress(String folderName, int progress,int total);
}
