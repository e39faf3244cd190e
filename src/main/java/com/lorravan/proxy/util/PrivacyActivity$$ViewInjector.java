/*
 * Binds PrivacyActivity's views from a ButterKnife finder and clears them again. inject looks up
 * the message text, the agree button and the not-agree text by id. If any of them is absent,
 * findRequiredView throws. Clicks on both buttons are routed to target.onViewClicked. reset nulls
 * the three fields so the activity no longer holds the views.
 */
package com.lorravan.proxy.util;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;

public class PrivacyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PrivacyActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dialog_message, "field 'dialogMessage'");
        target.dialogMessage = (TextView) view;
        // The agree and not-agree views share one handler, and onViewClicked tells them apart by
        // view id.
        view = finder.findRequiredView(source, R.id.agree, "field 'agree' and method 'onViewClicked'");
        target.agree = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                                         View view) {
                        target.onViewClicked(view);
                        }
                        });
        view = finder.findRequiredView(source, R.id.not_agree, "field 'notAgree' and method 'onViewClicked'");
        target.notAgree = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                                        View view) {
                        target.onViewClicked(view);
                        }
                        });
        }

    /**
     * Must be called only after inject; afterwards the fields are null until inject runs again.
     */
    public static void reset(PrivacyActivity target) {
        target.dialogMessage = null;
        target.agree = null;
        target.notAgree = null;
        }
        }
