package ru.lansavia.client;

import java.nio.file.Path;

import org.junit.rules.ExternalResource;

import site.SiteServer;

/** Runs the dealer's site stand-in from stubs/site for one test class; stop() and start() let a test take it away. */
public final class SiteRule extends ExternalResource {
    public SiteServer server;

    public void start() throws Exception {
        server = SiteServer.start(Path.of("stubs/site"));
    }

    public void stop() {
        if (server != null) server.stop();
        server = null;
    }

    @Override
    protected void before() throws Throwable {
        start();
    }

    @Override
    protected void after() {
        stop();
    }
}
