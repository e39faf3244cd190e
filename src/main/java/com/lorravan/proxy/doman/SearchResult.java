package com.lorravan.proxy.doman;

import java.util.ArrayList;
import lorravan.com.componentlibrary.entity.Dics;

/**
 * Reply of getDicListByCondition: the values that match a search word.
 */
public class SearchResult {

    public int code;
    public String message;
    public ArrayList<Dics> result;

    public ArrayList<Dics> getResult() {
        return result;
    }
}
