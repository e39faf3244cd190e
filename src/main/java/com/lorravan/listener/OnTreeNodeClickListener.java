/*
 * Callback that receives the clicked tree Node and its position.
 */
package com.lorravan.listener;

import com.lorravan.domain.Node;

public interface OnTreeNodeClickListener {
	public void onClick(Node node, int position);
}
