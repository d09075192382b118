/*
 * Keeps its styling in public fields and private flags, and derives the text block's size on
 * demand from the text paint, the lines and scale, so every draw and hit test recomputes it.
 * drawContent is the one renderer: onDraw calls it with the selection frame, and drawText calls it
 * without, translated and optionally clipped, for the saved image. Most setters only store a value
 * and invalidate; the getters let the editor read the state back when it saves a template. The two
 * handle icons are decoded once and shared by all instances.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;

/**
 * One text sticker. The view fills its parent (the text layer over the canvas) and draws its text
 * block at (left_value, top_value), scaled by scale and turned by rotateDegree about the block
 * centre. A tap inside the block selects it through the editor (selectTextSticker, matched by the
 * text and the identifier); the cancel handle removes it (removeTextSticker), the rotate handle
 * turns and scales it, and a drag moves it. A touch outside the block is passed on to the views
 * below.
 */
public class TextStickerView extends View {

    /**
     * Text size given to the paint at construction; setTextSize replaces it, and the drawn size is
     * the paint size times scale.
     */
    public static final float DEFAULT_TEXT_SIZE = 60f;

    /**
     * Measured and drawn directly, so its size, typeface and spacing decide both the look and the
     * block size from getTextRect.
     */
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Colour of the outline stroke; the stroke is drawn when outlineEnabled is set.
     */
    public Paint outlineColorSource = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Serves both background kinds: the solid-colour path clears its shader, and the image path
     * sets a fresh one on every draw.
     */
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Split into lines on "\n"; empty text draws nothing and lets touches through.
     */
    public String currentText = "";
    /**
     * Degrees about the block centre, positive turning clockwise on screen; not bounded, so it
     * grows as the rotate handle keeps turning.
     */
    public float rotateDegree = 0f;
    /**
     * Multiplies the measured text block; the rotate handle keeps it at 0.15 or more, but direct
     * assignment is not checked.
     */
    public float scale = 1.0f;

    public int bgColor = Color.WHITE;
    /**
     * Applied after the colour, so it replaces the colour's own alpha; it is also the image
     * background's alpha.
     */
    public int bgAlpha = 255;
    /**
     * Corner radii of the background rectangle, set together by applyColorBackground and used for
     * the image background too.
     */
    public float radiusX = 0f;
    public float radiusY = 0f;
    /**
     * Drawable resource id of the background image.
     */
    public int bgImage = 0;

    /**
     * isActive records that a touch picked this sticker, so that a later miss can ask the editor
     * to hide its text tools.
     */
    public boolean isActive = false;
    /**
     * Draws the frame and enables the cancel and rotate handles.
     */
    public boolean selected = false;
    public boolean outlineEnabled = false;
    /**
     * Independent of View visibility: false hides the drawing and ignores touches while the view
     * keeps its layout.
     */
    public boolean visible = true;

    /**
     * Offset and clip used by drawText when the sticker is drawn onto the saved bitmap; a clip of
     * 0 draws unclipped.
     */
    public float offsetX = 0f;
    public float offsetY = 0f;
    public float maxWidth = 0f;
    public float maxHeight = 0f;

    /**
     * Sent with the text to the editor's select and remove calls, so stickers with equal text can
     * be told apart.
     */
    private int identifier;
    /**
     * Only stored and returned; the typeface changes only through setfontstyle.
     */
    private String fontpath = "font/MontserratAlternates-Regular.ttf";
    /**
     * Stored for templates only; drawing here does not read these two fields.
     */
    private String text_fill_type = "c";
    private String text_fill = "000000";
    /**
     * Only a stored flag; applyTextColor sets the paint colour whatever its value.
     */
    private boolean textColorEnabled = true;

    /**
     * Kept so the shadow can be read back; what is drawn comes from the paint's shadow layer.
     */
    private float shadowRadius = 0f;
    private float shadowDx = 0f;
    private float shadowDy = 0f;
    private int shadowColor = Color.BLACK;
    private boolean shadowEnabled = false;

    private Paint.Align align = Paint.Align.LEFT;
    private boolean bold = false;
    private boolean italic = false;
    private boolean underlineCheck = false;
    private Typeface baseTypeface = Typeface.DEFAULT;

