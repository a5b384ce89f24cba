// Stand-in for Play services' "not available" checked exception; nothing in the stand-ins throws it.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    private static final long serialVersionUID = 1L;
}
