/*
 * A single shared instance that records login state and tells listeners about it. Each login
 * handler decrypts the returned user and writes the login flag, time, type, mode, user and token
 * through SpUtil. It then adds the user to a stored set of logged-in users and fires a login
 * notification. Logout clears the flag, token and user info, then fires a logout notification.
 * Notifications are scheduled on the Android main thread and iterate over a copy of the listener
 * set.
 */
package gov.valbenix.iam.tacsdk;

import gov.valbenix.iam.tacsdk.api.LoginMode;
import gov.valbenix.iam.tacsdk.api.UserType;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpUser;
import gov.valbenix.iam.tacsdk.rpc.msg.LoginUser;
import gov.valbenix.iam.tacsdk.rpc.msg.NaturalUser;
import gov.valbenix.iam.tacsdk.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Set;

public final class Manager {

    /**
     * Created eagerly when the class loads, so getInst never returns null.
     */
    private static Manager INST = new Manager();

    /**
     * A set, so registering the same listener twice keeps one entry; every access is synchronized
     * on the Manager instance.
     */
    private Set<TacSdk.OnStatusChangedListener> changedListenerList = new HashSet<>();

    public static Manager getInst() {
        return INST;
    }

    public synchronized void addOnStatusChangedListener(TacSdk.OnStatusChangedListener listener) {
        changedListenerList.add(listener);
    }

    public synchronized void removeOnStatusChangedListener(TacSdk.OnStatusChangedListener listener) {
        changedListenerList.remove(listener);
    }

    private synchronized Set<TacSdk.OnStatusChangedListener> snapshotListeners() {
        // The copy is taken under the lock, so a listener that adds or removes listeners during
        // delivery does not break the iteration.
        return new HashSet<>(changedListenerList);
    }

    private synchronized void changeStatus(final boolean login) {
        // subscribeOn the main-thread scheduler runs the emission and the consumer on the main
        // thread. The emitted 0 is unused and only triggers one delivery. Because delivery is
        // scheduled, this method may return before any listener runs.
        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        for (TacSdk.OnStatusChangedListener listener : snapshotListeners()) {
                            if (login) {
                                listener.onLogin();
                            } else {
                                listener.onLogout();
                            }
                        }
                    }
                });

    }

    public void onUserInfoUpdate() {
        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        for (TacSdk.OnStatusChangedListener listener : snapshotListeners()) {
                            listener.onUserInfoUpdate();
                        }
                    }
                });

    }


    public void onNaturalLogin(LoginMode mode, LoginUser<NaturalUser> info, String username) {
        // The user is replaced by its decrypted form first, so every SpUtil write below receives
        // decrypted data.
        info.setUser(info.getUser().decrypte());

        SpUtil.setIsLogin(true);
        SpUtil.setLastLoginTime(System.currentTimeMillis());
        SpUtil.setLastLoginType(UserType.NATURE);
        SpUtil.setLoginMode(mode);
        SpUtil.setLastLoginNatural(username);

        SpUtil.setLoginNature(info.getUser());
        SpUtil.setLoginToken(info.getToken());

        addLoginedNatural(info.getUser());

        changeStatus(true);
    }

    private void addLoginedNatural(NaturalUser user) {
        Set<NaturalUser> list = SpUtil.getNaturalList();
        // Set.add keeps an existing equal element, so a repeat login does not add a second entry,
        // as judged by NaturalUser's equals and hashCode.
        list.add(user);

        SpUtil.setNaturalList(list);

    }

    public void updateNatural(NaturalUser user) {
        Set<NaturalUser> list = SpUtil.getNaturalList();
        // Removing before adding makes the new object replace an equal stored one; add alone would
        // keep the old object.
        if (list.contains(user)) {
            list.remove(user);
        }
        list.add(user);
        SpUtil.setNaturalList(list);
    }


    private void addLoginedCorp(CorpUser user) {
        Set<CorpUser> list = SpUtil.getCorpList();
        list.add(user);
        SpUtil.setCorpList(list);
    }


    /**
     * Mirrors onNaturalLogin, but records CORPORATION as the type and stores the mode through
     * setCorpLoginMode instead of setLoginMode.
     */
    public void onCorpLogin(LoginMode mode, LoginUser<CorpUser> info, String username) {
        info.setUser(info.getUser().decrypte());

        SpUtil.setIsLogin(true);
        SpUtil.setLastLoginTime(System.currentTimeMillis());
        SpUtil.setLastLoginType(UserType.CORPORATION);
        SpUtil.setCorpLoginMode(mode);
        SpUtil.setLastLoginCorp(username);

        SpUtil.setLoginCorporation(info.getUser());
        SpUtil.setLoginToken(info.getToken());


        addLoginedCorp(info.getUser());

        changeStatus(true);
    }


    public void onLogout() {
        SpUtil.setIsLogin(false);
        // The token and user info are cleared before listeners are notified, so a logout callback
        // already sees the logged-out state.
        SpUtil.setLoginToken(null);

        SpUtil.clearLoginUserInfo();

        changeStatus(false);
    }

}
