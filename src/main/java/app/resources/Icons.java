/*
 * Holds two consecutive int constants, which javac copies into callers at compile time.
 */
package app.resources;

public abstract class Icons {
    public static final int firstIcon =   2130837517;
    public static final int secondIcon =  2130837518;
}
