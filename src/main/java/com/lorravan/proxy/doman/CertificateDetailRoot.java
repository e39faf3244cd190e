package com.lorravan.proxy.doman;

import java.util.List;

/**
 * Reply of the pictures of one certificate.
 */
public class CertificateDetailRoot extends ServerReply<List<CertificateDetailResult>> {
}
