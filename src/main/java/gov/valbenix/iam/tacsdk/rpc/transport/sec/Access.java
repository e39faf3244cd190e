package gov.valbenix.iam.tacsdk.rpc.transport.sec;

/**
 * Access credentials handed out by RxUtil.getAccess(). RxUtil never sets one: the credentials in
 * use are the static fields of CertUtils.
 */
public class Access {
}
