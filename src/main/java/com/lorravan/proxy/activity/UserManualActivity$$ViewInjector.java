/*
 * Binds the views of UserManualActivity. inject finds the title text, back button and web view by
 * id in source, stores them in the target's fields, and passes the back button's click, with the
 * clicked view, to target.OnClick. reset nulls all three fields.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.tencent.smtt.sdk.WebView;

public class UserManualActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserManualActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'OnClick'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.wv_webview, "field 'webView'");
    target.webView = (WebView) view;
  }

  public static void reset(UserManualActivity target) {
    target.tv_title = null;
    target.back = null;
    target.webView = null;
  }
}
