package com.welbefen.kit;

import java.io.Serializable;

/**
 * Points at one message: account, folder name and the message's uid in that folder.
 */
public class MessageReference implements Serializable {

    private static final long serialVersionUID = 1L;

    public String accountUuid;
    public String folderName;
    public String uid;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MessageReference)) {
            return false;
        }
        MessageReference other = (MessageReference) o;
        return eq(accountUuid, other.accountUuid) && eq(folderName, other.folderName) && eq(uid, other.uid);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (accountUuid + "/" + folderName + "/" + uid).hashCode();
    }

    @Override
    public String toString() {
        return "MessageReference{" + accountUuid + ", " + folderName + ", " + uid + "}";
    }
}
