/*
 * Serializable request holder: schId and userId as strings, appId as a long.
 */
package entity;

import java.io.Serializable;

public class SchusersCertainRequest implements Serializable {
    public String schId;
    public String userId;
    public long appId;
}
