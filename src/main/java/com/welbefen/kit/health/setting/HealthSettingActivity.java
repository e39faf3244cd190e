/*
 * Shows the health app's settings page: its name, description and avatar fetched by app id, plus
 * rows that open the main page, the privacy screen, or a chat with the app. onCreate reads the
 * MXAppInfo and conversation id passed by start, binds views and listeners, then requests the app
 * info once. onResume clears settingLoaded and fetches the HealthSettingPO again, so the privacy
 * row only reacts once settings from the current resume have arrived, which also picks up changes
 * made on the privacy screen after returning from it.
 */
package com.welbefen.kit.health.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXAppInfo;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.UrlUtils;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.health.MainPageActivity;
import com.welbefen.kit.health.bean.HealthSettingPO;
import com.welbefen.kit.HealthApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HealthSettingActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Extra keys shared by start and readIntentExtras; both extras are read back with
   * getSerializableExtra.
   */
  public static final String EXTRA_SETTING_PARAM = "health_setting_param";
  public static final String EXTRA_CONVERSATION_ID = "health_setting_conversation_id";

  private TextView titleView;
  private ImageButton backButton;
  private TextView nameView;
  private TextView functionView;
  private ImageView avatar;
  private RelativeLayout comeInLayout;
  private RelativeLayout privacyLayout;
  private Button operationButton;
  private MXAppInfo appInfo;
  /**
   * Gates the privacy row: it becomes true only in loadSettings' success callback and is reset on
   * every resume.
   */
  private boolean settingLoaded = false;
  private HealthApiClient healthApi;
  private String conversationId;
  private HealthSettingPO settingPO;

  private void initViews() {
    backButton = (ImageButton) findViewById(R.id.mx_health_header_left);
    titleView = (TextView) findViewById(R.id.mx_health_header_title);
    avatar = (ImageView) findViewById(R.id.avatar);
    nameView = (TextView) findViewById(R.id.name);
    functionView = (TextView) findViewById(R.id.function);
    comeInLayout = (RelativeLayout) findViewById(R.id.mx_health_come_in_main_layout);
    privacyLayout = (RelativeLayout) findViewById(R.id.mx_health_privacy_setting_layout);
    operationButton = (Button) findViewById(R.id.operation_btn);

    titleView.setText(R.string.mx_health_setting_title);
  }

  private void bindClickListeners() {
    backButton.setOnClickListener(this);
    comeInLayout.setOnClickListener(this);
    privacyLayout.setOnClickListener(this);
    operationButton.setOnClickListener(this);
  }

  private void loadAppInfo() {

    // Without an appInfo extra no request is made, and the views keep their layout defaults.
    if (appInfo != null) {
      healthApi.getAppInfo(appInfo.getAppID(), new ErrorToastCallBack(this) {

        @Override
        public void failure(MXError mxError) {
          super.failure(mxError);
        }

        @Override
        public void success(Object o) {
          super.success(o);
          AppInfo basicInfo = (AppInfo) o;
          // The button label is the mx_health_come_in_health format string with the app's name
          // filled in.
          operationButton.setText(String.format(getString(R.string.mx_health_come_in_health), basicInfo.getName()));
          nameView.setText(basicInfo.getName());
          functionView.setText(basicInfo.getDescription());
          // The avatar URL is passed through UrlUtils.resolveUrl before ImageLoader loads it into
          // the view.
          ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(basicInfo.getAvatar_url()), avatar);
        }
      });
    }


  }


  private void loadSettings() {
    healthApi.getHealthSettings(new ErrorToastCallBack(this) {
      @Override
      public void failure(MXError mxError) {
        super.failure(mxError);
        // Leaving the flag false means tapping the privacy row does nothing until a later resume
        // loads the settings successfully.
        settingLoaded = false;
      }

      @Override
      public void success(Object o) {
        super.success(o);
        HealthSettingPO healthSettingPO = (HealthSettingPO) o;
        settingPO = healthSettingPO;
        settingLoaded = true;
      }
    });
  }

  public static void start(Context context, MXAppInfo appInfo, String conversationId) {
    Intent intent = new Intent(context, HealthSettingActivity.class);
    intent.putExtra(EXTRA_SETTING_PARAM, appInfo);
    intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
    context.startActivity(intent);
  }

  private void readIntentExtras() {
    appInfo = (MXAppInfo) getIntent().getSerializableExtra(EXTRA_SETTING_PARAM);
    conversationId = (String) getIntent().getSerializableExtra(EXTRA_CONVERSATION_ID);
  }

  @Override
  public void onClick(View v) {

    if (v.getId() == R.id.mx_health_header_left) {
      finish();
    } else if (v.getId() == R.id.mx_health_come_in_main_layout) {
      // Requires a logged-in user, because the id is read from currentUser() with no null check.
      MainPageActivity.start(HealthSettingActivity.this, MXAPI.getInstance(HealthSettingActivity.this).currentUser().getId(), null, false);
    } else if (v.getId() == R.id.mx_health_privacy_setting_layout) {
      if (settingLoaded) {

        // Passes the loaded settings on so the privacy screen can set its switches from them.
        HealthSettingPrivacyRemind.start(HealthSettingActivity.this, settingPO);
      }
    } else if (v.getId() == R.id.operation_btn && appInfo != null) {
      MXAPI.getInstance(HealthSettingActivity.this).startOcuChat(appInfo.getAppID());
    }


  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mx_health_setting_layout);
    readIntentExtras();
    // healthApi and the views must exist before loadAppInfo runs, because its callback writes into
    // those views.
    healthApi = new HealthApiClient();
    initViews();
    bindClickListeners();
    loadAppInfo();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Cleared before the request so that a stale settingPO from an earlier resume cannot be handed
    // to the privacy screen while the new request is pending.
    settingLoaded = false;
    loadSettings();
  }
}
