package lorravan.com.componentlibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.adapter.GeneralDialogAdapter;
import lorravan.com.componentlibrary.entity.Basic;
import lorravan.com.componentlibrary.entity.CheckForm;

/**
 * Multiple-choice dialog: the choices are listed with check boxes, and OK hands the checked ones
 * (in list order) to the callback.
 */
public class GeneralDialogJava {

    private final Context context;
    private final ArrayList<Basic> basics = new ArrayList<Basic>();
    private final IGeneralDialogItem mItem;
    private Dialog dialog;

    public GeneralDialogJava(Context context, List<CheckForm> checkForms, IGeneralDialogItem item) {
        this.context = context;
        this.mItem = item;
        if (checkForms != null) {
            for (CheckForm checkForm : checkForms) {
                basics.add(new Basic(checkForm, false));
            }
        }
    }

    /** Builds the dialog; call show() on the result. */
    public GeneralDialogJava builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.color.white);

        final ListView listView = new ListView(context);
        final GeneralDialogAdapter<Basic> adapter = new GeneralDialogAdapter<Basic>(context, basics);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Basic basic = basics.get(position);
                basic.isCheck = !basic.isCheck;
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(R.string.component_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText(R.string.component_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<CheckForm> checked = new ArrayList<CheckForm>();
                for (Basic basic : basics) {
                    if (basic.isCheck) {
                        checked.add(basic.checkForm);
                    }
                }
                dialog.dismiss();
                if (mItem != null) {
                    mItem.ItemClick(checked);
                }
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        dialog.show();
    }

    /** Gets the checked choices when the user confirms. */
    public interface IGeneralDialogItem {
        void ItemClick(ArrayList<CheckForm> checkForms);
    }
}
