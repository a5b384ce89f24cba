/*
 * Declares a get and set pair, named realmGet$ and realmSet$ plus a field name, for eight values:
 * a long date, four strings, a boolean flag and two doubles.
 */
package io.realm;

public interface MomentRealmProxyInterface {
    public long realmGet$date();
    public void realmSet$date(long value);
    public String realmGet$typeName();
    public void realmSet$typeName(String value);
    public String realmGet$customName();
    public void realmSet$customName(String value);
    /**
     * The flag and both coordinates are primitives, so none of them can hold null.
     */
    public boolean realmGet$hasLocation();
    public void realmSet$hasLocation(boolean value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public String realmGet$locationName();
    public void realmSet$locationName(String value);
    public String realmGet$photoUri();
    public void realmSet$photoUri(String value);
}
