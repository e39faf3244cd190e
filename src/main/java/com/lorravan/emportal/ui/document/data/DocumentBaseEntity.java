/*
 * Type tag that lets one list hold both nodes and documents and tell them apart.
 */
package com.lorravan.emportal.ui.document.data;

public interface DocumentBaseEntity
{
	int TYPE_DOCUMENT_NODE = 1;
	int TYPE_DOCUMENT = 2;

	int getType();
}
