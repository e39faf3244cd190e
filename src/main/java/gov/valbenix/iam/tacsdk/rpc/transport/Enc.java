/*
 * Marks a Retrofit parameter whose value ACLConverter encrypts with SM4 before the request goes
 * out.
 */
package gov.valbenix.iam.tacsdk.rpc.transport;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  该注解用在param上，在请求前把参数值使用SM4算法进行加密
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Enc {

    /**
     * ACLConverter checks only the annotation type and does not read this value.
     */
    String value() default "SM4";
}
