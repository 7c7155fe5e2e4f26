/*
 * Gives each test a fresh stub server as a JUnit rule. After the test, it undoes everything that
 * would outlive it: the system property, the server, and TNetSdk's shared instance with its
 * request queue. idleUntil is how the tests wait for network answers, which reach the main looper
 * only after background work.
 */
package com.lorvelia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.stubserver.StubServer;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Starts the stub server on a free loopback port and points the app's server setting at it. */
public class ServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer(0).start();
        System.setProperty(TNetSdk.SERVER_PROPERTY, server.getApiUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(TNetSdk.SERVER_PROPERTY);
        server.stop();
        // The request queue outlives the test: stop what is still out, or its answers (refused
        // now) land in the next test; the next start makes a new queue.
        if (TNetSdk.getInstance() != null) {
            TNetSdk.getInstance().netStop();
            try {
                // Clears the private static field by reflection; a missing field surfaces as an
                // AssertionError that fails the test.
                Field instance = TNetSdk.class.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds (Volley delivers there), for at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        // Each round idles the main looper, then sleeps 10 ms so background threads can finish
        // before the condition is checked again.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting early.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last idle delivers anything that arrived after the final check. The condition may
        // still be false here, so callers assert it themselves.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
