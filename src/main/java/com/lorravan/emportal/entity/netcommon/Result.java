/*
 * Holds a list of Doc objects; parseJson reads a JSONArray into Doc objects with fastjson.
 */
package com.lorravan.emportal.entity.netcommon;

import com.alibaba.fastjson.JSON;
import com.lorravan.emportal.entity.Doc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Result {
    private ArrayList<Doc> array;

    public  void parseJson(JSONArray jsonarry) throws  Exception{

        ArrayList<Doc> array=new ArrayList<>();
        // The org.json array is turned into its string form so fastjson can parse it; parse errors
        // propagate out of parseJson.
        List<Doc> docs=JSON.parseArray(jsonarry.toString(),Doc.class);
    }
}
