// Stands in for the outside HTTPS services the app calls (its event collector, the public-IP
// service api.myip.com and the clock-check service). Each one is a small local HTTPS server on
// port 443 of the address that the JVM hosts file (-Djdk.net.hosts.file) gives its host name, with
// a self-signed certificate made on first use in the trust store named by
// -Djavax.net.ssl.trustStore.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public abstract class StandInServer {
    static final String[] HOSTS = {"burp.collector.example", "api.myip.com", "clock.cleaner.example"};
    private static final String PASSWORD = "standin";

    /** One received request: path with query, and body. */
    public static final class Received {
        public final String uri;
        public final String body;

        Received(String uri, String body) {
            this.uri = uri;
            this.body = body;
        }
    }

    private final String host;
    private final List<Received> received = new ArrayList<>();
    private HttpsServer server;

    protected StandInServer(String host) {
        this.host = host;
    }

    /** Returns the status and the body of the answer. */
    protected abstract Object[] answer(HttpExchange exchange);

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public synchronized void start() throws Exception {
        if (server != null) return;
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(host), 443);
        // Another test run on this machine may still hold the port for a moment.
        for (int attempt = 0; server == null; attempt++) {
            try {
                server = HttpsServer.create(address, 0);
            } catch (BindException e) {
                if (attempt >= 60) throw e;
                Thread.sleep(1000);
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                Received request = new Received(exchange.getRequestURI().toString(),
                        new String(in.readAllBytes(), StandardCharsets.UTF_8));
                synchronized (received) {
                    received.add(request);
                }
                Object[] answer = answer(exchange);
                byte[] bytes = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders((Integer) answer[0], bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static synchronized SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        File file = new File(path);
        if (!file.exists()) {
            file.getAbsoluteFile().getParentFile().mkdirs();
            StringBuilder names = new StringBuilder();
            for (String h : HOSTS) names.append(names.length() == 0 ? "" : ",").append("dns:").append(h);
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-alias", "standin", "-dname", "CN=standin", "-ext", "SAN=" + names,
                    "-storetype", "PKCS12", "-keystore", path, "-storepass", PASSWORD,
                    "-keypass", PASSWORD).inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
