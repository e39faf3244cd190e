package gov.valbenix.iam.tacsdk.rpc.msg;

import java.io.Serializable;

import lombok.Data;

/**
 * @program 自然人扩展信息模型
 **/
@Data
public class NaturalInfo implements Serializable {
}
