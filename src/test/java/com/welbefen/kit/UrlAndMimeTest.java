package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welbefen.kit.api.internal.NativeOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlAndMimeTest {

    @Test
    public void queryIsAppendedAfterTheRightSeparator() {
        assertEquals("http://h/app?conversation_id=7", UrlBuilder.build("http://h/app", "conversation_id=7", false));
        assertEquals("http://h/app?a=1&conversation_id=7", UrlBuilder.build("http://h/app?a=1", "conversation_id=7", false));
        assertEquals("http://h/app?q=%E5%91%A8+1&n=2", UrlBuilder.build("http://h/app", "q=周 1&n=2", true));
        assertEquals("http://h/x", UrlBuilder.buildUrl("看看这个 http://h/x 吧"));
        assertEquals("没有链接", UrlBuilder.buildUrl("没有链接"));
    }

    @Test
    public void argumentsThatAreNoJsonValueGetQuoted() {
        assertTrue(UrlBuilder.needsQuotes("hello"));
        assertFalse(UrlBuilder.needsQuotes("[1,2]"));
        assertFalse(UrlBuilder.needsQuotes("12.5"));
        assertFalse(UrlBuilder.needsQuotes("true"));
    }

    /** A native call's text that starts with a smiley key, such as "[微笑]你好", comes through whole. */
    @Test
    public void aTextArgumentStartingWithASmileyKeyIsKeptWhole() {
        NativeOperation operation = new NativeOperation();
        operation.construct("sendText?[微笑]你好");
        assertEquals("[微笑]你好", operation.getParam().getString(0));
    }

    @Test
    public void mailHeadersAreDecodedAndFileTypesGuessed() {
        assertEquals("报告.pdf", HtmlFormatter.decode("=?UTF-8?B?5oql5ZGKLnBkZg==?="));
        assertEquals("a b", HtmlFormatter.decode("=?ISO-8859-1?Q?a_b?="));
        assertEquals("Re: 周报", HtmlFormatter.format("Re:\r\n =?UTF-8?B?5ZGo5oql?="));
        assertEquals("application/octet-stream", HtmlFormatter.getMimeTypeFromName("noext"));
    }

    @Test
    public void localResourceIdsSurviveLowerCaseUrls() throws Exception {
        String id = LocalResourceUtils.getResourceId("/sdcard/图片/A.JPG");
        assertEquals("/sdcard/图片/A.JPG", LocalResourceUtils.getLocalPath(id.toLowerCase()));
    }
}
