package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** HttpRequestTask over MicroEmulator's HttpConnection, RecordStoreManager over its RMS, JSON. */
public class NetworkStorageTest {

    private static HttpServer server;
    private static final AtomicInteger missingHits = new AtomicInteger();
    private static final CountDownLatch release = new CountDownLatch(1);
    private static String postedBody;

    /** Records what HttpRequestTask reports. */
    static final class Callback implements ResponseCallback {
        final CountDownLatch done = new CountDownLatch(1);
        String outcome;
        String body;
        CodedException error;

        public void onResult(ResponseData response) {
            outcome = "result";
            body = new String(response.getData());
            done.countDown();
        }

        public void onError(CodedException e) {
            outcome = "error";
            error = e;
            done.countDown();
        }

        public void onException(CodedException e) {
            outcome = "exception";
            error = e;
            done.countDown();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        MicroEmu.start();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", ex -> {
            postedBody = new java.util.Scanner(ex.getRequestBody()).useDelimiter("\\A").next();
            byte[] b = "{\"STATUS_CODE\":1}".getBytes();
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        });
        server.createContext("/missing", ex -> {
            missingHits.incrementAndGet();
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.createContext("/hang", ex -> {
            try {
                release.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // The program's fixed host names reach the local server through the proxy setting.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopServer() {
        release.countDown();
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static Callback send(String url, int watchdogMillis) throws Exception {
        RequestSpec spec = new RequestSpec(url);
        spec.setMethod("POST");
        spec.setBody("MSISDN=254700000001".getBytes());
        spec.setHeader("Content-Type", "application/x-www-form-urlencoded");
        Callback cb = new Callback();
        HttpRequestTask task = new HttpRequestTask(spec, cb);
        Field f = HttpRequestTask.class.getDeclaredField("watchdog");
        f.setAccessible(true);
        Object watchdog = f.get(task);
        Field t = ConnectionWatchdog.class.getDeclaredField("watchDogTimeout");
        t.setAccessible(true);
        t.setInt(watchdog, watchdogMillis); // the fixed 30 s interval, shortened for the test
        new Thread(task).start();
        assertTrue("no report", cb.done.await(20, TimeUnit.SECONDS));
        return cb;
    }

    @Test
    public void requestOutcomesReachTheCallback() throws Exception {
        Callback ok = send("http://wallet.example/ok", 5000);
        assertEquals("result", ok.outcome);
        assertEquals("{\"STATUS_CODE\":1}", ok.body);
        assertEquals("MSISDN=254700000001", postedBody);

        Callback missing = send("http://wallet.example/missing", 5000);
        assertEquals("error", missing.outcome);
        assertEquals(1, missing.error.getCode());
        assertEquals(3, missingHits.get());

        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        Callback refused = send("http://127.0.0.1:" + port + "/x", 5000);
        assertEquals("exception", refused.outcome);
        assertEquals(5, refused.error.getCode());
    }

    @Test
    public void watchdogCancelsAStalledRequest() throws Exception {
        Callback hung = send("http://wallet.example/hang", 300);
        assertEquals("error", hung.outcome);
        assertEquals(3, hung.error.getCode());
    }

    @Test
    public void recordsSaveAndLoadInProgramOrder() throws Exception {
        RecordStoreManager store = new RecordStoreManager(new Settings());
        assertEquals(5, store.loadActivation()); // never written
        // First saves on a fresh store, in the order Settings documents.
        assertEquals(3, store.savePreferences("{\"language\":\"fr\"}"));
        assertEquals(3, store.savePort(46512));
        assertEquals(3, store.saveProfile("254700000001", "profile", (byte) 2));
        assertEquals(3, store.saveActivation(true));
        assertEquals(3, store.saveRequestCounter(0L));
        assertEquals(3, store.saveKey("KEY", 1));
        assertEquals(3, store.saveEftData("[{\"name\":\"Branch\"}]", 4));
        assertEquals(3, store.saveRequestCounter(8L)); // later saves overwrite in place
        assertEquals(7, RecordStore.openRecordStore("STORE", false).getNumRecords());

        Settings s = new Settings();
        RecordStoreManager reader = new RecordStoreManager(s);
        assertEquals(3, reader.loadPreferences());
        assertEquals("fr", new JsonObject(s.getPreferences()).getString("language"));
        assertEquals(3, reader.loadPort());
        assertEquals(46512, s.getPort());
        assertEquals(3, reader.loadProfile());
        assertEquals("profile", s.getProfileXml());
        assertEquals(3, reader.loadActivation());
        assertTrue(s.isActivated());
        assertEquals(3, reader.loadRequestCounter());
        assertEquals(8L, s.getRequestCounter());
        assertEquals(3, reader.loadKey());
        assertEquals("KEY", s.getKey());
        assertEquals(1, s.getKeyVersion());
        assertEquals(3, reader.loadEftData());
        assertEquals("[{\"name\":\"Branch\"}]", s.getEftData());
        assertEquals(4, s.getEftDataVersion());
    }

    @Test
    public void jsonShapesTheProgramReads() throws Exception {
        JsonObject status = new JsonObject("{\"STATUS_CODE\":\"1\",\"STATUS_MSG\":\"Done\","
                + "\"eft_data\":[{\"name\":\"Nairobi\"},{\"name\":\"Mombasa\"}]}");
        assertEquals(1, status.getInt("STATUS_CODE"));
        assertEquals("Done", status.getString("STATUS_MSG"));
        // EftDataSmsListener stores eft_data as text; TransferForm parses it back as an array.
        JSONArray eft = new JSONArray(status.getString("eft_data"));
        assertEquals(2, eft.length());
        assertEquals("Mombasa", ((JsonObject) eft.get(1)).getString("name"));

        JsonObject settings = new JsonObject();
        settings.put("language", "en");
        assertEquals("en", new JsonObject(settings.toString()).getString("language"));

        String[] bad = {"{\"STATUS_CODE\":", "<html>", "[{\"name\":}]"};
        for (int i = 0; i < bad.length; i++) {
            try {
                if (i == 2) {
                    new JSONArray(bad[i]);
                } else {
                    new JsonObject(bad[i]);
                }
                fail(bad[i]);
            } catch (JsonFormatException expected) {
            }
        }
        try {
            status.getInt("STATUS_MSG");
            fail();
        } catch (JsonFormatException expected) {
        }
    }
}
