package com.beltetor.nohi;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The backend stand-in started in-process on a free loopback port, with the app pointed at it through the
 * {@code nohi.api.url} setting that ApiNetwork reads.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer get() {
        forgetFileProviderRoots();
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("nohi.api.url", server.baseUrl());
        }
        return server;
    }

    /**
     * Each test is a new process with new folders, but FileProvider keeps the folders of the first one in a static
     * cache: drop it.
     */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