    /**
     * Two pairs of flags: the *Chk ones are stored without a redraw, and the *Enable ones decide
     * what drawContent paints; hasBackgroundColor and hasBackgroundImage need both flags of a
     * pair.
     */
    private boolean bgImgChk = false;
    private boolean bgColorChk = false;
    private boolean solidColorEnable = false;
    private boolean bgImgEnable = false;
    /**
     * Slider positions stored for reading back; drawing uses hrPadding, vrPadding, radiusX and
     * bgAlpha instead.
     */
    private float txtbgRadiusProgress = 0f;
    private float txtbgAlphaProgress = 0f;
    private float txtbgHrProgress = 0f;
    private float txtbgVrProgress = 0f;
    /**
     * Pixels added on each side of the block, not scaled, so the background, frame and handle
     * positions widen by twice hrPadding.
     */
    private int hrPadding = 0;
    private int vrPadding = 0;
    private Bitmap bgBitmap;

    /**
     * Top-left of the scaled, unrotated block in view coordinates.
     */
    private float left_value = 0f;
    private float top_value = 0f;
    /**
     * Stays false until the first setPosition; placeIfUnplaced uses it to centre the block only
     * once.
     */
    private boolean positioned = false;

    /**
     * getTextRect refills and returns this same object, so a caller that keeps it sees it change
     * on the next call.
     */
    private RectF textRect = new RectF();
    /**
     * Filled while the frame is drawn; hit tests use handleRect, which yields the same squares.
     */
    private RectF cancelRect = new RectF();
    private RectF rotateRect = new RectF();
    /**
     * Static, so every instance reuses the bitmaps decoded by the first one constructed.
     */
    private static Bitmap cancelIcon;
    private static Bitmap rotateIcon;
    /**
     * Half the cancel icon's width once it is decoded, otherwise 30; both handles use it.
     */
    private int handleRadius = 30;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE = 2;
    private int mode = MODE_NONE;
    private float lastX, lastY;
    /**
     * Captured when the rotate handle is pressed; each move is measured against these rather than
     * the previous move, so errors do not build up.
     */
    private float startScale, startDegree, startDistance, startAngle;

