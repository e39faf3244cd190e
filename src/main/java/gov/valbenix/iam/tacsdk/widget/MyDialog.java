/*
 * Dialog base class whose show() does nothing while its owner activity is finishing, plus two
 * variants built on it. One static, indeterminate progress dialog is driven by showProgress and
 * dismissProgress, and each showProgress throws away the previous one and builds a fresh one on
 * the given context. RoundDialog inflates a layout with title, message, custom and button panels
 * that all start hidden and are shown only when content is set for them. Its Builder fills a
 * single RoundDialog made in the Builder constructor and returns that same instance from create
 * and show. Button and list clicks call the listener first and then dismiss the dialog.
 */
package gov.valbenix.iam.tacsdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import gov.valbenix.iam.tacsdk.R;

public class MyDialog extends Dialog {
    public MyDialog(@NonNull Context context) {
        super(context);
    }

    public MyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * setMessage relies on the views found in the themed constructor, which is the one
     * showProgress uses; the three-argument constructor inflates nothing.
     */
    private static class MyProgressDlg extends MyDialog {
        public MyProgressDlg(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            setContentView(R.layout.tacsdk_dlg_progress);
            message = (TextView) findViewById(R.id.tacsdk_message);
            progressBar = (ProgressBar) findViewById(R.id.tacsdk_progress);
            // Indeterminate, so the bar only animates and shows no progress value.
            progressBar.setIndeterminate(true);
        }

        protected MyProgressDlg(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        private TextView message;
        private ProgressBar progressBar;

        public void setMessage(String msg) {
            message.setText(msg);
        }
    }


    /**
     * The one shared progress dialog, or null before the first showProgress; it keeps the context
     * it was built on until the next showProgress replaces it.
     */
    private static MyProgressDlg progressDlg;

    /**
     * Not cancelable and with no cancel listener, so only dismissProgress closes it.
     */
    public static void showProgress(Context ctx, String msg) {
        showProgress(ctx, msg, false, null);
    }


    public static void showProgress(Context ctx, String msg, boolean cancelable, OnCancelListener listener) {
        // Any earlier dialog is dismissed if showing and then dropped, so every call builds a new
        // dialog on the current ctx and the null check below always passes.
        if (progressDlg != null) {
            if (progressDlg.isShowing()) {
                progressDlg.dismiss();
            }
            progressDlg = null;
        }

        if (progressDlg == null) {
            progressDlg = new MyProgressDlg(ctx, R.style.TacSdk_BaseDialog);
        }

        progressDlg.setMessage(msg);
        // The same flag drives both back-key cancel and touch-outside cancel: with false, neither
        // one closes the dialog, and with true, both do and then call listener.
        progressDlg.setCancelable(cancelable);
        progressDlg.setCanceledOnTouchOutside(cancelable);
        progressDlg.setOnCancelListener(listener);

        if (!progressDlg.isShowing()) {
            progressDlg.show();
        }
    }

    /**
     * Keeps the reference after dismissing; the next showProgress replaces it. Does nothing when
     * no dialog exists or it is already hidden.
     */
    public static void dismissProgress() {
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
    }


    @Override
    public void show() {
        // The owner activity may be null, for example when none was set; in that case the dialog
        // shows as normal and is skipped only for a finishing activity.
        Activity activity = getOwnerActivity();
        if (activity == null || !activity.isFinishing()) {
            super.show();
        }
    }

    /**
     * The panel and button fields are set only by the themed constructor, and getButton, setView
     * and setButton rely on them, as does Builder, which uses that constructor.
     */
    public static class RoundDialog extends MyDialog {
        private ViewGroup titlePanel;
        private ViewGroup contentPanel;
        private ViewGroup customPanel;
        private ViewGroup buttonPanel;
        private Button button1;
        private Button button2;
        private ViewGroup custom;
        private TextView title;
        private TextView message;

