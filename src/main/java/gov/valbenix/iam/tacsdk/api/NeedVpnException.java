/*
 * Plain IOException carrying only a message, outside the ApiException hierarchy.
 */
package gov.valbenix.iam.tacsdk.api;

import java.io.IOException;

public class NeedVpnException extends IOException {
    public NeedVpnException(String message) {
        super(message);
    }
}
