package peltetec.com.chatkit.compare;

import peltetec.com.chatkit.domain.FromTextColor;
import peltetec.com.chatkit.domain.TextStyle;

/**
 * Comparison of a field text style's expression: a cell value against the compare value. Two
 * numbers compare as numbers, anything else as text.
 */
public enum CompareOperator {
    EQ("=", "==", "eq"),
    NE("!=", "<>", "ne"),
    GT(">", "gt"),
    GE(">=", "ge"),
    LT("<", "lt"),
    LE("<=", "le"),
    CONTAINS("like", "contains");

    private final String[] symbols;

    CompareOperator(String... symbols) {
        this.symbols = symbols;
    }

    /**
     * @return the operator named by symbol (case ignored), or null when no operator has that name
     */
    public static CompareOperator obtainSymbol(String symbol) {
        if (symbol == null) {
            return null;
        }
        String s = symbol.trim();
        for (CompareOperator op : values()) {
            for (String name : op.symbols) {
                if (name.equalsIgnoreCase(s)) {
                    return op;
                }
            }
        }
        return null;
    }

    /**
     * When value matches compareValue under this operator, the style for the cell (or, with affect
     * "row", for its whole row) at row; else null. affectOperator is the operator named by the
     * affect text: affect names a target, not a comparison, so it takes no part here.
     */
    public FromTextColor setAttribute(int row, TextStyle textStyle, String affect, String compareValue, String value, CompareOperator affectOperator) {
        if (textStyle == null || !matches(value, compareValue)) {
            return null;
        }
        return new FromTextColor(affect == null ? "" : affect, row, textStyle, 0);
    }

    boolean matches(String value, String compareValue) {
        if (value == null || compareValue == null) {
            return false;
        }
        if (this == CONTAINS) {
            return value.contains(compareValue);
        }
        int c;
        try {
            c = Double.compare(Double.parseDouble(value.trim().replace(",", "")), Double.parseDouble(compareValue.trim()));
        } catch (NumberFormatException e) {
            c = value.compareTo(compareValue);
        }
        switch (this) {
            case EQ:
                return c == 0;
            case NE:
                return c != 0;
            case GT:
                return c > 0;
            case GE:
                return c >= 0;
            case LT:
                return c < 0;
            default:
                return c <= 0;
        }
    }
}
