package peltetec.com.chatkit.domain;

/**
 * One cell of a data row: the field name and its value as text.
 */
public class Datas {
    private String key;
    private String value;

    public Datas(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
