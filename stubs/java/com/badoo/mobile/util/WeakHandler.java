// Stand-in for com.badoo.mobile:android-weak-handler (not served by any registry): a Handler
// wrapper on the main looper whose message queue only holds posted Runnables weakly.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Posts Runnables to the main looper without letting the looper's queue keep them (and the
 * Activity or Fragment they capture) alive. The queue only gets a small wrapper that refers
 * weakly to the Runnable and to this WeakHandler; the strong reference to each pending Runnable
 * is kept here. So a Runnable runs as long as its WeakHandler is reachable (normally a field of
 * the screen that posted it); once the screen and its WeakHandler are gone, the queued wrapper
 * finds nothing and does nothing.
 */
public class WeakHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Queued wrapper -> the Runnable it stands for. Guarded by itself. */
    private final Map<WeakRunnable, Runnable> pending = new IdentityHashMap<WeakRunnable, Runnable>();

    public WeakHandler() {
    }

    public final boolean post(Runnable r) {
        return handler.post(track(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(track(r), delayMillis);
    }

    /** Removes every pending post of r. */
    public final void removeCallbacks(Runnable r) {
        synchronized (pending) {
            Iterator<Map.Entry<WeakRunnable, Runnable>> it = pending.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<WeakRunnable, Runnable> entry = it.next();
                if (entry.getValue() == r) {
                    handler.removeCallbacks(entry.getKey());
                    it.remove();
                }
            }
        }
    }

    private WeakRunnable track(Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable is null");
        }
        WeakRunnable wrapper = new WeakRunnable(this, r);
        synchronized (pending) {
            pending.put(wrapper, r);
        }
        return wrapper;
    }

    private void forget(WeakRunnable wrapper) {
        synchronized (pending) {
            pending.remove(wrapper);
        }
    }

    /** What the message queue holds: weak references only. */
    private static final class WeakRunnable implements Runnable {
        private final WeakReference<WeakHandler> owner;
        private final WeakReference<Runnable> target;

        WeakRunnable(WeakHandler owner, Runnable target) {
            this.owner = new WeakReference<WeakHandler>(owner);
            this.target = new WeakReference<Runnable>(target);
        }

        @Override
        public void run() {
            WeakHandler h = owner.get();
            Runnable r = target.get();
            if (h != null) {
                h.forget(this);
            }
            if (r != null) {
                r.run();
            }
        }
    }
}
