/*
 * Rewrites String parameters of Retrofit calls before they are sent. The factory hands out a
 * converter only for String types. The constructor reads that parameter's annotations once.
 * convert then either encrypts the value with SM4 under CertUtils.accessSecret or replaces it with
 * the login token's serial number.
 */
package gov.valbenix.iam.tacsdk.rpc.transport;

import gov.valbenix.iam.tacsdk.rpc.transport.sec.SM4Utils;
import gov.valbenix.iam.tacsdk.utils.CertUtils;
import gov.valbenix.iam.tacsdk.utils.SpUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ACLConverter implements Converter<String, String> {

    private boolean enc;
    private boolean session;

    /**
     * Both flags start false and are set only by a matching annotation. A parameter carrying both
     * Enc and Session sets both flags, but convert tests enc first.
     */
    public ACLConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            if (annotation.annotationType() == Enc.class) {
                enc = true;
            }
            else if (annotation.annotationType() == Session.class) {
                session = true;
            }
        }
    }

    @Override
    public String convert(String value) throws IOException {
        // With enc set but no accessSecret, control falls through to the session branch rather
        // than sending a value marked for encryption.
        if (enc && CertUtils.accessSecret != null) {
            value = new SM4Utils().encryptData_ECB(value, CertUtils.accessSecret);
        }
        else if (session && SpUtil.getLoginToken() != null) {
            // The caller's value is thrown away and the stored token serial is sent in its place.
            // With no login token, the original value passes through unchanged.
            value = SpUtil.getLoginToken().getTokenSNO();
        }
        return value;
    }


    public static class Factory extends Converter.Factory {

        public static Factory create() {
            return new Factory();
        }

        @Override
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

            // Returning null tells Retrofit this factory does not handle the type, so non-String
            // parameters go to the next registered converter.
            if (type == String.class) {
               return new ACLConverter(type, annotations, retrofit);

            }else {
                return null;
            }
        }
    }
}
