package com.lorravan.emportal.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravan.emportal.R;
import com.lorravan.emportal.entity.FlowProcessInfo;
import com.lorravan.testsupport.NoServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /** the requests of the screen fail at once: nothing listens */
    @Rule
    public NoServer noServer = new NoServer();

    private DetailActivity open() {
        // the document of a to-do push (HTPushReceiver's extras) with the sender of the list row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("DocId", "D1").putExtra("DocTitle", "关于年度预算的请示")
                .putExtra("Kind", "发文").putExtra("DocType", "公文").putExtra("sendFrom", "办公室");
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheDocumentAndItsFlowSteps() throws Exception {
        DetailActivity activity = open();
        assertEquals("关于年度预算的请示", ((TextView) activity.findViewById(R.id.tv_detail_title)).getText().toString());
        assertEquals("办公室", ((TextView) activity.findViewById(R.id.tv_detail_from)).getText().toString());

        FlowProcessInfo reply = new FlowProcessInfo();
        reply.parseJson("{\"Status\":1,\"Message\":{\"StatusCode\":200},\"Result\":["
                + "{\"NodeName\":\"拟稿\",\"UserName\":\"张三\",\"Time\":\"2024-03-01 09:00\"},"
                + "{\"NodeName\":\"审核\",\"UserName\":\"李四\",\"Time\":\"2024-03-02 10:30\",\"Opinion\":\"同意\"}]}");
        activity.onSuccess(0, reply);
        ListView flow = (ListView) activity.findViewById(R.id.lv_detail_flow);
        assertEquals(2, flow.getAdapter().getCount());
        assertEquals("审核  李四  2024-03-02 10:30\n同意", flow.getAdapter().getItem(1));
    }

    @Test
    public void anUnreachableServerShowsTheErrorWithARetry() {
        DetailActivity activity = open();
        View retry = activity.findViewById(R.id.empty_state_button);
        long end = System.currentTimeMillis() + 10000;
        while ((retry == null || !retry.isShown()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            retry = activity.findViewById(R.id.empty_state_button);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue("the failed flow request shows the error state", retry != null && retry.isShown());
        retry.performClick();
        // the retry hides the error while the flow is asked again
        assertTrue(!activity.findViewById(R.id.empty_state_button).isShown());
    }
}
