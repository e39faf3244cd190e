package com.welbefen.kit.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class MXInterfaceTest {

    @Test
    public void insertParamFillsACopyAndKeepsTheCatalogueEntry() {
        MXInterface first = MXInterface.DELETE_GROUP_MEMBER.insertParam(7, 42);
        MXInterface second = MXInterface.DELETE_GROUP_MEMBER.insertParam(8, 43);
        assertEquals("/api/v1/groups/7/members/42", first.getFormatFace());
        assertEquals("/api/v1/groups/8/members/43", second.getFormatFace());
        assertNotSame(MXInterface.DELETE_GROUP_MEMBER, first);
        assertEquals("/api/v1/groups/%s/members/%s", MXInterface.DELETE_GROUP_MEMBER.getFormatFace());
        assertEquals(MXInterface.DELETE_GROUP_MEMBER.getInsType(), first.getInsType());
    }

    @Test
    public void responsesAreParsedAsTheirCallersReadThem() {
        assertEquals(HashMap.class, MXInterface.GET_ALL_GROUPS.getClazz());
        assertEquals(HashMap.class, MXInterface.REPLY_MESSAGE_LIST.insertParam(5).getClazz());
        assertEquals(ArrayList.class, MXInterface.OUR_NETWORKS.getClazz());
        assertEquals(Object.class, MXInterface.OAUTH2.getClazz());
    }

    @Test
    public void passThroughEndpointsTakeTheGivenPath() {
        assertEquals("/api/app/running_man/step/12", MXInterface.COMMON_SERVER_REQUEST.insertParam("/api/app/running_man/step/12").getFormatFace());
        StringBuffer taskPath = new StringBuffer(MXInterface.GET_GROUP_TASK_LIST.getInsType()).append("/3?page=1");
        assertEquals("/api/v1/tasks/groups/3?page=1", MXInterface.NO_OPERATION_MAP.insertParam(taskPath).getFormatFace());
    }
}
