/*
 * Stand-in for the servers that the app talks to (the resort CMS and the other REST roots), which
 * don't exist here. JDK only. The app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort),
 * so the URLs in the code stay as they are. It routes on the end of the request's path, as one
 * service stands under different host names and roots from one BuildConfig to the next, and it
 * computes each answer from the request and the data files under stubs/server/data: a table
 * NAME.tsv holds lines "key<TAB>json"; a look-up gives the first line of a key, a list all of them.
 * CMS answers wrap their payload as {"data": ...}; what a table lacks is a 404. An https call comes
 * as a CONNECT (https.proxyHost/https.proxyPort): the stand-in answers inside the tunnel in TLS, with
 * a key that it makes (keytool) for the HTTPS_HOSTS in KEY_STORE, the app's trust store.
 *
 * Run: java -cp target/test-classes standin.StandInServer [port] [data folder]
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StandInServer {

    public interface Route {
        Response answer(Request request) throws IOException;
    }

    public static class Request {
        public String method;
        public String path;
        public String query;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();
        public byte[] body = new byte[0];
        public Matcher match;

        /** The n-th group of the route's pattern. */
        public String group(int n) {
            return match.group(n);
        }
    }

    public static class Response {
        final int status;
        final String type;
        final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** "METHOD path" of each request answered, in order. */
    public final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<String>();
    private final List<Object[]> routes = new ArrayList<Object[]>();
    final File data;
    private ServerSocket serverSocket;
    private SSLContext tls;

    static final String HTTPS_HOSTS = "dns:www.googleapis.com,dns:api.dailymotion.com,dns:www.youtube.com,dns:www.dailymotion.com,dns:i.ytimg.com,dns:s1.dmcdn.net,dns:twitter.com,dns:www.instagram.com,dns:www.facebook.com,dns:cms1.vendor.example,dns:apps-fr.example";
    public static final File KEY_STORE = new File("target/standin-" + Integer.toHexString(HTTPS_HOSTS.hashCode()) + ".jks");
    private static final String PASSWORD = "standin";

    public StandInServer(File data) {
        this.data = data;
        route("GET", ".*/tiledphoto/(\\d+)", r -> cms(table("tiledphoto").get(r.group(1))));
        HelpRoutes.register(this);
        WebPageRoutes.register(this);
        SkiPassJbconceptRoutes.register(this);
        DynamicRoutes.register(this);
        PushRoutes.register(this);
        RunwayMapRoutes.register(this);
        LiftsRoutes.register(this);
        SkiPlusRoutes.register(this);
        CommonRoutes.register(this);
        SocialPlusRoutes.register(this);
        SearchRoutes.register(this);
        WebcamRoutes.register(this);
        SkiPlusFriendsRoutes.register(this);
        VideoRoutes.register(this);
    }

    public void route(String method, String pathPattern, Route route) {
        routes.add(new Object[]{method, Pattern.compile(pathPattern), route});
    }

    /** The lines of data/NAME.tsv, by their key. */
    public Table table(String name) throws IOException {
        return new Table(Files.readAllLines(new File(data, name + ".tsv").toPath(), StandardCharsets.UTF_8));
    }

    public static class Table {
        private final Map<String, List<String>> rows = new LinkedHashMap<String, List<String>>();

        Table(List<String> lines) {
            for (String line : lines) {
                int tab = line.indexOf('\t');
                if (tab > 0 && !line.startsWith("#")) {
                    rows.computeIfAbsent(line.substring(0, tab), k -> new ArrayList<String>()).add(line.substring(tab + 1));
                }
            }
        }

        /** The first value of the key, or null. */
        public String get(String key) {
            List<String> values = rows.get(key);
            return values == null ? null : values.get(0);
        }

        /** All values of the key, or null when it has none. */
        public String list(String key) {
            List<String> values = rows.get(key);
            return values == null ? null : "[" + String.join(",", values) + "]";
        }
    }

    public static Response json(String json) {
        return json == null ? notFound() : new Response(200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** An HTML page, or a 404 without one. */
    public static Response html(String page) {
        return page == null ? notFound() : new Response(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A CMS answer: the payload under "data"; a missing payload is a 404. */
    public static Response cms(String payload) {
        return payload == null ? notFound() : json("{\"data\":" + payload + "}");
    }

    public static Response notFound() {
        return new Response(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    /** Starts serving on this port (0 for a free one) and gives the port. */
    public int start(int port) throws IOException {
        try {
            if (!KEY_STORE.isFile()) {
                KEY_STORE.getParentFile().mkdirs();
                new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", KEY_STORE.getPath(),
                        "-storetype", "JKS", "-storepass", PASSWORD, "-keypass", PASSWORD, "-alias", "standin", "-keyalg", "RSA", "-dname", "CN=stand-in",
                        "-validity", "3650", "-ext", "SAN=" + HTTPS_HOSTS).inheritIO().start().waitFor();
            }
            KeyStore keys = KeyStore.getInstance("JKS");
            try (InputStream in = Files.newInputStream(KEY_STORE.toPath())) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            if (requestLine.length < 2) {
                return;
            }
            if (requestLine[0].equals("CONNECT")) {
                while (!readLine(in).isEmpty()) {
                }
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                SSLSocket tunnel = (SSLSocket) tls.getSocketFactory().createSocket(s, null, s.getPort(), true);
                tunnel.setUseClientMode(false);
                serve(tunnel);
                return;
            }
            Request request = new Request();
            request.method = requestLine[0];
            URI uri = URI.create(requestLine[1]);
            request.path = uri.getPath();
            request.query = uri.getQuery();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                request.headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            String length = request.headers.get("content-length");
            if (length != null) {
                request.body = new byte[Integer.parseInt(length)];
                for (int read = 0; read < request.body.length; ) {
                    read += in.read(request.body, read, request.body.length - read);
                }
            }
            Response response = answer(request);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + response.status + " " + (response.status < 400 ? "OK" : "Error") + "\r\nContent-Type: "
                    + response.type + "\r\nContent-Length: " + response.body.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(response.body);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Response answer(Request request) throws IOException {
        log.add(request.method + " " + request.path);
        for (Object[] route : routes) {
            Matcher match = ((Pattern) route[1]).matcher(request.path);
            if (route[0].equals(request.method) && match.matches()) {
                request.match = match;
                Response response = ((Route) route[2]).answer(request);
                System.out.println("stand-in: " + request.method + " " + request.path + " -> " + response.status);
                return response;
            }
        }
        System.out.println("stand-in: " + request.method + " " + request.path + " -> no route");
        return notFound();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println("stand-in: serving on port " + new StandInServer(data).start(port));
        Thread.currentThread().join();
    }
}
