package lorravan.com.componentlibrary.entity;

/**
 * One choice of a radio / check group: id, shown name and value.
 */
public class ReportSosoResult {

    public String id;
    public String name;
    public String value;

    public ReportSosoResult(String id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
