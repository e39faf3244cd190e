/*
 * Bean pairing an Expression with an affect string and a TextStyle; every field is stored and
 * returned as given, with no defaults or copies, so getters return null until set.
 */
package peltetec.com.chatkit.domain;

public class FieldTextStyle {

    private Expression expression;
    private String affect;
    private TextStyle textStyle;

    public Expression getExpression() {
        return expression;
    }

    public void setExpression(Expression expression) {
        this.expression = expression;
    }

    public String getAffect() {
        return affect;
    }

    public void setAffect(String affect) {
        this.affect = affect;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
    }

}
