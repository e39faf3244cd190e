/*
 * Privacy screen with three switches (joining the ranking, receiving ranking messages, receiving
 * like messages), initialised from the HealthSettingPO passed in by start. Each switch change is
 * sent to the server at once through HealthApiClient; on failure the switch is flipped back with
 * its listener detached, so the revert is not sent as a new change. Tapping a row only toggles its
 * switch, so rows and switches share one path to the server.
 */
package com.welbefen.kit.health.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.health.bean.HealthSettingPO;
import com.welbefen.kit.HealthApiClient;

public class HealthSettingPrivacyRemind extends BaseActivity {
  /**
   * Extra key shared by start and readIntentExtras.
   */
  public static final String SETTING_PARAM = "setting_param";
  private TextView titleView;
  private ImageButton backButton;
  private LinearLayout joinRankingLayout;
  private Switch joinRankingSwitch;
  private LinearLayout rankingMsgLayout;
  private Switch rankingMsgSwitch;
  private LinearLayout praiseMsgLayout;
  private Switch praiseMsgSwitch;
  private HealthSettingPO settingPO;
  private HealthApiClient healthApi;

  private void bindListeners() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    joinRankingLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Toggling the switch fires its OnCheckedChangeListener, so a row tap sends the same
        // request as tapping the switch itself.
        joinRankingSwitch.setChecked(!joinRankingSwitch.isChecked());
      }
    });

    rankingMsgLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        rankingMsgSwitch.setChecked(!rankingMsgSwitch.isChecked());
      }
    });

    praiseMsgLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        praiseMsgSwitch.setChecked(!praiseMsgSwitch.isChecked());
      }
    });

    joinRankingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Kept so the failure callback can reattach this listener; inside that callback "this" is
        // the callback, not the listener.
        final CompoundButton.OnCheckedChangeListener listener = this;
        healthApi.joinRanking(isChecked, new ErrorToastCallBack(HealthSettingPrivacyRemind.this) {
          @Override
          public void failure(MXError mxError) {
            super.failure(mxError);
            // The listener is detached while reverting, so the old value is not sent again.
            revertSwitch(joinRankingSwitch, !isChecked, listener);
          }

          @Override
          public void success(Object o) {
            super.success(o);
          }
        });

      }
    });

    rankingMsgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final CompoundButton.OnCheckedChangeListener listener = this;
        // Same pattern as the ranking switch: !isChecked in the failure path is the value the
        // switch had before the tap.
        healthApi.setRevRanking(isChecked, new ErrorToastCallBack(HealthSettingPrivacyRemind.this) {
          @Override
          public void failure(MXError mxError) {
            super.failure(mxError);
            revertSwitch(rankingMsgSwitch, !isChecked, listener);
          }

          @Override
          public void success(Object o) {
            super.success(o);

          }
        });
      }
    });

    praiseMsgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final CompoundButton.OnCheckedChangeListener listener = this;
        // Like-message switch, sent through setRevLike and reverted the same way on failure.
        healthApi.setRevLike(isChecked, new ErrorToastCallBack(HealthSettingPrivacyRemind.this) {
          @Override
          public void failure(MXError mxError) {
            super.failure(mxError);
            revertSwitch(praiseMsgSwitch, !isChecked, listener);
          }

          @Override
          public void success(Object o) {
            super.success(o);

          }
        });
      }
    });
  }

  /**
   * Sets the switch without triggering any request: the listener is removed, the state is set,
   * then the same listener is put back, so later taps still reach the server.
   */
  private void revertSwitch(CompoundButton button, boolean checked,
      CompoundButton.OnCheckedChangeListener listener) {
    button.setOnCheckedChangeListener(null);
    button.setChecked(checked);
    button.setOnCheckedChangeListener(listener);
  }

  public static void start(Context context, HealthSettingPO settingPO) {
    Intent intent = new Intent(context, HealthSettingPrivacyRemind.class);
    // HealthSettingPO is Serializable, which lets it be read back with getSerializableExtra.
    intent.putExtra(SETTING_PARAM, settingPO);

    context.startActivity(intent);
  }

  private void findViewById() {
    backButton = (ImageButton) findViewById(R.id.mx_health_header_left);
    titleView = (TextView) findViewById(R.id.mx_health_header_title);
    joinRankingLayout = (LinearLayout) findViewById(R.id.mx_health_join_ranking_layout);
    joinRankingSwitch = (Switch) findViewById(R.id.mx_health_join_ranking_check);
    rankingMsgLayout = (LinearLayout) findViewById(R.id.mx_health_receive_ranking_msg_layout);
    rankingMsgSwitch = (Switch) findViewById(R.id.mx_health_receive_ranking_msg_check);
    praiseMsgLayout = (LinearLayout) findViewById(R.id.mx_health_receive_praise_msg_layout);
    praiseMsgSwitch = (Switch) findViewById(R.id.mx_health_receive_praise_msg_check);
    titleView.setText(R.string.mx_health_privacy_setting);
  }

  private void readIntentExtras() {
    // Requires start to have supplied the settings, because initView reads them without a null
    // check.
    settingPO = (HealthSettingPO) getIntent().getSerializableExtra(SETTING_PARAM);
  }

  private void initView() {
    // Maps join_ranking, rev_ranking and rev_like to the join, ranking-message and like-message
    // switches respectively.
    joinRankingSwitch.setChecked(settingPO.isJoin_ranking());
    rankingMsgSwitch.setChecked(settingPO.isRev_ranking());
    praiseMsgSwitch.setChecked(settingPO.isRev_like());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mx_health_setting_privacy_remind);
    readIntentExtras();

    // Created before bindListeners, since the switch listeners call it whenever they fire.
    healthApi = new HealthApiClient();
    findViewById();
    bindListeners();
    // Runs after findViewById and readIntentExtras because it needs both the switches and
    // settingPO.
    initView();
  }
}
