package com.solbevex.pecoapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.concurrent.Callable;
import server.ApiServer;

/**
 * The replacement API server for the app under test: started once, before any App is created, and
 * set as the app's API base URL. {@link #await} runs the main looper until a condition holds.
 */
public final class ServerRule {
    public static final ApiServer SERVER = ApiServer.start(0);

    static {
        System.setProperty("peco.api.base_url", SERVER.baseUrl());
    }

    private ServerRule() {
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
