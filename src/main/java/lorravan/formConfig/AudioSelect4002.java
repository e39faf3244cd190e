package lorravan.formConfig;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.listener.HTSaveFormExtensionFiles;
import lorravan.listener.ICellOnclick6102;
import lorravan.listener.YiJianOnclickLisener;

/**
 * Audio and video fields (4001/4002 audio, 5001/5002 video; 4101/4102/5101/5102 shown only): the
 * files of the field in a list (see FileFieldRow); the form records or picks a file on "add".
 */
public class AudioSelect4002 extends FileFieldRow {

    public AudioSelect4002(Context context) {
        super(context);
    }

    public LinearLayout audioVideo(String VlineVisible, FieldItem item, LayoutInflater mInflater, List<TextView> list_tvsize,
                                   YiJianOnclickLisener mAddListener, int com_workflow_mobileconfig_IM_enabled, String comeShare,
                                   HTSaveFormExtensionFiles mHTSaveFormExtensionFiles, ICellOnclick6102 mOpenListener, int tabStyle) {
        return layout(VlineVisible, item, list_tvsize, mAddListener, mHTSaveFormExtensionFiles, mOpenListener);
    }

    public LinearLayout setReViewAudioVideo(FieldItem item) {
        return reView(item);
    }

    /** 4001, 4002, 5001 and 5002 may add files; 41xx and 51xx only show them. */
    @Override
    boolean isEditable(String input) {
        return input.equals("4001") || input.equals("4002") || input.equals("5001") || input.equals("5002");
    }

    @Override
    String addText() {
        return "添加音视频";
    }

    @Override
    int filesOrientation() {
        return LinearLayout.VERTICAL;
    }

    @Override
    View fileView(String file, int index) {
        TextView tv = new TextView(context);
        String name = new File(file).getName();
        tv.setText((index + 1) + ". " + (name.length() == 0 ? file : name));
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setPadding(16, 12, 16, 12);
        if (list_tvsize != null) {
            list_tvsize.add(tv);
        }
        return tv;
    }
}
