package gov.valbenix.iam.tacsdk.rpc.msg;

import lombok.Data;

/**
 * @program 企业工商消息模型
 **/
@Data
public class CorpInfo {
}
