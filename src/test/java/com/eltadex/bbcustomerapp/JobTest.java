package com.eltadex.bbcustomerapp;

import androidx.core.content.FileProvider;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import bankserver.BankServer;

/** A job test: the bank server stand-in started before each test (JobSteps.startBank) and stopped after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected BankServer server;

    @Before
    public void startBankServer() throws Exception {
        server = JobSteps.startBank();
        // FileProvider keeps the folders of the device it first met; each test's device has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void stopBankServer() {
        JobSteps.stopBank(server);
    }
}
