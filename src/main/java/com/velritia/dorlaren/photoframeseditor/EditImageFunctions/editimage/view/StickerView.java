/*
 * Holds stickers in bank under increasing ids, draws them in insertion order and edits them by
 * touch. On ACTION_DOWN each sticker's delete, rotate and stretch handles and its interior are
 * hit-tested, and the hit picks mode and currentstickerItem. ACTION_MOVE then applies the finger's
 * delta since the previous event to that sticker in that mode. ACTION_UP saves an undo step if the
 * geometry changed, hides the angle label and classifies the press as a quick, double, long or
 * single tap. Undo, the main menu fragment, the angle label and the bitmap cache all live on the
 * hosting EditImageActivity, reached through the view's context.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.MainMenuFragment;
import com.velritia.dorlaren.photoframeseditor.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import utils.PointUtils;

import sticker.StickerItem;

public class StickerView extends View implements Cloneable {

  /**
   * Key in bank of the sticker last grabbed or added; set together with currentstickerItem and
   * left unchanged when that sticker is deleted.
   */
  public Integer selectedId;
  /**
   * Current gesture: modeNone (0, the static default), modeDrag 1, modeDelete 2, modeRotate 3,
   * modeResizeY 4 or modeResizeX 5. ACTION_DOWN sets it, ACTION_MOVE reads it and ACTION_UP resets
   * it to modeNone.
   */
  public int mode;
  /**
   * Key whose delete handle this ACTION_DOWN hit, or -1; ids from addSticker start at 1, so the ">
   * 0" test after the hit loop tells the two apart.
   */
  public int deleteStickerId;
  private Paint borderPaint = new Paint();
  private Paint filPaint = new Paint();
  /**
   * Touch position of the previous event; each ACTION_MOVE works from the difference to it and
   * then overwrites it.
   */
  private float lastX;
  private float lastY;
  private Context localContext;
  public StickerItem currentstickerItem;
  /**
   * LinkedHashMap keeps insertion order, which is both the drawing order and the hit-test order,
   * so later entries sit on top and win overlapping touches.
   */
  public LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<Integer, StickerItem>();
  /**
   * Highest id handed out; addSticker increments it before use, so the first sticker gets 1.
   */
  public int topid;
  /**
   * Reused by isInside on every test, so no Point is allocated per touch.
   */
  private Point touchPoint = new Point(0, 0);
  /**
   * Bitmap from the most recent addSticker call, returned by getBitmap.
   */
  Bitmap bitmap = null;
  public static int modeNone;
  /**
   * Stickers removed through the delete handle, keyed by their creationTime rather than their bank
   * id.
   */
  public HashMap<Long, StickerItem> deletedStickers = new HashMap<Long, StickerItem>();
  /**
   * init casts the context, so this view must be inflated by an EditImageActivity or construction
   * fails with ClassCastException.
   */
  EditImageActivity activity;
  private static int modeDrag = 1;
  /**
   * While true, onDraw lays the grid over the stickers; only grabbing a sticker's interior sets
   * it, and ACTION_UP clears it.
   */
  boolean showGrid = false;

  public StickerView(Context context,AttributeSet attrs) {
    super(context,attrs);

    init(context);
  }

  private boolean isInside(StickerItem stickerItem,float x,float y) {
    // rotate the touch point back into the sticker's unrotated frame before testing its border
    touchPoint.set((int) x, (int) y);
    PointUtils.rotatePoint(touchPoint,stickerItem.border.centerX(),stickerItem.border.centerY(),-stickerItem.rotation);
    // The int casts in the caller truncate the touch to whole pixels before this test.
    return stickerItem.border.contains(touchPoint.x,touchPoint.y);

  }

  private void init(Context context) {
    this.activity = ((EditImageActivity) context);
    this.localContext = context;
    this.mode = modeNone;
    this.borderPaint.setColor(Color.RED);
    this.borderPaint.setAlpha(100);
  }

  /**
   * Adds the bitmap as a new topmost sticker and makes it the only selected one. update is passed
   * on to StickerItem.setup, and when false touchActive is also set.
   */
  public void addSticker(Bitmap bitmap,boolean allowAllHandles,boolean update) {
    this.bitmap = bitmap;
    StickerItem newItem = new StickerItem(getContext());
    newItem.setup(bitmap,this,allowAllHandles,update);
    currentstickerItem = newItem;
    if (!update) {
      touchActive = true;
    }
    topid++;
    selectedId = topid;
    bank.put(topid,currentstickerItem);

    // Clears selected on every sticker and sets it back on the new one only, so exactly one is
    // selected afterwards.
    Iterator<Integer> iterator = bank.keySet().iterator();
    while (iterator.hasNext()) {
      StickerItem stickerItem = bank.get(iterator.next());
      stickerItem.selected = false;
      if (currentstickerItem == stickerItem) {
        currentstickerItem.selected = true;
      }

    }

    // The rendered bitmap is cached under creationTime, the same key deletedStickers uses.
    activity.bitmapCache.bitmapCache.put(currentstickerItem.creationTime,currentstickerItem.renderedBitmap);
    invalidate();
  }

  /**
   * Object.clone makes a shallow copy, so the clone shares bank, deletedStickers and every
   * StickerItem with this view.
   */
  @Override
  public StickerView clone() throws CloneNotSupportedException {
    return (StickerView) super.clone();

  }

  /**
   * Returns the live map, not a copy; changes made by the caller affect both drawing and
   * hit-testing.
   */
  public LinkedHashMap<Integer, StickerItem> getBank() {
    return bank;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  /**
   * Builds a view-sized bitmap with an outer frame and seven lines each way at eighths of the
   * size. Steps use integer division: a width of 805 gives columnStep 100, so lines fall at 100 to
   * 700 and the one at 400 is solid. The view must be laid out, because Bitmap.createBitmap
   * rejects a zero width or height.
   */
  public Bitmap getGrid() {
    int w = this.getWidth();
    int h = this.getHeight();
    Bitmap gridBitmap = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
    Canvas gridCanvas = new Canvas(gridBitmap);
    Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int rowStep = h / 8;
    int columnStep = w / 8;
    int rowY = 0;
    int columnX = 0;

    gridPaint.setARGB(255,0,0,0);
    gridPaint.setStyle(Paint.Style.STROKE);
    // setColor replaces the black set by setARGB just above.
    gridPaint.setColor(this.activity.getResources().getColor(R.color.grey));
    gridPaint.setStrokeWidth(4);
    gridCanvas.drawRect(0,0,w,h,gridPaint);
    for (int i = 0; i < 7; i++) {
      rowY = rowY + rowStep;
      columnX = columnX + columnStep;
      // The fourth line, at 4/8, is the centre row and column: solid and 3 px, while the others
      // are dashed 10 on, 10 off at 2 px.
      if (i == 3) {
        gridPaint.setPathEffect(null);
        gridPaint.setStrokeWidth(3);
        gridCanvas.drawLine(0,rowY,w,rowY,gridPaint);
        gridCanvas.drawLine(columnX,0,columnX,h,gridPaint);
      } else {

        gridPaint.setStrokeWidth(2);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{10,10},0));
        gridCanvas.drawLine(0,rowY,w,rowY,gridPaint);
        gridCanvas.drawLine(columnX,0,columnX,h,gridPaint);
      }

    }
    gridCanvas.save();
    return gridBitmap;

  }

  public int getTopid() {
    return topid;
  }

  /**
   * The last sticker added paints over the rest. While shown, the grid is rebuilt by getGrid on
   * every frame and stretched to this view's width and the activity imageView's height.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Iterator<Integer> iterator = bank.keySet().iterator();
    while (iterator.hasNext()) {
      StickerItem stickerItem = bank.get(iterator.next());
      stickerItem.draw(canvas);
    }
    if (showGrid) {
      canvas.drawBitmap(getGrid(),null,new RectF(0,0,getWidth(),activity.imageView.getHeight()),new Paint(Paint.ANTI_ALIAS_FLAG));
    }

  }

  @Override
  protected void onSizeChanged(int w,int h,int oldw,int oldh) {
    super.onSizeChanged(w,h,oldw,oldh);
  }

  /**
   * Geometry of currentstickerItem when its undo state was last saved; ACTION_UP compares against
   * it to decide whether a gesture changed anything.
   */
  float lastRotation = 0.0F;
  float lastLeft;
  float lastTop;
  float lastHeight;
  float lastWidth;
  StickerItem lastTouchedSticker;
  private static int modeDelete = 2;
  private static int modeRotate = 3;

  /**
   * True once the press is classified as double, long or, after the delayed message, single; false
   * at ACTION_UP means the press is still unclassified.
   */
  private boolean longPressed = false;
  private long pressDuration;
  private long tapTime;

  /**
   * A press released within 200 ms of its ACTION_DOWN counts as a quick tap and calls
   * checkShapeClicked.
   */
  private static int clickTimeout = 200;
  private long clickStartTime;
  private long lastTapTime = 0L;
  private long doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
  private long longPressTimeout = ViewConfiguration.getLongPressTimeout();
  /**
   * ACTION_MOVE does nothing while this is false. Every ACTION_DOWN sets it, and ACTION_UP clears
   * it only when that down hit nothing.
   */
  boolean touchActive = false;
  boolean touchedItem = false;

  private static int modeResizeY = 4;
  private static int modeResizeX = 5;

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // The base View result is the default return value; the branches below overwrite it.
    boolean result = super.onTouchEvent(event);
    int action = event.getAction();
    float x = event.getX();
    float y = event.getY();
    // Masking drops the pointer index bits; ACTION_POINTER_DOWN and ACTION_POINTER_UP have no case
    // here, so they return whatever super returned.
    switch (action & MotionEvent.ACTION_MASK) {

      case MotionEvent.ACTION_DOWN:
        clickStartTime = System.currentTimeMillis();
        touchedItem = false;
        tapTime = System.currentTimeMillis();
        // Downs are compared down to down: with a 300 ms timeout, downs at 1000 and 1250 ms are
        // 250 apart and count as a double tap. Setting longPressed makes ACTION_UP skip long and
        // single detection.
        if (tapTime - lastTapTime <= doubleTapTimeout) {
          longPressed = true;
          touchActive = true;
          Log.d("sticker_touchclick", "double");
        } else {
          longPressed = false;
        }
        lastTapTime = tapTime;

        //check if current sticker is being touched
        if (currentstickerItem != null) {
          lastTouchedSticker = currentstickerItem;
          if (currentstickerItem.cancelAnchor.contains(event.getX(),event.getY())) {
            touchedItem = true;
            Log.d("dtap","delete");
          }
          if (currentstickerItem.rotateAnchor.contains(event.getX(),event.getY())) {
            touchedItem = true;
            Log.d("dtap","rotate");

          }
          if (currentstickerItem.flipVAnchor.contains(event.getX(),event.getY())) {
            touchedItem = true;
          }
          if (currentstickerItem.flipHAnchor.contains(event.getX(),event.getY())) {
            touchedItem = true;
          }
          if (isInside(currentstickerItem,event.getX(),event.getY())) {
            touchedItem = true;
            Log.d("dtap","inside box");

          }
          // A miss deselects the current sticker and drops it before the full scan, which may pick
          // it or another sticker again. When no main menu fragment exists, one is created here
          // but hideShapes is not called on it.
          if (!touchedItem) {
              try {
                currentstickerItem.selected = false;
                invalidate();
                touchActive = false;
                currentstickerItem = null;
                if (activity.mainMenuFragment == null) {
                  activity.mainMenuFragment = MainMenuFragment.newInstance();
                } else
                  activity.mainMenuFragment.hideShapes();
                Log.d("dtap","chk:false");

              } catch (Exception e) {
                e.printStackTrace();
              }

          }
        } else {
          Log.d("dtap","current item =null");
        }

        // Set on every down, whatever the check above decided.
        touchActive = true;
        // Every sticker is tested. When several contain the touch, the last in bank order, the
        // topmost drawn, ends up as currentstickerItem. Within one sticker the checks run in
        // order: delete, rotate, resize, then inside.
        // A hit delete handle ends the test at once: that delete is saved for undo, so no later
        // sticker under the touch may take it over.
        Iterator<Integer> iterator = bank.keySet().iterator();
        // Reset on each down, so the delete block after the loop fires only for a handle hit in
        // this pass.
        deleteStickerId = -1;
        while (iterator.hasNext()) {
          Integer key = iterator.next();
          StickerItem stickerItem = bank.get(key);

          if (stickerItem.cancelAnchor.contains(event.getX(),event.getY())) {
            touchedItem = true;
            deleteStickerId = key;
            deleteSticker = stickerItem;
            currentstickerItem = stickerItem;
            selectedId = key;
            Log.d("undoredo","action down delete");
            this.lastLeft = currentstickerItem.frame.left;
            this.lastTop = currentstickerItem.frame.top;
            this.lastWidth = currentstickerItem.frame.width();
            this.lastHeight = currentstickerItem.frame.height();
            lastRotation = currentstickerItem.rotation;

            // Unlike the grab branches, this save runs on every delete hit, not only while visible
            // is still true.
            activity.undoRedoManager.saveSticker(true,false,true);
            mode = modeDelete;
            invalidate();
            Log.d("Touch","Delete");
            break;
          } else if (stickerItem.rotateAnchor.contains(event.getX(),event.getY())) {
            activity.percentageText.setVisibility(VISIBLE);

            if (currentstickerItem != null) {
              currentstickerItem.selected = false;
            }
            mode = modeRotate;
            Log.d("Touch","Rotate");
            currentstickerItem = stickerItem;
            selectedId = key;
            currentstickerItem.selected = true;
            touchedItem = true;
            lastX = x;
            lastY = y;
            // visible serves as a first-grab marker. The first grab of a sticker clears it and
            // saves the pre-gesture state; later grabs skip this save and leave it to ACTION_UP to
            // record each change.
            if (currentstickerItem.visible) {
              currentstickerItem.visible = false;
              Log.d("undoredo","first action down");
              this.lastLeft = currentstickerItem.frame.left;
              this.lastTop = currentstickerItem.frame.top;
              this.lastWidth = currentstickerItem.frame.width();
              this.lastHeight = currentstickerItem.frame.height();
              lastRotation = currentstickerItem.rotation;

              activity.undoRedoManager.saveSticker(false,false,false);
            }
            result = true;

          } else if (stickerItem.flipVAnchor.contains(event.getX(),event.getY())&&stickerItem.handlesEnabled) {
            if (currentstickerItem != null) {
              currentstickerItem.selected = false;
            }
            touchedItem = true;
            Log.d("Touch","Rotate");
            currentstickerItem = stickerItem;
            // Grabbing flipVAnchor selects modeResizeY, so ACTION_MOVE passes only the y delta, to
            // stretchHeight.
            mode = modeResizeY;
            selectedId = key;
            currentstickerItem.selected = true;
            lastX = x;
            lastY = y;
            if (currentstickerItem.visible) {
              currentstickerItem.visible = false;
              Log.d("undoredo","first action down");

              this.lastLeft = currentstickerItem.frame.left;
              this.lastTop = currentstickerItem.frame.top;
              this.lastWidth = currentstickerItem.frame.width();
              this.lastHeight = currentstickerItem.frame.height();
              lastRotation = currentstickerItem.rotation;

              activity.undoRedoManager.saveSticker(false,false,false);
            }
            result = true;

          }else if(stickerItem.flipHAnchor.contains(event.getX(),event.getY())&&stickerItem.handlesEnabled){
            if (currentstickerItem != null) {
              currentstickerItem.selected = false;
            }
            touchedItem = true;

            Log.d("Touch","Rotate");
            currentstickerItem = stickerItem;
            // Grabbing flipHAnchor selects modeResizeX, so ACTION_MOVE passes only the x delta, to
            // stretchWidth.
            mode = modeResizeX;
            selectedId = key;
            currentstickerItem.selected = true;
            lastX = x;
            lastY = y;

            if (currentstickerItem.visible) {
              currentstickerItem.visible = false;
              Log.d("undoredo","first action down");

              this.lastLeft = currentstickerItem.frame.left;
              this.lastTop = currentstickerItem.frame.top;
              this.lastWidth = currentstickerItem.frame.width();
              this.lastHeight = currentstickerItem.frame.height();
              lastRotation = currentstickerItem.rotation;

              activity.undoRedoManager.saveSticker(false,false,false);
            }
            result = true;

          }else if (isInside(stickerItem,event.getX(),event.getY())) {
            // Only grabbing the interior shows the grid.
            showGrid = true;
            touchedItem = true;
            if (currentstickerItem != null) {
              currentstickerItem.selected = false;
            }
            currentstickerItem = stickerItem;

            selectedId = key;
            currentstickerItem.selected = true;
            mode = modeDrag;
            lastX = x;
            lastY = y;
            Log.d("Touch","InItem");
            invalidate();
            if (currentstickerItem.visible) {
              currentstickerItem.visible = false;
              Log.d("undoredo","first action down");
              this.lastLeft = currentstickerItem.frame.left;
              this.lastTop = currentstickerItem.frame.top;
              this.lastWidth = currentstickerItem.frame.width();
              this.lastHeight = currentstickerItem.frame.height();
              lastRotation = currentstickerItem.rotation;

              activity.undoRedoManager.saveSticker(false,false,false);
            }
            result = true;
          } else {
            try {
              stickerItem.selected = false;
              invalidate();
              if (activity.mainMenuFragment == null) {
                activity.mainMenuFragment = MainMenuFragment.newInstance();
                activity.mainMenuFragment.hideShapes();
              } else {
                activity.mainMenuFragment.hideShapes();
              }

            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }

          //deselect old items

          if (!result) {
            if (currentstickerItem != null && mode == modeNone) {
              currentstickerItem.selected = false;
              currentstickerItem = null;
              invalidate();
            }
          }

          // Example: the delete handle of sticker 3 is hit, so deleteStickerId is 3 and mode is
          // modeDelete. The sticker moves from bank to deletedStickers under its creationTime and
          // mode returns to modeNone, while currentstickerItem and selectedId still point at it.
          if (deleteStickerId > 0 && mode == modeDelete) {
            activity.removeShape();
            StickerItem removedSticker = bank.get(deleteStickerId);
            deletedStickers.put(removedSticker.creationTime,removedSticker);
            bank.remove(deleteStickerId);
            mode = modeNone;
            invalidate();
          }
        break;
      // The guard below relies on currentstickerItem being the sticker grabbed in the matching
      // ACTION_DOWN, since all four of these modes set it there.
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (touchActive && (mode == modeDrag || mode == modeRotate || mode == modeResizeY || mode == modeResizeX)) {
          Log.d("undoredo","action Up");
          // Saves the post-gesture state only if rotation, position or size differ from the
          // snapshot. A drag that moves frame.left from 40 to 90 saves; a grab released in place
          // adds no step.
          if (this.lastRotation != currentstickerItem.rotation || this.lastLeft != currentstickerItem.frame.left || this.lastTop != currentstickerItem.frame.top || this.lastWidth != currentstickerItem.frame.width() || this.lastHeight != currentstickerItem.frame.height()) {
            this.lastRotation = currentstickerItem.rotation;
            this.lastLeft = currentstickerItem.frame.left;
            this.lastTop = currentstickerItem.frame.top;
            this.lastWidth = currentstickerItem.frame.width();
            this.lastHeight = currentstickerItem.frame.height();

            activity.undoRedoManager.saveSticker(false,false,false);

          }
        }
        activity.percentageText.setVisibility(GONE);
        // After a press that hit a sticker, touchActive stays set until the next down.
        if(!touchedItem){
        touchActive = false;

        }


        showGrid = false;

        mode = modeNone;
        if (System.currentTimeMillis() - clickStartTime < clickTimeout) {
          // quick tap
          activity.checkShapeClicked();
        }

        // Only presses not already classified as double are timed. A press held past the
        // long-press timeout is long; otherwise it is confirmed single after the double-tap
        // timeout, unless a second down classifies it first.
        if (!longPressed) {
          pressDuration = System.currentTimeMillis() - tapTime;
          if (pressDuration > longPressTimeout) {
            longPressed = true;
            Log.d("sticker_touchclick","long");
          } else {
            // Created without a Looper, so it posts to the looper of the thread running
            // onTouchEvent.
            Handler doubleTapHandler = new Handler() {
              @Override
              public void handleMessage(Message m) {
                if (!longPressed) {
                  longPressed = true;
                  Log.d("sticker_touchclick","single");
                }
              }
            };

            doubleTapHandler.sendMessageDelayed(new Message(),doubleTapTimeout);

          }
        }


        this.invalidate();
        // ACTION_UP and ACTION_CANCEL always return false.
        result = false;
        break;
      case MotionEvent.ACTION_MOVE:


        // Each move applies only the delta since the previous event and then stores the new
        // position, so the total change equals the finger's total travel.
        if (touchActive) {
          if (mode == modeDrag) {
            float dx = x - this.lastX;
            float dy = y - this.lastY;
            if (currentstickerItem != null) {

                currentstickerItem.move(dx,dy);

              invalidate();
            }

            this.lastX = x;
            this.lastY = y;
          }

          else if (mode == modeRotate) {

              float dx = x - this.lastX;
              float dy = y - this.lastY;
              if(currentstickerItem!=null) {
                currentstickerItem.rotateAndScale(this.lastX, this.lastY, dx, dy);
                // Java's % keeps the sign: rotation 390 shows 30.0° and -30 shows -30.0°. Only an
                // exact multiple of 360 gives 0 and re-enables the stretch handles.
                float angle = currentstickerItem.rotation % 360f;

                if (angle == 0) {
                  currentstickerItem.handlesEnabled = true;
                } else {
                  currentstickerItem.handlesEnabled = false;
                }
                activity.percentageText.setText(String.format("%.1f", angle) + "°");
                invalidate();
              }
              this.lastX = x;
              this.lastY = y;


            }
          else if (mode == modeResizeY) {
            float dy= y- this.lastY;

            if(currentstickerItem!=null) {
              currentstickerItem.stretchHeight(dy);
              invalidate();
            }


            this.lastX = x;
            this.lastY = y;
          }

          else if (mode == modeResizeX) {
            float dx = x - this.lastX;

            if(currentstickerItem!=null) {
              currentstickerItem.stretchWidth(dx);
              invalidate();
            }


            this.lastX = x;
            this.lastY = y;
          }


            // While touchActive, every move is consumed whatever the mode, so the rest of the
            // gesture keeps reaching this view.
            return true;


        }
        // A move while touchActive is false returns false.
        result = false;
    }

    return result;

  }

  /**
   * Sticker whose delete handle was last hit; set in ACTION_DOWN and kept after it leaves bank.
   */
  StickerItem deleteSticker;
}
