/*
 * Static helpers that build progress dialogs, alert dialogs and toasts from either literal text or
 * string resource ids, which are resolved against a Context. Overloads that take ids resolve them
 * and then mirror or delegate to the text versions. Button helpers attach either the caller's
 * listener or a shared default that only dismisses the dialog. Dialogs are returned unshown, so
 * callers add buttons and call show themselves.
 */
package com.lorravan.commonx.base.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

public class DialogFactory {

    /**
     * Returns a bare ProgressDialog with no title, message or cancelable setting applied.
     */
    public static ProgressDialog creatProgressDialog(Context context) {
        return new ProgressDialog(context);
    }

    public static ProgressDialog creatProgressDialog(Context context,
                                                     String title, String mes) {
        // The progress dialogs are made cancelable here, unlike every creatDialog overload below,
        // which sets cancelable to false.
        ProgressDialog md = creatProgressDialog(context);
        md.setTitle(title);
        md.setMessage(mes);
        md.setCancelable(true);
        return md;
    }

    /**
     * Resolves the title id against the given context and delegates, so the result matches the
     * all-text overload.
     */
    public static ProgressDialog creatProgressDialog(Context context,
                                                     int title, String mes) {
        return creatProgressDialog(context, getString(context, title), mes);
    }

    /**
     * Both ids are resolved before delegating; an unknown id makes Resources.getString throw
     * Resources.NotFoundException.
     */
    public static ProgressDialog creatProgressDialog(Context context,
                                                     int title, int mes) {
        return creatProgressDialog(context, getString(context, title), context
                .getResources().getString(mes));
    }

    /**
     * buttonid is a DialogInterface.BUTTON_ position constant, and setting the same position again
     * replaces that button; the default listener only dismisses.
     */
    public static void addProgressDialogButton(ProgressDialog dialog,
                                               String bname, int buttonid) {
        dialog.setButton(buttonid, bname, getOnClickListener());
    }

    public static void addProgressDialogButton(ProgressDialog dialog,
                                               int bname, int buttonid) {
        dialog.setButton(buttonid,
                getString(dialog.getContext(), bname),
                getOnClickListener());
    }

    /**
     * Pairs buttonid[i] with bname[i] and gives every button the same listener; a null buttonid
     * adds nothing, and bname must be at least as long as buttonid.
     */
    public static void addProgressDialogButtons(ProgressDialog dialog,
                                                int[] buttonid, String[] bname,
                                                android.content.DialogInterface.OnClickListener listener) {
        if (buttonid != null) {
            for (int i = 0; i < buttonid.length; i++) {
                dialog.setButton(buttonid[i], bname[i], listener);
            }
        }
    }

    /**
     * Same pairing, with each name resolved as a resource id through the dialog's own context.
     */
    public static void addProgressDialogButtons(ProgressDialog dialog,
                                                int[] buttonid, int[] bname,
                                                android.content.DialogInterface.OnClickListener listener) {
        if (buttonid != null) {
            for (int i = 0; i < buttonid.length; i++) {
                dialog.setButton(buttonid[i],
                        getString(dialog.getContext(), bname[i]),
                        listener);
            }
        }
    }

    /**
     * Each button takes the listener at its own index; nothing is added if buttonid or listeners
     * is null, and bname and listeners must be at least as long as buttonid.
     */
    public static void addProgressDialogButtons(ProgressDialog dialog,
                                                int[] buttonid, String[] bname,
                                                android.content.DialogInterface.OnClickListener[] listeners) {
        if (buttonid != null && listeners != null) {
            for (int i = 0; i < buttonid.length; i++) {
                dialog.setButton(buttonid[i], bname[i], listeners[i]);
            }
        }
    }

    /**
     * Same as the version above, with names given as resource ids resolved through the dialog's
     * context.
     */
    public static void addProgressDialogButtons(ProgressDialog dialog,
                                                int[] buttonid, int[] bname,
                                                android.content.DialogInterface.OnClickListener[] listeners) {
        if (buttonid != null && listeners != null) {
            for (int i = 0; i < buttonid.length; i++) {
                dialog.setButton(buttonid[i],
                        getString(dialog.getContext(), bname[i]),
                        listeners[i]);
            }
        }
    }

