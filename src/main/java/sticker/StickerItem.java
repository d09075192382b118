/*
 * Holds one bitmap item that can be moved, scaled, rotated and stretched inside a host view, along
 * with the selection border and corner handles drawn around it. setup must come first. It calls
 * initLayout, which sizes the frame from the bitmap and the host width and builds the border,
 * handles and anchors that the gesture and drawing methods then read. move, rotateAndScale,
 * stretchWidth, stretchHeight and resize keep the matrix, frame, border, handles and anchors in
 * step. draw paints the bitmap through the matrix and the handles under a canvas rotation, and the
 * Base64 getters turn the bitmaps into PNG text with no padding.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.ByteArrayOutputStream;

import com.velritia.dorlaren.photoframeseditor.R;

import util.RectUtils;

/**
 * Two coordinate spaces are kept. The border and handles stay axis-aligned around the frame and
 * are drawn on a canvas rotated by rotation. The anchor rectangles hold the same handles turned
 * about the frame center, so they match where the handles appear on screen.
 */
public class StickerItem
{
    /**
     * Shared by every item; the first constructor decodes each icon once and later instances reuse
     * it.
     */
    private static Bitmap cancelIcon;
    private static Bitmap rotateIcon;
    private static Bitmap flipVIcon;
    private static Bitmap flipHIcon;
    /**
     * The frame grown by padding on each side; each handle is centered on one of its corners or
     * edge midpoints.
     */
    public RectF border;
    /**
     * Handles are in unrotated coordinates, each a square of side 2 * handleRadius, and are drawn
     * only while selected.
     */
    public RectF cancelHandle;
    public RectF rotateHandle;
    public RectF flipVHandle;
    public RectF flipHHandle;
    /**
     * The rotate handle after it has been turned by rotation about the frame center, giving its
     * on-screen place; rotateAndScale measures drag vectors from its center.
     */
    public RectF rotateAnchor;
    private Paint greenPaint;
    public RectF cancelAnchor;
    /**
     * Total rotation in degrees; with Android's downward y axis a positive angle turns clockwise
     * on screen.
     */
    public float rotation;
    public boolean selected;
    Paint bitmapPaint;
    boolean extendedMode;
    public boolean visible;
    public boolean isShape;
    public boolean handlesEnabled;
    public RectF flipVAnchor;
    public RectF flipHAnchor;
    private Bitmap stickerBitmap;
    private Bitmap previewBitmap;
    private String tag;
    public boolean modified;
    public Bitmap renderedBitmap;//Scaled copy of the original bitmap, drawn through the matrix.
    public RectF frame;//The frame defines the border of the given image. It does not define borders/handles
    boolean keepBitmapSize;
    private Paint borderPaint;
    View hostView;//this is the view that holds the sticker item.
    /**
     * The matrix contain all the scale and transform from the renderedBitmap.
     */
    public Matrix matrix;
    /**
     * Set to the same bitmap as renderedBitmap in initLayout; the stretch methods resample from it
     * each time, so repeated stretches do not stack resampling loss.
     */
    public Bitmap originalBitmap;
    private float baseWidth;//base width, as set in initLayout
    /**
     * displayed width of the sticker.
     */
    int viewWidth;
    /**
     * displayed height of the sticker.
     */
    int viewHeight;
    float[] corners;
    float[] mappedCorners;
    boolean needsRedraw;
    public long creationTime;
    private String kind;
    private String colorHex;
    private Paint redPaint;
    public long lastTouchTime;
    public boolean pendingTap;
    /**
     * Both timeouts are read from the system ViewConfiguration once, when the item is built.
     */
    public long doubleTapTimeout;
    public long longPressTimeout;
    public Rect srcRect;
    private int handleRadius;//half the width of the handle icon
    private Rect iconRect;//source rectangle of the handle icon bitmap.
    /**
     * Gap in pixels between frame and border, a tenth of the cancel icon's width.
     */
    private int padding;

