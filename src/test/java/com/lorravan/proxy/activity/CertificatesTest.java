package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.ProxyFixture;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 我的证照: the bound certificate types, a type's certificates and a certificate's QR code. */
@RunWith(RobolectricTestRunner.class)
public class CertificatesTest {

    @Before
    public void setUp() throws Exception {
        SQLiteDatabase db = ProxyFixture.freshDatabase();
        ProxyFixture.app(db, 11, "011", "我的证照", 0, "");
        ProxyFixture.signIn("zhangsan", "Abc12345");
        ProxyFixture.identitySignIn(Robolectric.buildActivity(Activity.class).setup().get(), "zhangsan", "Abc12345");
    }

    @Test
    public void aBoundTypeShowsItsCertificatesAndTheirQrCode() {
        EDUMyLiCenSeListActivity types = Robolectric.buildActivity(EDUMyLiCenSeListActivity.class).setup().get();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(types, "教师资格证") != null);
        ProxyFixture.rowOf(ProxyFixture.viewWithText(types, "教师资格证")).performClick();
        Intent certificates = shadowOf(types.getApplication()).getNextStartedActivity();
        assertEquals(EDUMyCertifiCateActivity.class.getName(), certificates.getComponent().getClassName());
        assertEquals("JSZGZ", certificates.getStringExtra("_certificateTypeCode"));

        EDUMyCertifiCateActivity list = Robolectric.buildActivity(EDUMyCertifiCateActivity.class, certificates).setup().get();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(list, "证件编号：20243700001") != null);
        ProxyFixture.rowOf(ProxyFixture.viewWithText(list, "证件编号：20243700001")).findViewById(R.id._edu_show_ewm).performClick();
        Intent qr = shadowOf(list.getApplication()).getNextStartedActivity();
        assertNotNull(qr);
        assertEquals(EDUMYQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("CERT1", qr.getStringExtra("_certificateID"));
    }

    @Test
    public void aTypeBoundOnTheBindScreenIsListedAndCanBeUnbound() {
        EDUMyLiCenSeListActivity types = Robolectric.buildActivity(EDUMyLiCenSeListActivity.class).setup().get();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(types, "教师资格证") != null);
        types.findViewById(R.id.iv_title_right).performClick();
        Intent bind = shadowOf(types.getApplication()).getNextStartedActivity();
        EDUMyLiceSeBindActivity binding = Robolectric.buildActivity(EDUMyLiceSeBindActivity.class, bind).setup().get();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(binding, "学历证明") != null);
        ProxyFixture.rowOf(ProxyFixture.viewWithText(binding, "学历证明")).findViewById(R.id._edu_zz_bd_item).performClick();
        ProxyFixture.await(() -> "学历证明绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        EDUMyLiCenSeListActivity again = Robolectric.buildActivity(EDUMyLiCenSeListActivity.class).setup().get();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(again, "学历证明") != null);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) again.findViewById(R.id.edu_zz_rv);
        Object shown = list.getAdapter();
        ProxyFixture.rowOf(ProxyFixture.viewWithText(again, "学历证明")).findViewById(R.id._edu_zz_bd_item).performClick();
        ProxyFixture.await(() -> list.getAdapter() != shown && ProxyFixture.viewWithText(again, "教师资格证") != null);
        assertNull(ProxyFixture.viewWithText(again, "学历证明"));
    }
}
