package com.almetix.iapprevision;

/**
 * One line of typed revision text as it goes into the SVG: its text, the whole text of the field,
 * the line's height and baseline (from the line's top), font size and colour.
 */
class EditTextLineInfo {
    private final String text;
    private final String total_text;
    private final float height;
    private final float baseline;
    private final float textSize;
    private final int color;

    EditTextLineInfo(String text, String total_text, float height, float baseline, float textSize, int color) {
        this.text = text;
        this.total_text = total_text;
        this.height = height;
        this.baseline = baseline;
        this.textSize = textSize;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public String getTotal_text() {
        return total_text;
    }

    public float getHeight() {
        return height;
    }

    public float getBaseline() {
        return baseline;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getColor() {
        return color;
    }
}
