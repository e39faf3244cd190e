/*
 * Routed provider contract that starts WeChat login, starts an eBL authorization from EBLQrInfo,
 * and sets the mini program type from a release flag.
 */
package gov.valbenix.iam.tacsdk.router.business;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import gov.valbenix.iam.tacsdk.rpc.msg.EBLQrInfo;

public interface IWechatService extends IProvider {

    void startWechatLogin(Context context);

    void startEblAuth(Context context, EBLQrInfo info);

    void initEblMiniProgramType(boolean isRelease);
}
