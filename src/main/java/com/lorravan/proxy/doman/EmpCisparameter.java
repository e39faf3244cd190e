/*
 * Serializable parameter set of cis, portal and user ids, all strings. Here cis_id is a String but
 * in EmpCisInfo it is a Long, so passing it from one to the other needs a conversion.
 */
package com.lorravan.proxy.doman;

import java.io.Serializable;

public class EmpCisparameter implements Serializable {
    public String cis_id;

    public String portal_id;

    public String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPortal_id() {
        return portal_id;
    }

    public void setPortal_id(String portal_id) {
        this.portal_id = portal_id;
    }

    public String getCis_id() {
        return cis_id;
    }

    public void setCis_id(String cis_id) {
        this.cis_id = cis_id;
    }
}
