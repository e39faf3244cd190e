/*
 * Contract for a contact: a read-only uuid plus an email and description that can be read and
 * changed.
 */
package com.welbefen.kit;

public interface ContactInfo {
	public String getUuid();

	public String getEmail();

	public String getDescription();

	public void setEmail(String email);

	public void setDescription(String description);
}
