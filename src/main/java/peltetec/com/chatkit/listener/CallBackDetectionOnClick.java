/*
 * Callback for a detection value being checked or unchecked, and for a computed total.
 */
package peltetec.com.chatkit.listener;

import peltetec.com.chatkit.domain.DetectionValue;

public interface CallBackDetectionOnClick {
    void onClick(boolean checked, DetectionValue detectionValue);
    void onTotal(double total);
}
