package com.lorravan.testsupport;

import org.junit.rules.ExternalResource;

/**
 * Points the server setting at a port of this machine where nothing listens, so every request a
 * screen makes fails at once and no test reaches a server.
 */
public class NoServer extends ExternalResource {

    @Override
    protected void before() {
        System.setProperty("emportal.server", "http://127.0.0.1:1");
    }

    @Override
    protected void after() {
        System.clearProperty("emportal.server");
    }
}
