package com.welbefen.kit;

import android.widget.ProgressBar;

import com.welbefen.kit.internal.common.bean.FilePO;

/** Told when a file row of a list is tapped; the row's progress bar shows a download. */
public interface FileClickListener {
	void onFileClick(ProgressBar progressBar, FilePO file);
}
