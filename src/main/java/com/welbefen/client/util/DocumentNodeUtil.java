package com.welbefen.client.util;

import com.lorravan.emportal.ui.document.data.DocumentNodeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The path of document-library folders the user opened; entering the library starts it afresh.
 */
public class DocumentNodeUtil {

	private static final List<DocumentNodeEntity> nodes = new ArrayList<DocumentNodeEntity>();

	public static void removeAll() {
		nodes.clear();
	}
}
