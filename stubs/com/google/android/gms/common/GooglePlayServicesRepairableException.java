// Stand-in for Play services' "repairable" checked exception; nothing in the stand-ins throws it.
package com.google.android.gms.common;

import android.content.Intent;

public class GooglePlayServicesRepairableException extends Exception {
    private static final long serialVersionUID = 1L;
    public GooglePlayServicesRepairableException(int connectionStatusCode, String message, Intent intent) {
        super(message);
    }
}
