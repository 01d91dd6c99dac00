package com.raldeza.dubbler;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host's part for a test class: one server from stubs/ for the class, and each test a new process of the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppWithServer {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newProcess() throws Exception {
        AppHost.newProcess();
    }
}
