package com.dalrorex.core;

import server.StandInServer;

/** Starts the stand-in server once for all tests and points the SDK at it through {@code stubs.server}. */
public final class TestServer {
    private static StandInServer server;

    public static synchronized String start() {
        if (server == null) {
            // the data dir as a user may give it, with ".." in it
            System.setProperty("stubs.server.data", System.getProperty("stubs.server.data", "stubs/../stubs/server/data"));
            server = StandInServer.start(0);
            System.setProperty("stubs.server", server.baseUrl());
        }
        return server.baseUrl();
    }
}
