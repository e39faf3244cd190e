package com.lorravan.proxy.doman;

import java.util.List;

/**
 * Reply of the certificate list of a user.
 */
public class MyWordCertificateRoot extends ServerReply<List<MyWordCertificateResult>> {
}
