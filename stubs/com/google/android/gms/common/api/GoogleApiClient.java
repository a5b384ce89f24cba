// Stand-in for Play services' GoogleApiClient: no service behind it; connect()/disconnect() do
// nothing. It carries its Context for the Places stand-in, which works connected or not.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private final Context context;

    GoogleApiClient(Context context) { this.context = context; }

    public void connect() {}

    public void disconnect() {}

    public Context getContext() { return context; }

    public static class Builder {
        private final Context context;

        public Builder(Context context) { this.context = context; }

        /**
         * The API is ignored, unlike Play services, which records it.
         */
        public Builder addApi(Api api) { return this; }

        public GoogleApiClient build() { return new GoogleApiClient(context); }
    }
}
