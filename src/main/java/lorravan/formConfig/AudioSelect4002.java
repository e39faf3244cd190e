package lorravan.formConfig;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
 * Audio and video fields (4001/4002 audio, 5001/5002 video; 4101/4102/5101/5102 shown only): the
 * files of the field in a list, each opened by the form's open listener, and an "add" line that
 * hands over to the form (record or pick a file), which then calls addFile.
 */
public class AudioSelect4002 {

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

    public AudioSelect4002(Context context) {
        this.context = context;
    }

    public LinearLayout audioVideo(String VlineVisible, FieldItem item, LayoutInflater mInflater, List<TextView> list_tvsize,
                                   YiJianOnclickLisener mAddListener, int com_workflow_mobileconfig_IM_enabled, String comeShare,
                                   HTSaveFormExtensionFiles mHTSaveFormExtensionFiles, ICellOnclick6102 mOpenListener, int tabStyle) {
        this.list_tvsize = list_tvsize;
        this.mAddListener = mAddListener;
        this.mHTSaveFormExtensionFiles = mHTSaveFormExtensionFiles;
        this.mOpenListener = mOpenListener;
        lineView = FormRowSupport.newRow(context, VlineVisible, item);
        return setReViewAudioVideo(item);
    }

    public LinearLayout setReViewAudioVideo(FieldItem item) {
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
        filesView.setOrientation(LinearLayout.VERTICAL);
        lineView.addView(filesView);
        showFiles();
        if (isEditable(item)) {
            TextView add = new TextView(context);
            add.setText("添加音视频");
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

    /** 4001, 4002, 5001 and 5002 may add files; 41xx and 51xx only show them. */
    private static boolean isEditable(FieldItem item) {
        String input = item.getInput().trim();
        return input.equals("4001") || input.equals("4002") || input.equals("5001") || input.equals("5002");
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
