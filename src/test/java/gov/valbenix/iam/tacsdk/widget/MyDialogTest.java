package gov.valbenix.iam.tacsdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gov.valbenix.iam.tacsdk.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyDialogTest {

    @Test
    public void progressAndRoundDialogShowTheirTextAndButtonsAct() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyDialog.showProgress(activity, "正在加载…");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("正在加载…", ((TextView) progress.findViewById(R.id.tacsdk_message)).getText().toString());
        MyDialog.dismissProgress();
        assertFalse(progress.isShowing());

        final List<Integer> clicks = new ArrayList<>();
        MyDialog.RoundDialog dialog = new MyDialog.RoundDialog.Builder(activity)
                .setMessage("证件信息不正确")
                .setPositiveButton("开通", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicks.add(which);
                    }
                })
                .show();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.tacsdk_title_panel).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("开通", ok.getText().toString());
        ok.performClick();
        assertEquals("[" + DialogInterface.BUTTON_POSITIVE + "]", clicks.toString());
        assertFalse(dialog.isShowing());
    }
}
