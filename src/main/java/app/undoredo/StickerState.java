/*
 * Carries one sticker snapshot from UndoRedoManager.saveSticker to restoreSticker. The frame
 * edges, angle and identifier find and place the sticker, and the removed and added flags tell
 * restore to delete it. The shape fields let applyShape rebuild a shape's rendered bitmap. Every
 * field is transient, so default Java serialization writes none of them.
 */
package app.undoredo;

import android.graphics.Bitmap;

import java.io.Serializable;

public class StickerState implements Serializable
{
	/**
	 * Frame edges as saved from the sticker's frame. Restore turns them back into a size and a
	 * top-left position, e.g. 10,20,110,70 gives 100 by 50 at 10,20.
	 */
	private transient float left;
	private transient float top;
	private transient float right;
	private transient float bottom;
	
	private transient float angle;
	/**
	 * Copied from the sticker's creationTime and compared with each bank item's creationTime to
	 * find the sticker again; a re-added sticker gets this value back.
	 */
	private transient long identifier;
	private transient Bitmap bitmap;
	/**
	 * When the matching sticker is found and removed or added is true, restoreSticker drops it
	 * from the bank instead of repositioning it.
	 */
	private transient boolean removed = false;
	private transient boolean added = false;
	private transient boolean selected = false;
	/**
	 * Chooses restore's shape path: the sticker is re-added as a shape, applyShape runs, and
	 * stickerKey is recorded in stickerTags.
	 */
	private transient boolean shape = false;

	// When drawing this shape
	private transient Bitmap mask;
	/**
	 * Saved from the sticker's stickerBitmap; applyShape passes it with mask to the colour or
	 * image compositing.
	 */
	private transient Bitmap fill;

	/**
	 * "c" selects the colour path in applyShape; any other value takes the image path.
	 */
	private transient String fillType;
	/**
	 * Hex colour without a leading '#', since applyShape adds one before parsing; saveSticker
	 * fills it only when the kind is "c".
	 */
	private transient String fillValue;

	/**
	 * Shape tag; on re-add it is joined to the sticker view's top id as "id;key" in stickerTags.
	 */
	private transient String stickerKey;
	

	public StickerState()
	{

	}

	public float getAngle()
	{
		return angle;
	}

	public float getBottom()
	{
		return bottom;
	}

	public String getFillValue()
	{
		return fillValue;
	}

	public String getFillType()
	{
		return fillType;
	}
	
	public Bitmap getFill()
	{
		return fill;
	}

	public long getIdentifier()
	{
		return identifier;
	}

	public float getLeft()
	{
		return left;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public Bitmap getMask()
	{
		return mask;
	}

	public float getRight()
	{
		return right;
	}

	public String getStickerKey()
	{
		return stickerKey;
	}

	public float getTop()
	{
		return top;
	}

	public boolean isRemoved()
	{
		return removed;
	}


	public boolean isAdded()
	{
		return added;
	}


	public boolean isShape()
	{
		return shape;
	}


	public void setAngle(float angle)
	{
		this.angle = angle;
	}

	public void setBottom(float bottom)
	{
		this.bottom = bottom;
	}

	public void setRemoved(boolean removed)
	{
		this.removed = removed;
	}

	public void setFillValue(String fillValue)
	{
		this.fillValue = fillValue;
	}

	public void setFillType(String fillType)
	{
		this.fillType = fillType;
	}
	
	public void setFill(Bitmap fill)
	{
		this.fill = fill;
	}

	public void setIdentifier(long identifier)
	{
		this.identifier = identifier;
	}

	public void setLeft(float left)
	{
		this.left = left;
	}

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public void setMask(Bitmap mask)
	{
		this.mask = mask;
	}

	public void setAdded(boolean added)
	{
		this.added = added;
	}


	public void setRight(float right)
	{
		this.right = right;
	}

	public void setShape(boolean shape)
	{
		this.shape = shape;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public void setStickerKey(String stickerKey)
	{
		this.stickerKey = stickerKey;
	}


	public void setTop(float top)
	{
		this.top = top;
	}


}
