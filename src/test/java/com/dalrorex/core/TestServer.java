package com.dalrorex.core;

import server.StandInServer;

/** Starts the stand-in server once for all tests and points the SDK at it through {@code stubs.server}. */
public final class TestServer {
    private static StandInServer server;

    public static synchronized String start() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("stubs.server", server.baseUrl());
        }
        return server.baseUrl();
    }
}
