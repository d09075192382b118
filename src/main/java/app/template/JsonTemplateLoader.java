/*
 * Rebuilds an editing session in EditImageActivity from the JSON arrays of a template: a Base64
 * background image, shape stickers, image stickers and text stickers. load decodes the background
 * on the calling thread, then on the UI thread fits it into the activity's image view and adds
 * shapes, then images, then texts. Positions in the JSON are percentages of the fitted image's
 * width and height. layoutBackground stores that size and its centering offsets in fields that
 * every add method reads, so it has to run first. Each text sticker becomes a new TextStickerView,
 * registered in the activity's arrays and lists at index textStickerCount.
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
import android.text.TextPaint;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.TextStickerView;
import com.velritia.dorlaren.photoframeseditor.R;
import textdata.StickerTextData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTemplateLoader {
    EditImageActivity activity;
    Bitmap backgroundBitmap;
    /**
     * Top-left corner of the fitted background inside the image view, in view pixels, added to
     * each percentage-based position. When no background decodes, layoutBackground is skipped and
     * these keep their earlier values, which are zero on a new loader.
     */
    float offsetX;
    float offsetY;

    /**
     * Measured size of the image view, used only to center the fitted image.
     */
    float viewHeight;
    float viewWidth;
    /**
     * Size of the background once scaled to fit the view, in view pixels; every JSON percentage is
     * multiplied by one of these.
     */
    float imageHeight;
    float imageWidth;
    public JsonTemplateLoader(EditImageActivity act) {
        this.activity = act;
    }

    // Fits the image into the container and centers it
    private void layoutBackground(final Bitmap bm) {
        offsetX = activity.viewX;
        offsetY = activity.viewY;

        viewWidth = activity.imageView.getMeasuredWidth();
        viewHeight = activity.imageView.getMeasuredHeight();
        Log.d("JsonAsyncpath",viewHeight + "...."+viewWidth);
        float height = activity.imageView.getHeight();
        float width = activity.imageView.getWidth();
        float bitmapHeight = activity.mainBitmap.getHeight();
        float bitmapWidth = activity.mainBitmap.getWidth();
        // Compares aspect ratios by cross-multiplying, with no division. For a 1000x800 view and a
        // 2000x1000 bitmap, 800*2000 > 1000*1000, so the width is full and the height becomes
        // 1000*1000/2000 = 500.
        if (height * bitmapWidth <= width * bitmapHeight) {
            width = height * bitmapWidth / bitmapHeight;
        } else {
            height = width * bitmapHeight / bitmapWidth;
        }

        // Centers the fitted image. In the example above, offsetX = (1000-1000)/2 = 0 and offsetY
        // = (800-500)/2 = 150.
        offsetX = (viewWidth - width)/2;
        offsetY = (viewHeight - height)/2;

        imageWidth = width;
        imageHeight = height;
    }

    /**
     * Measures longest at the paint's current size, then sets the new size on textStickerView, not
     * on tp, so that this line spans max pixels.
     */
    private static void fitTextSize(Paint tp, float max, String longest, TextStickerView textStickerView) {
        final float testTextSize = tp.getTextSize();
        tp.setTextSize(testTextSize);
        Rect bounds = new Rect();

        // bounds is measured at the paint's current size, so the scale factor below is relative to
        // that size.
        tp.getTextBounds(longest, 0, longest.length(), bounds);

        // Scales the size linearly so the longest line's measured width equals max. For example,
        // size 40 measuring 200 px with max 300 gives 60. The line must measure wider than zero,
        // to be scaled: an empty line keeps its size.
        float desiredTextSize = testTextSize * max / bounds.width();
        if (bounds.width() > 0) {
            textStickerView.setTextSize(desiredTextSize);
        }

    }



    /**
     * Only the first background entry is read. If that entry is missing, background stays null and
     * decodeBackground returns null, so layout is skipped and the stickers use the existing
     * offsets and image size.
     */
    public void load(final JSONArray backgrounds, final JSONArray images, final JSONArray shapes, final JSONArray texts) throws Exception {


        JSONObject background = null;
        try {
            background = backgrounds.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The background decodes on the caller's thread. The views are touched only inside the
        // Runnable, which runs on the UI thread.
        backgroundBitmap = decodeBackground(background);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (backgroundBitmap != null) {
                    layoutBackground(backgroundBitmap);
                }

                // Layout has to happen before these loops, because each add method turns
                // percentages into pixels with the fields it sets. Items are added in the order
                // shapes, images, texts.
                JSONObject shape;
                try {
                    if (shapes.length() > 0) {
                        for (int i = 0; i < shapes.length(); i++) {
                            shape = shapes.getJSONObject(i);
                            addShape(shape);
                        }
                    }

                    JSONObject image;
                    if (images.length() > 0) {
                        for (int i = 0; i < images.length(); i++) {
                            image = images.getJSONObject(i);
                            addImage(image);
                        }
                    }

                    JSONObject text;
                    if (texts.length() > 0) {
                        for (int i = 0; i < texts.length(); i++) {
                            text = texts.getJSONObject(i);
                            try {
                                addTextSticker(text);
                            } catch (Exception e) {
                                // A bad text entry is skipped; the other texts still load.
                                e.printStackTrace();
                            }
                        }
                    }
                    // addShape and addImage catch their own errors, and a failing addTextSticker
                    // is caught above, so one bad entry skips only itself and the dialog closes.
                    activity.undoRedoManager.saveLoadedTexts();
                    activity.waitDialog.dismiss();
                    activity.editState = 0;
                } catch (Exception e) {
                    // An exception outside the per-text try, such as a non-object entry in shapes
                    // or images, ends the Runnable here. The remaining items are not added, and
                    // the dialog dismissal and editState reset are skipped.
                    e.printStackTrace();
                }


            }
        });
    }




    /**
     * Decodes the "bkg" Base64 string into a bitmap, hands it to the activity as its main bitmap
     * and records its pixel size as the canvas size.
     */
    public Bitmap decodeBackground(JSONObject background) {
        Bitmap bitmap = null;
        try {

            // NO_PADDING is the same flag used for every Base64 field this loader decodes or
            // encodes.
            byte[] decodedString = Base64.decode(background.getString("bkg"), Base64.NO_PADDING);
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            activity.setMainBitmap(bitmap, false);

            activity.canvasWidth = bitmap.getWidth();
            activity.canvasHeight = bitmap.getHeight();
            return bitmap;

        } catch (Exception e) {
            // Any failure returns null: a null background, a missing key, or data BitmapFactory
            // cannot decode, since a null bitmap then throws on getWidth.
            return null;
        }
    }

    /**
     * Builds one shape sticker from a frame bitmap, a mask bitmap and a fill, then sizes, places,
     * rotates and tags it. Every call after addSticker configures stickerView.currentstickerItem.
     */
    public void addShape(JSONObject shape) {
        try {
                Log.d("JsonAsyncpath","Shapes  "+imageWidth + "...."+ imageWidth);

            // Example: with offsetX 0 and imageWidth 1000, a left of "25" becomes 0 +
            // round(1000*25/100) = 250.
            float left = (offsetX + Math.round(imageWidth * Float.parseFloat(shape.getString("left")) / 100));
            float top = (offsetY + Math.round(imageHeight * Float.parseFloat(shape.getString("top")) / 100));
            float right = (offsetX + Math.round(imageWidth * Float.parseFloat(shape.getString("right")) / 100));
            float bottom = (offsetY + Math.round(imageHeight * Float.parseFloat(shape.getString("bottom")) / 100));

            RectF rectf;
            rectf = new RectF(left, top, right, bottom);


            byte[] frameBytes = Base64.decode(shape.getString("frame"), Base64.NO_PADDING);
            Bitmap frameBitmap = BitmapFactory.decodeByteArray(frameBytes, 0, frameBytes.length);

            float wid, hei;
            wid = rectf.width();
            hei = rectf.height();


            byte[] maskBytes = Base64.decode(shape.getString("mask"), Base64.NO_PADDING);
            Bitmap maskBitmap = BitmapFactory.decodeByteArray(maskBytes, 0, maskBytes.length);

            // content_type "c" means content_fill is a hex color without '#'. The overlay tints
            // the mask with it and combines the result with the frame.
            if (shape.getString("content_type").equals("c")) {

                activity.stickerView.addSticker(activity.applyColorFilterWithOverlay(maskBitmap, frameBitmap, Color.parseColor("#" + shape.getString("content_fill")), false), false, true);

                activity.stickerView.currentstickerItem.resize(wid, hei);
                activity.stickerView.currentstickerItem.move(left, top);

                activity.stickerView.currentstickerItem.setKind("c");
                activity.stickerView.currentstickerItem.setColorHex("" + shape.getString("content_fill"));
            } else if (shape.getString("content_type").equals("i")) {


                // content_type "i" means content_fill is a Base64 image that is composed with the
                // mask and the frame.
                byte[] fillBytes = Base64.decode(shape.getString("content_fill"), Base64.NO_PADDING);
                Bitmap fillBitmap = BitmapFactory.decodeByteArray(fillBytes, 0, fillBytes.length);


                activity.stickerView.addSticker(activity.composeShapeMask(fillBitmap,maskBitmap,frameBitmap), false, true);

                activity.stickerView.currentstickerItem.resize(wid, hei);


                activity.stickerView.currentstickerItem.move(left, top);
                activity.stickerView.currentstickerItem.setKind("i");

                // The fill image is stored back as Base64 PNG through setColorHex. That field
                // therefore holds a hex color for kind "c" and image data for kind "i".
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                fillBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                activity.stickerView.currentstickerItem.setColorHex(Base64.encodeToString(byteArray, Base64.NO_PADDING));

            }


            activity.stickerView.currentstickerItem.setStickerBitmap(frameBitmap);
            activity.stickerView.currentstickerItem.setPreviewBitmap(maskBitmap);

            activity.stickerView.invalidate();
            activity.stickerView.currentstickerItem.isShape=true;
            activity.stickerView.currentstickerItem.setTag(shape.getString("name"));

            activity.stickerView.currentstickerItem.setRotation(Float.parseFloat(shape.getString("angle")));
            activity.stickerView.invalidate();

            // Records the sticker as "<top id>;<name>", pairing stickerView's top id with the JSON
            // name.
            activity.stickerTags.add(activity.stickerView.getTopid() + ";" + shape.getString("name"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a Base64 image as a plain sticker, sized and placed from the same percentage rectangle
     * as shapes. Any failure is printed and only this image is skipped.
     */
    public void addImage(JSONObject image) {
        try {

            float left = (offsetX + Math.round(imageWidth * Float.parseFloat(image.getString("left")) / 100));
            float top = (offsetY + Math.round(imageHeight * Float.parseFloat(image.getString("top")) / 100));
            float right = (offsetX + Math.round(imageWidth * Float.parseFloat(image.getString("right")) / 100));
            float bottom = (offsetY + Math.round(imageHeight * Float.parseFloat(image.getString("bottom")) / 100));

            RectF rectf;
            rectf = new RectF(left, top, right, bottom);


            float wid, hei;
            wid = rectf.width();
            hei = rectf.height();


            byte[] imageBytes = Base64.decode(image.getString("img"), Base64.NO_PADDING);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            activity.stickerView.addSticker(bitmap, false, true);

            activity.stickerView.currentstickerItem.resize(wid, hei);
            activity.stickerView.currentstickerItem.move(left, top);
            activity.stickerView.invalidate();
            // The angle is read with getLong, so only whole degrees carry over. Shapes parse their
            // angle as a float string.
            activity.stickerView.currentstickerItem.setRotation(image.getLong("angle"));
            activity.stickerView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any missing key or bad value throws out of this method, and load's per-text catch skips the
     * entry. Views created before the throw stay in the activity.
     */
    public void addTextSticker(JSONObject text) throws Exception {
        boolean underline = false;
        Paint.Align alignment=Paint.Align.LEFT;

        // getLong keeps only the whole part of the angle and the shadow radius.
        float rotateAngle = text.getLong("rotate_angle");
        int outlineColor = text.getInt("text_outline_color");
        // Keeps only the RGB bits, so the outline is always opaque. For example, 0xFF112233
        // becomes 0x112233, formatted as "112233".
        int outlineRgb = outlineColor & 0xFFFFFF;
        String hex = String.format("%06X", outlineRgb);

        float shadowRadius = text.getLong("shadow_radius");

        String message = text.getString("text");
        String fontPath = text.getString("font");
        String text_fill_type = text.getString("text_fill_type");
        String text_fill = text.getString("text_fill");
        // The fill may arrive with or without '#'. It is stripped here and added back where a
        // color is parsed.
        text_fill = text_fill.replace("#","");
        float left = (offsetX + Math.round(imageWidth * Float.parseFloat(text.getString("left")) / 100));
        float top = (offsetY + Math.round(imageHeight * Float.parseFloat(text.getString("top")) / 100));


        int textStyle=text.getInt("style");

        int textAlignment=text.getInt("align");

        // Style codes combine a typeface style with an optional underline
        int typefaceStyle = textStyle;
        // Codes 0–7 map to NORMAL, BOLD, ITALIC, NORMAL+underline, BOLD_ITALIC, BOLD+underline,
        // ITALIC+underline and BOLD_ITALIC+underline. Any other code passes through unchanged as
        // the typeface style, with no underline.
        if (textStyle==0)
        {

            typefaceStyle = Typeface.NORMAL;


        }
        else if (textStyle==1)
        {


            typefaceStyle = Typeface.BOLD;

        }
        else if(textStyle==2)
        {

            typefaceStyle = Typeface.ITALIC;

        }
        else if(textStyle==3)
        {

            typefaceStyle = Typeface.NORMAL;
            underline=true;
        }
        else if(textStyle==4)
        {

            typefaceStyle = Typeface.BOLD_ITALIC;

        }
        else if(textStyle==5)
        {

            typefaceStyle = Typeface.BOLD;
            underline=true;

        }
        else if(textStyle==6)
        {

            typefaceStyle = Typeface.ITALIC;
            underline=true;

        }
        else if(textStyle==7)
        {

            typefaceStyle = Typeface.BOLD_ITALIC;
            underline=true;

        }


        // Codes 1–3 select left, center and right. Any other value keeps the LEFT default.
        if (textAlignment==1)
        {


            alignment= Paint.Align.LEFT;
        }
        else if (textAlignment==2)
        {

            alignment=Paint.Align.CENTER;
        }
        else if (textAlignment==3)
        {


            alignment= Paint.Align.RIGHT;
        }


        // The new view goes at index textStickerCount. selectedIndex is set to the same value
        // below, and the count rises only at the end, so both indices name this view throughout
        // the method.
        activity.textViews[activity.textStickerCount] = new TextStickerView(activity);
        activity.textViews[activity.textStickerCount].setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.gridLayout.addView(activity.textViews[activity.textStickerCount]);
        activity.textViews[activity.textStickerCount].setIdentifier(activity.textStickerCount);
        activity.textViews[activity.textStickerCount].setFontpath(fontPath);


        // Placeholders are inserted at the same index as the view, keeping the lists aligned with
        // textViews. The tag and text are filled in once the message is known.
        activity.textStickerTags.add(activity.textStickerCount, "");
        activity.stickerTextData.add(activity.textStickerCount, new StickerTextData());


        activity.selectedIndex = activity.textStickerCount;

        final EditText textInput = activity.findViewById(R.id.text_input);


        // The shared text_input EditText is used to build the styled typeface, which is then
        // copied onto the sticker view.
        try {

            textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontPath), typefaceStyle);

        }catch (Exception ex)
        {

            // The fallback font is set without the requested style, and the activity is flagged
            // and told to show a font warning.
            textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/MontserratAlternates-Regular.ttf"));
            activity.fontFallback=true;
            activity.showFontWarning(1);

        }

        activity.textViews[activity.textStickerCount].setfontstyle(textInput.getTypeface());

        // The JSON size is applied to the view's paint. fitTextSize later replaces it with a size
        // fitted to the text box.
        activity.textViews[activity.selectedIndex].getpaint().setTextSize(Math.round(text.getInt("size")));
        activity.textViews[activity.selectedIndex].rotateDegree = rotateAngle;


        final boolean outchk = text.getBoolean("outlinechk");
        if (outchk) {
            activity.textViews[activity.selectedIndex].applyOutline(Color.parseColor("#" + hex), true);
        }



        // "c" fills the text with a hex color. "i" treats text_fill as the name of a drawable
        // resource drawn through a clamped BitmapShader.
        if (text_fill_type.equals("c")) {

            activity.textViews[activity.selectedIndex].setText_fill_type("c");
            activity.textViews[activity.selectedIndex].setText_fill("" + text_fill);


            activity.textViews[activity.textStickerCount].setTextColor(Color.parseColor("#" + text_fill));


        } else if (text_fill_type.equals("i")) {


            int id = activity.getResources().getIdentifier(text_fill, "drawable", activity.getPackageName());
            Bitmap b;

            b = BitmapFactory.decodeResource(activity.getResources(), id);


            BitmapShader shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            activity.textViews[activity.selectedIndex].setTextTexture(shader);
            activity.textViews[activity.selectedIndex].setText_fill_type("i");

            activity.textViews[activity.selectedIndex].setText_fill(text_fill);


        }

        // A shadow is applied only for a positive radius, always in black, with horizontal and
        // vertical offsets parsed from strings.
        if (shadowRadius > 0) {

            activity.textViews[activity.selectedIndex].setShadow(shadowRadius, Float.parseFloat(text.getString("shadow_hr")), Float.parseFloat(text.getString("shadow_vr")), Color.BLACK, true);
        }

        activity.addTextFragment.currentSticker = activity.textViews[activity.textStickerCount];
        activity.stickerView.bringToFront();



        activity.textViews[activity.textStickerCount].setalignment(alignment);
        if (underline)
        {

            activity.textViews[activity.textStickerCount].toggleUnderline();
            activity.textViews[activity.textStickerCount].setunderlineCheck(true);


        }


        // The bold and italic flags come from the resolved typeface style, so a pass-through style
        // code sets neither.
        if (typefaceStyle==Typeface.BOLD)
        {

            activity.textViews[activity.textStickerCount].setbold(true);

        }
        else  if (typefaceStyle==Typeface.ITALIC)
        {


            activity.textViews[activity.textStickerCount].setitelic(true);
        }
        else if (typefaceStyle==Typeface.BOLD_ITALIC)
        {

            activity.textViews[activity.textStickerCount].setbold(true);
            activity.textViews[activity.textStickerCount].setitelic(true);
        }



        // The background settings apply only when bg_chk is true. The raw values go to the
        // *Progress setters, and the derived pixel values go to the drawing fields.
        if (text.getBoolean("bg_chk")) {
            if (text.getString("bg_contenttype").equals("c")) {


                activity.textViews[activity.selectedIndex].setBg_img(false);
                activity.textViews[activity.selectedIndex].setBgColorChk(true);
                activity.textViews[activity.selectedIndex].setsolidcolorenable(true);
                // Only the RGB bits of bg_fill are used, so the color is opaque; transparency
                // comes from bgAlpha.
                activity.textViews[activity.selectedIndex].bgColor = Color.parseColor("#" + String.format("%06X", (0xFFFFFF & text.getInt("bg_fill"))));
                activity.textViews[activity.selectedIndex].setTxtbgRadiusProgress(text.getInt("bg_radius"));
                // bg_alpha is a transparency percentage. 0 gives 255 (opaque), 40 gives 255 -
                // 10200/100 = 153, and 100 gives 0, using integer division.
                activity.textViews[activity.selectedIndex].bgAlpha = (255 - (Math.round(text.getInt("bg_alpha")) * 255) / 100);
                activity.textViews[activity.selectedIndex].setTxtbgAlphaProgress(text.getInt("bg_alpha"));
                // The vertical padding is half the offset, rounded down: an offset of 25 gives 12.
                activity.textViews[activity.selectedIndex].setVrPadding(Math.round(text.getInt("bg_offset_vr")) * 50 / 100);
                activity.textViews[activity.selectedIndex].setTxtbgVrProgress(text.getInt("bg_offset_vr"));

                // The horizontal padding is half the offset plus 20: an offset of 25 gives 12 + 20
                // = 32.
                activity.textViews[activity.selectedIndex].setHrPadding(Math.round(text.getInt("bg_offset_hr")) * 50 / 100 + 20);
                activity.textViews[activity.selectedIndex].setTxtbgHrProgress(text.getInt("bg_offset_hr"));

                activity.textViews[activity.selectedIndex].applyColorBackground(activity.textViews[activity.selectedIndex].bgColor, activity.textViews[activity.selectedIndex].getTxtbgRadiusProgress(), activity.textViews[activity.selectedIndex].bgAlpha);

            } else if (text.getString("bg_contenttype").equals("i")) {
                activity.textViews[activity.selectedIndex].setBgColorChk(false);
                activity.textViews[activity.selectedIndex].setBg_img(true);
                activity.textViews[activity.selectedIndex].setTxtbgRadiusProgress(text.getInt("bg_radius"));
                // The image background uses the radius for both corner axes.
                activity.textViews[activity.selectedIndex].radiusX = activity.textViews[activity.selectedIndex].getTxtbgRadiusProgress();
                activity.textViews[activity.selectedIndex].radiusY = activity.textViews[activity.selectedIndex].getTxtbgRadiusProgress();
                activity.textViews[activity.selectedIndex].bgAlpha = (255 - (Math.round(text.getInt("bg_alpha")) * 255) / 100);
                activity.textViews[activity.selectedIndex].setTxtbgAlphaProgress(text.getInt("bg_alpha"));

                activity.textViews[activity.selectedIndex].setVrPadding(Math.round(text.getInt("bg_offset_vr")) * 50 / 100);
                activity.textViews[activity.selectedIndex].setTxtbgVrProgress(text.getInt("bg_offset_vr"));

                activity.textViews[activity.selectedIndex].setHrPadding(Math.round(text.getInt("bg_offset_hr")) * 50 / 100 + 20);
                activity.textViews[activity.selectedIndex].setTxtbgHrProgress(text.getInt("bg_offset_hr"));

                // For an image background, bg_fill holds an integer image reference, not a color.
                activity.textViews[activity.selectedIndex].bgImage = text.getInt("bg_fill");

                activity.textViews[activity.selectedIndex].applyImageBackground(activity.textViews[activity.selectedIndex].bgImage, activity.textViews[activity.selectedIndex].bgAlpha);

                activity.textViews[activity.selectedIndex].setbgimgenable(true);

            }
        }
        // Trimmed text is written to the view, the tag list and the StickerTextData at the same
        // index, so all three hold identical text.
        message = message.trim();

        activity.textViews[activity.selectedIndex].setText(message);
        activity.textStickerTags.set(activity.selectedIndex, message);
        activity.stickerTextData.get(activity.selectedIndex).setText(message);

        // The text box is taken as percentages of the fitted image without offsets, because only
        // its width is used. For example, imageWidth 1000 with rectleft 10 and rectright 60 gives
        // a width of 600 - 100 = 500.
        Rect rect=new Rect(Math.round(imageWidth*text.getInt("rectleft")/100),Math.round(imageHeight*text.getInt("recttop")/100),Math.round(imageWidth*text.getInt("rectright")/100),Math.round(imageHeight*text.getInt("rectbottom")/100));

        TextPaint textPaint=activity.textViews[activity.selectedIndex].textPaint;
        // Scales the text so its longest line spans the box width, measured with the view's own
        // TextPaint.
        fitTextSize(textPaint,rect.width(), longestLine(activity.textViews[activity.selectedIndex].currentText),activity.textViews[activity.selectedIndex]);

        // The position is truncated to whole pixels.
        activity.textViews[activity.textStickerCount].setPosition((int) left, (int) top, true);
        activity.textViews[activity.selectedIndex].invalidate();
        // The count rises only after the view is fully set up, so the next text gets a fresh slot.
        activity.textStickerCount++;

        // Clears the selected flag on every sticker in stickerView's bank.
        for (Integer integer : activity.stickerView.bank.keySet()) {
            activity.stickerView.bank.get(integer).selected = false;
        }
        activity.stickerView.invalidate();
    }


    /**
     * Returns the longest line of text, split on "\n". On a tie, the first of the equal lines wins
     * because the comparison is strict.
     */
    public String longestLine(String text) {
        List<String> list = new ArrayList<>();
        list.clear();
        // String.split drops trailing empty parts, so "ab\n" gives one line. Text made only of
        // line breaks gives no parts, and list.get(0) then throws.
        for (String s : text.split("\n")) {
            list.add(s);
        }
        int largestIndex = 0;
        int max = list.get(largestIndex).length();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).length() > max) {
                max = list.get(i).length();
                largestIndex = i;
            }
        }
        return list.get(largestIndex);
    }
}
