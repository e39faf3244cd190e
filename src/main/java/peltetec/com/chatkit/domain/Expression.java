package peltetec.com.chatkit.domain;

/**
 * Condition of a field text style: the field's value compared (compareType, see
 * compare.CompareOperator) with compareValue.
 */
public class Expression {
    private String field;
    private String compareType;
    private String compareValue;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getCompareType() {
        return compareType;
    }

    public void setCompareType(String compareType) {
        this.compareType = compareType;
    }

    public String getCompareValue() {
        return compareValue;
    }

    public void setCompareValue(String compareValue) {
        this.compareValue = compareValue;
    }
}
