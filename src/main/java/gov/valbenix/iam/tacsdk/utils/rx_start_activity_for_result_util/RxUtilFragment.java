package gov.valbenix.iam.tacsdk.utils.rx_start_activity_for_result_util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import io.reactivex.subjects.PublishSubject;

/**
 * Headless fragment of RxCallBackUtil: starts the page for a result and hands the result Intent
 * of an OK answer to the current subject, which then completes. Any other answer completes it
 * without a value.
 */
public class RxUtilFragment extends Fragment {

    private PublishSubject<Intent> subject;

    public RxUtilFragment() {
    }

    public void setSubject(PublishSubject<Intent> subject) {
        this.subject = subject;
    }

    public void startForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (subject == null) {
            return;
        }
        PublishSubject<Intent> s = subject;
        subject = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            s.onNext(data);
        }
        s.onComplete();
    }
}
