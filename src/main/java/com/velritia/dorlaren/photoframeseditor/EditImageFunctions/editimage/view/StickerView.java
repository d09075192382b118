package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view;

import android.content.Context;
import android.content.res.Resources;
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

/**
 * Stickers live in bank under ids taken from topid. Iteration follows insertion order, so later
 * stickers are drawn over earlier ones and win hit tests.
 */
public class StickerView extends View implements Cloneable {

  public Integer selectedId;
  public int mode;
  public int deleteStickerId;
  private Paint borderPaint = new Paint();
  private Paint filPaint = new Paint();
  private float lastX;
  private float lastY;
  private Context localContext;
  public StickerItem currentstickerItem;
  public LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<Integer, StickerItem>();
  public int topid;
  private Point localPoint1 = new Point(0, 0);
  Bitmap bitmap = null;
  /**
   * Left at its default of 0 here. The other modes are 1 to 5, so mode == modeNone means no
   * gesture is in progress.
   */
  public static int modeNone;
  public HashMap<Long, StickerItem> deletedStickers = new HashMap<Long, StickerItem>();
  EditImageActivity activity;
  private static int modeDrag = 1;
  boolean showGrid = false;

  public StickerView(Context paramContext,AttributeSet paramAttributeSet) {
    super(paramContext,paramAttributeSet);

    init(paramContext);
  }

  private boolean isInside(StickerItem stickerItem,float f1,float f2) {
    // rotate the touch point back into the sticker's unrotated frame before testing its border
    localPoint1.set((int) f1, (int) f2);
    // The Point holds ints, so the touch coordinates are truncated before the rotation.
    PointUtils.rotatePoint(localPoint1,stickerItem.border.centerX(),stickerItem.border.centerY(),-stickerItem.rotation);
    return stickerItem.border.contains(localPoint1.x,localPoint1.y);

  }

  private void init(Context paramContext) {
    // The view can only be hosted by EditImageActivity. Any other context fails this cast with
    // ClassCastException.
    this.activity = ((EditImageActivity) paramContext);
    this.localContext = paramContext;
    this.mode = modeNone;
    this.borderPaint.setColor(Color.RED);
    this.borderPaint.setAlpha(100);
  }

  /**
   * Ids start at 1 because topid is incremented before use. The deleteStickerId > 0 check in
   * onTouchEvent relies on that, with -1 meaning no delete.
   */
  public void addSticker(Bitmap bitmap,boolean setionAdd,boolean update) {
    this.bitmap = bitmap;
    StickerItem newItem = new StickerItem(getContext());
    newItem.setup(bitmap,this,setionAdd,update);
    currentstickerItem = newItem;
    if (!update) {
      // A newly added sticker accepts moves at once. An update leaves touchActive as it was.
      touchActive = true;
    }
    topid++;
    selectedId = topid;
    bank.put(topid,currentstickerItem);

    // Leaves exactly one selected sticker: the one just added.
    Iterator<Integer> iterator = bank.keySet().iterator();
    while (iterator.hasNext()) {
      StickerItem stickerItem = bank.get(iterator.next());
      stickerItem.selected = false;
      if (currentstickerItem == stickerItem) {
        currentstickerItem.selected = true;
      }

    }

    // Keyed by creationTime, the same key deletedStickers uses.
    activity.bitmapCache.bitmapCache.put(currentstickerItem.creationTime,currentstickerItem.renderedBitmap);
    invalidate();
  }

  @Override
  public StickerView clone() throws CloneNotSupportedException {
    return (StickerView) super.clone();

  }

