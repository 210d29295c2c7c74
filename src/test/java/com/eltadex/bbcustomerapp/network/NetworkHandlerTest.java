/*
 * Sends the splash screen's handshake through AuthModel and NetworkHandler to a local HTTPS
 * MockWebServer, and checks the three outcomes: a parsed success, an error header, and no network.
 * startServer loads a PKCS12 key into a TLS context, serves on a free port, and names that port in
 * the bank.server system property before requesting the API interface. The anonymous listener
 * stores the success or failure result in fields, and waitForAnswer pumps the main looper until
 * one of them arrives. In the offline test, this object registers on the default EventBus so that
 * onNetworkError can record the posted NetworkError.
 */
package com.eltadex.bbcustomerapp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.eltadex.bbcustomerapp.AppClass;
import com.eltadex.bbcustomerapp.constant.RequestAction;
import com.eltadex.bbcustomerapp.constant.RequestSubAction;
import com.eltadex.bbcustomerapp.listener.ServiceListner;
import com.eltadex.bbcustomerapp.model.AuthModel;
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response;
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import network_error.NetworkError;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The handshake request, as the splash screen sends it, through NetworkHandler to a local server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkHandlerTest {
    /**
     * A fresh server is started and shut down for every test, so queued responses and request
     * counts never carry over between tests.
     */
    private MockWebServer server;
    /**
     * The fields start null in each test instance; answer and error are set only by the listener,
     * and offline only by the EventBus subscriber.
     */
    private Response answer;
    private ResponseHeader error;
    private NetworkError offline;

    private final ServiceListner listener = new ServiceListner() {
        @Override
        public void success(Response obj) {
            answer = obj;
        }

        @Override
        public void fail(ResponseHeader obj) {
            error = obj;
        }
    };

    @Before
    public void startServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/bankserver/localhost.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only key managers are given, which lets the server present the certificate from the
        // PKCS12 file; null for the trust managers and the random source means the defaults are
        // used.
        ssl.init(kmf.getKeyManagers(), null, null);
        server = new MockWebServer();
        // The second argument false makes the server serve HTTPS directly, rather than expect a
        // proxy tunnel first.
        server.useHttps(ssl.getSocketFactory(), false);
        server.start();
        // The base address names this server's port and is set before the API interface is
        // requested with true, so the handshake goes to this server.
        System.setProperty("bank.server", "https://localhost:" + server.getPort());
        ApiClient.INSTANCE.getApiInterface(true);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // Clearing the property keeps a stale port from leaking into other test classes.
        System.clearProperty("bank.server");
    }

    @Subscribe
    public void onNetworkError(NetworkError event) {
        offline = event;
    }

    private void handShake() {
        AuthModel.Companion.get().postHandShake(
                BodyParams.INSTANCE.handShakeParam(RequestAction.HANDSHAKE, RequestSubAction.PROCESS), listener);
    }

    private void waitForAnswer() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // The loop stops at the first result, or after 10 seconds; it never fails by itself, so
        // the assertions that follow report a timeout as a null result.
        while (answer == null && error == null && System.currentTimeMillis() < end) {
            // Results are handed back on the main looper, which Robolectric runs only when it is
            // idled here.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void postsTheRequestAndHandsTheParsedResponseToTheCaller() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"Header\":{\"Code\":\"00\",\"AppCache\":\"7\",\"ResponseMessage\":\"OK\"},\"Body\":{}}"));
        handShake();
        // takeRequest blocks for up to 10 seconds and returns null if nothing arrives, hence the
        // assertNotNull.
        RecordedRequest sent = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(sent);
        String json = sent.getBody().readUtf8();
        assertTrue(json, json.contains("\"RequestAction\":\"HANDSHAKE\""));
        assertTrue(json, json.contains("\"LoginId\":\"GUEST\""));
        waitForAnswer();
        assertNotNull(answer);
        assertEquals("OK", answer.getHeader().ResponseMessage);
        // The header's AppCache value "7" is expected under CACHE_VERSION; the default "-1" would
        // show that nothing was stored.
        assertEquals("7", AppClass.appComponent.getSharePrefMgr().getString("CACHE_VERSION", "-1"));
    }

    @Test
    public void anErrorAnswerReachesTheCallersFailPath() throws Exception {
        // Code "99" with isError true must reach fail(), not success(), carrying the server's
        // ResponseMessage.
        server.enqueue(new MockResponse().setBody(
                "{\"Header\":{\"Code\":\"99\",\"isError\":true,\"ResponseMessage\":\"Try later\"}}"));
        handShake();
        waitForAnswer();
        assertNotNull(error);
        assertEquals("Try later", error.ResponseMessage);
    }

    @Test
    public void offlineTheRequestIsNotSentAndANetworkErrorIsPosted() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) AppClass.ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, the handler has to give up before any request goes out.
        shadowOf(cm).setActiveNetworkInfo(null);
        EventBus.getDefault().register(this);
        try {
            handShake();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertNotNull(offline);
            assertEquals("networkDisconnected", offline.getErrorsMessage());
            // A request count of zero proves that nothing reached the server.
            assertEquals(0, server.getRequestCount());
        } finally {
            // Unregistering in finally keeps this test instance from staying subscribed to the
            // shared default bus.
            EventBus.getDefault().unregister(this);
        }
    }
}
