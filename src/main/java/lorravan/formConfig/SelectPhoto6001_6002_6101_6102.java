package lorravan.formConfig;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.FormExtensionFiles;
import lorravan.listener.HTSaveFormExtensionFiles;
import lorravan.listener.ICellOnclick6102;
import lorravan.listener.YiJianOnclickLisener;

/**
 * Picture fields (6001/6002 pictures that may be added, 6101/6102 shown only): the pictures in a row,
 * each opened by the form's open listener, and an "add" line that hands over to the form (camera or
 * album), which then calls addFile.
 */
public class SelectPhoto6001_6002_6101_6102 {

    private final Context context;
    private LinearLayout lineView;
    private LinearLayout filesView;
    private List<TextView> list_tvsize;
    private YiJianOnclickLisener mAddListener;
    private HTSaveFormExtensionFiles mHTSaveFormExtensionFiles;
    private ICellOnclick6102 mOpenListener;
    private FieldItem item;
    /** The files shown: those of the value, then the ones added here. */
    private final List<String> files = new ArrayList<String>();

    public SelectPhoto6001_6002_6101_6102(Context context) {
        this.context = context;
    }

    public LinearLayout Photo6102(String VlineVisible, FieldItem item, LayoutInflater mInflater, List<TextView> list_tvsize,
                                   YiJianOnclickLisener mAddListener, int com_workflow_mobileconfig_IM_enabled, String comeShare,
                                   HTSaveFormExtensionFiles mHTSaveFormExtensionFiles, ICellOnclick6102 mOpenListener, int tabStyle) {
        this.list_tvsize = list_tvsize;
        this.mAddListener = mAddListener;
        this.mHTSaveFormExtensionFiles = mHTSaveFormExtensionFiles;
        this.mOpenListener = mOpenListener;
        lineView = FormRowSupport.newRow(context, VlineVisible, item);
        return setReView6001_002_101_102(item);
    }

    public LinearLayout setReView6001_002_101_102(FieldItem item) {
        this.item = item;
        lineView.removeAllViews();
        files.clear();
        if (!TextUtils.isEmpty(item.getValue())) {
            for (String file : item.getValue().split(";")) {
                if (file.trim().length() > 0) {
                    files.add(file.trim());
                }
            }
        }
        lineView.addView(FormRowSupport.nameHeader(context, item, list_tvsize));
        filesView = new LinearLayout(context);
        filesView.setOrientation(LinearLayout.HORIZONTAL);
        lineView.addView(filesView);
        showFiles();
        if (isEditable(item)) {
            TextView add = new TextView(context);
            add.setText("添加图片");
            add.setTextColor(Color.parseColor("#297BFB"));
            add.setGravity(Gravity.CENTER);
            add.setPadding(16, 16, 16, 16);
            add.setTag(item);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAddListener != null) {
                        mAddListener.onClick(v);
                    }
                }
            });
            lineView.addView(add);
        }
        return lineView;
    }

    /** 6001 and 6002 may add pictures; 6101 and 6102 only show them. */
    private static boolean isEditable(FieldItem item) {
        String input = item.getInput().trim();
        return input.equals("6001") || input.equals("6002");
    }

    /**
     * Adds a file taken or chosen on the device to the field and keeps it for the upload.
     */
    public void addFile(String path) {
        files.add(path);
        if (mHTSaveFormExtensionFiles != null && item != null) {
            FormExtensionFiles extensionFiles = new FormExtensionFiles();
            extensionFiles.fieldId = item.getFieldId();
            extensionFiles.file_path = path;
            extensionFiles.status_flag = 0;
            mHTSaveFormExtensionFiles.saveFormExtension(extensionFiles);
        }
        showFiles();
    }

    private void showFiles() {
        filesView.removeAllViews();
        for (int i = 0; i < files.size(); i++) {
            final String file = files.get(i);
            View view = fileView(file, i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOpenListener != null) {
                        mOpenListener.onClick(v, file);
                    }
                }
            });
            filesView.addView(view);
        }
    }

    private View fileView(String file, int index) {
        ImageView image = new ImageView(context);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        image.setPadding(4, 4, 4, 4);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (new File(file).exists()) {
            image.setImageURI(android.net.Uri.fromFile(new File(file)));
        } else {
            image.setImageResource(lorravan.com.formlibrary.R.drawable.form_picture_placeholder);
        }
        image.setContentDescription(file);
        return image;
    }
}
