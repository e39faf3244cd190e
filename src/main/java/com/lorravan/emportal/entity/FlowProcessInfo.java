package com.lorravan.emportal.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GetMobileData/GetDocFlow: the flow history (steps) of a document.
 */
public class FlowProcessInfo extends MobileDataResultInfo<List<FlowProcessInfo.Step>> {

    /**
     * One step of the flow: the node, who handled it, when, and the opinion given.
     */
    public static class Step implements Serializable {
        public String NodeName;
        public String UserName;
        public String Time;
        public String Opinion;
    }
}