    public TextStickerView(Context context) {
        super(context);
        init(context);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Runs from both constructors; the handle size depends on the icon, so it is set after the
        // decode.
        textPaint.setTextSize(DEFAULT_TEXT_SIZE);
        textPaint.setColor(Color.BLACK);
        outlineColorSource.setColor(Color.BLACK);
        outlineColorSource.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        if (cancelIcon == null) {
            cancelIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.cancle);
        }
        if (rotateIcon == null) {
            rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.rotate);
        }
        if (cancelIcon != null) {
            handleRadius = cancelIcon.getWidth() / 2;
        }
    }

    // ---------------------------------------------------------------- text and font

    public void setText(String text) {
        // Null becomes empty. The first text, once the view has a size, centres the block; later
        // changes keep the top-left corner, so longer text grows right and down.
        currentText = text == null ? "" : text;
        placeIfUnplaced();
        invalidate();
    }

    public String getmText() {
        return currentText;
    }

    public void clearText() {
        // Empties the text and drops the selection; the view stays and, with no text, draws
        // nothing and lets touches through.
        currentText = "";
        selected = false;
        isActive = false;
        invalidate();
    }

    public void setTextSize(float size) {
        // The top-left stays fixed, so a larger size grows the block right and down.
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setFontpath(String fontpath) {
        this.fontpath = fontpath;
    }

    public String getFontpath() {
        return fontpath;
    }

    public void setfontstyle(Typeface typeface) {
        // Null falls back to the default typeface; bold and italic are reapplied on top.
        baseTypeface = typeface == null ? Typeface.DEFAULT : typeface;
        applyTypeface();
    }

    public void setbold(boolean bold) {
        this.bold = bold;
        applyTypeface();
    }

    public void setitelic(boolean italic) {
        this.italic = italic;
        applyTypeface();
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    private void applyTypeface() {
        // Bold and italic together give BOLD | ITALIC, which is Typeface.BOLD_ITALIC.
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        textPaint.setTypeface(Typeface.create(baseTypeface, style));
        // Fake styles cover fonts that have no bold or italic face of their own.
        textPaint.setFakeBoldText(bold);
        textPaint.setTextSkewX(italic ? -0.25f : 0f);
        invalidate();
    }

    /**
     * Flips the underline of the text.
     */
    public void toggleUnderline() {
        // The paint's flag is the only underline state that getStyle and drawing use;
        // underlineCheck is neither read nor changed here.
        textPaint.setUnderlineText(!textPaint.isUnderlineText());
        invalidate();
    }

    public boolean isUnderlined() {
        return textPaint.isUnderlineText();
    }

    public void setunderlineCheck(boolean underlineCheck) {
        this.underlineCheck = underlineCheck;
    }

    /**
     * Style code as stored in templates: 0 normal, 1 bold, 2 italic, 3 underline, 4 bold italic,
     * 5 bold underline, 6 italic underline, 7 bold italic underline.
     */
    public int getStyle() {
        // Bold with underline but not italic returns 5; the underline comes from the paint.
        boolean underline = isUnderlined();
        if (bold && italic) {
            return underline ? 7 : 4;
        }
        if (bold) {
            return underline ? 5 : 1;
        }
        if (italic) {
            return underline ? 6 : 2;
        }
        return underline ? 3 : 0;
    }

    public void setalignment(Paint.Align align) {
        this.align = align;
        invalidate();
    }

    /**
     * 1 left, 2 centre, 3 right.
     */
    public int getAlign() {
        // Anything other than centre or right, including left, gives 1.
        if (align == Paint.Align.CENTER) {
            return 2;
        }
        if (align == Paint.Align.RIGHT) {
            return 3;
        }
        return 1;
    }

    public boolean isAlignLeft() {
        return align == Paint.Align.LEFT;
    }

    public boolean isAlignCenter() {
        return align == Paint.Align.CENTER;
    }

    public boolean isAlignRight() {
        return align == Paint.Align.RIGHT;
    }

    public Paint getpaint() {
        // This is the live paint, so changes made through it alter this sticker directly and need
        // an invalidate to show.
        return textPaint;
    }

    // ---------------------------------------------------------------- fill, outline, shadow

    public void setTextColor(int color) {
        // Clears any texture shader first, because a shader on the paint takes over from the plain
        // colour.
        textPaint.setShader(null);
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * Sets the text colour and whether the colour fill is in use.
     */
    public void applyTextColor(int color, boolean enabled) {
        // Unlike setTextColor, leaves any shader set by setTextTexture in place.
        textColorEnabled = enabled;
        textPaint.setColor(color);
        invalidate();
    }

    public boolean isTextColorEnabled() {
        return textColorEnabled;
    }

    public void setTextTexture(Shader shader) {
        // Stays in use until setTextColor clears it; a null shader returns to the plain colour.
        textPaint.setShader(shader);
        invalidate();
    }

    public void setText_fill_type(String text_fill_type) {
        this.text_fill_type = text_fill_type;
    }

    public String getText_fill_type() {
        return text_fill_type;
    }

    public void setText_fill(String text_fill) {
        this.text_fill = text_fill;
    }

    public String getText_fill() {
        return text_fill;
    }

    public void applyOutline(int color, boolean enabled) {
        // The stroke is drawn under each line before the fill, so mainly its part outside the
        // glyphs shows.
        outlineColorSource.setColor(color);
        outlineEnabled = enabled;
        invalidate();
    }

    public void setShadow(float radius, float dx, float dy, int color, boolean enabled) {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
        shadowEnabled = enabled;
        // A zero radius clears the shadow layer even when enabled, though hasShadow still reports
        // true.
        if (enabled && radius > 0) {
            textPaint.setShadowLayer(radius, dx, dy, color);
        } else {
            textPaint.clearShadowLayer();
        }
        invalidate();
    }

    public boolean hasShadow() {
        return shadowEnabled;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    // ---------------------------------------------------------------- background

    public void setBg_img(boolean bgImgChk) {
        this.bgImgChk = bgImgChk;
    }

    public void setBgColorChk(boolean bgColorChk) {
        this.bgColorChk = bgColorChk;
    }

    public void setsolidcolorenable(boolean enable) {
        solidColorEnable = enable;
        invalidate();
    }

    public void setbgimgenable(boolean enable) {
        bgImgEnable = enable;
        invalidate();
    }

    public boolean isSolidColorEnabled() {
        return solidColorEnable;
    }

    public boolean isBgImageEnabled() {
        return bgImgEnable;
    }

    public boolean hasBackgroundColor() {
        // Needs both flags: setBgColorChk(true) alone still returns false.
        return bgColorChk && solidColorEnable;
    }

    public boolean hasBackgroundImage() {
        return bgImgChk && bgImgEnable;
    }

    public void applyColorBackground(int color, float radius, int alpha) {
        // Stores values only; whether the colour is drawn depends on setsolidcolorenable.
        bgColor = color;
        radiusX = radius;
        radiusY = radius;
        bgAlpha = alpha;
        invalidate();
    }

    /**
     * Loads the drawable resId as the background image, drawn with the given alpha.
     */
    public void applyImageBackground(int resId, int alpha) {
        bgImage = resId;
        bgAlpha = alpha;
        // Resource 0 drops the bitmap; any other id is decoded again on every call.
        bgBitmap = resId == 0 ? null : BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setTxtbgRadiusProgress(float progress) {
        txtbgRadiusProgress = progress;
    }

    public float getTxtbgRadiusProgress() {
        return txtbgRadiusProgress;
    }

    public void setTxtbgAlphaProgress(float progress) {
        txtbgAlphaProgress = progress;
    }

    public float getTxtbgAlphaProgress() {
        return txtbgAlphaProgress;
    }

    public void setTxtbgHrProgress(float progress) {
        txtbgHrProgress = progress;
    }

    public float getTxtbgHrProgress() {
        return txtbgHrProgress;
    }

    public void setTxtbgVrProgress(float progress) {
        txtbgVrProgress = progress;
    }

    public float getTxtbgVrProgress() {
        return txtbgVrProgress;
    }

    public void setHrPadding(int padding) {
        hrPadding = padding;
        invalidate();
    }

    public void setVrPadding(int padding) {
        vrPadding = padding;
        invalidate();
    }

    // ---------------------------------------------------------------- placement

    /**
     * Puts the top-left corner of the text block at (x, y) in view coordinates.
     */
    public void setPosition(int x, int y, boolean redraw) {
        // Whole pixels only, while dragging moves by fractions, so saving and restoring a position
        // can shift it by less than a pixel.
        left_value = x;
        top_value = y;
        positioned = true;
        if (redraw) {
            invalidate();
        }
    }

    public float getLeft_value() {
        return left_value;
    }

    public float getTop_value() {
        return top_value;
    }

    public float getmRotateAngle() {
        return rotateDegree;
    }

    public float getmScale() {
        return scale;
    }

    /**
     * The text block as drawn (scaled, not rotated), in view coordinates.
     */
    public RectF getTextRect() {
        // Width is the widest line and height is the line count times font spacing, both times
        // scale. Lines of 200 and 150 px with spacing 70 at scale 1.5 give a 300 by 210 block.
        // split drops trailing empty lines, so a final "\n" adds no height, while empty text still
        // counts one line.
        String[] lines = currentText.split("\n");
        float w = 0;
        for (String line : lines) {
            w = Math.max(w, textPaint.measureText(line));
        }
        float h = lines.length * textPaint.getFontSpacing();
        textRect.set(left_value, top_value, left_value + w * scale, top_value + h * scale);
        return textRect;
    }

    private void placeIfUnplaced() {
        // Skipped before layout, when width is 0, and for empty text; onSizeChanged tries again. A
        // 300 by 210 block in a 1080 by 1080 view lands at (390, 435).
        if (!positioned && getWidth() > 0 && currentText.length() > 0) {
            RectF r = getTextRect();
            setPosition((int) ((getWidth() - r.width()) / 2), (int) ((getHeight() - r.height()) / 2), false);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size after layout is when a sticker given text earlier can finally be centred.
        placeIfUnplaced();
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Hidden or empty stickers skip all drawing, including the frame.
        if (!visible || currentText.length() == 0) {
            return;
        }
        drawContent(canvas, selected);
    }

    /**
     * Draws the sticker without its selection frame onto the canvas of the saved bitmap.
     */
    public void drawText(Canvas canvas, float x, float y, float maxW, float maxH) {
        if (currentText.length() == 0) {
            return;
        }
        // x and y move the view's origin on the target canvas, so the block lands at (x +
        // left_value, y + top_value); the clip is measured from that moved origin.
        canvas.save();
        canvas.translate(x, y);
        if (maxW > 0 && maxH > 0) {
            canvas.clipRect(0, 0, maxW, maxH);
        }
        drawContent(canvas, false);
        canvas.restore();
    }

    private void drawContent(Canvas canvas, boolean withFrame) {
        RectF rect = getTextRect();
        canvas.save();
        // One rotation about the block centre covers background, text and frame, so they turn
        // together.
        canvas.rotate(rotateDegree, rect.centerX(), rect.centerY());
        RectF bg = new RectF(rect.left - hrPadding, rect.top - vrPadding, rect.right + hrPadding, rect.bottom + vrPadding);
        // With both enabled, the solid colour wins and the image is not drawn.
        if (solidColorEnable) {
            bgPaint.setShader(null);
            bgPaint.setColor(bgColor);
            bgPaint.setAlpha(bgAlpha);
            canvas.drawRoundRect(bg, radiusX, radiusY, bgPaint);
        } else if (bgImgEnable && bgBitmap != null) {
            // Anchoring the shader at the background's top-left makes the pattern move with the
            // block instead of staying fixed to the view.
            BitmapShader shader = new BitmapShader(bgBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            Matrix m = new Matrix();
            m.setTranslate(bg.left, bg.top);
            shader.setLocalMatrix(m);
            bgPaint.setShader(shader);
            bgPaint.setAlpha(bgAlpha);
            canvas.drawRoundRect(bg, radiusX, radiusY, bgPaint);
        }

        canvas.save();
        canvas.translate(rect.left, rect.top);
        canvas.scale(scale, scale);
        // Back to unscaled units because the canvas is already scaled: at scale 2 a 400 px block
        // is 200 units, so centred text is drawn at x = 100.
        float blockWidth = rect.width() / scale;
        float x = 0;
        if (align == Paint.Align.CENTER) {
            x = blockWidth / 2;
        } else if (align == Paint.Align.RIGHT) {
            x = blockWidth;
        }
        textPaint.setTextAlign(align);
        outlineColorSource.setTextAlign(align);
        outlineColorSource.setTextSize(textPaint.getTextSize());
        outlineColorSource.setTypeface(textPaint.getTypeface());
        // The outline stroke is a twelfth of the text size, at least 2; size 60 gives 5.
        outlineColorSource.setStrokeWidth(Math.max(2f, textPaint.getTextSize() / 12f));
        float lineHeight = textPaint.getFontSpacing();
        // The first baseline sits one ascent below the top, so glyphs start at the block's top
        // edge; each later line is one font spacing lower.
        float y = -textPaint.ascent();
        for (String line : currentText.split("\n")) {
            if (outlineEnabled) {
                canvas.drawText(line, x, y, outlineColorSource);
            }
            canvas.drawText(line, x, y, textPaint);
            y += lineHeight;
        }
        canvas.restore();

        // The frame is the padded rectangle, with handle squares centred on its top-left and
        // bottom-right corners, and it turns with the block.
        if (withFrame) {
            canvas.drawRect(bg, borderPaint);
            cancelRect.set(bg.left - handleRadius, bg.top - handleRadius, bg.left + handleRadius, bg.top + handleRadius);
            rotateRect.set(bg.right - handleRadius, bg.bottom - handleRadius, bg.right + handleRadius, bg.bottom + handleRadius);
            if (cancelIcon != null) {
                canvas.drawBitmap(cancelIcon, null, cancelRect, iconPaint);
            }
            if (rotateIcon != null) {
                canvas.drawBitmap(rotateIcon, null, rotateRect, iconPaint);
            }
        }
        canvas.restore();
    }

    // ---------------------------------------------------------------- touch

    /**
     * Maps a touch point into the unrotated frame of the text block.
     */
    private float[] unrotate(float x, float y) {
        // Turning the point back by the same angle about the same centre lets axis-aligned
        // rectangles act as hit areas for the turned block. At 90 degrees, a touch to the right of
        // centre maps to above centre.
        RectF rect = getTextRect();
        float[] pt = new float[]{x, y};
        Matrix m = new Matrix();
        m.setRotate(-rotateDegree, rect.centerX(), rect.centerY());
        m.mapPoints(pt);
        return pt;
    }

    private RectF handleRect(boolean cancel) {
        // These are the same squares that are drawn, given in the unrotated frame that unrotate
        // maps touches into.
        RectF rect = getTextRect();
        float cx = cancel ? rect.left - hrPadding : rect.right + hrPadding;
        float cy = cancel ? rect.top - vrPadding : rect.bottom + vrPadding;
        return new RectF(cx - handleRadius, cy - handleRadius, cx + handleRadius, cy + handleRadius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Without an EditImageActivity as context, the sticker removes itself and reports no
        // selection.
        EditImageActivity activity = getContext() instanceof EditImageActivity ? (EditImageActivity) getContext() : null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Returning false on ACTION_DOWN means no later events of this gesture reach this
                // view, so the touch goes to the views below.
                if (!visible || getVisibility() != VISIBLE || currentText.length() == 0) {
                    return false;
                }
                float[] p = unrotate(x, y);
                RectF rect = getTextRect();
                RectF bg = new RectF(rect.left - hrPadding, rect.top - vrPadding, rect.right + hrPadding, rect.bottom + vrPadding);
                // The handles work only when the sticker is already selected; they are checked
                // before the block because they overlap its corners.
                if (selected && handleRect(true).contains(p[0], p[1])) {
                    mode = MODE_NONE;
                    if (activity != null) {
                        activity.removeTextSticker(currentText, identifier);
                    } else {
                        clearText();
                        setVisibility(GONE);
                    }
                    return true;
                }
                if (selected && handleRect(false).contains(p[0], p[1])) {
                    mode = MODE_ROTATE;
                    startScale = scale;
                    startDegree = rotateDegree;
                    // Measured from the current centre to the raw finger position, not to the
                    // unrotated point.
                    startDistance = (float) Math.hypot(x - rect.centerX(), y - rect.centerY());
                    startAngle = (float) Math.toDegrees(Math.atan2(y - rect.centerY(), x - rect.centerX()));
                    return true;
                }
                if (bg.contains(p[0], p[1])) {
                    mode = MODE_DRAG;
                    lastX = x;
                    lastY = y;
                    isActive = true;
                    selected = true;
                    if (activity != null) {
                        activity.selectTextSticker(currentText, identifier);
                    }
                    invalidate();
                    return true;
                }
                // A miss deselects this sticker; the editor's hideTextEditorIfIdle is called only
                // when this sticker was active before the touch.
                boolean wasActive = isActive;
                mode = MODE_NONE;
                selected = false;
                isActive = false;
                invalidate();
                if (wasActive && activity != null) {
                    activity.hideTextEditorIfIdle();
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Moves by the raw screen delta, so rotation and scale do not affect dragging.
                    left_value += x - lastX;
                    top_value += y - lastY;
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_ROTATE) {
                    RectF rect = getTextRect();
                    float cx = rect.centerX();
                    float cy = rect.centerY();
                    float distance = (float) Math.hypot(x - cx, y - cy);
                    if (startDistance > 0 && distance > 0) {
                        // Pressing the handle 100 px from the centre at scale 1 and dragging to
                        // 150 px gives scale 1.5; the result is held at 0.15 or more.
                        float newScale = startScale * distance / startDistance;
                        // The centre stays where it is while the block grows or shrinks.
                        float w = rect.width() / scale;
                        float h = rect.height() / scale;
                        scale = Math.max(0.15f, newScale);
                        // The top-left is recomputed from the old centre and the new size.
                        left_value = cx - w * scale / 2;
                        top_value = cy - h * scale / 2;
                    }
                    float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
                    // The angle is relative to the press, so the block turns by how far the finger
                    // sweeps around the centre; atan2 wrapping at 180 degrees only shifts the
                    // value by 360, which draws the same.
                    rotateDegree = startDegree + angle - startAngle;
                    invalidate();
                }
                // Consumes moves only while a drag or rotation runs.
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel ends the mode but keeps the selection, so the frame stays until a
                // touch misses the block.
                boolean handled = mode != MODE_NONE;
                mode = MODE_NONE;
                return handled;
        }
        // Other actions, such as a second pointer going down, are not consumed.
        return false;
    }
}
