/*
 * Lombok bean holding the stream number and random data from getStreamNum.
 */
package gov.valbenix.iam.tacsdk.api.realname;

import lombok.Data;

@Data
public class RandomData {
	private String streamNumber;
	private String randomData;
}
