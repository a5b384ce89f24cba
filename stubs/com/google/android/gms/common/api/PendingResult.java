// Stand-in for Play services' PendingResult: the result is produced (by the given Supplier) and
// handed to the callback in a runnable posted on the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;
import java.util.function.Supplier;

public class PendingResult<R extends Result> {
    private final Supplier<R> producer;

    public PendingResult(Supplier<R> producer) { this.producer = producer; }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(producer.get()));
    }
}
