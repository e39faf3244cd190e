package peltetec.com.chatkit.domain;

/**
 * Row colours of a table: odd and even data rows (with their alpha, 0..1, used when the watermark
 * shows through) and the header row.
 */
public class RowColor {
    private String oddRowColor = "#FFFFFF";
    private String evenRowColor = "#FFFFFF";
    private String headRowColor = "#FFFFFF";
    private float oddRowColorAlpha = 1f;
    private float evenRowColorAlpha = 1f;

    public String getOddRowColor() {
        return oddRowColor;
    }

    public void setOddRowColor(String oddRowColor) {
        this.oddRowColor = oddRowColor;
    }

    public String getEvenRowColor() {
        return evenRowColor;
    }

    public void setEvenRowColor(String evenRowColor) {
        this.evenRowColor = evenRowColor;
    }

    public String getHeadRowColor() {
        return headRowColor;
    }

    public void setHeadRowColor(String headRowColor) {
        this.headRowColor = headRowColor;
    }

    public float getOddRowColorAlpha() {
        return oddRowColorAlpha;
    }

    public void setOddRowColorAlpha(float oddRowColorAlpha) {
        this.oddRowColorAlpha = oddRowColorAlpha;
    }

    public float getEvenRowColorAlpha() {
        return evenRowColorAlpha;
    }

    public void setEvenRowColorAlpha(float evenRowColorAlpha) {
        this.evenRowColorAlpha = evenRowColorAlpha;
    }
}
