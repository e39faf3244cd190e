package peltetec.com.chatkit.domain;

/**
 * Color, value, name and code of one detection value.
 */
public class DetectionValue {
    public String color;
    public double value;
    public String name;
    public String code;

    /**
     * Stores the four values as given. All fields stay public and mutable.
     */
    public DetectionValue(String color, double value, String name, String code) {
        this.color = color;
        this.value = value;
        this.name = name;
        this.code = code;
    }
}
