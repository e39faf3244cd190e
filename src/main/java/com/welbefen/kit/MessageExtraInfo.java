/*
 * Plain bean holding a name, count, description, url and type, with a getter and setter for each;
 * count starts at 0 and the strings at null.
 */
package com.welbefen.kit;

public class MessageExtraInfo {

    private String name;
    private int    count;
    private String desc;
    private String url;
    private String type;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

}
