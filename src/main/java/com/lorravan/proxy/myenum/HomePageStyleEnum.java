/*
 * Lists home page layouts, each with a display label, a numeric style id and a code string, and
 * converts between them. Each constant's saveHomePage persists its own code through
 * PreferenceUtils.saveCurrentPage. The numeric and code lookups fall back to WGFG when nothing
 * matches, while the label lookup returns null.
 */
package com.lorravan.proxy.myenum;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

/**
 *  主页风格枚举类
 */
public enum   HomePageStyleEnum
{

    CTFG("磁铁", 1, "metropage"){
        @Override
        public  void saveHomePage(){
            PreferenceUtils.saveCurrentPage(this.code);
        }
    },
    WGFG("规则网格", 2, "gridpage"
    ){
        @Override
        public  void saveHomePage(){
            PreferenceUtils.saveCurrentPage(this.code);

        }
    },
    FZDHFG("功能导航", 3, "grouppage"
    ){
        @Override
        public  void saveHomePage(){
            PreferenceUtils.saveCurrentPage(this.code);

        }
    },
    /**
     * DBLBFG and DBLBFGS share a label and a code, so label or code lookups always resolve to
     * DBLBFG, which is declared first. Only style ids 5 and 4 tell them apart.
     */
    DBLBFG("代办列表风格", 5, "group_fz_page"
    ){
        @Override
        public  void saveHomePage(){
            PreferenceUtils.saveCurrentPage(this.code);

        }
    },
    DBLBFGS("代办列表风格", 4, "group_fz_page"
    ){
        @Override
        public  void saveHomePage(){
            PreferenceUtils.saveCurrentPage(this.code);

        }
    };
    private HomePageStyleEnum(String name)
    {
        this.name=name;
    }

    private HomePageStyleEnum(String name, int  homeStyle, String code)
    {
        this.name=name;
        this.homeStyle=homeStyle;
        this.code=code;
    }
    public String name;
    public int homeStyle;
    public String code;

    public  abstract void saveHomePage();

    public  static HomePageStyleEnum  getHomePageStyle(int homeStyle){
        for (HomePageStyleEnum homePageStyle:values()) {
            if(homePageStyle.homeStyle==homeStyle){
                return  homePageStyle;
            }
        }
        return  HomePageStyleEnum.WGFG;
    }

    /**
     * Calls equals on each constant's code with the argument, so a null argument falls through to
     * WGFG.
     */
    public  static HomePageStyleEnum  getCodeHomePageStyle(String code ){
        for (HomePageStyleEnum homePageStyle:values()) {
            if(homePageStyle.code.equals(code)){
                return  homePageStyle;
            }
        }
        return  HomePageStyleEnum.WGFG;
    }

    public  static HomePageStyleEnum  getHomePageStyle(String name ){
        for (HomePageStyleEnum homePageStyle:values()) {
            if(homePageStyle.name.equals(name)){
                return  homePageStyle;
            }
        }
        return  null;
    }

    /**
     * Saves every constant whose homeStyle matches. The ids are distinct, so at most one write
     * happens, and an unknown id writes nothing.
     */
    public  static void  saveHomePages(int homeStyle ){
        for (HomePageStyleEnum homePageStyle:values()) {
            if(homePageStyle.homeStyle==homeStyle){
                homePageStyle.saveHomePage();
            }
        }
    }
}
