package app.lens;

/**
 * A point that LensSettings records a mask corner from.
 */
public interface LensHost
{
}
