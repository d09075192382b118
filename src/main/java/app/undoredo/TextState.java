/*
 * Records what is needed to rebuild one text sticker. UndoRedoManager.saveText copies the view's
 * text, font, colours, fill, shadow, alignment, position, rotation and background settings into
 * it, and restoreText turns them back into view calls. The style, alignment and background
 * progress fields hold raw codes that restoreText translates.
 */
package app.undoredo;

import android.graphics.RectF;

import java.io.Serializable;

public class TextState implements Serializable
{
    /**
     * When true and the target view still has text, restore hands off to selectTextSticker
     * instead of rebuilding.
     */
    private boolean existing;
	/**
	 * Index into activity.textViews, textStickerTags and stickerTextData; it must be valid for
	 * all three.
	 */
	private int index;
	/**
	 * Trimmed by restoreText before it is written to the view, textStickerTags and
	 * stickerTextData.
	 */
	private String text;
	/**
	 * Full colour int, but restoreText keeps only the low 24 bits, so 0x80336699 comes back as
	 * opaque #336699.
	 */
	private int textColor;
	/**
	 * Position passed to setPosition after truncation to int, so 12.8 becomes 12.
	 */
	private float left;
	private float top;
	/**
	 * Asset path given to Typeface.createFromAsset; a path that cannot be loaded makes restore
	 * throw and stop part way.
	 */
	private String fontPath;
	/**
	 * Code 0 to 7: 0 normal, 1 bold, 2 italic and 4 bold italic, while 3, 5, 6 and 7 add underline
	 * to normal, bold, italic and bold italic. Any other value goes to Typeface unchanged.
	 */
	private int style;
	private float textSize;
	/**
	 * "c" means fillValue is a hex colour and "i" that it is a drawable resource name; restoreText
	 * strips any '#' from the value first.
	 */
	private String fillType;
	private String fillValue;
	/**
	 * On restore the shadow is enabled only when shadowRadius is above zero, and it is always
	 * drawn in black.
	 */
	private float shadowDx;
	private float shadowRadius;
	private float shadowDy;
	/**
	 * Passed as the enable flag of applyTextColor on restore.
	 */
	private boolean visible;
	/**
	 * Transient, so default serialization skips it; restoreText uses its width as the target width
	 * when fitting the text size.
	 */
	private transient RectF rect;
	private float rotation;
	/**
	 * 1, 2 and 3 map to left, centre and right; any other value leaves left alignment.
	 */
	private int align;
    /**
     * Set by saveText only when exactly one of solid colour or image background is enabled; bgType
     * then says which.
     */
    private boolean background;
	private String bgType;
    private float radius;
    /**
     * Slider value 0 to 100. Restore sets bgAlpha to 255 minus round(value) times 255 over 100 in
     * integer maths, so 40 gives 153.
     */
    private float alphaProgress;
    /**
     * Holds a colour for bgType "c" and the view's bgImage value for bgType "i".
     */
    private int bgColor;
	/**
	 * On restore, horizontal padding is round(value) times 50 over 100 plus 20, so 60 gives 50.
	 * vrProgress uses the same scaling without the 20, so 60 gives 30.
	 */
	private float hrProgress;
	private float vrProgress;

	public TextState()
	{
		
	}

    public boolean isVisible()
    {
        return visible;
    }

    public void setAlign(int align)
    {
        this.align = align;
    }

    public void setAlphaProgress(float alphaProgress)
    {
        this.alphaProgress = alphaProgress;
    }

    public void setBackground(boolean background)
    {
        this.background = background;
    }

    public void setBgType(String bgType)
    {
        this.bgType = bgType;
    }

	public float getHrProgress()
	{
		return hrProgress;
	}

	public void setHrProgress(float hrProgress)
	{
		this.hrProgress = hrProgress;
	}

	public float getVrProgress()
	{
		return vrProgress;
	}

	public void setVrProgress(float vrProgress)
	{
		this.vrProgress = vrProgress;
	}

	public void setRadius(float radius)
    {
        this.radius = radius;
    }

    public void setBgColor(int bgColor)
    {
        this.bgColor = bgColor;
    }

    public void setExisting(boolean existing)
    {
        this.existing = existing;
    }

    public int getAlign()
    {
        return align;
    }

    public float getAlphaProgress()
    {
        return alphaProgress;
    }

    public String getBgType()
    {
        return bgType;
    }

    public float getRadius()
    {
        return radius;
    }

    public int getBgColor()
    {
        return bgColor;
    }


    public void setFontPath(String fontPath)
	{
		this.fontPath = fontPath;
	}

	public void setLeft(float left)
	{
		this.left = left;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public void setRotation(float rotation)
	{
		this.rotation = rotation;
	}
	
	public float getRotation()
	{
		return rotation;
	}

	public void setShadowDx(float shadowDx)
	{
		this.shadowDx = shadowDx;
	}

    public float getShadowRadius()
    {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius)
    {
        this.shadowRadius = shadowRadius;
    }

	public void setShadowDy(float shadowDy)
	{
		this.shadowDy = shadowDy;
	}

	public void setTextSize(float textSize)
	{
		this.textSize = textSize;
	}


	public void setIndex(int index)
	{
		this.index = index;
	}

	public void setStyle(int style)
	{
		this.style = style;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * The Text-suffixed accessors read and write the plain fillValue and fillType fields.
	 */
	public void setFillValueText(String fillValueText)
	{
		this.fillValue = fillValueText;
	}

	public void setFillTypeText(String fillTypeText)
	{
		this.fillType = fillTypeText;
	}

	public void setRect(RectF rect)
	{
		this.rect = rect;
	}

	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	public void setTop(float top)
	{
		this.top = top;
	}

    public String getFontPath()
    {
        return fontPath;
    }

    public float getLeft()
	{
		return left;
	}

	public float getShadowDx()
	{
		return shadowDx;
	}

	public float getShadowDy()
	{
		return shadowDy;
	}

	public int getIndex()
	{
		return index;
	}

	public int getStyle()
	{
		return style;
	}

	public String getText()
	{
		return text;
	}

	public String getFillValueText()
	{
		return fillValue;
	}

	public String getFillTypeText()
	{
		return fillType;
	}

	public RectF getRect()
	{
		return rect;
	}

	public int getTextColor()
	{
		return textColor;
	}

	public float getTop()
	{
		return top;
	}

    public boolean isBackground()
    {
        return background;
    }

    public boolean isExisting()
    {
        return existing;
    }
}
