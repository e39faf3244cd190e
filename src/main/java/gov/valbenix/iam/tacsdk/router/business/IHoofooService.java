/*
 * Routed provider contract for a per-user signing SDK: initialization, listing users, binding and
 * unbinding them, signing bytes and building metadata.
 */
package gov.valbenix.iam.tacsdk.router.business;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

/**
 * Listing, binding, unbinding and signing all declare throws Exception, so callers must catch or
 * rethrow a checked exception on each call.
 */
public interface IHoofooService extends IProvider {

    //init
    void initSdk(Context context);

    //判断是否有用户
    boolean hasUser();

    //获取用户名称数组
    List<String> listUsers() throws Exception;

    //绑定用户
    void bindUser(String userName, String clientMeta) throws Exception;

    //删除用户
    void unbindUser(String username, String clientMeta) throws Exception;

    //签名
    byte[] sign(String username, byte[] content) throws Exception;

    byte[] generateMeta(String name, String value);

    boolean isPrepared(String userName);

    boolean isHasHoofoo();
}
