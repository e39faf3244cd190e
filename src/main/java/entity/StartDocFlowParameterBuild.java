/*
 * Serializable holder of three strings: user, app version and app ids.
 */
package entity;

import java.io.Serializable;

public class StartDocFlowParameterBuild implements Serializable {

    public String userId;
    public String appVersionId;
    public String appId;
}
