/*
 * Same three public string ids as KeyvVlue; Logfunction holds one as appInfo.
 */
package entity;

public class LogfunactionAppInfo {
    public String app_id;
    public String portal_id;
    public String app_version_id;
}
