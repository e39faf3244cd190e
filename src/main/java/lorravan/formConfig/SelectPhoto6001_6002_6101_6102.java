package lorravan.formConfig;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.formlibrary.R;
import lorravan.listener.HTSaveFormExtensionFiles;
import lorravan.listener.ICellOnclick6102;
import lorravan.listener.YiJianOnclickLisener;

/**
 * Picture fields (6001/6002 pictures that may be added, 6101/6102 shown only): the pictures in a row
 * (see FileFieldRow); the form takes or picks a picture on "add".
 */
public class SelectPhoto6001_6002_6101_6102 extends FileFieldRow {

    public SelectPhoto6001_6002_6101_6102(Context context) {
        super(context);
    }

    public LinearLayout Photo6102(String VlineVisible, FieldItem item, LayoutInflater mInflater, List<TextView> list_tvsize,
                                  YiJianOnclickLisener mAddListener, int com_workflow_mobileconfig_IM_enabled, String comeShare,
                                  HTSaveFormExtensionFiles mHTSaveFormExtensionFiles, ICellOnclick6102 mOpenListener, int tabStyle) {
        return layout(VlineVisible, item, list_tvsize, mAddListener, mHTSaveFormExtensionFiles, mOpenListener);
    }

    public LinearLayout setReView6001_002_101_102(FieldItem item) {
        return reView(item);
    }

    /** 6001 and 6002 may add pictures; 6101 and 6102 only show them. */
    @Override
    boolean isEditable(String input) {
        return input.equals("6001") || input.equals("6002");
    }

    @Override
    String addText() {
        return "添加图片";
    }

    @Override
    int filesOrientation() {
        return LinearLayout.HORIZONTAL;
    }

    @Override
    View fileView(String file, int index) {
        ImageView image = new ImageView(context);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        image.setPadding(4, 4, 4, 4);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (new File(file).exists()) {
            image.setImageURI(Uri.fromFile(new File(file)));
        } else {
            image.setImageResource(R.drawable.form_picture_placeholder);
        }
        image.setContentDescription(file);
        return image;
    }
}
