/*
 * Plain bean carrying a stream number and a random data string, each set and read through its own
 * accessor with no checks; Lombok generates equals, hashCode and toString over both fields.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class Realname {
    private String streamNumber;
    private String randomData;

    public void setRandomData(String randomData) {
        this.randomData = randomData;
    }

    public void setStreamNumber(String streamNumber) {
        this.streamNumber = streamNumber;
    }

    public String getStreamNumber() {
        return streamNumber;
    }

    public String getRandomData() {
        return randomData;
    }
}
