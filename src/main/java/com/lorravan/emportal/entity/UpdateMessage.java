package com.lorravan.emportal.entity;

import com.lorravan.domain.OrgUser;

/**
 * 轨迹单据的数据封装类
 */
public class UpdateMessage {

    /**
     user info
      UserInfo:
      {
      "OA_UserID":"推送的注释"
      }
      context:
      {
        "UserID":"email或OA系统中当前用户ID",
        "AccessToken":"通过登录得到的token"
     }
     */
    public OrgUser UserInfo;
    /**
     * Sent alongside UserInfo; its shape is the context block described above.
     */
    public OAConText context;
}
