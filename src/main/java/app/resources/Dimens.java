/*
 * Holds three consecutive int constants, which javac copies into callers at compile time.
 */
package app.resources;

public abstract class Dimens {
    public static final int firstDimen =   2131427382;
    public static final int secondDimen =  2131427383;
    public static final int thirdDimen =   2131427384;
}
