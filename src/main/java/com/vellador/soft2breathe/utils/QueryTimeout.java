/*
 * Races a Parse query against a timer posted on the main looper. The synchronized finish flag lets
 * only the first of the two act, so either the callback or onTimeout runs, never both.
 */
package com.vellador.soft2breathe.utils;

import android.os.Handler;
import android.os.Looper;

import com.parse.FindCallback;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * Runs a query and hands its result to the callback, unless no result came within the time
 * given: then the query is cancelled and the timeout action runs instead.
 */
public class QueryTimeout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Never reset, so an instance serves one findWithTimeout call; a second call on it would find
     * the flag set and run neither its callback nor its timeout.
     */
    private boolean finished;

    public <T extends ParseObject> void findWithTimeout(ParseQuery<T> query, FindCallback<T> callback, long timeoutMs, Runnable onTimeout) {
        Runnable timeout = () -> {
            if (finish()) {
                query.cancel();
                onTimeout.run();
            }
        };
        handler.postDelayed(timeout, timeoutMs);
        query.findInBackground((objects, e) -> {
            if (finish()) {
                // With timeoutMs 5000, a result at 2 s removes the pending timer and is delivered.
                // A result at 6 s arrives after the timer won, cancelled the query and ran
                // onTimeout, so it is dropped.
                handler.removeCallbacks(timeout);
                callback.done(objects, e);
            }
        });
    }

    private synchronized boolean finish() {
        if (finished) return false;
        finished = true;
        return true;
    }
}
