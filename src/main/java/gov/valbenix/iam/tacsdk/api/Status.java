package gov.valbenix.iam.tacsdk.api;

/**
 * Only two login states; there is no separate value for unknown.
 */
public enum Status {
    // 已登录
    LOGIN,
    // 未登录
    LOGOUT
}
