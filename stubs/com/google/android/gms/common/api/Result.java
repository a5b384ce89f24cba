// Stand-in for Play services' Result marker interface (no status here).
package com.google.android.gms.common.api;

public interface Result {
}
