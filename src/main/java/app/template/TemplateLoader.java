/*
 * Rebuilds an editing layout from template JSON arrays. A Base64 background becomes the editor's
 * main bitmap. Then, on the UI thread, the fitted and centred area of the image view is measured
 * and shapes, images and texts are placed as stickers, with their percentage coordinates scaled
 * into that area. layoutBackground writes offsetX, offsetY, scaledWidth and scaledHeight, and
 * addShape, addImage and addText read them, so those must run after it. loadTemplate decodes the
 * background on the calling thread and posts the rest to runOnUiThread.
 */
package app.template;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.TextStickerView;
import com.velritia.dorlaren.photoframeseditor.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import textdata.StickerTextData;

public class TemplateLoader {
  EditImageActivity editor;
  /**
   * Decoded template background, read inside the posted UI task; null when decodeBackground
   * failed, in which case layoutBackground is skipped.
   */
  Bitmap background;
  /**
   * Offset of the fitted image area inside the measured view and its fitted size; they keep their
   * previous values (0 before any layout) when no background was decoded.
   */
  float offsetX, offsetY, canvasWidth, canvasHeight, scaledWidth, scaledHeight;

  public TemplateLoader(EditImageActivity editor) {
    this.editor = editor;
  }

  // Fits the background into the image view keeping its aspect ratio and centres it.
  private void layoutBackground(Bitmap b) {
    offsetX = editor.viewX;
    offsetY = editor.viewY;
    canvasWidth = editor.imageView.getMeasuredWidth();
    canvasHeight = editor.imageView.getMeasuredHeight();
    Log.d("JsonAsyncpath", canvasHeight + "...." + canvasWidth);

    // The fit below reads the view's current size and the editor's main bitmap, while the centring
    // offsets use the measured size.
    final float viewHeight = editor.imageView.getHeight();
    // The cross-products compare aspect ratios without dividing. Example: view 1000x800 and bitmap
    // 2000x1000 give LRHeight 1,600,000 and LRWidth 1,000,000, so the else branch fits the width:
    // 1000x500, and offsetY = (800 - 500) / 2 = 150 when the measured height is also 800.
    final float viewWidth = editor.imageView.getWidth();
    final float bitmapHeight = editor.mainBitmap.getHeight();
    final float bitmapWidth = editor.mainBitmap.getWidth();
    float LRHeight = viewHeight * bitmapWidth;
    float LRWidth = viewWidth * bitmapHeight;
    float fitWidth;
    float fitHeight;
    // True when the view is relatively wider than the bitmap, so height is the limit and the width
    // is scaled down.
    if (LRHeight <= LRWidth) {
      fitWidth = LRHeight / bitmapHeight;
      fitHeight = viewHeight;
    } else {
      fitWidth = viewWidth;
      fitHeight = LRWidth / bitmapWidth;
    }

    offsetX = (canvasWidth - fitWidth) / 2f;
    offsetY = (canvasHeight - fitHeight) / 2f;
    scaledWidth = fitWidth;
    scaledHeight = fitHeight;
  }

  /**
   * Scales the text size in proportion so the measured width of text matches desiredWidth, and
   * applies the result to tv. Example: size 40, bounds width 200 and desired 300 give 40 * 300 /
   * 200 = 60.
   */
  private static void fitTextSize(Paint toFit, float desiredWidth,
    String text,
    TextStickerView tv) {
    float fixedWidth = toFit.getTextSize();
    toFit.setTextSize(fixedWidth);
    Rect bounds = new Rect();
    toFit.getTextBounds(text, 0, text.length(), bounds);
    // A text with zero measured width (an empty text) keeps its size.
    if (bounds.width() > 0) {
      fixedWidth = (fixedWidth * desiredWidth) / bounds.width();
    }
    tv.setTextSize(fixedWidth);
  }

