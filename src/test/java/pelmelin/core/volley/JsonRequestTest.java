/*
 * Runs JsonRequest end to end against a local HTTP server, through a real Volley RequestQueue with
 * a disk cache and DefaultHttpStack, and then stops the server to check that the same URL is
 * answered from the cache. The server counts its hits and puts the count into each body, so a
 * cached answer shows up as an unchanged hit value. Volley delivers results on the main looper,
 * which Robolectric runs only when told to, so waitFor idles it while polling for results.
 */
package pelmelin.core.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelmelin.core.network.DefaultHttpStack;

@RunWith(RobolectricTestRunner.class)
public class JsonRequestTest {

    /**
     * Kept in fields so tearDown can stop them even when an assertion fails partway.
     */
    private HttpServer server;
    private RequestQueue queue;

    @After
    public void tearDown() {
        if (queue != null) queue.stop();
        if (server != null) server.stop(0);
    }

    /**
     * Polls at most 500 times with 10 ms sleeps, about five seconds, and stops early once the list
     * holds size entries; it never fails itself, leaving that to the assertions after it.
     */
    private static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 500 && list.size() < size; i++) {
            // Runs the deliveries posted to the main looper, which is where result listeners are
            // called.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void jsonRequestDeliversResultThenAnswersFromCache() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back from getAddress below; a backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user", exchange -> {
            // The first request receives hit 1; a second real request would have returned hit 2.
            byte[] body = ("{\"name\":\"Ada\",\"hit\":" + hits.incrementAndGet() + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/user";

        // A fresh temporary directory makes the cache start empty, so the first request has to go
        // to the server.
        File dir = Files.createTempDirectory("volley").toFile();
        queue = new RequestQueue(new DiskBasedCache(dir), new BasicNetwork(new DefaultHttpStack()));
        queue.start();
        VolleyManager manager = new VolleyManager(queue);

        final List<JSONObject> results = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();
        // Results and errors go into the lists that waitFor polls and the assertions read.
        new JsonRequest(manager, Request.Method.GET, url, null, 1, 0, 0,
                response -> results.add(response.get()), errors::add).run();
        waitFor(results, 1);
        assertEquals(1, results.size());
        assertEquals("Ada", results.get(0).getString("name"));
        // The first response was stored in the cache under its URL.
        assertNotNull(manager.getCacheEntry(url));

        // With the server gone, the same request is still answered from the cache.
        server.stop(0);
        // Cleared so tearDown does not stop the server a second time.
        server = null;
        new JsonRequest(manager, Request.Method.GET, url, null, 1, 0, 0,
                response -> results.add(response.get()), errors::add).run();
        waitFor(results, 2);
        assertEquals(2, results.size());
        // Hit 1 again shows the body came from the cache, and one server hit in total shows the
        // second request never reached it; at most one error is allowed beside the cached result.
        assertEquals(1, results.get(1).getInt("hit"));
        assertEquals(1, hits.get());
        assertTrue(errors.size() <= 1);
    }
}
