package com.lorravan.proxy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.api.BookInit;
import com.lorravan.app.Constant;
import com.lorravan.domain.ApcUserdefinePortal;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.unit.ConfigStyleUtil;

/**
 * 字体大小: the user's font style in the current portal, 0 标准 to 3 特大. The text scale is
 * 1.0 + 0.1 * style (as the login applies it); a choice is kept in the user's portal settings,
 * handed to the host (CallbackMX.updatePortalSizeStyle) and applied to the screens at once.
 */
public class TextViewSizeActivity extends Activity {

    private static final int[] BUTTONS = {R.id.rb_size_standard, R.id.rb_size_large, R.id.rb_size_larger, R.id.rb_size_huge};

    private TextView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_size);
        preview = (TextView) findViewById(R.id.tv_size_preview);
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_text_size);
        ApcUserdefinePortal portal = BookInit.getInstance().getmApcUserdefinePortal();
        int style = portal == null ? 0 : Math.max(0, Math.min(BUTTONS.length - 1, portal.using_font_style));
        ((RadioButton) findViewById(BUTTONS[style])).setChecked(true);
        showPreview(style);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < BUTTONS.length; i++) {
                    if (BUTTONS[i] == checkedId) {
                        saveFontStyle(i);
                    }
                }
            }
        });
    }

    void saveFontStyle(int style) {
        ApcUserdefinePortal portal = BookInit.getInstance().getmApcUserdefinePortal();
        if (portal != null) {
            portal.using_font_style = style;
            new AppliationCenterDao(this).saveUserDefinePortal(portal);
            BookInit.getInstance().getmCallbackMX().updatePortalSizeStyle(portal.using_home_style + "",
                    portal.using_color_style + "", portal.using_font_style + "");
        }
        Constant.TEXTVIEWSIXE = 1.0f + 0.1f * style;
        ConfigStyleUtil.changeTextSize(this);
        showPreview(style);
    }

    private void showPreview(int style) {
        preview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * (1.0f + 0.1f * style));
    }
}