  public void loadTemplate(final JSONArray backgrounds, final JSONArray images, final JSONArray shapes, final JSONArray texts) throws Exception {
    // If backgrounds has no object at index 0, jobj stays null; decodeBackground then fails inside
    // its own try and returns null. A null backgrounds array throws a NullPointerException, which
    // is not caught here.
    JSONObject jobj = null;
    try {
      jobj = backgrounds.getJSONObject(0);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    background = decodeBackground(jobj);
    // Sticker and view work must happen on the UI thread; when called from another thread,
    // loadTemplate can return before any item is placed.
    editor.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (background != null) {
          layoutBackground(background);
        }

        // Shapes go in before images, so images stack above shapes in the sticker view; texts live
        // in their own container. Each kind skips a bad entry, so it stops no other item and the
        // progress dialog closes.
        try {
          if (shapes.length() > 0) {
            for (int i = 0; i < shapes.length(); i++) {
              JSONObject shape = shapes.getJSONObject(i);
              addShape(shape);
            }
          }
          if (images.length() > 0) {
            for (int i = 0; i < images.length(); i++) {
              JSONObject image = images.getJSONObject(i);
              addImage(image);
            }
          }
          if (texts.length() > 0) {
            for (int i = 0; i < texts.length(); i++) {
              JSONObject text = texts.getJSONObject(i);
              try {
                addText(text);
              } catch (Exception e) {
                // A bad text entry is skipped; the other texts still load.
                e.printStackTrace();
              }
            }
          }

          // Runs after the text loop, so the saved snapshot covers every text that loaded.
          editor.undoRedoManager.saveLoadedTexts();

          editor.waitDialog.dismiss();
          editor.editState = 0;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Returns the bitmap that became the editor's main bitmap, after setting the editor's canvas
   * size to it. Any exception (null JSON, missing "bkg", bad Base64, null category) gives null.
   */
  public Bitmap decodeBackground(JSONObject background) {

    try {
      // The template stores the image as Base64 without padding, so it is decoded with the same
      // flag.
      byte[] bytearraybackground = Base64.decode(background.getString("bkg"), Base64.NO_PADDING);
      Bitmap bitmapbackground;
      // For the Logo category, the bundled logo_white drawable becomes the main bitmap and sets
      // the canvas size instead of the decoded bytes.
      if (editor.categoryName.equals("Logo")) {
        Log.d("myfilters", "Enter in to the CAtegory Logo check");
        bitmapbackground = BitmapFactory.decodeByteArray(bytearraybackground, 0, bytearraybackground.length);
        Bitmap logowhite = BitmapFactory.decodeResource(editor.getResources(), editor.getResources().getIdentifier("logo_white", "drawable", editor.getPackageName()));
        editor.setMainBitmap(logowhite, false);
        editor.canvasWidth = logowhite.getWidth();
        editor.canvasHeight = logowhite.getHeight();
        return logowhite;
      } else {
        Log.d("myfilters", "Not in to the CAtegory Logo check");
        // Undecodable bytes give a null bitmap from BitmapFactory; it reaches setMainBitmap and
        // the image view before the size read throws and null is returned.
        bitmapbackground = BitmapFactory.decodeByteArray(bytearraybackground, 0, bytearraybackground.length);
        editor.setMainBitmap(bitmapbackground, false);
        editor.imageView.setImageBitmap(bitmapbackground);
        editor.canvasWidth = bitmapbackground.getWidth();
        editor.canvasHeight = bitmapbackground.getHeight();
        return bitmapbackground;
      }
    } catch (Exception e) {
    }
    return null;
  }

  /**
   * Adds one shape sticker, built from a mask bitmap filled with a colour or an image. Any
   * exception is printed and the shape is skipped, but a failure after addSticker leaves that
   * sticker with partial settings.
   */
  public void addShape(JSONObject jsonObject) {
    try {
      Log.d("JsonAsyncpath", "Shapes  " + scaledWidth + "...." + scaledWidth);
      // Edges are percentages of the fitted area, rounded and then shifted by its offset. Example:
      // scaledHeight 500, offsetY 150 and top "20" give 150 + 100 = 250.
      float rectLeft = (offsetX +
        Math.round(scaledWidth * Float.parseFloat(jsonObject.getString("left")) / 100f));
      float rectTop = (offsetY +
        Math.round(scaledHeight * Float.parseFloat(jsonObject.getString("top")) / 100f));
      float rectRight = (offsetX +
        Math.round(scaledWidth * Float.parseFloat(jsonObject.getString("right")) / 100f));
      float rectBottom = (offsetY +
        Math.round(scaledHeight * Float.parseFloat(jsonObject.getString("bottom")) / 100f));

      RectF targetRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
      float left = targetRect.left;
      float top = targetRect.top;
      float width = targetRect.width();
      float height = targetRect.height();

      byte[] bytearraymask = Base64.decode(jsonObject.getString("mask"), Base64.NO_PADDING);
      Bitmap mask = BitmapFactory.decodeByteArray(bytearraymask, 0, bytearraymask.length);

      // For "c", content_fill is a hex colour without '#'; the mask is tinted with it and the hex
      // is kept on the item.
      if (jsonObject.getString("content_type").equals("c")) {
        Bitmap b = editor.applyColorFilter(mask, Color.parseColor("#" + jsonObject.getString("content_fill")), false);
        editor.stickerView.addSticker(b, false, true);
        editor.stickerView.currentstickerItem.resize(width, height);
        editor.stickerView.currentstickerItem.move(left, top);
        editor.stickerView.currentstickerItem.setKind("c");
        editor.stickerView.currentstickerItem.setColorHex("" + (jsonObject.getString("content_fill")));
      } else if (jsonObject.getString("content_type").equals("i")) {
        // For "i", content_fill is a Base64 image cut out by the mask.
        byte[] bytearraycontent_fill = Base64.decode(jsonObject.getString("content_fill"), Base64.NO_PADDING);
        Bitmap content_fill_bitmap = BitmapFactory.decodeByteArray(bytearraycontent_fill, 0, bytearraycontent_fill.length);
        editor.stickerView.addSticker(editor.maskBitmap(content_fill_bitmap, mask), false, true);
        editor.stickerView.currentstickerItem.resize(width, height);
        editor.stickerView.currentstickerItem.move(left, top);
        editor.stickerView.currentstickerItem.setKind("i");
        // The fill image is re-encoded as PNG Base64 and stored in the item's colour-hex field, so
        // the item carries its image data.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        content_fill_bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] content_fill_image_array_to_save = stream.toByteArray();
        editor.stickerView.currentstickerItem.setColorHex(Base64.encodeToString(content_fill_image_array_to_save, Base64.NO_PADDING));
      }
      // These settings go to currentstickerItem, the sticker view's current item.
      editor.stickerView.currentstickerItem.setPreviewBitmap(mask);
      editor.stickerView.invalidate();
      editor.stickerView.currentstickerItem.isShape = true;
      editor.stickerView.currentstickerItem.setTag(jsonObject.getString("name"));
      editor.stickerView.currentstickerItem.setRotation(Float.parseFloat(jsonObject.getString("angle")));
      editor.stickerView.invalidate();
      // Pairs the sticker view's top id with the shape name as "id;name".
      editor.stickerTags.add(editor.stickerView.getTopid() + ";" + jsonObject.getString("name"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Adds a plain image sticker with the same percentage mapping as addShape but with no mask,
   * kind, tag or shape flag. Failures are printed and the image is skipped.
   */
  public void addImage(JSONObject jsonObject) {
    try {
      float rectLeft = (offsetX +
        Math.round(scaledWidth * Float.parseFloat(jsonObject.getString("left")) / 100f));
      float rectTop = (offsetY +
        Math.round(scaledHeight * Float.parseFloat(jsonObject.getString("top")) / 100f));
      float rectRight = (offsetX +
        Math.round(scaledWidth * Float.parseFloat(jsonObject.getString("right")) / 100f));
      float rectBottom = (offsetY +
        Math.round(scaledHeight * Float.parseFloat(jsonObject.getString("bottom")) / 100f));

      RectF targetRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
      float left = targetRect.left;
      float top = targetRect.top;
      float width = targetRect.width();
      float height = targetRect.height();

      byte[] array = Base64.decode(jsonObject.getString("img"), Base64.NO_PADDING);
      Bitmap img_bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
      editor.stickerView.addSticker(img_bitmap, false, true);
      editor.stickerView.currentstickerItem.resize(width, height);
      editor.stickerView.currentstickerItem.move(left, top);
      editor.stickerView.invalidate();
      // getLong drops the fraction of the angle, so 12.7 becomes 12.
      editor.stickerView.currentstickerItem.setRotation(jsonObject.getLong("angle"));
      editor.stickerView.invalidate();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds one text sticker in the editor's next free text slot. A missing or mistyped key before
   * the view is created throws with no change; a later failure throws after the view is already in
   * the layout. loadTemplate catches both.
   */
  public void addText(JSONObject jsonObject) throws Exception {
    float rotate_angle = jsonObject.getLong("rotate_angle");
    int outline_text_colorid=jsonObject.getInt("text_outline_color");
    // Keeps only the low 24 bits as six hex digits, so the alpha is dropped; for example,
    // 0xFFFF0000 becomes "FF0000".
    String outline_text_color=String.format("%06X", (0xFFFFFF & outline_text_colorid));
    // getLong truncates, so a radius of 0.5 becomes 0 and no shadow is added later.
    float shadow_radius = jsonObject.getLong("shadow_radius");
    Paint.Align paintAlign = Paint.Align.LEFT;
    String edit_text = jsonObject.getString("text");
    String typeface_path = jsonObject.getString("font");
    String text_fill_type = jsonObject.getString("text_fill_type");
    String text_fill = (jsonObject.getString("text_fill")).replace("#", "");
    // Only the top-left corner uses the offset mapping; the text width comes from the rect fields
    // further down.
    float left = (offsetX + Math.round(scaledWidth * Float.parseFloat(jsonObject.getString("left")) / 100f));
    float top = (offsetY + Math.round(scaledHeight * Float.parseFloat(jsonObject.getString("top")) / 100f));
    int styleid = jsonObject.getInt("style");
    // Maps the template style code to a typeface style and an underline flag.
    int underline = 0;
    // The values match Typeface NORMAL 0, BOLD 1, ITALIC 2 and BOLD_ITALIC 3. Codes 3, 5, 6 and 7
    // add an underline; any code above 7 passes through unchanged as the style with no underline.
    int typefaceStyle = styleid;
    if (styleid == 0) {
      typefaceStyle = 0;
      underline = 0;
    } else if (styleid == 1) {
      typefaceStyle = 1;
      underline = 0;
    } else if (styleid == 2) {
      typefaceStyle = 2;
      underline = 0;
    } else if (styleid == 3) {
      typefaceStyle = 0;
      underline = 1;
    } else if (styleid == 4) {
      typefaceStyle = 3;
      underline = 0;

    } else if (styleid == 5) {
      typefaceStyle = 1;
      underline = 1;

    } else if (styleid == 6) {
      typefaceStyle = 2;
      underline = 1;

    } else if (styleid == 7) {
      typefaceStyle = 3;
      underline = 1;
    }

    int alignment = jsonObject.getInt("align");
    // Codes other than 1, 2 and 3 keep LEFT.
    if (alignment == 1) {
      paintAlign = Paint.Align.LEFT;
    } else if (alignment == 2) {
      paintAlign = Paint.Align.CENTER;
    } else if (alignment == 3) {
      paintAlign = Paint.Align.RIGHT;
    }
    // The new view goes in slot textStickerCount, and the tag and text-data lists get an entry at
    // the same index, so all three stay aligned. The array must have room for that slot.
    editor.textViews[editor.textStickerCount] = new TextStickerView(editor);
    editor.textViews[editor.textStickerCount].setLayoutParams(
      new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    editor.gridLayout.addView(editor.textViews[editor.textStickerCount]);
    editor.textViews[editor.textStickerCount].setIdentifier(editor.textStickerCount);
    editor.textViews[editor.textStickerCount].setFontpath(typeface_path);
    editor.textStickerTags.add(editor.textStickerCount, "");
    editor.stickerTextData.add(editor.textStickerCount, new StickerTextData());
    // selectedIndex equals textStickerCount until the count advances at the end, so both indexes
    // name this same view.
    editor.selectedIndex = editor.textStickerCount;
    // The shared text input builds the typeface. If the font asset cannot be loaded, a bundled
    // font is used without the style, and the editor records the fallback and shows a warning.
    final EditText textInput = editor.findViewById(R.id.text_input);
    try {
      textInput.setTypeface(Typeface.createFromAsset(editor.getAssets(), typeface_path), typefaceStyle);
    } catch (Exception e) {
      textInput.setTypeface(Typeface.createFromAsset(editor.getAssets(), "font/MontserratAlternates-Regular.ttf"));
      editor.fontFallback = true;
      editor.showFontWarning(1);
    }
    editor.textViews[editor.textStickerCount].setfontstyle(textInput.getTypeface());
    // This size is only the base for fitTextSize, which later replaces it on the view.
    editor.textViews[editor.selectedIndex].getpaint().setTextSize(Math.round(jsonObject.getInt("size")));
    editor.textViews[editor.selectedIndex].rotateDegree = rotate_angle;
    if ((jsonObject.getBoolean("outlinechk")) == true) {
      editor.textViews[editor.selectedIndex].applyOutline(Color.parseColor("#" + outline_text_color), true);
    }

    // For "c", text_fill is a hex colour with '#' stripped. For "i", it is a drawable name whose
    // bitmap becomes a clamped shader texture.
    if (text_fill_type.equals("c")) {
      editor.textViews[editor.selectedIndex].setText_fill_type("c");
      editor.textViews[editor.selectedIndex].setText_fill("" + text_fill);
      editor.textViews[editor.textStickerCount].setTextColor(Color.parseColor("#" + text_fill));

    } else if (text_fill_type.equals("i")) {
      int textureId = editor.getResources().getIdentifier(text_fill, "drawable", editor.getPackageName());
      Bitmap textureBitmap = BitmapFactory.decodeResource(editor.getResources(), textureId);
      BitmapShader bgtexture = new BitmapShader(textureBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      editor.textViews[editor.selectedIndex].setTextTexture(bgtexture);
      editor.textViews[editor.selectedIndex].setText_fill_type("i");
      editor.textViews[editor.selectedIndex].setText_fill(text_fill);
    }
    // The shadow is always black; its offsets come from the string fields shadow_hr and shadow_vr.
    if (shadow_radius > 0) {
      editor.textViews[editor.selectedIndex].setShadow(shadow_radius,
        Float.parseFloat(jsonObject.getString("shadow_hr")),
        Float.parseFloat(jsonObject.getString("shadow_vr"))
        , Color.BLACK, true);
    }
    editor.addTextFragment.currentSticker = editor.textViews[editor.textStickerCount];
    editor.stickerView.bringToFront();
    editor.textViews[editor.textStickerCount].setalignment(paintAlign);

    if (underline != 0) {
      editor.textViews[editor.textStickerCount].toggleUnderline();
      editor.textViews[editor.textStickerCount].setunderlineCheck(true);
    }
    // Records the bold and italic flags on the view to match the typeface style; style 3 sets
    // both.
    if (typefaceStyle == 1) {
      editor.textViews[editor.textStickerCount].setbold(true);
    } else if (typefaceStyle == 2) {
      editor.textViews[editor.textStickerCount].setitelic(true);
    } else if (typefaceStyle == 3) {
      editor.textViews[editor.textStickerCount].setbold(true);
      editor.textViews[editor.textStickerCount].setitelic(true);

    }
    if (jsonObject.getBoolean("bg_chk")) {
      if(jsonObject.getString("bg_contenttype").equals("c")) {
        editor.textViews[editor.selectedIndex].setBg_img(false);
        editor.textViews[editor.selectedIndex].setBgColorChk(true);
        editor.textViews[editor.selectedIndex].setsolidcolorenable(true);
        String color = String.format("%06X", (0xFFFFFF & jsonObject.getInt("bg_fill")));
        editor.textViews[editor.selectedIndex].bgColor=Color.parseColor("#" + color);
        editor.textViews[editor.selectedIndex].setTxtbgRadiusProgress(jsonObject.getInt("bg_radius"));
        // bg_alpha is read as a transparency percentage. Example: 40 gives 255 - 10200 / 100 = 153
        // in integer arithmetic.
        editor.textViews[editor.selectedIndex].bgAlpha=(255 - (Math.round(jsonObject.getInt("bg_alpha")) * 255) / 100);

        editor.textViews[editor.selectedIndex].setTxtbgAlphaProgress(jsonObject.getInt("bg_alpha"));
        // Vertical padding is half the offset, and horizontal padding is half plus 20. Example: 30
        // gives 15 and 35.
        editor.textViews[editor.selectedIndex].setVrPadding((Math.round(jsonObject.getInt("bg_offset_vr")) * 50) / 100);
        editor.textViews[editor.selectedIndex].setTxtbgVrProgress(jsonObject.getInt("bg_offset_vr"));
        editor.textViews[editor.selectedIndex].setHrPadding(((Math.round(jsonObject.getInt("bg_offset_hr")) * 50) / 100) + 20);
        editor.textViews[editor.selectedIndex].setTxtbgHrProgress(jsonObject.getInt("bg_offset_hr"));
        editor.textViews[editor.selectedIndex].applyColorBackground(editor.textViews[editor.selectedIndex].bgColor, editor.textViews[editor.selectedIndex].getTxtbgRadiusProgress(),
          editor.textViews[editor.selectedIndex].bgAlpha);
      }
      else if(jsonObject.getString("bg_contenttype").equals("i")) {

        // For an image background, bg_fill is an integer image id stored in bgImage, and the
        // radius feeds both corner radii.
        editor.textViews[editor.selectedIndex].setBgColorChk(false);
        editor.textViews[editor.selectedIndex].setBg_img(true);
        editor.textViews[editor.selectedIndex].setTxtbgRadiusProgress(jsonObject.getInt("bg_radius"));
        editor.textViews[editor.selectedIndex].radiusX = editor.textViews[editor.selectedIndex].getTxtbgRadiusProgress();
        editor.textViews[editor.selectedIndex].radiusY = editor.textViews[editor.selectedIndex].getTxtbgRadiusProgress();
        editor.textViews[editor.selectedIndex].bgAlpha=(255 - (Math.round(jsonObject.getInt("bg_alpha")) * 255) / 100);
        editor.textViews[editor.selectedIndex].setTxtbgAlphaProgress(jsonObject.getInt("bg_alpha"));
        editor.textViews[editor.selectedIndex].setVrPadding((Math.round(jsonObject.getInt("bg_offset_vr")) * 50) / 100);
        editor.textViews[editor.selectedIndex].setTxtbgVrProgress(jsonObject.getInt("bg_offset_vr"));
        editor.textViews[editor.selectedIndex].setHrPadding(((Math.round(jsonObject.getInt("bg_offset_hr")) * 50) / 100) + 20);
        editor.textViews[editor.selectedIndex].setTxtbgHrProgress(jsonObject.getInt("bg_offset_hr"));
        editor.textViews[editor.selectedIndex].bgImage=jsonObject.getInt("bg_fill");

        editor.textViews[editor.selectedIndex].applyImageBackground(editor.textViews[editor.selectedIndex].bgImage, editor.textViews[editor.selectedIndex].bgAlpha);
        editor.textViews[editor.selectedIndex].setbgimgenable(true);
      }
    }
    // The trimmed text goes into the view, the tag list and the text data at the same index.
    String new_message = edit_text.trim();
    editor.textViews[editor.selectedIndex].setText(new_message);
    editor.textStickerTags.set(editor.selectedIndex, new_message);
    editor.stickerTextData.get(editor.selectedIndex).setText(new_message);
    // Only the width of this rect is used, taken from percentages of the fitted size with no
    // offset. Example: scaledWidth 1000, rectleft 10 and rectright 60 give 100 and 600, a width of
    // 500.
    Rect rect=new Rect(Math.round(scaledWidth*jsonObject.getInt("rectleft")/100),
      Math.round(scaledHeight*jsonObject.getInt("recttop")/100),
      Math.round(scaledWidth*jsonObject.getInt("rectright")/100),
      Math.round(scaledHeight*jsonObject.getInt("rectbottom")/100));
    // Sizes the font so the longest line spans the rect width. Example: base size 40, line bounds
    // 250 and width 500 give 80.
    fitTextSize(editor.textViews[editor.selectedIndex].textPaint, rect.width(), longestLine(editor.textViews[editor.selectedIndex].currentText),editor.textViews[editor.selectedIndex]);
    editor.textViews[editor.textStickerCount].setPosition((int) left, (int) top, true);
    editor.textViews[editor.selectedIndex].invalidate();
    // The count advances only after the text has fully loaded.
    editor.textStickerCount++;
    // Clears the selection on every sticker in the bank, so no shape or image shows as selected
    // after the text is added.
    for (Integer key:editor.stickerView.bank.keySet()) {
      editor.stickerView.bank.get(key).selected = false;
    }
    editor.stickerView.invalidate();
  }

  /**
   * Returns the first of the longest lines split on '\n'; ties keep the earliest, because the
   * comparison is strict. Example: "ab\ncdef\nxy" gives "cdef". An empty string gives "", trailing
   * newlines produce no extra lines, and null throws.
   */
  public String longestLine(String txt) {
    List<String> lineList = new ArrayList<String>();
    lineList.clear();
    String lines[] = txt.split("\\n");
    for(String line: lines) {
      lineList.add(line);
    }
    int max = lineList.get(0).length();
    int pos = 0;
    for (int i = 0; i < lineList.size(); i++) {
      if (lineList.get(i).length() > max) {
        max = lineList.get(i).length();
        pos = i;
      }
    }
    return lineList.get(pos);
  }
}
