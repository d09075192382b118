/*
 * Lets the user erase parts of a picture with a brush circle held a set distance from the finger,
 * then passes the cut-out to an effects screen. The picture is decoded from imageUri, shrunk to
 * fit the view when larger, copied into maskBitmap and drawn into sourceBitmap, which
 * touchImageView shows. Each drag becomes a Path in bitmap coordinates, stored with its width in
 * parallel undo and redo lists; redraw rebuilds sourceBitmap from maskBitmap plus every stored
 * stroke. onCreateView sets screenSize and backButton before initViews, which must precede
 * loadImage because sizing and the undo buttons depend on it.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.CustomeViews.BrushImageView;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.CustomeViews.TouchImageView;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;

import io.github.tonnyl.whatsnew.item.WhatsNewItem;
import io.github.tonnyl.whatsnew.util.ItemLayoutOption;
import io.github.tonnyl.whatsnew.util.PresentationOption;
import io.github.tonnyl.whatsnew.WhatsNew;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class BackgroundRemover extends Fragment {
      /**
       * Shows eraser_on or eraser_off to mirror eraserEnabled; tapping it flips both the icon and
       * the flag.
       */
      ImageView removerToggle;
    private String subtitle;
    private String title;
    private int strokeWidth;
    private int paintColor;
    private Canvas drawCanvas;
    private Path currentPath;
    /**
     * Count of move points added to the current stroke, capped at minStrokePoints; reset to 0 on
     * each down and on each up while erasing is on.
     */
    private int strokePoints;
    /**
     * Set once a stroke reaches minStrokePoints points; while true, multi-finger events keep
     * drawing instead of being handed to touchImageView.
     */
    private boolean strokeLocked;
    /**
     * Becomes true once any point of the current stroke lands strictly inside the bitmap; a stroke
     * is stored on finger-up only if this is true.
     */
    private boolean hasValidStroke;
    /**
     * Width and height available for the picture, set in initViews and used by createScaledBitmap
     * as the fitting target.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Points a stroke needs before it locks against multi-finger gestures.
     */
    private int minStrokePoints = 20;
    /**
     * Vertical distance in screen pixels between the finger and the point that gets erased: touch
     * y minus this value is what is mapped to bitmap coordinates. Kept in step with offsetSeekBar,
     * range 0 to 350.
     */
    private int offsetY = 250;
    /**
     * Upper bound on undoable strokes; when it is reached the oldest stroke is baked into
     * maskBitmap.
     */
    private int maxHistory = 30;
    /**
     * Brush size in screen pixels. A stroke's width in bitmap pixels is this divided by zoom, and
     * the circle shown has half of it as radius. The width seek bar gives values from 20 to 170.
     */
    private float eraserRadius=70;
    private ImageChangeListener listener;
    /**
     * Picture fitted to the view, or originalBitmap itself when fitting would have enlarged it.
     */
    private Bitmap scaledBitmap;
    /**
     * Mutable copy of scaledBitmap that redraw starts from; strokes dropped from the undo history
     * are drawn into it for good.
     */
    private Bitmap maskBitmap;
    public Uri imageUri;
    /**
     * Working image shown in touchImageView and drawn into through drawCanvas; its alpha records
     * what has been erased.
     */
    private Bitmap sourceBitmap;
    /**
     * Full-size output built by buildResultBitmap and handed to the effects fragment.
     */
    private Bitmap resultBitmap;
    /**
     * strokeWidths.get(i) is the width of strokePaths.get(i); every add and remove touches both
     * lists at the same index.
     */
    private Vector<Integer> strokeWidths = new Vector<>();
    /**
     * Redo side of the history, paired by index the same way as strokePaths and strokeWidths.
     */
    private Vector<Integer> redoStrokeWidths = new Vector<>();
    private ArrayList<Path> strokePaths = new ArrayList<>();
    private ArrayList<Path> redoPaths = new ArrayList<>();
    public  Bitmap originalBitmap;
    /**
     * True only when createScaledBitmap produced a smaller copy; buildResultBitmap then stretches
     * the erase mask back up to originalBitmap's size.
     */
    private boolean isScaled;
    Boolean eraserEnabled = false;
    public EditImageActivity editActivity;
    private Point screenSize;
    TextView undoButton;
    TextView redoButton;
    TextView doneButton;
    private SeekBar offsetSeekBar;
    private SeekBar widthSeekBar;
    Button backButton;
    FrameLayout effectsFrame;
    /**
     * Sample size 2 is set in onCreateView, so large files decode at half width and half height,
     * e.g. 3000×2000 becomes 1500×1000.
     */
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private float touchX;
    private float touchY;
    /**
     * 0 when idle, 1 while a one-finger stroke is being drawn, 2 while a multi-finger gesture is
     * passed to touchImageView.
     */
    private int touchMode;
    private BrushImageView brushView;
    private LinearLayout topBar;
    private RelativeLayout imageContainer;
    private TouchImageView touchImageView;
    View rootView;
    TextView eraserInfoButton;

    ProgressBar progressBar;
    /**
     * Used by newInstance; editActivity then falls back to the host activity in onCreateView, and
     * imageUri has to be given through setImageUri before the view is created.
     */
    public BackgroundRemover(){
    }
    /**
     * Takes the picture and its host activity directly; touchMode starts at 0, idle.
     */
    @SuppressLint("ValidFragment")
    public BackgroundRemover(Uri uri, EditImageActivity activity) {
        this.editActivity = activity;
        this.imageUri = uri;
        this.strokePaths = new ArrayList();
        this.redoPaths = new ArrayList();
        this.strokeWidths = new Vector();
        this.redoStrokeWidths = new Vector();
        this.touchMode = 0;

    }

    /**
     * Needs initViews to have run and originalBitmap to be set: it sizes from viewWidth and
     * viewHeight and resets the undo and redo buttons. Earlier working bitmaps are recycled first
     * so a reload does not keep them alive.
     */
    public void loadImage(){

        this.isScaled = false;
        if (this.scaledBitmap != null) {
            this.scaledBitmap.recycle();
            this.scaledBitmap = null;
        }

        if (this.sourceBitmap != null) {
            this.sourceBitmap.recycle();
            this.sourceBitmap = null;
        }

        this.drawCanvas = null;
        this.scaledBitmap = createScaledBitmap();
        // A mutable copy is needed because commitOldestStroke draws into maskBitmap.
        this.maskBitmap = this.scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // sourceBitmap starts blank and receives maskBitmap through drawCanvas, so later drawing
        // on drawCanvas changes what touchImageView displays.
        this.sourceBitmap = Bitmap.createBitmap(this.maskBitmap.getWidth(), this.maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.drawCanvas = new Canvas(this.sourceBitmap);
        this.drawCanvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, null);


        this.touchImageView.setImageBitmap(this.sourceBitmap);
        // A newly loaded picture starts with empty undo and redo lists.
        this.resetHistory();
        this.touchImageView.setPan(false);
        this.brushView.invalidate();

    }

    /**
     * Pan offset of the displayed image; together with getZoom it maps touch points to bitmap
     * pixels.
     */
    public PointF getTranslation() {
        return this.touchImageView.getTransForm();
    }

    public float getZoom() {
        return this.touchImageView.getCurrentZoom();
    }

    /**
     * Rebuilds the working image from scratch: clear to transparent, lay down maskBitmap, then
     * replay every stored stroke with its own width in list order. Undo, redo and a cancelled
     * partial stroke all rely on this, because a path already drawn into sourceBitmap can't be
     * taken back out any other way.
     */
    public void redraw() {
        this.drawCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        this.drawCanvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, null);

        for(int i = 0; i < this.strokePaths.size(); ++i) {
            int width = this.strokeWidths.get(i);
            Paint paint = new Paint();
            paint.setColor(this.paintColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // SRC writes the paint colour, alpha included, over the covered pixels instead of
            // blending with them.
            paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
            paint.setStrokeWidth(width);
            this.drawCanvas.drawPath(this.strokePaths.get(i), paint);
        }

        this.touchImageView.invalidate();
    }

    /**
     * Moves the newest undone stroke and its width back into the history and redraws. With two
     * redo entries the later one returns first and redo stays enabled; with one, redo is greyed
     * out as it is taken.
     */
    public void redo() {
        int stack = this.redoPaths.size();
        if (stack != 0) {
            if (stack == 1) {
                this.redoButton.setEnabled(false);
                this.redoButton.setAlpha(0.5F);
            }

            Path path = this.redoPaths.remove(stack - 1);
            this.strokePaths.add(path);
            Integer width = this.redoStrokeWidths.remove(stack - 1);
            this.strokeWidths.add(width);
            if (!this.undoButton.isEnabled()) {
                this.undoButton.setEnabled(true);
                this.undoButton.setAlpha(1.0F);
            }

            this.redraw();
        }
    }

    /**
     * Moves the newest stroke and its width to the redo lists and rebuilds the image without it;
     * when it is the only stroke left, undo is greyed out.
     */
    public void undo() {
        int stack = this.strokePaths.size();
        if (stack != 0) {
            if (stack == 1) {
                this.undoButton.setEnabled(false);
                this.undoButton.setAlpha(0.5F);
            }

            Path path = this.strokePaths.remove(stack - 1);
            this.redoPaths.add(path);
            Integer width = this.strokeWidths.remove(stack - 1);
            this.redoStrokeWidths.add(width);
            if (!this.redoButton.isEnabled()) {
                this.redoButton.setEnabled(true);
                this.redoButton.setAlpha(1.0F);
            }

            this.redraw();
        }
    }

    /**
     * Moves the drawn circle by the change in offset only, e.g. going from 250 to 300 adds 50 to
     * centerY, then stores the new offset.
     */
    public void updateBrushOffset() {
        int newY = this.offsetY;
        float delta = newY - this.brushView.offset;
        this.brushView.centerY += delta;
        this.brushView.offset = newY;
        this.brushView.invalidate();
    }

    /**
     * Half of eraserRadius, so the circle's diameter equals a stroke's on-screen width, which is
     * eraserRadius/zoom bitmap pixels at the current zoom.
     */
    public void updateBrushRadius() {
        this.brushView.radius = this.eraserRadius / 2.0F;
        this.brushView.invalidate();
    }

    /**
     * Places the brush at the touch point and refreshes offset and radius so the view reflects the
     * current seek bar values.
     */
    public void setBrushPosition(float x, float y) {
        this.brushView.offset = this.offsetY;
        this.brushView.centerX = x;
        this.brushView.centerY = y;
        this.brushView.radius = this.eraserRadius / 2.0F;
        this.brushView.invalidate();
    }

    /**
     * Binds views, sizes the picture area and wires every control. screenSize and backButton have
     * to be set by onCreateView before this runs.
     */
    public void initViews() {
        this.touchImageView = this.rootView.findViewById(R.id.drawingImageView);
        this.brushView = this.rootView.findViewById(R.id.brushContainingView);
        this.topBar = this.rootView.findViewById(R.id.ll_top_bar);
        this.imageContainer = this.rootView.findViewById(R.id.rl_image_view_container);
        this.undoButton = this.rootView.findViewById(R.id.iv_undo);
        this.redoButton = this.rootView.findViewById(R.id.iv_redo);
        this.doneButton = this.rootView.findViewById(R.id.iv_done);
        this.offsetSeekBar = this.rootView.findViewById(R.id.sb_offset);
        this.widthSeekBar = this.rootView.findViewById(R.id.sb_width);
        this.eraserInfoButton=rootView.findViewById(R.id.btn_eraser_info);
        // Shows a guide page describing each control on this screen.
        this.eraserInfoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                WhatsNew whatsNew = WhatsNew.newInstance(
                        new WhatsNewItem("Back", "Go Back to Previous Page", R.drawable.back_i),
                        new WhatsNewItem("Done", "Finish Erasing Image and Go To Effects Tools", R.drawable.done),
                        new WhatsNewItem("Undo", "Undo Recent Changings", R.drawable.undoa),
                        new WhatsNewItem("Redo", "Rodo Recent Changings", R.drawable.redoa),
                        new WhatsNewItem("Eraser Disabled", "Indicates that Erasing is Disabled. Press it to enable Erasing", R.drawable.eraser_off_i),
                        new WhatsNewItem("Eraser Enabled", "Indicates that Erasing is Enabled. Press it to disable Erasing", R.drawable.eraser_on_i),
                        new WhatsNewItem("Hand", "Drag hand to move Red Circle", R.drawable.hand_i),
                        new WhatsNewItem("Red Circle", "indicates the erasing position",  R.drawable.red_circle_remover),
                        new WhatsNewItem("Offset", "Increase or decrease distance between Hand and Red Circle", R.drawable.seekbar_i),
                        new WhatsNewItem("Size", "Increase or decrease Size of Red Circle", R.drawable.seekbar_i)

                );
                whatsNew.setPresentationOption(PresentationOption.DEBUG);
                whatsNew.setItemLayoutOption(ItemLayoutOption.NORMAL);
                whatsNew.setTitleColor(ContextCompat.getColor(editActivity, R.color.white));
                whatsNew.setTitleText("What's the Button Do");
                whatsNew.setButtonText("Got It");
                whatsNew.setButtonBackground(ContextCompat.getColor(editActivity, R.color.white));
                whatsNew.setButtonTextColor(ContextCompat.getColor(editActivity, R.color.materialcolorpicker__black));
                whatsNew.setItemTitleColor(ContextCompat.getColor(editActivity, R.color.white));
                whatsNew.setItemContentColor(ContextCompat.getColor(editActivity, R.color.white));
                whatsNew.presentAutomatically(editActivity);


            }
        });
        this.effectsFrame=rootView.findViewById(R.id.frame_remover_addeffectfrag);
        // The picture area gets the full screen height minus the top bar, and that size becomes
        // the target for createScaledBitmap.
        this.imageContainer.getLayoutParams().height = this.screenSize.y - this.topBar.getLayoutParams().height;
        this.viewWidth = this.screenSize.x;
        this.viewHeight = this.imageContainer.getLayoutParams().height;
        this.undoButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                BackgroundRemover.this.undo();


            }
        });

        this.redoButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                BackgroundRemover.this.redo();

            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                editActivity.onBackPressed();

            }
        });

        // Shows the progress bar, builds the result on the UI thread and opens the effects screen;
        // an IOException is only logged.
        this.doneButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                new LoadingTask().execute(new  Void[0]);
                try {
                    applyAndOpenEffects();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        // Erasing starts off; while it is off, moves only reposition the brush and nothing is
        // drawn.
        removerToggle = rootView.findViewById(R.id.remover_toogle);
        removerToggle.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(eraserEnabled){
                    removerToggle.setImageDrawable(getResources().getDrawable(R.drawable.eraser_off));
                    eraserEnabled=false;
                    Toast.makeText(getContext(),"Remove Disabled",Toast.LENGTH_SHORT).show();
                }else{
                    removerToggle.setImageDrawable(getResources().getDrawable(R.drawable.eraser_on));
                    eraserEnabled=true;
                    Toast.makeText(getContext(),"Remove Enabled",Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.touchImageView.setOnTouchListener(new EraserTouchListener());
        // The width bar starts at 20, so its progress is the radius minus 20
        this.widthSeekBar.setMax(150);
        this.widthSeekBar.setProgress((int) (this.eraserRadius - 20.0F));
        this.widthSeekBar.setOnSeekBarChangeListener(new BrushWidthSeekListener());

        // Offset ranges from 0 to 350 screen pixels, starting at offsetY.
        this.offsetSeekBar.setMax(350);
        this.offsetSeekBar.setProgress(this.offsetY);
        this.offsetSeekBar.setOnSeekBarChangeListener(new BackgroundRemover.BrushOffsetSeekListener());
    }


    /**
     * Builds the full-size cut-out, marks it as having alpha so erased pixels stay transparent,
     * sets the activity's flags and adds the effects fragment on top of this one. addToBackStack
     * lets back return to this screen.
     */
    private void applyAndOpenEffects() throws IOException {
        buildResultBitmap();
        resultBitmap.setHasAlpha(true);
        editActivity.externalEdit=true;
        editActivity.editState=1;
        editActivity.cropPending=true;
        FragmentTransaction ft = this.getFragmentManager().beginTransaction();
        Log.d("Fragment Effects: ","Not Exists");
        ft.add(R.id.frame_remover_addeffectfrag, new fragment_effects(resultBitmap,editActivity), "frag_effects");
        ft.addToBackStack(null);
        ft.commit();
        Log.d("Start Fragment: ","started");

    }

    /**
     * Adds a fragment in the same container through the activity's manager; null is ignored. If
     * commit throws IllegalStateException because state was already saved, the transaction is
     * committed allowing state loss.
     */
    public void showFragment(final Fragment fragment) {
        if (fragment == null) return;
        FragmentTransaction transaction = editActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_remover_addeffectfrag, fragment, "fragment_screen");
        transaction.addToBackStack(null);
        try {
            transaction.commit();
        } catch (IllegalStateException e) {
            transaction.commitAllowingStateLoss();
        }
    }
    /**
     * Fits originalBitmap into viewWidth × viewHeight: landscape pictures are fitted to the width,
     * square and portrait ones to the height. If that would enlarge either side, the original
     * itself is returned and isScaled stays false. Example: 2000×1000 with viewWidth 1080 gives
     * 1080×540 at scale 0.54.
     */
    public Bitmap createScaledBitmap() {
        float bmpWidth = 0.0F;
        float bmpHeight = 0.0F;
        if (this.originalBitmap != null) {
            bmpWidth = this.originalBitmap.getWidth();
            bmpHeight = this.originalBitmap.getHeight();
        }

        float newWidth=0, newHeight = 0;
        if (bmpWidth > bmpHeight) {
            newWidth = this.viewWidth;
            newHeight = newWidth * bmpHeight / bmpWidth;
        } else{

            newHeight = this.viewHeight;
            newWidth = newHeight * bmpWidth / bmpHeight;

        }

        if (newWidth > bmpWidth || newHeight > bmpHeight) {
            return this.originalBitmap;
        } else {
            Bitmap bitmap = Bitmap.createBitmap((int)newWidth, (int)newHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            float scale = newWidth / bmpWidth;
            Matrix matrix = new Matrix();
            // In both branches bmpHeight×scale equals newHeight, so downY works out to zero apart
            // from float rounding.
            float downY=(newHeight-(bmpHeight*scale))/2;
            // postTranslate followed by preScale makes the matrix scale first and translate
            // second.
            matrix.postTranslate(0.0f, downY);
            matrix.preScale(scale, scale);
            Paint paint = new Paint();
            // Filtering smooths the downscaled pixels.
            paint.setFilterBitmap(true);
            canvas.drawBitmap(this.originalBitmap, matrix, paint);


            this.isScaled = true;
            return bitmap;
        }


    }

    public static BackgroundRemover newInstance() {
        return new BackgroundRemover();
    }
    public void setActivity(EditImageActivity editActivity) {
        this.editActivity = editActivity;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * Empties both sides of the history and greys out undo and redo.
     */
    public void resetHistory() {
        this.undoButton.setEnabled(false);
        this.undoButton.setAlpha(0.5F);
        this.redoButton.setEnabled(false);
        this.redoButton.setAlpha(0.5F);
        this.strokePaths.clear();
        this.strokeWidths.clear();
        this.redoPaths.clear();
        this.redoStrokeWidths.clear();
    }

    /**
     * Called when a new stroke starts, so redo can't replay strokes onto a history that has moved
     * on.
     */
    public void clearRedo() {
        this.redoButton.setEnabled(false);
        this.redoButton.setAlpha(0.5F);
        this.redoPaths.clear();
        this.redoStrokeWidths.clear();
    }

    /**
     * Stores the finished currentPath with the width fixed at startStroke. At maxHistory (30)
     * entries the oldest is first drawn into maskBitmap and dropped, so redraw still shows it but
     * it can no longer be undone.
     */
    private void addStroke() {
        if (this.strokePaths.size() >= this.maxHistory) {
            // Has to run before the removal below, since it reads index 0.
            this.commitOldestStroke();
            this.strokePaths.remove(0);
            this.strokeWidths.remove(0);
        }

        // The first stroke in an empty history enables undo.
        if (this.strokePaths.size() == 0) {
            this.undoButton.setEnabled(true);
            this.undoButton.setAlpha(1.0F);
            this.redoButton.setEnabled(false);
            this.redoButton.setAlpha(0.5F);
        }

        this.strokeWidths.add(this.strokeWidth);
        this.strokePaths.add(this.currentPath);
        // A fresh Path keeps the next stroke from appending to the one just stored.
        this.currentPath = new Path();
    }

    /**
     * Draws the oldest stored stroke permanently into maskBitmap with the same paint settings
     * redraw uses.
     */
    public void commitOldestStroke() {
        Canvas canvas = new Canvas(this.maskBitmap);
        Path path = this.strokePaths.get(0);
        int width = this.strokeWidths.get(0);
        Paint paint = new Paint();
        paint.setColor(this.paintColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
        paint.setStrokeWidth(width);
        canvas.drawPath(path, paint);
    }

    /**
     * Live preview: the whole currentPath is drawn into the working image after each new point,
     * with the stroke's fixed width.
     */
    private void drawStroke() {
        Paint paint = new Paint();
        paint.setStrokeWidth(this.strokeWidth);
        paint.setColor(this.getResources().getColor(R.color.transparent));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
        this.drawCanvas.drawPath(this.currentPath, paint);
        this.touchImageView.invalidate();
    }

    /**
     * Extends the current stroke with a touch point mapped to bitmap pixels: subtract offsetY,
     * subtract the pan translation, divide by zoom, truncate. Example: touch (600, 900), offset
     * 250, translation (40, 100), zoom 2 gives (280, 275).
     */
    private void addPointToStroke(Bitmap image, float screenX, float screenY) {
        // Counts points only up to minStrokePoints; reaching it locks the stroke against
        // multi-finger zoom.
        if (this.strokePoints < this.minStrokePoints) {
            ++this.strokePoints;
            if (this.strokePoints == this.minStrokePoints) {
                this.strokeLocked = true;
            }
        }

        float zoom = this.getZoom();
        screenY -= this.offsetY;
        PointF translation = this.getTranslation();
        float relativeX = (screenX - translation.x) / zoom;
        float relativeY = (screenY - translation.y) / zoom;
        int x = (int) relativeX;
        int y = (int) relativeY;
        // Strictly inside the bitmap; points with x or y of 0 or at the far edge don't count.
        if (!this.hasValidStroke && (float)x > 0.0F && (float)x < (float)image.getWidth() && (float)y > 0.0F && (float)y < (float)image.getHeight()) {
            this.hasValidStroke = true;
        }

        this.currentPath.lineTo(x, y);
    }

    /**
     * Begins a path at the mapped touch point. The stroke width is fixed here from the current
     * zoom, e.g. eraserRadius 70 at zoom 2 gives 35 bitmap pixels, which covers 70 screen pixels.
     */
    private void startStroke(float screenX, float screenY) {
        float zoom = this.getZoom();
        screenY -= this.offsetY;
        if (this.redoPaths.size() > 0) {
            this.clearRedo();
        }

        PointF translation = this.getTranslation();
        float relativeX = (screenX - translation.x) / zoom;
        float relativeY = (screenY - translation.y) / zoom;
        int x = (int) relativeX;
        int y = (int) relativeY;
        this.currentPath.moveTo(x, y);
        this.strokeWidth = (int)(this.eraserRadius / zoom);
    }

// Scales the erased areas back up to the original size and cuts them out of the original image
private void buildResultBitmap() {
    // When the shown image is a smaller copy, only its alpha is used: it is stretched to full size
    // as a mask and applied to originalBitmap, so the output keeps full resolution.
    if (this.isScaled){
        Bitmap saveBitmap=Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas maskCanvas = new Canvas(saveBitmap);
        Paint maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
        Rect rectSrc=new Rect(0,0,sourceBitmap.getWidth(),sourceBitmap.getHeight());
        Rect rectDest=new Rect(0,0,originalBitmap.getWidth(),originalBitmap.getHeight());
        // White everywhere, then DST_OUT removes that white wherever sourceBitmap is opaque, so
        // saveBitmap ends up opaque only over erased areas.
        maskCanvas.drawRect(rectDest,maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
        maskCanvas.drawBitmap(sourceBitmap,rectSrc,rectDest, maskPaint);

        resultBitmap=null;
        resultBitmap=Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(originalBitmap, 0, 0, null);
        Paint resultPaint = new Paint();
        // DST_OUT with saveBitmap clears originalBitmap in proportion to saveBitmap's alpha, that
        // is over the erased areas.
        resultPaint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
        canvas.drawBitmap(saveBitmap, 0.0F, 0.0F, resultPaint);
        if (saveBitmap != null && !saveBitmap.isRecycled()){
            saveBitmap.recycle();
        }

    }else {
        // Unscaled: sourceBitmap already has the original's size, so a mutable copy of it is the
        // result.
        this.resultBitmap=null;
        this.resultBitmap=sourceBitmap.copy(sourceBitmap.getConfig(),true);
    }


}



    /**
     * Keeps the host as listener only if it implements ImageChangeListener; otherwise listener
     * stays null.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ImageChangeListener) {
            this.listener = (ImageChangeListener)context;
        }

    }

    /**
     * Optional arguments "param1" and "param2" fill title and subtitle.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.title = this.getArguments().getString("param1");
            this.subtitle = this.getArguments().getString("param2");
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_background_remover2, container, false);
        // Needed when the no-argument constructor was used.
        if (this.editActivity == null) {
            editActivity = (EditImageActivity)this.getActivity();
        }

        backButton = this.rootView.findViewById(R.id.back);
        progressBar=this.rootView.findViewById(R.id.progress_bar_bgremover);
        this.paintColor = this.getResources().getColor(R.color.transparent);
        this.currentPath = new Path();
        // screenSize has to be filled before initViews, which sizes the picture area from it.
        this.editActivity.getWindowManager().getDefaultDisplay().getSize(this.screenSize = new Point());
        decodeOptions.inSampleSize = 2;
        this.initViews();
        try {
            // Pictures larger than 800 pixels on both sides are decoded at half size through
            // decodeOptions, others at full size. Any exception is only logged and leaves
            // originalBitmap null, which is handled below.
            if(MediaStore.Images.Media.getBitmap( editActivity.getContentResolver(),imageUri).getWidth()>800 && MediaStore.Images.Media.getBitmap( editActivity.getContentResolver(),imageUri).getHeight()>800){
                this.originalBitmap = BitmapFactory.decodeFile(imageUri.getPath(), this.decodeOptions);
            }else {
                this.originalBitmap = BitmapFactory.decodeFile(imageUri.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An image that cannot be opened or decoded is not loaded: the user is told, and the
        // screen is left as its back button leaves it.
        if (this.originalBitmap == null) {
            Toast.makeText(editActivity, "The image can't be opened", Toast.LENGTH_SHORT).show();
            editActivity.onBackPressed();
            return this.rootView;
        }
        this.loadImage();
        // The brush starts at the screen centre.
        this.setBrushPosition(this.screenSize.x / 2, this.screenSize.y / 2);
        this.undoButton.setEnabled(false);
        this.undoButton.setAlpha(0.5F);
        this.redoButton.setEnabled(false);
        this.redoButton.setAlpha(0.5F);
        return this.rootView;
    }

    public void onDestroyView() {
        // Runs before the bitmaps are recycled, because drawing into a recycled bitmap throws.
        // There is nothing to draw when no image was loaded.
        if (this.drawCanvas != null)
        this.redraw();
        // Each bitmap is recycled and its field nulled, so these checks skip it on a later pass.
        if (this.maskBitmap != null) {
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }

        if (this.originalBitmap != null) {
            this.originalBitmap.recycle();
            this.originalBitmap = null;
        }

        if (this.scaledBitmap != null) {
            this.scaledBitmap.recycle();
            this.scaledBitmap = null;
        }

        if (this.sourceBitmap != null) {
            this.sourceBitmap.recycle();
            this.sourceBitmap = null;
        }

        if (this.resultBitmap != null) {
            this.resultBitmap.recycle();
            this.resultBitmap = null;
        }
        super.onDestroyView();
    }

    /**
     * Drops the listener reference taken in onAttach.
     */
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }


    /**
     * Maps width seek bar progress to eraserRadius, e.g. progress 50 gives 70. The circle changes
     * at once, but a stroke's width only changes at the next stroke start.
     */
    private class BrushWidthSeekListener implements OnSeekBarChangeListener {
        BrushWidthSeekListener() {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            BackgroundRemover.this.eraserRadius = (float)progress+20;
            BackgroundRemover.this.updateBrushRadius();
        }
    }

    /**
     * Seek bar progress is the offset itself; points mapped after a change use the new value.
     */
    private class BrushOffsetSeekListener implements OnSeekBarChangeListener {
        BrushOffsetSeekListener() {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            BackgroundRemover.this.offsetY = progress;
            BackgroundRemover.this.updateBrushOffset();
        }
    }

    /**
     * Shows the progress bar when started and hides it in onPostExecute; the background step
     * returns at once.
     */
    private final class LoadingTask extends AsyncTask<Void, Void, Void> {
        protected  void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.GONE);
            super.onPostExecute(result);
        }
    }



    /**
     * Routes touches on the picture between stroke drawing and touchImageView's own handling, and
     * tracks touchMode; every event is consumed.
     */
    private class EraserTouchListener implements OnTouchListener {
        EraserTouchListener() {
        }

        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Single-finger touches draw; multi-finger gestures go to zoom/pan unless a stroke is already locked in
            if (event.getPointerCount() == 1 || BackgroundRemover.this.strokeLocked) {
                // getAction() is compared unmasked, so ACTION_POINTER_UP matches only when the
                // lifted pointer has index 0.
                if (action == MotionEvent.ACTION_DOWN) {
                    // New stroke: per-stroke state is cleared and the down event also goes to
                    // touchImageView so it sees the gesture begin. A path is started even when
                    // erasing is off.
                    BackgroundRemover.this.hasValidStroke = false;
                    BackgroundRemover.this.touchImageView.onTouchEvent(event);
                    BackgroundRemover.this.touchMode = 1;
                    BackgroundRemover.this.strokePoints = 0;
                    BackgroundRemover.this.strokeLocked = false;
                    BackgroundRemover.this.startStroke(event.getX(), event.getY());
                    BackgroundRemover.this.setBrushPosition(event.getX(), event.getY());
                } else {
                    if (action == MotionEvent.ACTION_MOVE) {
                        if (BackgroundRemover.this.touchMode == 1) {
                            BackgroundRemover.this.touchX = event.getX();
                            BackgroundRemover.this.touchY = event.getY();
                            BackgroundRemover.this.setBrushPosition(BackgroundRemover.this.touchX, BackgroundRemover.this.touchY);
                            // Only with erasing on is the point added and drawn; otherwise the
                            // brush just follows the finger.
                            if(BackgroundRemover.this.eraserEnabled) {
                                BackgroundRemover.this.addPointToStroke(BackgroundRemover.this.sourceBitmap, BackgroundRemover.this.touchX, BackgroundRemover.this.touchY);
                                BackgroundRemover.this.drawStroke();
                            }
                        }
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                        // The stroke is stored only in drawing mode and when some point fell
                        // inside the bitmap.
                        if(BackgroundRemover.this.eraserEnabled) {
                            if (BackgroundRemover.this.touchMode == 1 && BackgroundRemover.this.hasValidStroke) {
                                BackgroundRemover.this.addStroke();
                            }
                            BackgroundRemover.this.strokeLocked = false;
                            BackgroundRemover.this.strokePoints = 0;
                            BackgroundRemover.this.touchMode = 0;
                        }
                    }
                }
            } else {
                // A second finger before the stroke locks cancels it: the image is rebuilt from
                // history without the partial stroke and the path is cleared.
                if (BackgroundRemover.this.strokePoints > 0) {
                    BackgroundRemover.this.redraw();
                    BackgroundRemover.this.currentPath.reset();
                    BackgroundRemover.this.strokePoints = 0;
                }

                BackgroundRemover.this.touchImageView.onTouchEvent(event);
                BackgroundRemover.this.touchMode = 2;
            }

            // Any up ends the current mode, including when erasing is off.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                BackgroundRemover.this.touchMode = 0;
            }

            return true;
        }
    }

    /**
     * Declares no methods; onAttach uses it only as a type check on the host.
     */
    public interface ImageChangeListener {
    }

    /**
     * Callback that receives a finished bitmap.
     */
    public interface BackgroundRemoverListener {
        void onBackgroundRemoved(Bitmap bitmap);
    }
}
