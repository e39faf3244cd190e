/*
 * Binds the registration screen's views to the fields of a RegistActivity and routes its clicks
 * back to it. inject looks up each view by resource id in source, casts it to the field's declared
 * widget type, and stores it on target. For the clickable ones it also installs a listener that
 * forwards to target.onViewClicked, so that one method receives every routed click and tells them
 * apart by view id. reset later sets every bound field back to null. RegistActivity calls inject
 * right after setContentView, so every id looked up here must exist in that layout.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;

public class RegistActivity$$ViewInjector {
  /**
   * Runs once per target, after its content view exists. The order of lookups only decides which
   * missing or mistyped view fails first. Each lookup overwrites the local view, so the listener
   * installed after a lookup always belongs to the view just assigned.
   */
  public static void inject(ButterKnife.Finder finder, final RegistActivity target, Object source) {
    View view;
    // findRequiredView requires the id to be present in source. The description string names the
    // field and method it feeds, so a failure message points at the binding concerned.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    // This cast fails at runtime if the layout declares a different widget class for this id than
    // the field's type.
    target.back = (ImageView) view;
    // The listener captures target, not the view, and passes the clicked view on.
    // RegistActivity.onViewClicked then switches on v.getId() to pick the action.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.expand, "field 'expand' and method 'onViewClicked'");
    target.expand = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // Views bound without a listener are only read or shown and hidden by the activity. Their
    // clicks are not routed here.
    view = finder.findRequiredView(source, R.id.ll_1, "field 'll1'");
    target.ll1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_business_name, "field 'llBusinessName'");
    target.llBusinessName = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_2, "field 'll2'");
    target.ll2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_3, "field 'll3'");
    target.ll3 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fading_name, "field 'fadingName'");
    target.fadingName = (EditText) view;
    view = finder.findRequiredView(source, R.id.fading_id, "field 'fadingId'");
    target.fadingId = (EditText) view;
    // The start and end date text views are clickable so that onViewClicked can open the date
    // picker for the matching field.
    view = finder.findRequiredView(source, R.id.id_start_time, "field 'idStartTime' and method 'onViewClicked'");
    target.idStartTime = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.id_end_time, "field 'idEndTime' and method 'onViewClicked'");
    target.idEndTime = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // The four period rows id5, id10, id20 and idLong are clickable LinearLayouts. Their indicator
    // images iv5, iv10, iv20 and ivLong are bound further down without listeners.
    view = finder.findRequiredView(source, R.id.id5, "field 'id5' and method 'onViewClicked'");
    target.id5 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.id10, "field 'id10' and method 'onViewClicked'");
    target.id10 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.id20, "field 'id20' and method 'onViewClicked'");
    target.id20 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.id_long, "field 'idLong' and method 'onViewClicked'");
    target.idLong = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_account, "field 'llAcount'");
    target.llAcount = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_vertify_code, "field 'tvVertifyCode'");
    target.tvVertifyCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_vertify_code, "field 'etVertifyCode'");
    target.etVertifyCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = (EditText) view;
    // imageView and imageView2 are the toggles that switch their password field between shown and
    // hidden text through passwordInput.
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onViewClicked'");
    target.imageView = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.et_password2, "field 'etPassword2'");
    target.etPassword2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2' and method 'onViewClicked'");
    target.imageView2 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_yonghuxieyi, "field 'tvYonghuxieyi' and method 'onViewClicked'");
    target.tvYonghuxieyi = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // registBtn drives both registration and the multi-step password recovery in onViewClicked.
    view = finder.findRequiredView(source, R.id.regist_btn, "field 'registBtn' and method 'onViewClicked'");
    target.registBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv5, "field 'iv5'");
    target.iv5 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv10, "field 'iv10'");
    target.iv10 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv20, "field 'iv20'");
    target.iv20 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_long, "field 'ivLong'");
    target.ivLong = (ImageView) view;
    // Clicking the llId row opens the certificate type dropdown. The expand image next to it has
    // no listener of its own.
    view = finder.findRequiredView(source, R.id.ll_id, "field 'llId' and method 'onViewClicked'");
    target.llId = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.expand_id, "field 'expandId'");
    target.expandId = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_corp, "field 'tvCorp'");
    target.tvCorp = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone'");
    target.llPhone = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_vertify_code, "field 'llVertifyCode'");
    target.llVertifyCode = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_password, "field 'llPassword'");
    target.llPassword = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_password2, "field 'llPassword2'");
    target.llPassword2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_yonghuxieyi, "field 'llYonghuxieyi'");
    target.llYonghuxieyi = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.other_login, "field 'otherLogin'");
    target.otherLogin = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_first, "field 'llFirst'");
    target.llFirst = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_fading_name, "field 'llFadingName'");
    target.llFadingName = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_time, "field 'llTime'");
    target.llTime = (LinearLayout) view;
  }

  /**
   * Undoes inject by dropping every view reference held by target. Listeners already set on the
   * views are not removed here. Calling inject again rebinds the fields.
   */
  public static void reset(RegistActivity target) {
    target.back = null;
    target.expand = null;
    target.ll1 = null;
    target.tvTitle = null;
    target.llBusinessName = null;
    target.ll2 = null;
    target.code = null;
    target.ll3 = null;
    target.fadingName = null;
    target.fadingId = null;
    target.idStartTime = null;
    target.idEndTime = null;
    target.id5 = null;
    target.id10 = null;
    target.id20 = null;
    target.idLong = null;
    target.llAcount = null;
    target.etPhone = null;
    target.tvVertifyCode = null;
    target.etVertifyCode = null;
    target.etAccount = null;
    target.etPassword = null;
    target.imageView = null;
    target.etPassword2 = null;
    target.imageView2 = null;
    target.tvYonghuxieyi = null;
    target.registBtn = null;
    target.iv5 = null;
    target.iv10 = null;
    target.iv20 = null;
    target.ivLong = null;
    target.llId = null;
    target.expandId = null;
    target.tvCorp = null;
    target.tvId = null;
    target.llPhone = null;
    target.llVertifyCode = null;
    target.llPassword = null;
    target.llPassword2 = null;
    target.llYonghuxieyi = null;
    target.otherLogin = null;
    target.llFirst = null;
    target.llFadingName = null;
    target.llTime = null;
  }
}
