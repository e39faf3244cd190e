package com.lorravan.emportal.ui.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.lorravan.emportal.R;
import com.lorravan.proxy.ProxyFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The document of the portal's to-do list, against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /** A to-do opens with its form and flow; the list's button style puts the actions on the floating button. */
    @Test
    public void aToDoOpensWithTheListsActionStyle() throws Exception {
        ProxyFixture.freshDatabase();
        ProxyFixture.signIn("zhangsan", "Abc12345");
        // the extras the portal's to-do list (DaiBanListFragment) hands over
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("DocId", "D1").putExtra("DocTitle", "关于做好2024年春季开学安全工作的通知").putExtra("Kind", "SYS1")
                .putExtra("DocType", "发文流程").putExtra("TodoFlag", "0").putExtra("app_id", "2")
                .putExtra("actionButtonStyle", "1").putExtra("isWaterSecurity", "0").putExtra("sendFrom", "李四");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(detail, "拟稿  李四  2024-03-01 09:00:00") != null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.function).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.hs_scrollview).getVisibility());
    }
}
