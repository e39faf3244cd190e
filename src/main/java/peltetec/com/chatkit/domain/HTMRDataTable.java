/*
 * Holds a table's definition, data style, height, horizontal-scroll value and raw JSON rows, and
 * turns the rows into lists of key/value Datas on demand. getData builds dataFrom from data on its
 * first call and caches it, so later changes to data are not seen; setDataFrom replaces the cached
 * result directly.
 */
package peltetec.com.chatkit.domain;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class HTMRDataTable {
    public float height;
    public Define define;
    public String dataStyle;
    public ArrayList<JSONObject> data;
    public ArrayList<ArrayList<Datas>> dataFrom;
    public int hsroll;

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getHsroll() {
        return hsroll;
    }

    public void setHsroll(int hsroll) {
        this.hsroll = hsroll;
    }

    public Define getDefine() {
        return define;
    }

    public void setDefine(Define define) {
        this.define = define;
    }

    public String getDataStyle() {
        return dataStyle;
    }

    public void setDataStyle(String dataStyle) {
        this.dataStyle = dataStyle;
    }

    /**
     * Example: data [{a:1, b:"x"}] becomes [[Datas("a","1"), Datas("b","x")]] in keySet order. A
     * null data list, or a null value inside a row, throws NullPointerException.
     */
    public ArrayList<ArrayList<Datas>> getData() {
        if (dataFrom == null) {
            dataFrom = new ArrayList<ArrayList<Datas>>();
            for (JSONObject json : data) {
                ArrayList<Datas> datas = new ArrayList<Datas>();
                for (String string : json.keySet()) {
                    datas.add(new Datas(string, json.get(string).toString()));
                }
                dataFrom.add(datas);
            }
        }
        return dataFrom;
    }

    public void setDataFrom(ArrayList<ArrayList<Datas>> dataFrom) {
        this.dataFrom = dataFrom;
    }

}
