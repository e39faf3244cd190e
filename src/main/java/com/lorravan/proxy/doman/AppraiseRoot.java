package com.lorravan.proxy.doman;

/**
 * Reply of edugov/my/appAppraise and mySummaryAppraise: the address of the rating page.
 */
public class AppraiseRoot extends ServerReply<AppraiseRoot.AppraiseResult> {

    /** The rating page to open in a web view. */
    public static class AppraiseResult {
        public String url;
    }
}
