/*
 * A plain mutable x, y pair usable wherever a LensHost is expected.
 */
package app.lens;

public class ImagePoint implements LensHost
{
	public float x ;
	public float y ;
	
	public ImagePoint(float x, float y)
	{
		this.x = x ;
		this.y = y ;
	}
}