        public RoundDialog(@NonNull Context context) {
            super(context);
        }

        public RoundDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            setContentView(R.layout.tacsdk_alert_dialog);

            titlePanel = (ViewGroup) findViewById(R.id.tacsdk_title_panel);
            contentPanel = (ViewGroup) findViewById(R.id.tacsdk_content_panel);
            customPanel = (ViewGroup) findViewById(R.id.tacsdk_custom_panel);
            buttonPanel = (ViewGroup) findViewById(R.id.tacsdk_button_panel);

            // All four panels and both buttons start hidden, so the dialog shows only the parts a
            // caller fills; each setter makes its own panel visible again.
            titlePanel.setVisibility(View.GONE);
            contentPanel.setVisibility(View.GONE);
            customPanel.setVisibility(View.GONE);
            buttonPanel.setVisibility(View.GONE);

            button1 = (Button) findViewById(R.id.tacsdk_button1);
            button2 = (Button) findViewById(R.id.tacsdk_button2);

            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);

            custom = (ViewGroup) findViewById(R.id.tacsdk_custom);
            title = (TextView) findViewById(R.id.tacsdk_dlg_title);
            message = (TextView) findViewById(R.id.tacsdk_message);
        }

        protected RoundDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        /**
         * Maps DialogInterface.BUTTON_POSITIVE to button1 and BUTTON_NEGATIVE to button2; any
         * other value, such as BUTTON_NEUTRAL, gives null.
         */
        public Button getButton(int which) {
            return which == BUTTON_POSITIVE ? button1 : which == BUTTON_NEGATIVE ? button2 : null;
        }


        /**
         * inflate with custom as root attaches the new views to it, so a second call adds more
         * views below the first instead of replacing them.
         */
        public void setView(int layoutResId) {
            customPanel.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(layoutResId, custom);
        }


        public void setView(View view) {
            customPanel.setVisibility(View.VISIBLE);
            custom.addView(view);
        }


