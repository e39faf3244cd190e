/*
 * A serializable pair of a code and a name. Equality compares both fields, and Lombok supplies the
 * empty and full constructors.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * @program 企业类型encode
 **/
@Setter
@Getter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class CorpType implements Serializable {
    private String code;
    private String name;
}
