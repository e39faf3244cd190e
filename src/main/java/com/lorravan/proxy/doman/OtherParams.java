/*
 * Holds three home page style settings (home, color and font style) as private strings behind
 * getter and setter pairs.
 */
package com.lorravan.proxy.doman;

//首页风格参数
public class OtherParams {
    /**
     * using_home_style : 1
     * using_color_style : 0
     * using_font_style : 0
     */
    private String using_home_style;
    /**
     * Stored as text even for numeric values such as "1", so callers must parse them before any
     * numeric comparison; the getters return null when a value is unset.
     */
    private String using_color_style;
    private String using_font_style;

    public String getUsing_home_style() {
        return using_home_style;
    }

    public void setUsing_home_style(String using_home_style) {
        this.using_home_style = using_home_style;
    }

    public String getUsing_color_style() {
        return using_color_style;
    }

    public void setUsing_color_style(String using_color_style) {
        this.using_color_style = using_color_style;
    }

    public String getUsing_font_style() {
        return using_font_style;
    }

    public void setUsing_font_style(String using_font_style) {
        this.using_font_style = using_font_style;
    }
}