    /**
     * Because cancelable is false the back key cannot close the dialog, so it needs a button or an
     * explicit dismiss.
     */
    public static Dialog creatDialog(Context context, int title, int mes) {
        return new AlertDialog.Builder(context).setTitle(
                DialogFactory.getString(context, title)).setMessage(
                DialogFactory.getString(context, mes)).setCancelable(false)
                .create();
    }

    public static Dialog creatDialog(Context context, int title, String mes) {
        return new AlertDialog.Builder(context).setTitle(
                DialogFactory.getString(context, title)).setMessage(mes)
                .setCancelable(false).create();
    }

    public static Dialog creatDialog(Context context, String title, String mes) {
        return new AlertDialog.Builder(context).setTitle(
                title).setMessage(mes).setCancelable(false).create();
    }

    public static Dialog creatDialog(Context context, String title, int mes) {
        return new AlertDialog.Builder(context).setTitle(
                title).setMessage(
                DialogFactory.getString(context, mes)).setCancelable(false)
                .create();
    }

    /**
     * Puts the supplied view in the dialog below the message; the caller keeps its own reference
     * to read input from it later.
     */
    public static Dialog creatDialog(Context context, int title, String mes,
                                     View edittext) {
        return new AlertDialog.Builder(context).setTitle(
                DialogFactory.getString(context, title)).setMessage(mes)
                .setView(edittext).setCancelable(false).create();
    }

    /**
     * Casts to AlertDialog, so a Dialog of another kind makes this throw ClassCastException.
     */
    public static void addDialogButton(Dialog dialog, int buttonid, int bname) {
        ((AlertDialog) dialog).setButton(buttonid,
                getString(dialog.getContext(), bname),
                getOnClickListener());
    }

    public static void addDialogButton(Dialog dialog, int buttonid,
                                       String bname) {
        ((AlertDialog) dialog).setButton(buttonid, bname,
                getOnClickListener());
    }

    public static void addDialogButton(Dialog dialog, int buttonid, int bname,
                                       android.content.DialogInterface.OnClickListener listeners) {
        ((AlertDialog) dialog).setButton(buttonid,
                getString(dialog.getContext(), bname),
                listeners);
    }

    public static void addDialogButton(Dialog dialog, int buttonid,
                                       String bname,
                                       android.content.DialogInterface.OnClickListener listeners) {
        ((AlertDialog) dialog).setButton(buttonid, bname, listeners);
    }

    /**
     * The loop runs over bname while also indexing buttonid, so buttonid must be at least as long
     * as bname; a null buttonid adds nothing.
     */
    public static void addDialogButtons(Dialog dialog, int[] buttonid,
                                        String[] bname,
                                        android.content.DialogInterface.OnClickListener listeners) {
        if (buttonid != null) {
            for (int i = 0; i < bname.length; i++) {
                ((AlertDialog) dialog).setButton(buttonid[i], bname[i],
                        listeners);
            }
        }
    }

    /**
     * Same as above, with names resolved as resource ids through the dialog's context.
     */
    public static void addDialogButtons(Dialog dialog, int[] buttonid,
                                        int[] bname,
                                        android.content.DialogInterface.OnClickListener listeners) {
        if (buttonid != null) {
            for (int i = 0; i < bname.length; i++) {
                ((AlertDialog) dialog).setButton(buttonid[i],
                        getString(dialog.getContext(), bname[i]),
                        listeners);
            }
        }
    }

    /**
     * Resolves a string resource through the context's Resources, and is used by the id-taking
     * overloads above.
     */
    static public String getString(Context context, int strid) {
        return context.getResources().getString(strid);
    }

    /**
     * Creates a new listener on each call whose only action is to dismiss the clicked dialog; it
     * is used wherever the caller passes no listener.
     */
    static private android.content.DialogInterface.OnClickListener getOnClickListener() {
        return new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
    }

    /**
     * duration goes straight to Toast, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, String message,
                                 int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Toast resolves messageid as a string resource itself.
     */
    public static void showToast(Context context, int messageid,
                                 int duration) {
        Toast.makeText(context, messageid, duration).show();
    }

    public static void showToastLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToasShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, int messageid) {
        Toast.makeText(context, messageid, Toast.LENGTH_LONG).show();
    }

    public static void showToasShort(Context context, int messageid) {
        Toast.makeText(context, messageid, Toast.LENGTH_SHORT).show();
    }

}
