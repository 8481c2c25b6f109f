/*
 * Declares an empty package-private abstract class with no members or behaviour.
 */
package app.lens;

abstract class EyeMaskBase
{
}
