/*
 * Holds one snapshot of the main image: the bitmap plus the canvas width and height that
 * restoreBackground uses to scale it back.
 */
package app.undoredo;

import android.graphics.Bitmap;

import java.io.Serializable;

public class BackgroundState implements Serializable
{
    /**
     * All three fields are transient, so default Java serialization writes none of them.
     */
    private transient float width;
	private transient float height;
	private transient Bitmap bitmap;

	public BackgroundState()
	{

	}

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public float getHeight()
    {
        return height;
    }

    public float getWidth()
    {
        return width;
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public void setHeight(float height)
    {
        this.height = height;
    }

    public void setWidth(float width)
    {
        this.width = width;
    }
}
