/*
 * Lombok bean carrying the real level that Factory copies into Msg.
 */
package gov.valbenix.iam.tacsdk.api.realname;

import lombok.Data;

@Data
public class RealResult {
	private String realLevel;
}
