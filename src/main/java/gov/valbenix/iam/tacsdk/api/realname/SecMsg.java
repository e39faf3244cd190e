/*
 * Lombok envelope; Factory reads only result, never vl.
 */
package gov.valbenix.iam.tacsdk.api.realname;

import lombok.Data;

@Data
public class SecMsg<T> {
	private String vl;
	private Result<T> result;
}
