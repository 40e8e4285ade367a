/*
 * Tests APICallback by serving fixed JSON replies from a local HTTP server, calling them through a
 * Retrofit interface, and recording every event posted on the default EventBus. setUp registers
 * each reply path and starts the server before building the client from its port, and it
 * subscribes this test so onEvent can collect events. call() clears the list, enqueues a request
 * with a fresh APICallback, and runs the main looper until the expected number of events arrives.
 * tearDown unsubscribes and stops the server.
 */
package com.daltador.k78m.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.os.Looper;

import com.daltador.k78m.kbz.models_kbz.AppErrorBus;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.kbz.models_kbz.GenericRes;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

import static org.robolectric.Shadows.shadowOf;

/** APICallback turns each kind of Retrofit result into the event that screens subscribe to. */
@RunWith(RobolectricTestRunner.class)
public class APICallbackTest {

    /**
     * The name is a path segment, so this one method reaches each reply registered in setUp.
     */
    interface Api {
        @GET("{name}")
        Call<GenericRes> get(@Path("name") String name);
    }

    private HttpServer server;
    private Api api;
    private final List<Object> events = new ArrayList<>();

    /**
     * Subscribing to Object receives every posted event whatever its type, so tests can check both
     * count and order.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the client reads it back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("/ok", 200, "{\"messageCode\":\"SUCCESS\",\"message\":\"fine\"}");
        reply("/expired", 200, "{\"messageCode\":\"AUTH_TOKEN_EXPIRED\"}");
        reply("/broken", 500, "{\"status\":\"SYSTEM_EXCEPTION\",\"message\":\"server broke\"}");
        reply("/missing", 404, "");
        server.start();
        api = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    private void reply(String path, int code, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, as the 404 reply needs; 0 would
            // mean a chunked body of any length.
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private List<Object> call(String name, int expected) throws InterruptedException {
        events.clear();
        api.get(name).enqueue(new APICallback<>());
        // Retrofit on Android delivers callbacks on the main looper, which Robolectric runs only
        // when idled, so the loop idles it every 20 ms until enough events arrive or 10 seconds
        // pass; on timeout the short list makes the assertions fail.
        long end = System.currentTimeMillis() + 10000;
        while (events.size() < expected && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return events;
    }

    @Test
    public void postsTheDecodedBody() throws Exception {
        List<Object> got = call("ok", 1);
        assertEquals(1, got.size());
        assertEquals("fine", ((GenericRes) got.get(0)).getMessage());
    }

    @Test
    public void expiredTokenBecomesAppErrorBusInsteadOfTheBody() throws Exception {
        List<Object> got = call("expired", 1);
        assertEquals(1, got.size());
        assertEquals("AUTH_TOKEN_EXPIRED", ((AppErrorBus) got.get(0)).getMessage());
    }

    @Test
    public void errorBodyIsPostedAsJsonThenAsErrorBusWithItsMessage() throws Exception {
        // Two events are awaited here: the parsed error body first, then the ErrorBus.
        List<Object> got = call("broken", 2);
        assertEquals("SYSTEM_EXCEPTION", ((JSONObject) got.get(0)).getString("status"));
        ErrorBus bus = (ErrorBus) got.get(1);
        assertEquals("server broke", bus.getMessage());
        assertTrue(bus.getCall().request().url().toString().endsWith("/broken"));
    }

    @Test
    public void notFoundAndTransportFailureBecomeErrorBus() throws Exception {
        ErrorBus notFound = (ErrorBus) call("missing", 1).get(0);
        // The 404 reply is expected to surface as Resources.NotFoundException.
        assertTrue(notFound.getT() instanceof Resources.NotFoundException);
        // With the server stopped the next call fails to connect, which exercises the failure
        // path; that ErrorBus carries the IOException and a null message.
        server.stop(0);
        ErrorBus failed = (ErrorBus) call("ok", 1).get(0);
        assertTrue(failed.getT() instanceof java.io.IOException);
        assertNull(failed.getMessage());
    }
}
