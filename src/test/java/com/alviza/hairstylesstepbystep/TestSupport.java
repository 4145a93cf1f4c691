/*
 * Test helpers. serve starts a local HTTP server from a path-to-bytes map and stores its address
 * as the main URL in my_settings, which JsonListLoader then reads. waitFor runs the paused
 * Robolectric main looper until a condition holds, so loader results get delivered.
 */
package com.alviza.hairstylesstepbystep;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * A content server on a free port of 127.0.0.1, set as the app's main URL, and a wait on the main
 * looper for what the loaders deliver.
 */
public class TestSupport {

    public static HttpServer serve(Map<String, byte[]> files) throws IOException {
        // Port 0 lets the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // An unknown path gets 404. The length -1 sends no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // commit writes synchronously, so the URL is in place before any loader starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.MY_SETTINGS, Context.MODE_PRIVATE)
                .edit().putString(Constants.MY_SETTINGS_MAIN_URL, mainUrl(server)).commit();
        return server;
    }

    public static String mainUrl(HttpServer server) {
        // Ends with "/", so main URL + "braids" + ".json" requests the path /braids.json from the
        // map.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void waitFor(BooleanSupplier condition) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // Fails after 10 seconds rather than waiting forever.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            // Waits up to 100 ms for new messages, then runs everything due on the main looper.
            looper.poll(100);
            looper.idle();
        }
    }
}