  public LinkedHashMap<Integer, StickerItem> getBank() {
    return bank;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  /**
   * Each call allocates a full-size ARGB_8888 bitmap, and onDraw calls it on every frame while
   * showGrid is set. The view must be laid out, because createBitmap rejects a zero width or
   * height.
   */
  public Bitmap getGrid() {
    int w = this.getWidth();
    int h = this.getHeight();
    Bitmap lSubsamplingBitmap = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
    Canvas lvCanvas = new Canvas(lSubsamplingBitmap);
    Paint localPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    int a = h / 8;
    int b = w / 8;
    int r = 0;
    int t = 0;

    localPaint1.setARGB(255,0,0,0);
    localPaint1.setStyle(Paint.Style.STROKE);
    localPaint1.setColor(this.activity.getResources().getColor(R.color.grey));
    localPaint1.setStrokeWidth(4);
    lvCanvas.drawRect(0,0,w,h,localPaint1);
    // Seven lines each way, at 1/8 to 7/8. For 1080x1920: rows every 240 px and columns every 135
    // px. i == 3 is the centre line (4/8), drawn solid at width 3; the others are dashed at width
    // 2.
    for (int i = 0; i < 7; i++) {
      r = r + a;
      t = t + b;
      if (i == 3) {
        localPaint1.setPathEffect(null);
        localPaint1.setStrokeWidth(3);
        lvCanvas.drawLine(0,r,w,r,localPaint1);
        lvCanvas.drawLine(t,0,t,h,localPaint1);
      } else {

        localPaint1.setStrokeWidth(2);
        localPaint1.setPathEffect(new DashPathEffect(new float[]{10,10},0));
        lvCanvas.drawLine(0,r,w,r,localPaint1);
        lvCanvas.drawLine(t,0,t,h,localPaint1);
      }

    }
    lvCanvas.save();
    return lSubsamplingBitmap;

  }

  public int getTopid() {
    return topid;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Iterator<Integer> iterator = bank.keySet().iterator();
    while (iterator.hasNext()) {
      StickerItem stickerItem = bank.get(iterator.next());
      stickerItem.draw(canvas);
    }
    if (showGrid) {
      float density = Resources.getSystem().getDisplayMetrics().density;

      // The grid is stretched to this view's width and to the main image's height, not to this
      // view's height.
      canvas.drawBitmap(getGrid(),null,new RectF(0,0,getWidth(),activity.imageView.getHeight()),new Paint(Paint.ANTI_ALIAS_FLAG));
    }

  }

  @Override
  protected void onSizeChanged(int paramInt1,int paramInt2,int paramInt3,int paramInt4) {
    super.onSizeChanged(paramInt1,paramInt2,paramInt3,paramInt4);
  }

  float lastRotation1 = 0.0F;
  float lastLeft;
  float lastTop;
  float lastHeight;
  float lastWidth;
  StickerItem lastTouchedSticker;
  private static int modeDelete = 2;
  private static int modeRotate = 3;

  private boolean longPressed = false;
  private long pressDuration;
  private long tapTime;

  private static int clickTimeout = 200;
  private long clickStartTime;
  private long lastTapTime = 0L;
  private long doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
  private long longPressTimeout = ViewConfiguration.getLongPressTimeout();
  boolean touchActive = false;
  boolean touchedItem = false;

  private static int modeResizeY = 4;
  private static int modeResizeX = 5;

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent) {

    boolean result = super.onTouchEvent(paramMotionEvent);
    int action = paramMotionEvent.getAction();
    float f1 = paramMotionEvent.getX();
    float f2 = paramMotionEvent.getY();
    switch (action & MotionEvent.ACTION_MASK) {

      case MotionEvent.ACTION_DOWN:
        clickStartTime = System.currentTimeMillis();
        touchedItem = false;
        tapTime = System.currentTimeMillis();
        // A second down within the system double-tap timeout sets longPressed. That suppresses the
        // long/single classification in ACTION_UP.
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
          if (currentstickerItem.cancelAnchor.contains(paramMotionEvent.getX(),paramMotionEvent.getY())) {
            touchedItem = true;
            Log.d("dtap","delete");
          }
          if (currentstickerItem.rotateAnchor.contains(paramMotionEvent.getX(),paramMotionEvent.getY())) {
            touchedItem = true;
            Log.d("dtap","rotate");

          }
          if (currentstickerItem.flipVAnchor.contains(paramMotionEvent.getX(),paramMotionEvent.getY())) {
            touchedItem = true;
          }
          if (currentstickerItem.flipHAnchor.contains(paramMotionEvent.getX(),paramMotionEvent.getY())) {
            touchedItem = true;
          }
          if (isInside(currentstickerItem,paramMotionEvent.getX(),paramMotionEvent.getY())) {
            touchedItem = true;
            Log.d("dtap","inside box");

          }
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

        touchActive = true;
        // Every sticker is tested. When several contain the touch, the last in bank order, the
        // topmost drawn, ends up as currentstickerItem. Within one sticker the checks run in
        // order: delete, rotate, resize, then inside.
        // A hit delete handle ends the test at once: that delete is saved for undo, so no later
        // sticker under the touch may take it over.
        Iterator<Integer> iterator11 = bank.keySet().iterator();
        deleteStickerId = -1;
        while (iterator11.hasNext()) {
          Integer key = iterator11.next();
          StickerItem stickerItem = bank.get(key);

          if (stickerItem.cancelAnchor.contains(paramMotionEvent.getX(),paramMotionEvent.getY())) {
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
            lastRotation1 = currentstickerItem.rotation;

            // The undo state is saved before the sticker is removed from bank below.
            activity.undoRedoManager.saveSticker(true,false,true);
            mode = modeDelete;
            invalidate();
            Log.d("Touch","Delete");
            break;
          } else if (stickerItem.rotateAnchor.contains(paramMotionEvent.getX(),paramMotionEvent.getY())) {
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
            lastX = f1;
            lastY = f2;
            // visible works as a once-only flag. The first grab of a sticker records the baseline
            // frame and rotation, saves an undo state and clears it, so later grabs save nothing
            // here.
            if (currentstickerItem.visible) {
              currentstickerItem.visible = false;
              Log.d("undoredo","first action down");
              this.lastLeft = currentstickerItem.frame.left;
              this.lastTop = currentstickerItem.frame.top;
              this.lastWidth = currentstickerItem.frame.width();
              this.lastHeight = currentstickerItem.frame.height();
              lastRotation1 = currentstickerItem.rotation;

              activity.undoRedoManager.saveSticker(false,false,false);
            }
            result = true;

          } else if (stickerItem.flipVAnchor.contains(paramMotionEvent.getX(),paramMotionEvent.getY())&&stickerItem.handlesEnabled) {
            if (currentstickerItem != null) {
              currentstickerItem.selected = false;
            }
            touchedItem = true;
            Log.d("Touch","Rotate");
            currentstickerItem = stickerItem;
            mode = modeResizeY;
            selectedId = key;
            currentstickerItem.selected = true;
            lastX = f1;
            lastY = f2;
            if (currentstickerItem.visible) {
              currentstickerItem.visible = false;
              Log.d("undoredo","first action down");

              this.lastLeft = currentstickerItem.frame.left;
              this.lastTop = currentstickerItem.frame.top;
              this.lastWidth = currentstickerItem.frame.width();
              this.lastHeight = currentstickerItem.frame.height();
              lastRotation1 = currentstickerItem.rotation;

              activity.undoRedoManager.saveSticker(false,false,false);
            }
            result = true;

          }else if(stickerItem.flipHAnchor.contains(paramMotionEvent.getX(),paramMotionEvent.getY())&&stickerItem.handlesEnabled){
            if (currentstickerItem != null) {
              currentstickerItem.selected = false;
            }
            touchedItem = true;

            Log.d("Touch","Rotate");
            currentstickerItem = stickerItem;
            mode = modeResizeX;
            selectedId = key;
            currentstickerItem.selected = true;
            lastX = f1;
            lastY = f2;

            if (currentstickerItem.visible) {
              currentstickerItem.visible = false;
              Log.d("undoredo","first action down");

              this.lastLeft = currentstickerItem.frame.left;
              this.lastTop = currentstickerItem.frame.top;
              this.lastWidth = currentstickerItem.frame.width();
              this.lastHeight = currentstickerItem.frame.height();
              lastRotation1 = currentstickerItem.rotation;

              activity.undoRedoManager.saveSticker(false,false,false);
            }
            result = true;

          }else if (isInside(stickerItem,paramMotionEvent.getX(),paramMotionEvent.getY())) {
            showGrid = true;
            touchedItem = true;
            if (currentstickerItem != null) {
              currentstickerItem.selected = false;
            }
            currentstickerItem = stickerItem;

            selectedId = key;
            currentstickerItem.selected = true;
            mode = modeDrag;
            lastX = f1;
            lastY = f2;
            Log.d("Touch","InItem");
            invalidate();
            if (currentstickerItem.visible) {
              currentstickerItem.visible = false;
              Log.d("undoredo","first action down");
              this.lastLeft = currentstickerItem.frame.left;
              this.lastTop = currentstickerItem.frame.top;
              this.lastWidth = currentstickerItem.frame.width();
              this.lastHeight = currentstickerItem.frame.height();
              lastRotation1 = currentstickerItem.rotation;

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

          // Removal waits until the loop has finished, because removing from bank while iterating
          // its keySet throws ConcurrentModificationException. The sticker is kept in
          // deletedStickers under its creationTime.
          if (deleteStickerId > 0 && mode == modeDelete) {
            activity.removeShape();
            StickerItem removedSticker = bank.get(deleteStickerId);
            deletedStickers.put(removedSticker.creationTime,removedSticker);
            bank.remove(deleteStickerId);
            mode = modeNone;
            invalidate();
          }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Those modes are set only in ACTION_DOWN, together with a non-null currentstickerItem.
        if (touchActive && (mode == modeDrag || mode == modeRotate || mode == modeResizeY || mode == modeResizeX)) {
          Log.d("undoredo","action Up");
          // An undo state is saved only when rotation or frame differ from the baseline. A tap
          // without movement adds no entry.
          if (this.lastRotation1 != currentstickerItem.rotation || this.lastLeft != currentstickerItem.frame.left || this.lastTop != currentstickerItem.frame.top || this.lastWidth != currentstickerItem.frame.width() || this.lastHeight != currentstickerItem.frame.height()) {
            this.lastRotation1 = currentstickerItem.rotation;
            this.lastLeft = currentstickerItem.frame.left;
            this.lastTop = currentstickerItem.frame.top;
            this.lastWidth = currentstickerItem.frame.width();
            this.lastHeight = currentstickerItem.frame.height();

            activity.undoRedoManager.saveSticker(false,false,false);

          }
        }
        activity.percentageText.setVisibility(GONE);
        if(!touchedItem){
        touchActive = false;

        }


        showGrid = false;

        mode = modeNone;
        // Any touch shorter than 200 ms counts as a tap, whether or not it hit a sticker.
        if (System.currentTimeMillis() - clickStartTime < clickTimeout) {
          // quick tap
          activity.checkShapeClicked();
        }

        // A press longer than the system long-press timeout is classed as long. Otherwise, after
        // the double-tap timeout it is classed as single, unless a second down has set longPressed
        // in the meantime.
        if (!longPressed) {
          pressDuration = System.currentTimeMillis() - tapTime;
          if (pressDuration > longPressTimeout) {
            longPressed = true;
            Log.d("sticker_touchclick","long");
          } else {
            // A new Handler is created for each up event on the thread delivering touch events.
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
        result = false;
        break;
      case MotionEvent.ACTION_MOVE:


        if (touchActive) {
          if (mode == modeDrag) {
            // lastX and lastY advance on every move, so each event applies only its own delta.
            // From (100,100) to (103,98) the call is move(3,-2).
            float f4 = f1 - this.lastX;
            float f5 = f2 - this.lastY;
            if (currentstickerItem != null) {

                currentstickerItem.move(f4,f5);

              invalidate();
            }

            this.lastX = f1;
            this.lastY = f2;
          }

          else if (mode == modeRotate) {

              float f4 = f1 - this.lastX;
              float f5 = f2 - this.lastY;
              if(currentstickerItem!=null) {
                currentstickerItem.rotateAndScale(this.lastX, this.lastY, f4, f5);
                // The % keeps the sign. 725.3 shows as "5.3°" and -370 as "-10.0°". -360 gives
                // -0.0, which equals 0 and re-enables the handles.
                float a = currentstickerItem.rotation % 360f;

                if (a == 0) {
                  currentstickerItem.handlesEnabled = true;
                } else {
                  currentstickerItem.handlesEnabled = false;
                }
                String s = String.format("%.1f", a) + "°";
                activity.percentageText.setText(s);
                invalidate();
              }
              this.lastX = f1;
              this.lastY = f2;


            }
          else if (mode == modeResizeY) {
            float f5= f2- this.lastY;

            if(currentstickerItem!=null) {
              currentstickerItem.stretchHeight(f5);
              invalidate();
            }


            this.lastX = f1;
            this.lastY = f2;
          }

          else if (mode == modeResizeX) {
            float f4 = f1 - this.lastX;

            if(currentstickerItem!=null) {
              currentstickerItem.stretchWidth(f4);
              invalidate();
            }


            this.lastX = f1;
            this.lastY = f2;
          }


            // While a touch is active, every move is consumed. Otherwise result becomes false.
            return true;


        }
        result = false;
    }

    return result;

  }

  StickerItem deleteSticker;
}
