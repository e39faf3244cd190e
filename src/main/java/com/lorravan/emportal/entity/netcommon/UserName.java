/*
 * Holds thridThirdUserId, userID and userName as private strings.
 */
package com.lorravan.emportal.entity.netcommon;

public class UserName {
    private String thridThirdUserId;
    private String userID;
    private String userName;
}