    /**
     * Starts as kind "c" with color "ffffff", unselected and visible; the context is only used to
     * decode the shared icons when they are still null.
     */
    public StickerItem(final Context context)
    {
        this.rotation = 0.0f;
        this.selected = false;
        this.borderPaint = new Paint();
        this.handlesEnabled = false;
        this.greenPaint = new Paint();
        // Placeholder rectangles at -1 until initLayout builds the real flip anchors.
        this.flipVAnchor = new RectF(-1.0f, -1.0f, -1.0f, -1.0f);
        this.flipHAnchor = new RectF(-1.0f, -1.0f, -1.0f, -1.0f);
        // Filtered for smoother scaled and rotated drawing.
        this.bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.extendedMode = false;
        this.visible = true;
        this.isShape = false;
        this.keepBitmapSize = false;
        this.kind = "c";
        this.colorHex = "ffffff";
        this.corners = new float[4];
        this.mappedCorners = new float[4];
        this.needsRedraw = false;
        this.modified = false;
        this.lastTouchTime = 0L;
        this.pendingTap = false;
        this.doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        this.longPressTimeout = ViewConfiguration.getLongPressTimeout();
        this.borderPaint.setColor(Color.BLACK);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStrokeWidth(2.0f);
        this.creationTime = System.currentTimeMillis();
        this.redPaint = new Paint();
        this.redPaint.setColor(Color.RED);
        this.redPaint.setAlpha(120);
        (this.greenPaint = new Paint()).setColor(Color.GREEN);
        this.greenPaint.setAlpha(120);
        if (StickerItem.cancelIcon == null)
        {
            StickerItem.cancelIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.cancle);
        }
        if (StickerItem.rotateIcon == null)
        {
            StickerItem.rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.rotate);
        }
        if (StickerItem.flipVIcon == null)
        {
            StickerItem.flipVIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_icon_vr);
        }
        if (StickerItem.flipHIcon == null)
        {
            StickerItem.flipHIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_icon_hr);
        }
    }

    /**
     * Grows symmetrically, so the border's center stays the frame's center; draw relies on this
     * when it rotates the canvas about the border's center.
     */
    private void expandBorder()
    {
        this.border.left -= this.padding;
        this.border.right += this.padding;
        this.border.top -= this.padding;
        this.border.bottom += this.padding;
    }

    /**
     * Scales and rotates about the frame center from one drag step, where (mx1, my1) is the offset
     * added to the rotate anchor's center. The scale is the ratio of the new to the old distance
     * from the center, and the angle is the angle between the old and new vectors.
     */
    public void rotateAndScale(final float px, final float py, final float mx1, final float my1)
    {
        final float midX = this.frame.centerX();
        final float midY = this.frame.centerY();
        // (ox, oy) points from the frame center to the rotate anchor; (mx2, my2) is that vector
        // moved by the drag offset.
        final float ox = this.rotateAnchor.centerX() - midX;
        final float oy = this.rotateAnchor.centerY() - midY;
        final float mx2 = mx1 + this.rotateAnchor.centerX() - midX;
        final float my2 = my1 + this.rotateAnchor.centerY() - midY;
        final float last = (float) Math.sqrt(ox * ox + oy * oy);
        final float current = (float) Math.sqrt(mx2 * mx2 + my2 * my2);
        final float scale = current / last;
        // Refuses any step that would make the frame narrower than 15% of the width set in
        // initLayout; the matrix, frame and handles stay unchanged in that case.
        if (this.frame.width() * scale / this.baseWidth < 0.15f)
        {
            return;
        }
        // The matrix and the frame are scaled by the same factor about the same center, so the
        // drawn bitmap keeps filling the frame.
        this.matrix.postScale(scale, scale, this.frame.centerX(), this.frame.centerY());
        RectUtils.scaleRect(this.frame, scale);
        this.border.set(this.frame);
        this.expandBorder();
        // Handles and anchors are first put back at their unrotated places on the new border; the
        // anchors are turned again further down.
        this.rotateHandle.offsetTo(this.border.right - this.handleRadius, this.border.bottom - this.handleRadius);
        this.cancelHandle.offsetTo(this.border.left - this.handleRadius, this.border.top - this.handleRadius);
        if (this.handlesEnabled && this.extendedMode)
        {
            final float borderMidX = this.border.left + this.border.width() / 2.0f;
            final float borderMidY = this.border.top + this.border.height() / 2.0f;
            this.flipVHandle.offsetTo(borderMidX - this.handleRadius, this.border.bottom - this.handleRadius);
            this.flipHHandle.offsetTo(this.border.right - this.handleRadius, borderMidY - this.handleRadius);
            this.flipVAnchor.offsetTo(borderMidX - this.handleRadius, this.border.bottom - this.handleRadius);
            this.flipHAnchor.offsetTo(this.border.right - this.handleRadius, borderMidY - this.handleRadius);
        }
        this.rotateAnchor.offsetTo(this.border.right - this.handleRadius, this.border.bottom - this.handleRadius);
        this.cancelAnchor.offsetTo(this.border.left - this.handleRadius, this.border.top - this.handleRadius);
        // The cosine comes from the dot product over the product of the lengths. Float rounding
        // can push it just outside [-1, 1], where acos would give NaN, so that case stops before
        // any rotation.
        final double cos = (ox * mx2 + oy * my2) / (last * current);
        if (cos > 1.0 || cos < -1.0)
        {
            return;
        }
        // The sign of the 2D cross product picks the direction. Example: (ox, oy) = (100, 0) with
        // drag (0, 100) gives (mx2, my2) = (100, 100), scale 141.4 / 100 = 1.414, cos 0.707 so 45
        // degrees, and cross 10000 > 0, so rotation grows by +45.
        final double cross = ox * my2 - mx2 * oy;
        float angle = (float) Math.toDegrees(Math.acos(cos));
        angle *= ((cross > 0.0) ? 1 : -1);
        this.rotation += angle;
        this.matrix.postRotate(angle, this.frame.centerX(), this.frame.centerY());
        // The anchors were just reset to unrotated places, so they are turned by the full rotation
        // and not by the step angle.
        RectUtils.rotateRect(this.rotateAnchor, this.frame.centerX(), this.frame.centerY(), this.rotation);
        RectUtils.rotateRect(this.cancelAnchor, this.frame.centerX(), this.frame.centerY(), this.rotation);
        if (this.handlesEnabled && this.extendedMode)
        {
            RectUtils.rotateRect(this.flipVAnchor, this.frame.centerX(), this.frame.centerY(), this.rotation);
            RectUtils.rotateRect(this.flipHAnchor, this.frame.centerX(), this.frame.centerY(), this.rotation);
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap of exactly w by h with the source stretched to fill it.
     * Example: a 200x100 source into 100x100 is drawn at (-50, 0), and scaling by (0.5, 1) about
     * (50, 50) maps its x range -50..150 onto 0..100.
     */
    public Bitmap scaleBitmap(final Bitmap source, final int w, final int h)
    {
        final Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final float scaleX = w / (float) source.getWidth();
        final float scaleY = h / (float) source.getHeight();
        final float pivotX = w / 2.0f;
        final float pivotY = h / 2.0f;
        final Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);
        final Canvas canvas = new Canvas(result);
        canvas.setMatrix(scaleMatrix);
        // getWidth() / 2 is integer division, so an odd source size is placed half a pixel off
        // center before scaling.
        canvas.drawBitmap(source, pivotX - source.getWidth() / 2, pivotY - source.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Moves only the right edge by deltaW, then rebuilds the bitmap, matrix, handles and anchors
     * from the new frame.
     */
    public void stretchWidth(final float deltaW)
    {
        // Acts as a minimum width of about 150. Example: width 160 with deltaW -10 gives 140, so
        // the edge stays put, although the bitmap and handles are still rebuilt.
        if (this.frame.width() + deltaW + deltaW > 150.0f)
        {
            this.frame.right += deltaW;
            this.border.right += deltaW;
        }
        // Resampled from originalBitmap, not from the current renderedBitmap.
        this.renderedBitmap = this.scaleBitmap(this.originalBitmap, Math.round(this.frame.width()), Math.round(this.frame.height()));
        // The resampled bitmap already has the frame size, so the matrix only places it.
        this.matrix.setTranslate(this.frame.left, this.frame.top);
        // Rebuilt from scratch, so any earlier scale held by the matrix is dropped.
        this.matrix.postRotate(this.rotation, this.frame.centerX(), this.frame.centerY());
        // Handles are placed with set instead of offset, because the border changed size and not
        // just position.
        this.cancelHandle.set(this.border.left - this.handleRadius, this.border.top - this.handleRadius, this.border.left + this.handleRadius, this.border.top + this.handleRadius);
        this.rotateHandle.set(this.border.right - this.handleRadius, this.border.bottom - this.handleRadius, this.border.right + this.handleRadius, this.border.bottom + this.handleRadius);
        if (this.handlesEnabled && this.extendedMode)
        {
            final float borderMidX = this.border.left + this.border.width() / 2.0f;
            final float borderMidY = this.border.top + this.border.height() / 2.0f;
            this.flipVHandle.set(borderMidX - this.handleRadius, this.border.bottom - this.handleRadius, borderMidX + this.handleRadius, this.border.bottom + this.handleRadius);
            this.flipHHandle.set(this.border.right - this.handleRadius, borderMidY - this.handleRadius, this.border.right + this.handleRadius, borderMidY + this.handleRadius);
            this.flipVAnchor = new RectF(this.flipVHandle);
            this.flipHAnchor = new RectF(this.flipHHandle);
            RectUtils.rotateRect(this.flipVAnchor, this.frame.centerX(), this.frame.centerY(), this.rotation);
            RectUtils.rotateRect(this.flipHAnchor, this.frame.centerX(), this.frame.centerY(), this.rotation);
        }
        // Anchors are copies of the unrotated handles turned by the total rotation.
        this.rotateAnchor.set(this.rotateHandle);
        this.cancelAnchor.set(this.cancelHandle);
        RectUtils.rotateRect(this.rotateAnchor, this.frame.centerX(), this.frame.centerY(), this.rotation);
        RectUtils.rotateRect(this.cancelAnchor, this.frame.centerX(), this.frame.centerY(), this.rotation);
        // The border is rebuilt from the frame plus padding after the handles were placed from the
        // border stretched by deltaW.
        this.border.set(this.frame);
        this.expandBorder();
    }

    /**
     * Scales the matrix about the frame's top-left corner so renderedBitmap spans vWidth by
     * vHeight. The frame, border, handles and anchors are then set from that size, and the anchors
     * are not turned by rotation here.
     */
    public void resize(float vWidth, float vHeight)
    {
        matrix.postScale(vWidth / renderedBitmap.getWidth(), vHeight / renderedBitmap.getHeight(), frame.left, frame.top);
        // RectF.set takes right and bottom, so vWidth and vHeight become edge coordinates; they
        // equal the size only when frame.left and frame.top are zero.
        frame.set(frame.left, frame.top, vWidth, vHeight);
        border.set(frame);
        expandBorder();
        rotateHandle.offsetTo(border.right - handleRadius, border.bottom - handleRadius);
        cancelHandle.offsetTo(border.left - handleRadius, border.top - handleRadius);
        if (handlesEnabled && extendedMode)
        {
            float borderMidX = border.left + border.width() / 2, borderMidY = border.top + border.height() / 2;
            flipVHandle.offsetTo(borderMidX - handleRadius, border.bottom - handleRadius);
            flipHHandle.offsetTo(border.right - handleRadius, borderMidY - handleRadius);
            flipVAnchor.offsetTo(borderMidX - handleRadius, border.bottom - handleRadius);
            flipHAnchor.offsetTo(border.right - handleRadius, borderMidY - handleRadius);
        }
        rotateAnchor.offsetTo(border.right - handleRadius, border.bottom - handleRadius);
        cancelAnchor.offsetTo(border.left - handleRadius, border.top - handleRadius);
    }

    /**
     * The same as stretchWidth, but for the bottom edge, with a minimum height of about 150.
     */
    public void stretchHeight(final float deltaH)
    {
        if (this.frame.height() + deltaH + deltaH > 150.0f)
        {
            this.frame.bottom += deltaH;
            this.border.bottom += deltaH;
        }
        this.renderedBitmap = this.scaleBitmap(this.originalBitmap, Math.round(this.frame.width()), Math.round(this.frame.height()));
        // The resampled bitmap already has the frame size, so the matrix only places it.
        this.matrix.setTranslate(this.frame.left, this.frame.top);
        this.matrix.postRotate(this.rotation, this.frame.centerX(), this.frame.centerY());
        this.cancelHandle.set(this.border.left - this.handleRadius, this.border.top - this.handleRadius, this.border.left + this.handleRadius, this.border.top + this.handleRadius);
        this.rotateHandle.set(this.border.right - this.handleRadius, this.border.bottom - this.handleRadius, this.border.right + this.handleRadius, this.border.bottom + this.handleRadius);
        if (this.handlesEnabled && this.extendedMode)
        {
            final float borderMidX = this.border.left + this.border.width() / 2;
            final float borderMidY = this.border.top + this.border.height() / 2;
            this.flipVHandle.set(borderMidX - this.handleRadius, this.border.bottom - this.handleRadius, borderMidX + this.handleRadius, this.border.bottom + this.handleRadius);
            this.flipHHandle.set(this.border.right - this.handleRadius, borderMidY - this.handleRadius, this.border.right + this.handleRadius, borderMidY + this.handleRadius);
            this.flipVAnchor = new RectF(this.flipVHandle);
            this.flipHAnchor = new RectF(this.flipHHandle);
            RectUtils.rotateRect(this.flipVAnchor, this.frame.centerX(), this.frame.centerY(), this.rotation);
            RectUtils.rotateRect(this.flipHAnchor, this.frame.centerX(), this.frame.centerY(), this.rotation);
        }
        this.rotateAnchor.set(this.rotateHandle);
        this.cancelAnchor.set(this.cancelHandle);
        RectUtils.rotateRect(this.rotateAnchor, this.frame.centerX(), this.frame.centerY(), this.rotation);
        RectUtils.rotateRect(this.cancelAnchor, this.frame.centerX(), this.frame.centerY(), this.rotation);
        this.border.set(this.frame);
        this.expandBorder();
    }

    /**
     * The matrix alone positions, scales and rotates the bitmap. The border and handles come from
     * unrotated rectangles drawn under a matching canvas rotation, and save/restore keeps that
     * rotation from leaking into later drawing.
     */
    public void draw(final Canvas canvas)
    {
        //first draw the image inside the frame..
        canvas.drawBitmap(this.renderedBitmap, this.matrix, this.bitmapPaint);
        //then draw the border and handles if selected..
        if (this.selected)
        {
            canvas.save();
            canvas.rotate(this.rotation, this.border.centerX(), this.border.centerY());
            canvas.drawRect(this.border, this.borderPaint);
            // Every icon uses the cancel icon's bounds as its source rectangle. The border's
            // stroke paint is reused here, and with bitmaps only its alpha and filtering matter.
            canvas.drawBitmap(StickerItem.cancelIcon, this.iconRect, this.cancelHandle, this.borderPaint);
            canvas.drawBitmap(StickerItem.rotateIcon, this.iconRect, this.rotateHandle, this.borderPaint);
            if (this.handlesEnabled && this.extendedMode)
            {
                canvas.drawBitmap(StickerItem.flipVIcon, this.iconRect, this.flipVHandle, this.borderPaint);
                canvas.drawBitmap(StickerItem.flipHIcon, this.iconRect, this.flipHHandle, this.borderPaint);
            }
            canvas.restore();
        }
    }

    public String getKind()
    {
        return this.kind;
    }

    /**
     * Kind "c" gives the stored color text; any other kind gives originalBitmap as PNG Base64.
     */
    public String getFillValue()
    {
        if (this.kind.equals("c"))
        {
            return this.colorHex;
        }
        return this.getOriginalBase64();
    }

    /**
     * PNG is lossless, so the quality 100 is ignored. With NO_PADDING the text has no trailing
     * '='.
     */
    public String getOriginalBase64()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        this.originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.NO_PADDING);
    }

    public Bitmap getStickerBitmap()
    {
        return this.stickerBitmap;
    }

    /**
     * Same encoding as getOriginalBase64, applied to stickerBitmap, which setup fills with a blank
     * bitmap when none was set.
     */
    public String getStickerBase64()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        this.getStickerBitmap().compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.NO_PADDING);
    }

    public Bitmap getPreviewBitmap()
    {
        return this.previewBitmap;
    }

    public String getPreviewBase64()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        previewBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.NO_PADDING);
    }

    public float getRotation()
    {
        return this.rotation;
    }

    public String getTag()
    {
        return this.tag;
    }

    public String getRenderedBase64()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        this.renderedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.NO_PADDING);
    }

    /**
     * Centers a viewWidth x viewHeight box in the host view but sizes the rectangle from
     * renderedBitmap. Example: host 1080x1920 with view size 540x300 gives left 270 and top 810.
     */
    public Rect getCenteredRect()
    {
        int left = this.hostView.getWidth() >> 1;
        left -= this.viewWidth >> 1;
        int top = this.hostView.getHeight() >> 1;
        top -= this.viewHeight >> 1;
        return new Rect(left, top, this.renderedBitmap.getWidth() + left, this.renderedBitmap.getHeight() + top);
    }

    /**
     * Must run after the host view has been laid out, since initLayout reads its width. Any
     * exception stops setup without reaching the caller, and fields set before it stay set.
     */
    public void setup(final Bitmap bitmap, final View view, final boolean allowAllHandles, final boolean keepBitmapSize)
    {
        this.hostView = view;
        this.handlesEnabled = allowAllHandles;
        this.keepBitmapSize = keepBitmapSize;
        try
        {
            // Only ever switches extendedMode on; an item already in extended mode stays in it.
            if (allowAllHandles)
            {
                this.extendedMode = true;
            }
            this.renderedBitmap = bitmap;
            this.initLayout();
            // Unless keepBitmapSize is set, the matrix maps the bitmap onto the viewWidth x viewHeight
            // frame. With it, the item is drawn at the bitmap's own pixel size.
            if (!keepBitmapSize)
            {
                // Maps the bitmap onto the frame. Example: an 800 wide bitmap with viewWidth 540
                // gets an x scale of 0.675 about the frame's top-left corner.
                this.matrix.postScale(this.viewWidth / (float) this.renderedBitmap.getWidth(), this.viewHeight / (float) this.renderedBitmap.getHeight(), this.frame.left, this.frame.top);
            }
            if (this.stickerBitmap == null)
            {
                // A blank ARGB_4444 bitmap the size of the rendered bitmap, created only when
                // setStickerBitmap has not already supplied one.
                this.stickerBitmap = Bitmap.createBitmap(this.renderedBitmap.getWidth(), this.renderedBitmap.getHeight(), Bitmap.Config.ARGB_4444);
            }
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
    }

    /**
     * The field is replaced, while the matrix gets a further post-rotation by the same angle on
     * top of its current transform. On an item that has not yet been turned, the two agree.
     */
    public void setRotation(final float rotation)
    {
        this.rotation = rotation;
        this.matrix.postRotate(rotation, this.frame.centerX(), this.frame.centerY());
        RectUtils.rotateRect(this.rotateAnchor, this.frame.centerX(), this.frame.centerY(), this.rotation);
        RectUtils.rotateRect(this.cancelAnchor, this.frame.centerX(), this.frame.centerY(), this.rotation);
        if (this.handlesEnabled && this.extendedMode)
        {
            RectUtils.rotateRect(this.flipVAnchor, this.frame.centerX(), this.frame.centerY(), this.rotation);
            RectUtils.rotateRect(this.flipHAnchor, this.frame.centerX(), this.frame.centerY(), this.rotation);
        }
    }

    public void setKind(final String kind)
    {
        this.kind = kind;
    }

    public void setColorHex(final String colorHex)
    {
        this.colorHex = colorHex;
    }

    public void setStickerBitmap(final Bitmap bitmap)
    {
        this.stickerBitmap = bitmap;
    }

    public void setPreviewBitmap(final Bitmap bitmap)
    {
        this.previewBitmap = bitmap;
    }

    public void setTag(final String tag)
    {
        this.tag = tag;
    }

    /**
     * Builds the frame at the origin with the display size, and builds the border, handles and
     * anchors around it. It reads hostView and cancelIcon, so it needs setup's view and a
     * constructed item.
     */
    public void initLayout()
    {
        srcRect = new Rect(0, 0, renderedBitmap.getWidth(), renderedBitmap.getHeight());
        // The width is capped at half the host width and the height keeps the aspect ratio.
        // Example: host 1080 and bitmap 800x400 give 540 x (540 * 400 / 800) = 540x270.
        // Multiplying before the integer division keeps precision.
        viewWidth = Math.min(renderedBitmap.getWidth(), hostView.getWidth() >> 1);
        viewHeight = viewWidth * renderedBitmap.getHeight() / renderedBitmap.getWidth();
        frame = new RectF(0, 0, viewWidth, viewHeight);
        matrix = new Matrix();
        matrix.postTranslate(frame.left, frame.top);
        baseWidth = frame.width();
        border = new RectF(frame);
        expandBorder();
        // Example: a 60 pixel wide cancel icon gives handleRadius 30 and padding 6.
        handleRadius = StickerItem.cancelIcon.getWidth() / 2;
        padding = (int) (cancelIcon.getWidth() * 0.1f);
        cancelHandle = new RectF(border.left - handleRadius, border.top - handleRadius, border.left + handleRadius, border.top + handleRadius);
        rotateHandle = new RectF(border.right - handleRadius, border.bottom - handleRadius, border.right + handleRadius, border.bottom + handleRadius);
        // Flip handles are built only when handlesEnabled is set; the other methods touch them
        // only when extendedMode is also set.
        if (handlesEnabled)
        {
            float borderMidX = border.left + border.width() / 2.0f;
            float borderMidY = border.top + border.height() / 2.0f;
            flipVHandle = new RectF(borderMidX - handleRadius, border.bottom - handleRadius, borderMidX + handleRadius, border.bottom + handleRadius);
            flipHHandle = new RectF(border.right - handleRadius, borderMidY - handleRadius, border.right + handleRadius, borderMidY + handleRadius);
            flipVAnchor = new RectF(flipVHandle);
            flipHAnchor = new RectF(flipHHandle);
        }
        this.iconRect = new Rect(0, 0, StickerItem.cancelIcon.getWidth(), StickerItem.cancelIcon.getHeight());
        originalBitmap = renderedBitmap;
        //set anchors. these values will change according to the angle of the bounding box...
        rotateAnchor = new RectF(rotateHandle);
        cancelAnchor = new RectF(cancelHandle);
        // A second widening, so the border ends up with padding on top of whatever the first call
        // added.
        expandBorder();
    }

    /**
     * A pure translation commutes with rotation about the frame center, so handles and anchors
     * alike just shift by (dx, dy) without being turned again.
     */
    public void move(final float dx, final float dy)
    {
        this.matrix.postTranslate(dx, dy);
        this.frame.offset(dx, dy);
        this.border.offset(dx, dy);
        this.cancelHandle.offset(dx, dy);
        this.rotateHandle.offset(dx, dy);
        if (this.handlesEnabled && this.extendedMode)
        {
            this.flipVHandle.offset(dx, dy);
            this.flipHHandle.offset(dx, dy);
            this.flipVAnchor.offset(dx, dy);
            this.flipHAnchor.offset(dx, dy);
        }
        this.rotateAnchor.offset(dx, dy);
        this.cancelAnchor.offset(dx, dy);
    }
}
