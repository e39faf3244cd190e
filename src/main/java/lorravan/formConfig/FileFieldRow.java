package lorravan.formConfig;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.FormExtensionFiles;
import lorravan.listener.HTSaveFormExtensionFiles;
import lorravan.listener.ICellOnclick6102;
import lorravan.listener.YiJianOnclickLisener;

/**
 * A field holding files (its value: paths separated by ";"): the files, each opened by the form's
 * open listener, and, where the field may be edited, an "add" line that hands over to the form,
 * which then calls addFile.
 */
abstract class FileFieldRow {

    protected final Context context;
    protected List<TextView> list_tvsize;
    private LinearLayout lineView;
    private LinearLayout filesView;
    private YiJianOnclickLisener mAddListener;
    private HTSaveFormExtensionFiles mHTSaveFormExtensionFiles;
    private ICellOnclick6102 mOpenListener;
    private FieldItem item;
    /** The files shown: those of the value, then the ones added here. */
    private final List<String> files = new ArrayList<String>();

    FileFieldRow(Context context) {
        this.context = context;
    }

    /** Whether files may be added to the field (its input code). */
    abstract boolean isEditable(String input);

    /** The text of the "add" line. */
    abstract String addText();

    /** LinearLayout.VERTICAL or HORIZONTAL for the files. */
    abstract int filesOrientation();

    /** The view showing one file (index from 0). */
    abstract View fileView(String file, int index);

    LinearLayout layout(String VlineVisible, FieldItem item, List<TextView> list_tvsize, YiJianOnclickLisener mAddListener,
                        HTSaveFormExtensionFiles mHTSaveFormExtensionFiles, ICellOnclick6102 mOpenListener) {
        this.list_tvsize = list_tvsize;
        this.mAddListener = mAddListener;
        this.mHTSaveFormExtensionFiles = mHTSaveFormExtensionFiles;
        this.mOpenListener = mOpenListener;
        lineView = FormRowSupport.newRow(context, VlineVisible, item);
        return reView(item);
    }

    LinearLayout reView(FieldItem item) {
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
        filesView.setOrientation(filesOrientation());
        lineView.addView(filesView);
        showFiles();
        if (isEditable(item.getInput().trim())) {
            TextView add = new TextView(context);
            add.setText(addText());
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
}
