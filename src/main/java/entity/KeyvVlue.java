/*
 * Three public string ids; Logfunction keeps a list of these objects.
 */
package entity;

/**
 * 埋点数据实体类
 */
public class KeyvVlue {
    public String app_id;
    public String portal_id;
    public String app_version_id;
}
