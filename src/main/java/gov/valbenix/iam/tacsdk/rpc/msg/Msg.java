/*
 * Generic response envelope with a code, message and payload. Any code in RESULT_OK counts as
 * success: validate then returns normally and isOk returns true. Any other code makes validate
 * throw. Five specific codes from TacSdkService map to dedicated exceptions, and everything else
 * becomes ApiException, after an empty msg is filled with a localized unknown-error string.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import android.text.TextUtils;

import gov.valbenix.iam.tacsdk.R;
import gov.valbenix.iam.tacsdk.api.AccountExistException;
import gov.valbenix.iam.tacsdk.api.ActivateException;
import gov.valbenix.iam.tacsdk.api.ApiException;
import gov.valbenix.iam.tacsdk.api.NeedBindThirdUserException;
import gov.valbenix.iam.tacsdk.api.NeedFaceAuthException;
import gov.valbenix.iam.tacsdk.api.OpenCtidException;
import gov.valbenix.iam.tacsdk.api.TacSdkService;
import gov.valbenix.iam.tacsdk.utils.RxUtil;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public final class Msg<T> {

	public static final String SUCCESS_0 = "0";
	private static final String SUCCESS_1 = "70000";
	private static final String SUCCESS_2 = "80000";
	private static final String SUCCESS_3 = "90000";
	private static final String SUCCESS_4 = "200";
	/**
	 * Holds the five success codes. It is filled once by the static block below and only read
	 * afterwards.
	 */
	private static Set<String> RESULT_OK = new HashSet<String>();

	private String code;
	private String msg;
	private T data;

	static {
		RESULT_OK.add(SUCCESS_0);
		RESULT_OK.add(SUCCESS_1);
		RESULT_OK.add(SUCCESS_2);
		RESULT_OK.add(SUCCESS_3);
		RESULT_OK.add(SUCCESS_4);
	}

	public void validate() throws ApiException {
		// A null code is never in the set and matches no special code, so it falls through to
		// ApiException.
		if (!RESULT_OK.contains(code)) {
			if (TacSdkService.RESULT_NEED_BIND.equals(code)) {
				throw new NeedBindThirdUserException(this);
			} else if (TacSdkService.RESULT_NEED_ACTIVATE.equals(code) || TacSdkService.RESULT_CORP_NEED_ACTIVATE.equals(code)) {
				throw new ActivateException(this);
			} else if (TacSdkService.RESULT_ACCOUNT_ALREADY_EXIST.equals(code)) {
				throw new AccountExistException(this);
			} else if (TacSdkService.RESULT_NIA_NEED_FACE_AUTH.equals(code)) {
				throw new NeedFaceAuthException(this);
			} else if (TacSdkService.NEED_OPEN_CTID.equals(code)) {
				throw new OpenCtidException(this);
			}
			// The default message is applied only on this generic path; the specific exceptions
			// above keep msg as received.
			if (TextUtils.isEmpty(msg)) {
				msg = RxUtil.getApplication().getResources().getString(R.string.tacsdk_toast_error_unknown);
			}
			throw new ApiException(this);
		}
	}

	public boolean isOk() {
		return RESULT_OK.contains(code);
	}


}
