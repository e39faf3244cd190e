/*
 * Progress dialog that replaces the stock ProgressDialog content with its own layout, holding a
 * progress bar, an indicator text and a cancel button. The layout is inflated once at
 * construction, and setProgress and setIndicator write straight into those views. Pressing cancel
 * calls the registered OnUploadCancelListener if one is set, and does not dismiss the dialog by
 * itself.
 */
package com.welbefen.kit.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.R;

public class FullScreenProgressDialog extends ProgressDialog{
    private TextView progressIndicator;
    private ProgressBar progressBar;
    private View dialogRoot;
    private Context context;
    private OnUploadCancelListener onUploadCancelListener;

    public FullScreenProgressDialog(Context context) {
        super(context);
        this.context=context;
        initDialog();
    }
    public FullScreenProgressDialog (Context context, int theme){
        super(context,theme);
        this.context=context;
        initDialog();
    }
    /**
     * The Context is cast to Activity to reach its layout inflater, so both constructors need an
     * Activity.
     */
    private void initDialog(){
        dialogRoot=((Activity)context).getLayoutInflater().inflate(R.layout.mx_progressdialog,null);
        progressBar=(ProgressBar) dialogRoot.findViewById(R.id.progressBar);
        progressIndicator=(TextView)dialogRoot.findViewById(R.id.progressIndicator);
        Button cancel=(Button)dialogRoot.findViewById(R.id.cancelBtn);
        cancel .setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(onUploadCancelListener !=null){
                    onUploadCancelListener.onCancel();
                }
            }
        });
    }
    public void setIndicator(String text){
        this.progressIndicator.setText(text);
    }
    public interface OnUploadCancelListener{
        void onCancel();
    }
    public void setOnUploadCancelListener(OnUploadCancelListener onUploadCancelListener){
        this.onUploadCancelListener = onUploadCancelListener;
    }
    /**
     * Writes to the custom bar rather than the superclass's progress, since the stock progress
     * view is never shown.
     */
    @Override
    public void setProgress(int progress){
        this.progressBar.setProgress(progress);
    }
    @Override
    public void show(){
        // setContentView runs after super.show so the custom layout replaces the content the stock
        // dialog sets up while showing.
        super.show();
        setContentView(dialogRoot);
    }
}
