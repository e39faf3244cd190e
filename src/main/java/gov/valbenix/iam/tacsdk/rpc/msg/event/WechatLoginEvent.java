/*
 * Wraps a single code string as an event bean; Lombok derives equals, hashCode and toString from
 * it.
 */
package gov.valbenix.iam.tacsdk.rpc.msg.event;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class WechatLoginEvent {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
