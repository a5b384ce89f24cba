// Stand-in for Play services' GoogleApiClient: no service behind it; connect()/disconnect() only
// flip isConnected(). It carries its Context for the Places stand-in, which works connected or not.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private final Context context;
    private boolean connected;

    GoogleApiClient(Context context) { this.context = context; }

    public void connect() { connected = true; }

    public void disconnect() { connected = false; }

    public boolean isConnected() { return connected; }

    public Context getContext() { return context; }

    public static class Builder {
        private final Context context;

        public Builder(Context context) { this.context = context; }

        public Builder addApi(Api api) { return this; }

        public GoogleApiClient build() { return new GoogleApiClient(context); }
    }
}
