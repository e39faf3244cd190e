/*
 * Holds a color value per style and maps a numeric style choice to one of those stored values.
 */
package com.lorravan.myEnum;

public enum StylesEnum {
    GENERAL(1),
    RED(1),
    BLUE(1);
    public int color;

    private StylesEnum(int color) {
        this.color = color;
    }

    /**
     * 1 selects GENERAL, 2 selects BLUE, 3 selects RED, and any other number, e.g. 0, falls back
     * to BLUE.
     */
    public static int getColor(int colorStyle) {
        int color;
        if (colorStyle == 1) {
            color = GENERAL.color;
        } else if (colorStyle == 2) {
            color = BLUE.color;
        } else if (colorStyle == 3) {
            color = RED.color;
        } else {
            color = BLUE.color;
        }
        return color;
    }
}
