// Stand-in for the bank's server, which can't be had: a plain HTTPS server on loopback with the
// self-signed localhost certificate that the app pins (stubs/bankserver/localhost.p12). Every
// request is a JSON Request POSTed to any path; the answer is a JSON Response (see Actions). GET
// serves the pages whose links the answers hand out (terms, package and lifestyle pages).
package bankserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BankServer {
    private static final String KEYSTORE_PASSWORD = "changeit";

    private final HttpsServer server;
    private final ExecutorService executor;
    private final Bank bank = new Bank();
    private final Actions actions = new Actions(bank);

    private BankServer(int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::exchange);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        bank.url = url();
    }

    /** Starts the server on 127.0.0.1 at the port (0: any free port). */
    public static BankServer start(int port) {
        try {
            return new BankServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("Bank server stand-in could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "https://localhost:" + port();
    }

    /** The server's memory, with the hooks that seed it. */
    public Bank bank() {
        return bank;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        BankServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println(s.url());
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            byte[] answer;
            String type;
            int status = 200;
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject request;
                try {
                    request = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    request = new JsonObject();
                }
                answer = actions.handle(request).toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else {
                String page = Catalog.page(ex.getRequestURI().getPath());
                if (page == null) {
                    status = 404;
                    page = "<html><body><p>No page at " + ex.getRequestURI().getPath() + "</p></body></html>";
                }
                answer = page.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, answer.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /**
     * The keystore stubs/bankserver/localhost.p12, looked for upwards from the working directory (or
     * -Dbank.keystore).
     */
    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystoreFile())) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static File keystoreFile() throws Exception {
        String set = System.getProperty("bank.keystore");
        if (set != null) return new File(set);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/bankserver/localhost.p12");
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("stubs/bankserver/localhost.p12 not found (set -Dbank.keystore)");
    }
}
