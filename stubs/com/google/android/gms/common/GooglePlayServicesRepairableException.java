// Stand-in for Play services' "repairable" checked exception; nothing in the stand-ins throws it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    private static final long serialVersionUID = 1L;
}
