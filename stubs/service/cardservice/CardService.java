// Stand-in for the app's online card service (AppDataAccessService.asmx, SOAP 1.1
// method GetAppsData), which cannot be had here. It lists the .jpg files of a card
// folder on disk and serves the files themselves. GetAppsData, which carries the app's
// credentials, is answered over HTTPS only: a second port takes the client's CONNECT
// (https.proxyHost/Port) and tunnels it to an HTTPS server whose self-signed certificate
// for the service's host is made by the JDK's keytool. Plain JDK 17 only.
// Usage: java CardService.java <cardsDir> <port> <httpsPort> <keystore>
package cardservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class CardService {
    private static final String ENV_OPEN = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
    private static final String ENV_CLOSE = "</soap:Body></soap:Envelope>";
    private static final String HOST = "apps.service.example";
    private static final String PASSWORD = "cardservice";

    public static void main(String[] args) throws IOException {
        if (args.length != 4) {
            System.err.println("usage: CardService <cardsDir> <port> <httpsPort> <keystore>");
            System.exit(2);
        }
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        ServerSocket https = startHttps(new File(args[0]), Integer.parseInt(args[2]), new File(args[3]));
        System.out.println("CardService listening on port " + server.getAddress().getPort()
                + ", HTTPS tunnel on port " + https.getLocalPort() + ", certificate in " + args[3]);
    }

    /** Plain HTTP: the card files only. */
    public static HttpServer start(File cardsDir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", handler(cardsDir.getCanonicalFile(), false));
        server.start();
        return server;
    }

    /**
     * HTTPS behind a CONNECT tunnel on port: GetAppsData and the card files. Closing the returned
     * socket stops both.
     */
    public static ServerSocket startHttps(File cardsDir, int port, File keystore) throws IOException {
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(keystore)));
        https.createContext("/", handler(cardsDir.getCanonicalFile(), true));
        https.start();
        ServerSocket proxy = new ServerSocket(port);
        daemon(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client, https.getAddress()));
                }
            } catch (IOException closed) {
                https.stop(0);
            }
        });
        return proxy;
    }

    /**
     * The service's key and the trust in it: a self-signed certificate for HOST, made by keytool
     * when the keystore is missing.
     */
    public static SSLContext tls(File keystore) throws IOException {
        try {
            if (!keystore.exists()) {
                keystore.getAbsoluteFile().getParentFile().mkdirs();
                Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", keystore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                        "-alias", "cardservice", "-keyalg", "RSA", "-validity", "3650",
                        "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST).inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool could not make " + keystore);
                }
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                store.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASSWORD.toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static HttpHandler handler(File root, boolean secure) {
        return ex -> {
            try (ex) {
                String method = ex.getRequestMethod();
                if ("POST".equals(method) && secure) {
                    handleSoap(ex, root);
                } else if ("POST".equals(method)) {
                    send(ex, 403, "text/plain", "GetAppsData is served over HTTPS only".getBytes(StandardCharsets.UTF_8));
                } else if ("GET".equals(method)) {
                    handleGet(ex, root);
                } else {
                    send(ex, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
                }
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        };
    }

    /** Answers the client's CONNECT, then copies bytes both ways between it and the HTTPS server. */
    private static void tunnel(Socket client, InetSocketAddress target) {
        try (client; Socket server = new Socket(target.getAddress(), target.getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (head.indexOf("\r\n\r\n") < 0) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            OutputStream out = client.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> {
                try {
                    in.transferTo(server.getOutputStream());
                    server.shutdownOutput();
                } catch (IOException e) {
                    // the other direction has closed both sockets
                }
            });
            server.getInputStream().transferTo(out);
        } catch (IOException e) {
            // a client or the server went away
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
    }

    private static void handleSoap(HttpExchange ex, File root) throws IOException {
        String folder = null;
        try (InputStream in = ex.getRequestBody()) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(in);
            NodeList nodes = doc.getElementsByTagNameNS("*", "FolderName");
            if (nodes.getLength() > 0) folder = nodes.item(0).getTextContent().trim();
        } catch (Exception e) {
            folder = null;
        }
        File dir = folder == null || folder.isEmpty() ? null : new File(root, folder);
        if (dir == null || !inside(root, dir) || !dir.isDirectory()) {
            String body = ENV_OPEN + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown folder: "
                    + esc(folder == null ? "" : folder) + "</faultstring></soap:Fault>" + ENV_CLOSE;
            send(ex, 500, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] names = dir.list((d, n) -> n.endsWith(".jpg") && new File(d, n).isFile());
        Arrays.sort(names);
        String host = ex.getRequestHeaders().getFirst("Host");
        StringBuilder sb = new StringBuilder(ENV_OPEN)
                .append("<GetAppsDataResponse xmlns=\"GetAppsData\"><GetAppsDataResult>");
        for (String n : names) {
            sb.append("<string>").append(esc("http://" + host + "/" + folder + "/" + n)).append("</string>");
        }
        sb.append("</GetAppsDataResult></GetAppsDataResponse>").append(ENV_CLOSE);
        send(ex, 200, "text/xml; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void handleGet(HttpExchange ex, File root) throws IOException {
        String path = ex.getRequestURI().getPath(); // works for absolute-form (proxy) requests too
        File file = new File(root, path == null ? "" : path);
        if (!inside(root, file) || !file.isFile()) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static boolean inside(File root, File f) throws IOException {
        String r = root.getPath(), p = f.getCanonicalPath();
        return p.equals(r) || p.startsWith(r + File.separator);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
