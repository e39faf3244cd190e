package gov.valbenix.iam.tacsdk.api.realname;

import lombok.Data;

/**
 * The result part of a SecMsg reply: code, message and the call's data.
 */
@Data
public class Result<T> {
	private String code;
	private String msg;
	private T data;
}
