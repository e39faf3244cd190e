/*
 * Tracks push connection losses and decides when they come too fast. A loss more than five seconds
 * after the previous one resets a counter; a closer loss increments it. The detector's hashCode is
 * stored in shared preferences, and from the third rapid loss on, a differing stored hash makes
 * onPushConnectLost return true. At maxConnectLostCount the detector either broadcasts a finish
 * intent, when a duplicate push service is running, or kicks out the user and returns true.
 * setClientId and setTopics only feed log output.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.core.PushConnectService;

/**
 * 推送连接断开检测
 */
public class PushErrorDetector {

    /**
     * Zero means no loss has been seen yet; the first loss only records its time and returns
     * false.
     */
    private long lastConnectLostTime;
    // 短时间内连续断线的次数
    private int connectLostCount = 0;
    /**
     * With the 5000 ms interval, 50 losses, each within five seconds of the previous one, reach
     * this limit. A single longer gap resets the count to zero.
     */
    private int maxConnectLostCount = 50;
    private long connectLostIntervalMillis = 5 * 1000;
    private String clientId;
    private String topics[] = null;

    public PushErrorDetector() {

    }

    /**
     * 推送连接断开时的检测
     *
     * @param context
     * @return 检测到异常时返回true
     */

    public boolean onPushConnectLost(Context context) {

        long currentTimeMillis = System.currentTimeMillis();

        if (lastConnectLostTime == 0) {
            lastConnectLostTime = currentTimeMillis;
        } else {
            Logger2.logFormat("mxpush", "[PushErrorDetector] [onPushConnectLost]  interval is {}",
                    currentTimeMillis - lastConnectLostTime);
            // Example: losses at 0 s, 3 s and 9 s. The second loss gives a count of 1. The third
            // resets the count to 0, because its 6000 ms gap exceeds 5000 ms.
            if (currentTimeMillis - lastConnectLostTime > connectLostIntervalMillis) {
                // 5秒前
                Logger2.log("mxpush", "[PushErrorDetector] [onPushConnectLost] normal interval ");
                connectLostCount = 0;
                lastConnectLostTime = currentTimeMillis;
            } else {
                lastConnectLostTime = currentTimeMillis;

                int lastMultiMqttPushHash = SharedPreferenceKeys.getPushErrorDetectorHash(context);
                connectLostCount++;
                Logger2.logFormat("mxpush", "[PushErrorDetector] [onPushConnectLost] connectLostTimes{}  and pid is {}", connectLostCount, Process.myPid());
                Logger2.logFormat("mxpush", "[PushErrorDetector] [onPushConnectLost] context is {}", context);
                Logger2.logFormat("mxpush", "[PushErrorDetector] [onPushConnectLost] lastClientHash is {}", lastMultiMqttPushHash);

                int lastDetectorHash = SharedPreferenceKeys.getPushErrorDetectorHash(context);

                Logger2.logFormat("mxpush", "[PushErrorDetector] [onPushConnectLost] lastDetectorHash is {}", lastDetectorHash);
                Logger2.logFormat("mxpush", "[PushErrorDetector] [onPushConnectLost] PushErrorDetector.this.hashCode is {}", PushErrorDetector.this.hashCode());

                // The stored value is read before this call writes its own hash, so it still holds
                // whatever was written last. A differing value after more than two rapid losses
                // ends the check at once.
                if (connectLostCount > 2 && lastDetectorHash != PushErrorDetector.this.hashCode()) {
                    // 记录的检测器对象已变化
                    Logger2.log("mxpush", "[PushErrorDetector] [onPushConnectLost] wrong DetectorHash and return true");
                    return true;
                }

                SharedPreferenceKeys.setMutiMqttPushErrorDetectorHash(context, PushErrorDetector.this.hashCode());

                if (connectLostCount >= maxConnectLostCount) {
                    Logger2.log("mxpush", "[PushErrorDetector] [onPushConnectLost] kickOutUser!! ");

                    if (topics != null && topics.length > 0) {
                        String topic = topics[0];
                        if (!TextUtils.isEmpty(topic) && topic.length() > 7) {
                            // Only the first seven characters of the first topic are taken, and
                            // they are only logged.
                            String accountId = topic.substring(0, 7);
                            Logger2.logFormat("mxpush", "[PushErrorDetector] [onPushConnectLost]  topic is {} ", accountId);
                        }
                    }
                    Logger2.logFormat("mxpush", "[PC] [onPushConnectLost]  clientId is {} ", clientId);

                    if (PushUtil.isDuplicatePushServiceRunning(context, PushConnectService.class)) {
                        // 推送服务仍在运行，发送结束广播
                        context.sendBroadcast(new Intent(context.getPackageName() + ".finish"));
                    } else {
                        // The kick-out uses a new empty MXError. The broadcast branch falls
                        // through and returns false.
                        MXHttpClient.kickOutUser(context, new MXError());
                        return true;
                    }
                }
            }

        }

        return false;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setTopics(String[] topics) {
        this.topics = topics;
    }

}
