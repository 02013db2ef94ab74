// Stand-in for the app's online card service (AppDataAccessService.asmx, SOAP 1.1
// method GetAppsData), which cannot be had here. It lists the .jpg files of a card
// folder on disk and serves the files themselves. Plain JDK 17 only.
// Usage: java CardService.java <cardsDir> <port>
package cardservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class CardService {
    private static final String ENV_OPEN = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
    private static final String ENV_CLOSE = "</soap:Body></soap:Envelope>";

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: CardService <cardsDir> <port>");
            System.exit(2);
        }
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("CardService listening on port " + server.getAddress().getPort());
    }

    public static HttpServer start(File cardsDir, int port) throws IOException {
        File root = cardsDir.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", ex -> {
            try (ex) {
                String method = ex.getRequestMethod();
                if ("POST".equals(method)) {
                    handleSoap(ex, root);
                } else if ("GET".equals(method)) {
                    handleGet(ex, root);
                } else {
                    send(ex, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
                }
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        });
        server.start();
        return server;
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
