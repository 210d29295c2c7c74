package com.eltadex.bbcustomerapp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;

/** A job test: the bank server stand-in started before each test (JobSteps.startBank) and stopped after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected BankServer server;

    /**
     * A new bank server for every test, so customers, balances and messages from one test never
     * reach the next.
     */
    @Before
    public void startBankServer() throws Exception {
        server = JobSteps.startBank();
    }

    @After
    public void stopBankServer() {
        JobSteps.stopBank(server);
    }
}
