/*
 * Serializable pair of a Token and a user of generic type T.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class LoginUser<T> implements Serializable {
	private Token token;
	private T user;
}