        /**
         * Any which other than positive or negative is ignored. The listener runs before dismiss,
         * and a new click listener replaces any earlier one on that button.
         */
        public void setButton(int which, String text, OnClickListener listener) {
            if (which == BUTTON_POSITIVE) {
                buttonPanel.setVisibility(View.VISIBLE);

                button1.setVisibility(View.VISIBLE);
                button1.setText(text);

                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(RoundDialog.this, BUTTON_POSITIVE);
                        dismiss();
                    }
                });
            } else if (which == BUTTON_NEGATIVE) {
                buttonPanel.setVisibility(View.VISIBLE);

                button2.setVisibility(View.VISIBLE);
                button2.setText(text);

                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(RoundDialog.this, BUTTON_NEGATIVE);
                        dismiss();
                    }
                });
            }
        }

        /**
         * Every setter changes the one RoundDialog directly and returns this for chaining, so
         * settings made after create or show still change that same dialog.
         */
        public static class Builder {
            private final RoundDialog roundDialog;

            public Builder(Context ctx) {
                roundDialog = new RoundDialog(ctx, R.style.TacSdk_Dialog);
            }


            public Builder setTitle(String title) {
                roundDialog.titlePanel.setVisibility(View.VISIBLE);
                roundDialog.title.setText(title);
                return this;
            }


            public Builder setTitle(int resId) {
                roundDialog.titlePanel.setVisibility(View.VISIBLE);
                roundDialog.title.setText(resId);
                return this;
            }


            /**
             * Shows arr as a list in the custom panel. No choice mode is set, so setSelection only
             * moves the list to select and marks no item as checked. A tap passes the item index
             * as which, for example 2 for the third item, and then dismisses.
             */
            public Builder setSingleChoiceItems(CharSequence[] arr, int select, OnClickListener listener) {
                ListView lv = new ListView(roundDialog.getContext());

                lv.setAdapter(new ArrayAdapter(roundDialog.getContext(), android.R.layout.select_dialog_singlechoice, android.R.id.text1, arr));
                setView(lv);

                lv.setSelection(select);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listener.onClick(roundDialog, position);
                        roundDialog.dismiss();
                    }
                });
                return this;
            }


            public Builder setMessage(String msg) {
                roundDialog.contentPanel.setVisibility(View.VISIBLE);
                roundDialog.message.setText(msg);
                return this;
            }


            public Builder setMessage(int resId) {
                roundDialog.contentPanel.setVisibility(View.VISIBLE);
                roundDialog.message.setText(resId);
                return this;
            }


            /**
             * Does what RoundDialog.setButton does for the positive button, but takes the label
             * from a string resource.
             */
            public Builder setPositiveButton(int textId, final OnClickListener listener) {
                roundDialog.button1.setVisibility(View.VISIBLE);
                roundDialog.button1.setText(textId);
                roundDialog.buttonPanel.setVisibility(View.VISIBLE);
                roundDialog.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(roundDialog, BUTTON_POSITIVE);
                        roundDialog.dismiss();
                    }
                });
                return this;
            }


            /**
             * Any earlier click listener on button1 is replaced, so only the last one set is
             * called.
             */
            public Builder setPositiveButton(String text, final OnClickListener listener) {
                roundDialog.button1.setVisibility(View.VISIBLE);
                roundDialog.button1.setText(text);
                roundDialog.buttonPanel.setVisibility(View.VISIBLE);
                roundDialog.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(roundDialog, BUTTON_POSITIVE);
                        roundDialog.dismiss();
                    }
                });
                return this;
            }


            /**
             * Label comes from a string resource; a click reports BUTTON_NEGATIVE and then
             * dismisses.
             */
            public Builder setNegativeButton(int textId, final OnClickListener listener) {
                roundDialog.button2.setVisibility(View.VISIBLE);
                roundDialog.button2.setText(textId);
                roundDialog.buttonPanel.setVisibility(View.VISIBLE);
                roundDialog.button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(roundDialog, BUTTON_NEGATIVE);
                        roundDialog.dismiss();
                    }
                });
                return this;
            }


            public Builder setNegativeButton(String text, final OnClickListener listener) {
                roundDialog.button2.setVisibility(View.VISIBLE);
                roundDialog.button2.setText(text);
                roundDialog.buttonPanel.setVisibility(View.VISIBLE);
                roundDialog.button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(roundDialog, BUTTON_NEGATIVE);
                        roundDialog.dismiss();
                    }
                });
                return this;
            }


            /**
             * Sets only back-key cancel here; touch-outside cancel is left as the theme and Dialog
             * defaults give it.
             */
            public Builder setCancelable(boolean cancelable) {
                roundDialog.setCancelable(cancelable);
                return this;
            }


            /**
             * Called when the dialog is cancelled by back key or touch, not when a button or list
             * item dismisses it.
             */
            public Builder setOnCancelListener(OnCancelListener onCancelListener) {
                roundDialog.setOnCancelListener(onCancelListener);
                return this;
            }


            /**
             * Like RoundDialog.setView, repeated calls add views to custom rather than replace
             * them.
             */
            public Builder setView(int layoutResId) {
                roundDialog.customPanel.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(roundDialog.getContext());
                inflater.inflate(layoutResId, roundDialog.custom);
                return this;
            }


            public Builder setView(View view) {
                roundDialog.customPanel.setVisibility(View.VISIBLE);
                roundDialog.custom.addView(view);
                return this;
            }


            /**
             * Returns the dialog without showing it; the caller shows it later.
             */
            public RoundDialog create() {
                return roundDialog;
            }

            /**
             * Goes through MyDialog.show, so nothing appears while the owner activity is
             * finishing; the dialog is still returned so the caller can dismiss it.
             */
            public RoundDialog show() {
                roundDialog.show();
                return roundDialog;
            }
        }
    }
}
