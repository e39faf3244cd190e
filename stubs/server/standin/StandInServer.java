package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in servers of the app, in one program on this machine (127.0.0.1): the portal server
 * under /base/, /empapi/ and /java/ (see standin.portal.PortalService), and the other services
 * as they are added to {@link #services()}. All start from the data file stubs/server/data.json.
 * <p>
 * Run it: {@code mvn -q test-compile exec:java -Dexec.mainClass=standin.StandInServer
 * -Dexec.classpathScope=test [-Dstandin.port=PORT]} (port 8765 by default, the app's default setting).
 * Tests run it in-process with {@link #startForTests()}, which also points the app's setting
 * (system property emportal.server) at it.
 */
public final class StandInServer {

    public static final int DEFAULT_PORT = 8765;
    /** The app's setting of the server root (see ServerUrlConstant). */
    public static final String SERVER_PROPERTY = "emportal.server";
    /** Set to true to print every call with its body. */
    public static final String TRACE_PROPERTY = "standin.trace";
    /** Optional setting of the port of main (its first argument wins). */
    public static final String PORT_PROPERTY = "standin.port";
    /** Optional setting of the data file's path. */
    public static final String DATA_PROPERTY = "standin.data";

    private static StandInServer shared;

    private final HttpServer http;
    private final ExecutorService executor;
    private final State state;
    private final List<StandInService> services;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean verbose;

    /** The services of the program, each with its path prefixes. */
    private static List<StandInService> services() {
        List<StandInService> list = new ArrayList<>();
        list.add(new standin.portal.PortalService());
        list.add(new standin.iam.IamService());
        list.add(new standin.im.ImService());
        list.add(new standin.mail.MailService());
        list.add(new standin.amap.AmapService());
        return list;
    }

    private StandInServer(int port, File dataFile) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        String url = "http://127.0.0.1:" + http.getAddress().getPort();
        state = new State(dataFile, url);
        services = services();
        for (StandInService s : services) {
            s.load(state);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
    }

    /** Starts the program on this port (0: a free one) with the data file. */
    public static StandInServer start(int port, File dataFile) throws Exception {
        return new StandInServer(port, dataFile);
    }

    /**
     * The one server of the tests (started at the first call on the app's default port when it is
     * free, so that addresses a class built from the default setting reach it too, else on a free
     * port), reset to the data file, with the app's setting pointing at it.
     */
    public static synchronized StandInServer startForTests() throws Exception {
        if (shared == null) {
            try {
                shared = start(DEFAULT_PORT, dataFile());
            } catch (java.net.BindException e) {
                shared = start(0, dataFile());
            }
        } else {
            shared.reset();
        }
        System.setProperty(SERVER_PROPERTY, shared.url());
        return shared;
    }

    /** The server startForTests started last (null before). */
    public static synchronized StandInServer current() {
        return shared;
    }

    public static void main(String[] args) throws Exception {
        ClassLoader own = StandInServer.class.getClassLoader();
        if (own instanceof java.net.URLClassLoader && own.getResource(SLF4J_BINDING) != null && !Boolean.getBoolean("standin.isolated")) {
            // The test class path holds the app's slf4j binding (logback-android), whose start needs
            // the Android runtime; outside Robolectric it stops the brokers' logging. The program runs
            // in a class loader of the same class path without that binding (slf4j then logs nothing).
            System.setProperty("standin.isolated", "true");
            ClassLoader isolated = new WithoutSlf4jBinding(((java.net.URLClassLoader) own).getURLs());
            Thread.currentThread().setContextClassLoader(isolated);
            try {
                isolated.loadClass(StandInServer.class.getName()).getMethod("main", String[].class).invoke(null, (Object) args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
            return;
        }
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.parseInt(System.getProperty(PORT_PROPERTY, String.valueOf(DEFAULT_PORT)));
        StandInServer server = start(port, dataFile());
        server.verbose = true;
        System.out.println("stand-in servers at " + server.url() + " (data: " + server.state.dataFile() + ")");
        for (StandInService s : server.services) {
            System.out.println("  " + s.getClass().getSimpleName() + " " + s.prefixes());
        }
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }

    private static final String SLF4J_BINDING = "org/slf4j/impl/StaticLoggerBinder.class";

    /** The class path of the program without the slf4j binding (org.slf4j.impl). */
    private static final class WithoutSlf4jBinding extends java.net.URLClassLoader {

        WithoutSlf4jBinding(java.net.URL[] urls) throws Exception {
            super(urls, (ClassLoader) ClassLoader.class.getMethod("getPlatformClassLoader").invoke(null));
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (name.startsWith("org.slf4j.impl.")) {
                throw new ClassNotFoundException(name);
            }
            return super.loadClass(name, resolve);
        }

        @Override
        public java.net.URL getResource(String name) {
            return name.startsWith("org/slf4j/impl/") ? null : super.getResource(name);
        }

        @Override
        public java.util.Enumeration<java.net.URL> getResources(String name) throws IOException {
            return name.startsWith("org/slf4j/impl/") ? java.util.Collections.<java.net.URL>emptyEnumeration() : super.getResources(name);
        }
    }

    /** The data file: property standin.data, else stubs/server/data.json here or in a folder above. */
    public static File dataFile() {
        String p = System.getProperty(DATA_PROPERTY);
        if (p != null && !p.isEmpty()) {
            return new File(p);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.isFile()) {
                return f;
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/server/data.json not found above " + System.getProperty("user.dir"));
    }

    /** e.g. http://127.0.0.1:8765 */
    public String url() {
        return state.baseUrl();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Back to the data file: every service's state is built again; the call log is emptied. */
    public synchronized void reset() throws Exception {
        state.reload();
        for (StandInService s : services) {
            s.load(state);
        }
        calls.clear();
    }

    /** The service of this class, e.g. service(PortalService.class) for a test's look at its state. */
    public <T extends StandInService> T service(Class<T> type) {
        for (StandInService s : services) {
            if (type.isInstance(s)) {
                return type.cast(s);
            }
        }
        throw new IllegalArgumentException("no service " + type.getName());
    }

    /** The shared account with this login name (or mobile) as it is now (a copy), null if none. */
    public com.alibaba.fastjson.JSONObject account(String loginName) {
        com.alibaba.fastjson.JSONObject a = state.account(loginName);
        return a == null ? null : a.clone();
    }

    /** The calls answered so far, as "METHOD /prefix/path status". */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public void stop() {
        http.stop(0);
        for (StandInService s : services) {
            s.stop();
        }
        executor.shutdownNow();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        StandInService target = null;
        String prefix = "/";
        for (StandInService s : services) {
            for (String p : s.prefixes()) {
                if (path.startsWith(p) && p.length() > (target == null ? 0 : prefix.length())) {
                    target = s;
                    prefix = p;
                }
            }
        }
        Call call = new Call(exchange, prefix);
        try {
            if (target == null) {
                call.notFound();
            } else {
                target.handle(call);
                if (!call.answered()) {
                    call.notFound();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!call.answered()) {
                call.status(500, String.valueOf(e));
            }
        } finally {
            String line = exchange.getRequestMethod() + " " + path + " " + call.statusCode();
            calls.add(line);
            if (Boolean.getBoolean(TRACE_PROPERTY)) {
                String body = call.text();
                System.out.println("stand-in: " + line + " " + (body.length() > 400 ? body.substring(0, 400) + "..." : body));
            }
            if (verbose || call.statusCode() == 404) {
                System.out.println("stand-in: " + line);
            }
            exchange.close();
        }
    }
}
