/*
 * Declares saving and loading arrays of author records, implemented over SQLite by
 * AuthorInfoDAOImpl.
 */
package com.lorravan.emportal.db;

import com.lorravan.emportal.entity.AuthorInfo;

public interface AuthorInfoDAO {
	boolean insertAllAuthor(AuthorInfo[] authorArr);
	AuthorInfo[] getAuthorForOaSelect();
	AuthorInfo[] getAllAuthor();
}
