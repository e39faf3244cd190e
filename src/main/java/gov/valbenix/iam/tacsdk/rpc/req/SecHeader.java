/*
 * Bean holding a device identifier, a data string and a signature string, each set and read
 * through plain accessors; Lombok supplies equals, hashCode and toString over all three.
 */
package gov.valbenix.iam.tacsdk.rpc.req;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class SecHeader {

    /**
     * 设备唯一标识
     */
    private String deviceId;

    private String data;

    private String signData;

    public void setData(String data) {
        this.data = data;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getData() {
        return data;
    }

    public String getSignData() {
        return signData;
    }
}
