/*
 * Declares a get and set pair, named realmGet$ and realmSet$ plus a field name, for ten values:
 * three strings, two ints and five longs; each setter takes the same type its getter returns.
 */
package io.realm;

public interface UserModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public long realmGet$relationStart();
    public void realmSet$relationStart(long value);
    /**
     * Both int fields here and coins below are primitives, so a getter always returns a number and
     * never null.
     */
    public int realmGet$backgroundAlpha();
    public void realmSet$backgroundAlpha(int value);
    public String realmGet$backgroundUri();
    public void realmSet$backgroundUri(String value);
    public int realmGet$coins();
    public void realmSet$coins(int value);
    /**
     * These four long fields, like relationStart above, are primitives and cannot hold null.
     */
    public long realmGet$lastDailyReward();
    public void realmSet$lastDailyReward(long value);
    public long realmGet$lastProfileUpdate();
    public void realmSet$lastProfileUpdate(long value);
    public long realmGet$lastVisit();
    public void realmSet$lastVisit(long value);
    public long realmGet$lastMomentTime();
    public void realmSet$lastMomentTime(long value);
}
