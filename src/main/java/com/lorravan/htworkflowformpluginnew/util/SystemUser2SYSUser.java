package com.lorravan.htworkflowformpluginnew.util;

import com.lorravan.domain.SYS_User;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.entity.AuthorInfo;

/**
 * Turns a route's handlers into address book users (id and name), e.g. to preselect them in the
 * people picker.
 */
public class SystemUser2SYSUser {

    public static ArrayList<SYS_User> system2SysUser(List<AuthorInfo> authors) {
        ArrayList<SYS_User> users = new ArrayList<SYS_User>();
        if (authors == null) {
            return users;
        }
        for (AuthorInfo author : authors) {
            if (author == null) {
                continue;
            }
            SYS_User user = new SYS_User();
            user.setUserId(author.getUserId());
            user.setFullName(author.getUserName());
            users.add(user);
        }
        return users;
    }
}
