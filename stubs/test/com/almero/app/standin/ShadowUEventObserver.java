// Stand-in for the fingerprint sensor's uevents: a Robolectric shadow of android.os.UEventObserver
// whose event thread waits on a queue that deliver() fills.
package com.almero.app.standin;

import android.os.UEventObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@Implements(value = UEventObserver.class, isInAndroidSdk = false)
public class ShadowUEventObserver {
    private static final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
    private static final Semaphore waiting = new Semaphore(0);

    @Implementation
    protected static String nativeWaitForNextEvent() {
        waiting.release();
        try {
            return events.take();
        } catch (InterruptedException e) {
            return null;
        }
    }

    /**
     * Hands the event thread one uevent, given as KEY=value pairs, and returns once the observers
     * whose match it contains have been called.
     */
    public static void deliver(String... pairs) throws InterruptedException {
        if (!waiting.tryAcquire(5, TimeUnit.SECONDS)) {
            throw new IllegalStateException("nothing observes uevents");
        }
        events.put(String.join("\0", pairs) + "\0");
        // Unlike the real native wait on kernel uevents, events here come only from deliver, which
        // returns when the event thread waits again after dispatching.
        waiting.acquire();
        waiting.release();
    }
}
