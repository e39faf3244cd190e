/*
 * Gathers one account's data: login fields, its identities keyed by network, the networks it has
 * joined, push and feedback values and settings objects. addNetworkInfo and removeNetworkInfo keep
 * joined_networks and networkIdentifyMap in step, both keyed by network id, and addUserIdentify
 * fills identityMap while tracking the main and current identity. Getters return the live
 * collections, so edits made through them bypass that bookkeeping.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAccount implements Serializable {

    private static final long        serialVersionUID  = 7286007667795187070L;

    private int                      account_id;

    private String                   login_name;

    private String                   email;

    private UserIdentity             currentIdentity;

    private int                      mainIdentityID;

    /**
     * Keyed by the network id as a decimal string, for example network 12 under "12"; it holds one
     * identity per network, and a later one replaces the earlier.
     */
    private Map<String, UserIdentity> identityMap       = new HashMap<String, UserIdentity>();

    private List<WBNetworkPO>        joined_networks   = new ArrayList<WBNetworkPO>();

    /**
     * Maps a network id string to that network's with_user_id as a string, so id 12 with
     * with_user_id 345 is stored as "12" to "345".
     */
    private Map<String, String>      networkIdentifyMap = new HashMap<String, String>();

    private ClientSettings           mClientSettings;

    private LicensedModules          mLicensedModules;

    private String                   feedback_channel;

    private int                      push_client_id;

    private String                   push_channel_id;

    /**
     * Removes any entry with the same id first, so re-adding a network replaces it and moves it to
     * the end of joined_networks instead of duplicating it. Null is ignored.
     */
    public void addNetworkInfo(WBNetworkPO network) {
        if (network != null) {
            removeNetworkInfo(network.getId());
            joined_networks.add(network);
            networkIdentifyMap.put(String.valueOf(network.getId()), String.valueOf(network.getWith_user_id()));
        }
    }

    /**
     * Null is ignored. Any identity is stored under its network id; a home-user identity also sets
     * mainIdentityID, and becomes currentIdentity only when none is set yet, so the first home
     * identity added stays current until setCurrentIdentity changes it.
     */
    public void addUserIdentify(UserIdentity identity) {
        if (identity != null) {
            identityMap.put(String.valueOf(identity.getNetwork_id()), identity);
            if (identity.isHome_user()) {
                mainIdentityID = identity.getId();
                if (currentIdentity == null) {
                    currentIdentity = identity;
                }
            }
        }
    }

    public int getAccount_id() {
        return account_id;
    }

    public UserIdentity getCurrentIdentity() {
        return currentIdentity;
    }

    public String getEmail() {
        return email;
    }

    public String getFeedback_channel() {
        return feedback_channel;
    }

    public Map<String, UserIdentity> getIdentityMap() {
        return identityMap;
    }

    public List<WBNetworkPO> getJoined_networks() {
        return joined_networks;
    }

    public String getLogin_name() {
        return login_name;
    }

    public int getMainIdentityID() {
        return mainIdentityID;
    }

    public Map<String, String> getNetworkIdentifyMap() {
        return networkIdentifyMap;
    }

    public String getPush_channel_id() {
        return push_channel_id;
    }

    public int getPush_client_id() {
        return push_client_id;
    }

    public ClientSettings getmClientSettings() {
        return mClientSettings;
    }

    public LicensedModules getmLicensedModules() {
        return mLicensedModules;
    }

    /**
     * Iterates over a copy because removing from joined_networks while iterating it directly can
     * throw ConcurrentModificationException. The map key is removed even when no list entry
     * matched.
     */
    public void removeNetworkInfo(int networkID) {
        List<WBNetworkPO> networks = new ArrayList<WBNetworkPO>();
        networks.addAll(joined_networks);
        for (WBNetworkPO network : networks) {
            if (network.getId() == networkID) {
                joined_networks.remove(network);
            }
        }
        networkIdentifyMap.remove(String.valueOf(networkID));
    }

    /**
     * Drops only the identityMap entry; currentIdentity and mainIdentityID are left as they were,
     * even if they refer to the removed identity.
     */
    public void removeUserIdentify(int netWorkID) {
        identityMap.remove(String.valueOf(netWorkID));
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public void setCurrentIdentity(UserIdentity currentIdentity) {
        this.currentIdentity = currentIdentity;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFeedback_channel(String feedback_channel) {
        this.feedback_channel = feedback_channel;
    }

    public void setIdentityMap(Map<String, UserIdentity> identityMap) {
        this.identityMap = identityMap;
    }

    public void setJoined_networks(List<WBNetworkPO> joined_networks) {
        this.joined_networks = joined_networks;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public void setMainIdentityID(int mainIdentityID) {
        this.mainIdentityID = mainIdentityID;
    }

    public void setNetworkIdentifyMap(Map<String, String> networkIdentifyMap) {
        this.networkIdentifyMap = networkIdentifyMap;
    }

    public void setPush_channel_id(String push_channel_id) {
        this.push_channel_id = push_channel_id;
    }

    public void setPush_client_id(int push_client_id) {
        this.push_client_id = push_client_id;
    }

    public void setmClientSettings(ClientSettings mClientSettings) {
        this.mClientSettings = mClientSettings;
    }

    public void setmLicensedModules(LicensedModules mLicensedModules) {
        this.mLicensedModules = mLicensedModules;
    }
}
