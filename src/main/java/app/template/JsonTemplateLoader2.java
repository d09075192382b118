/*
 * Rebuilds a saved layout on the editing activity from four JSON arrays: a base64 background,
 * image stickers, shape stickers and text stickers. loadTemplate decodes the background on the
 * calling thread, where decodeBackground installs it as the activity's main bitmap. It then posts
 * the rest to the UI thread. There fitBackground finds where that bitmap sits inside the image
 * view and stores the offset and fitted size in shared fields. addPhotoFrame, addImage and addText
 * read those fields to turn each entry's percentage coordinates into view pixels, so fitBackground
 * has to run before any of them. Shapes are added first, then images, then texts; after that the
 * loaded texts go to the undo manager and the wait dialog is closed.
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

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import textdata.StickerTextData;

public class JsonTemplateLoader2 {
    /**
     * Every bitmap, sticker, view and piece of editor state this loader touches is reached through
     * this activity.
     */
    EditImageActivity activity;
    public JsonTemplateLoader2(EditImageActivity activity) {
        this.activity=activity;
    }

    /**
     * Written on the thread that calls loadTemplate and read inside the posted UI runnable; null
     * when the background could not be decoded.
     */
    Bitmap backgroundBitmap;
    /**
     * Left and top edge of the fitted background inside the image view, in view pixels; only
     * fitBackground writes them.
     */
    float offsetY,offsetX;
    /**
     * View size and the fitted background size in view pixels; each percentage coordinate in the
     * template is scaled by fitWidth or fitHeight.
     */
    float viewWidth,viewHeight,fitWidth,fitHeight;


    // Computes the area the background occupies inside the workspace, keeping its aspect ratio
    private  void fitBackground(Bitmap image){

        offsetX=activity.viewX;
        offsetY=activity.viewY;

        viewWidth = activity.imageView.getMeasuredWidth();
        viewHeight = activity.imageView.getMeasuredHeight();

        Log.d("JsonAsyncpath",viewHeight+"...."+viewWidth);

        float maxsize_h = activity.imageView.getHeight();
        float maxsize_w = activity.imageView.getWidth();
        // The sizes come from activity.mainBitmap, not from the bitmap argument.
        float fullsize_h = activity.mainBitmap.getHeight();
        float fullsize_w = activity.mainBitmap.getWidth();
        // Cross-multiplying compares the two aspect ratios without dividing. For a 1000x800 view
        // and a 500x500 bitmap, p1 = 800*500 = 400000 and p2 = 1000*500 = 500000, so the height
        // fills and the width shrinks to 400000/500 = 800.
        float p1 = maxsize_h*fullsize_w;
        float p2 = maxsize_w*fullsize_h;
        if(p1<=p2){
            maxsize_w = p1/fullsize_h ;
        }else{
            maxsize_h = p2/fullsize_w ;
        }


        // The leftover space is split evenly on both sides to centre the image. With a measured
        // width of 1000 and a fitted width of 800, offsetX becomes 100; with equal heights,
        // offsetY becomes 0.
        float padding_x = viewWidth-maxsize_w;
        float padding_y = viewHeight-maxsize_h;
        offsetX = padding_x/2;
        offsetY = padding_y/2;
        fitWidth = maxsize_w;
        fitHeight = maxsize_h;
    }




    private static void fitTextSize(Paint paint, float max_width, String s,TextStickerView ts){
        float fontSize = paint.getTextSize();
        paint.setTextSize(fontSize);

        Rect rect = new Rect();
        // getTextBounds gives the tight ink bounds of the glyphs at the paint's current size, not
        // their advance width.
        paint.getTextBounds(s, 0, s.length(), rect);
        // Scales the size so the string's measured width matches max_width. With size 40, a width
        // of 200 and max_width 300, the size becomes 60. The result goes to the sticker, not to
        // the paint.
        // An empty text measures zero wide and keeps its size.
        if (rect.width() > 0) {
            fontSize = fontSize * max_width / rect.width();
        }
        ts.setTextSize(fontSize);
    }
    /**
     * Only the first background object is used. If there is none, bg stays null and
     * decodeBackground returns null. The method returns as soon as the UI work is posted, before
     * any sticker exists.
     */
    public void loadTemplate(
                             final JSONArray bgArr,
            final JSONArray imgArr,
            final JSONArray shapeArr,
            final JSONArray txtArr
    ) throws Exception {

        JSONObject bg;
        try {
            bg = bgArr.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
            bg=null;
        }
        backgroundBitmap=decodeBackground(bg);


        // Views are created, measured and changed here, so this part has to run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a background the fit fields keep their earlier values, which are zero on
                // a new loader, so every item is placed and sized from zero.
                if(backgroundBitmap!=null) {
                    fitBackground(backgroundBitmap);
                }
                // An exception that escapes here abandons the later groups, the undo snapshot and
                // the dialog dismissal.
                try {

                    //Photo Frame
                    if(shapeArr.length()>0){
                        // addPhotoFrame and addImage catch their own exceptions, so a bad entry
                        // only skips itself.
                        for(int i=0;i<shapeArr.length();i++){
                            JSONObject json_data = shapeArr.getJSONObject(i);

                            addPhotoFrame(json_data);

                        }
                    }

                    //Image
                    if(imgArr.length()>0){
                        for(int i=0;i<imgArr.length();i++){
                            JSONObject json_data = imgArr.getJSONObject(i);
                            addImage(json_data);

                        }
                    }

                    //TextSticker
                    if(txtArr.length()>0){
                        for(int i=0;i<txtArr.length();i++){
                            JSONObject json_data = txtArr.getJSONObject(i);
                            try {
                                addText(json_data);
                            } catch (Exception e) {
                                // A bad text entry is skipped; the other texts still load.
                                e.printStackTrace();
                            }

                        }
                    }

                    // Runs after every text is added, so the saved state includes all loaded
                    // texts.
                    activity.undoRedoManager.saveLoadedTexts();

                    activity.waitDialog.dismiss();
                    activity.editState=0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });




    }
    /**
     * Reads the "bkg" base64 string, decodes it to a bitmap and sets it as the activity's main
     * bitmap. The canvas size is taken from the bitmap's own pixel size. Any failure, including a
     * null object, a missing key or bytes that don't decode, returns null.
     */
    public Bitmap decodeBackground(JSONObject bgobj){
        try {
            byte[] decodedString = Base64.decode(bgobj.getString("bkg"), Base64.NO_PADDING);
            Bitmap bkgbitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            // fitBackground later reads activity.mainBitmap, so this call must happen before the
            // fit is computed.
            activity.setMainBitmap(bkgbitmap,false);

            activity.canvasWidth=bkgbitmap.getWidth();
            activity.canvasHeight=bkgbitmap.getHeight();

            return bkgbitmap;

        } catch (Exception e) {
            return null;
        }
    }
    public void addPhotoFrame(JSONObject shape){
        try {

            Log.d("JsonAsyncpath","Shapes  "+fitWidth+"...."+fitWidth);


            // Template coordinates are percentages of the fitted area. With fitWidth 800, offsetX
            // 100 and left "25", left = 100 + round(200) = 300.
            float left = offsetX + Math.round(fitWidth * Float.parseFloat(shape.getString("left")) / 100);
            float top = offsetY + Math.round(fitHeight * Float.parseFloat(shape.getString("top")) / 100);
            float right = offsetX + Math.round(fitWidth * Float.parseFloat(shape.getString("right")) / 100);
            float bottom = offsetY + Math.round(fitHeight * Float.parseFloat(shape.getString("bottom")) / 100);
            RectF newPoints = new RectF(left, top, right, bottom);

            //Frame
            byte[] decodedString = Base64.decode(shape.getString("frame"), Base64.NO_PADDING);

            Bitmap frameBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            float rectWidth = newPoints.width();
            float rectHeight = newPoints.height();


            //Mask
            byte[] maskBytes = Base64.decode(shape.getString("mask"), Base64.NO_PADDING);

            Bitmap maskBitmap = BitmapFactory.decodeByteArray(maskBytes, 0, maskBytes.length);


            //  Type=C
            if (shape.getString("content_type").equals("c")) {
                Bitmap colorBitmap = activity.applyColorFilterWithOverlay(maskBitmap, frameBitmap, Color.parseColor("#" + shape.getString("content_fill")), false);

                //Color Content
                activity.stickerView.addSticker(colorBitmap, false, true);
                //change size width&height same as shape
                activity.stickerView.currentstickerItem.resize(rectWidth, rectHeight);
                activity.stickerView.currentstickerItem.move(left, top);

                activity.stickerView.currentstickerItem.setKind("c");
                activity.stickerView.currentstickerItem.setColorHex("" + shape.getString("content_fill"));

            }
            // Type=I
            else if (shape.getString("content_type").equals("i")) {

                //converting base64 to bitmap

                byte[] fillBytes = Base64.decode(shape.getString("content_fill"), Base64.NO_PADDING);

                Bitmap fillBitmap = BitmapFactory.decodeByteArray(fillBytes, 0, fillBytes.length);

                Bitmap img = activity.composeShapeMask(fillBitmap, maskBitmap, frameBitmap);
                activity.stickerView.addSticker(img, false, true);
                //change size width&height same as shape
                activity.stickerView.currentstickerItem.resize(rectWidth, rectHeight);
                activity.stickerView.currentstickerItem.move(left, top);

                activity.stickerView.currentstickerItem.setKind("i");
                // The fill is stored again as PNG base64 in the sticker's colour field, so an
                // image-filled shape keeps its fill data where a colour shape keeps its hex.
                ByteArrayOutputStream fillStream = new ByteArrayOutputStream();
                fillBitmap.compress(Bitmap.CompressFormat.PNG, 100, fillStream);
                byte[] fillPngBytes = fillStream.toByteArray();

                activity.stickerView.currentstickerItem.setColorHex(Base64.encodeToString(fillPngBytes,Base64.NO_PADDING));
            }



            //Setting up Frame and Mask bitmap
            activity.stickerView.currentstickerItem.setStickerBitmap(frameBitmap);
            activity.stickerView.currentstickerItem.setPreviewBitmap(maskBitmap);

            activity.stickerView.invalidate();
            activity.stickerView.currentstickerItem.isShape=true;


            activity.stickerView.currentstickerItem.setTag(shape.getString("name"));
            // The angle is parsed from a string, so fractional degrees are kept.
            activity.stickerView.currentstickerItem.setRotation(Float.parseFloat(shape.getString("angle")));

            activity.stickerView.invalidate();

            // Records the sticker view's getTopid value paired with the shape name, separated by
            // ';'.
            activity.stickerTags.add(activity.stickerView.getTopid()+";"+shape.getString("name"));





        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void addImage(JSONObject image){
        try {
            // Placement follows the same percentage-to-pixel rule as the shapes.
            float left = offsetX + Math.round(fitWidth * Float.parseFloat(image.getString("left")) / 100);
            float top = offsetY + Math.round(fitHeight * Float.parseFloat(image.getString("top")) / 100);
            float right = offsetX + Math.round(fitWidth * Float.parseFloat(image.getString("right")) / 100);
            float bottom = offsetY + Math.round(fitHeight * Float.parseFloat(image.getString("bottom")) / 100);
            RectF newPoints = new RectF(left, top, right, bottom);


            float rectWidth = newPoints.width();
            float rectHeight = newPoints.height();



            //converting base64 to bitmap
            byte[] decodedString = Base64.decode(image.getString("img"), Base64.NO_PADDING);

            Bitmap imageBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);


            activity.stickerView.addSticker(imageBitmap, false, true);
            //change size width&height same as shape
            activity.stickerView.currentstickerItem.resize(rectWidth, rectHeight);
            activity.stickerView.currentstickerItem.move(left, top);
            activity.stickerView.invalidate();
            // getLong truncates a fractional JSON number, so an angle of 12.7 becomes 12.
            activity.stickerView.currentstickerItem.setRotation(image.getLong("angle"));
            activity.stickerView.invalidate();



        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void addText(JSONObject text_obj) throws Exception {

        // getLong drops the fraction of the angle; the shadow radius below is read the same way.
        float deg = text_obj.getLong("rotate_angle");

        // Masking keeps the low 24 bits, so the alpha byte is lost and six hex digits result. For
        // example, -65536 (0xFFFF0000) becomes 0xFF0000, which formats as "FF0000".
        int outlineRgb = text_obj.getInt("text_outline_color") & 0xffffff;

        String outline_color = String.format("%06X", outlineRgb);


        float shadow_radius = text_obj.getLong("shadow_radius");


        Paint.Align paint_align = Paint.Align.LEFT;
        String text = text_obj.getString("text");
        String selectedFont = text_obj.getString("font");
        String text_fill_type = text_obj.getString("text_fill_type");
        String text_fill = text_obj.getString("text_fill").replace("#", "");
        // Only the top-left corner is placed from percentages; the text size is derived later from
        // the rect fields.
        float left = offsetX + Math.round(fitWidth * Float.parseFloat(text_obj.getString("left")) / 100);
        float top = offsetY + Math.round(fitHeight * Float.parseFloat(text_obj.getString("top")) / 100);
        int styleCode = text_obj.getInt("style");
        int alignCode = text_obj.getInt("align");

        // Unknown style codes are passed through unchanged
        int style = styleCode, underLine = 0;
        // Codes 3, 5, 6 and 7 add underline to normal, bold, italic and bold-italic; codes 0, 1, 2
        // and 4 have no underline.
        if(styleCode==0){
            style = Typeface.NORMAL;
            underLine = 0;
        }else if(styleCode==1){
            style = Typeface.BOLD;
            underLine = 0;
        }else if(styleCode==2){
            style = Typeface.ITALIC;
            underLine = 0;
        }else if(styleCode==3){
            style = Typeface.NORMAL;
            underLine = 1;
        }else if(styleCode==4){
            style = Typeface.BOLD_ITALIC;
            underLine = 0;
        }else if(styleCode==5){
            style = Typeface.BOLD;
            underLine = 1;
        }else if(styleCode==6){
            style = Typeface.ITALIC;
            underLine = 1;
        }else if(styleCode==7){
            style = Typeface.BOLD_ITALIC;
            underLine = 1;
        }
        // Any align code other than 1, 2 or 3 leaves the alignment LEFT.
        if(alignCode==1){
            paint_align = Paint.Align.LEFT;
        }else if(alignCode==2){
            paint_align = Paint.Align.CENTER;
        }else if(alignCode==3){
            paint_align = Paint.Align.RIGHT;
        }

        // textStickerCount is only incremented at the end. Until then it and selectedIndex both
        // point at this new sticker.
        activity.textViews[activity.textStickerCount] = new TextStickerView(activity);
        activity.textViews[activity.textStickerCount].setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Each text sticker is its own full-size view stacked in gridLayout.
        activity.gridLayout.addView(activity.textViews[activity.textStickerCount]);

        activity.textViews[activity.textStickerCount].setIdentifier(activity.textStickerCount);
        activity.textViews[activity.textStickerCount].setFontpath(selectedFont);


        // Inserting at index textStickerCount keeps both lists parallel to textViews; it needs
        // each list to hold at least textStickerCount entries.
        activity.textStickerTags.add(activity.textStickerCount, "");
        activity.stickerTextData.add(activity.textStickerCount, new StickerTextData());
        activity.selectedIndex = activity.textStickerCount;
        EditText textInput = activity.findViewById(R.id.text_input);
        try {
            // The typeface is first applied to the shared text input and then copied from it to
            // the sticker. If the font asset fails to load, a fixed fallback font is used without
            // the style, the fallback flag is set and a warning is shown.
            textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), selectedFont), style);
        } catch (Exception e) {
            textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/MontserratAlternates-Regular.ttf"));
            activity.fontFallback = true;
            activity.showFontWarning(1);
        }
        activity.textViews[activity.textStickerCount].setfontstyle(textInput.getTypeface());




        // This starting size is replaced later by fitTextSize, once the text and its target
        // rectangle are known.
        activity.textViews[activity.selectedIndex].getpaint().setTextSize(Math.round(text_obj.getInt("size")));
        activity.textViews[activity.selectedIndex].rotateDegree = deg;

        if (text_obj.getBoolean("outlinechk")) {
            activity.textViews[activity.selectedIndex].applyOutline(Color.parseColor("#" + outline_color), true);
        }

        if(text_fill_type.equals("c")){

            activity.textViews[activity.selectedIndex].setText_fill_type("c");
            activity.textViews[activity.selectedIndex].setText_fill(""+text_fill);

            // The "#" stripped at the start of the method is added back here for Color.parseColor.
            activity.textViews[activity.textStickerCount].setTextColor(Color.parseColor("#" + text_fill));
        }
        else if(text_fill_type.equals("i")){

            // For texture fills, text_fill is the name of a drawable resource in the app package;
            // the resource bitmap is clamped at its edges when used as a shader.
            int textureId = activity.getResources().getIdentifier(text_fill,"drawable", activity.getPackageName());
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),textureId);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            activity.textViews[activity.selectedIndex].setTextTexture(shader);

            activity.textViews[activity.selectedIndex].setText_fill_type("i");
            activity.textViews[activity.selectedIndex].setText_fill(""+text_fill);
        }

        // Because of the getLong truncation, a radius of 0.8 becomes 0 and no shadow is applied.
        if(shadow_radius>0) {
            activity.textViews[activity.selectedIndex].setShadow(shadow_radius, Float.parseFloat(text_obj.getString("shadow_hr")), Float.parseFloat(text_obj.getString("shadow_vr")), Color.BLACK, true);
        }

        activity.addTextFragment.currentSticker = activity.textViews[activity.textStickerCount];
        activity.stickerView.bringToFront();
        activity.textViews[activity.textStickerCount].setalignment(paint_align);
        if(underLine!=0) {
            activity.textViews[activity.textStickerCount].toggleUnderline();
            activity.textViews[activity.textStickerCount].setunderlineCheck(true);
        }
        // Style codes outside 0-7 are compared here as raw values; if they match none of the three
        // constants, no bold or italic flag is set.
        if(style==Typeface.BOLD){
            activity.textViews[activity.textStickerCount].setbold(true);
        }else if(style==Typeface.ITALIC){
            activity.textViews[activity.textStickerCount].setitelic(true);
        }else if(style==Typeface.BOLD_ITALIC){
            activity.textViews[activity.textStickerCount].setbold(true);
            activity.textViews[activity.textStickerCount].setitelic(true);
        }

        if (text_obj.getBoolean("bg_chk")) {

            if (text_obj.getString("bg_contenttype").equals("c")) {

                activity.textViews[activity.selectedIndex].setBg_img(false);
                activity.textViews[activity.selectedIndex].setBgColorChk(true);
                activity.textViews[activity.selectedIndex].setsolidcolorenable(true);

                // The background colour is masked to RGB and formatted the same way as the outline
                // colour.
                int bgRgb=text_obj.getInt("bg_fill") & 0xffffff;
                String colorPick = String.format("%06X", bgRgb);


                activity.textViews[activity.selectedIndex].bgColor = Color.parseColor("#" + colorPick);
                activity.textViews[activity.selectedIndex].setTxtbgRadiusProgress(text_obj.getInt("bg_radius"));



                // bg_alpha is a transparency percentage turned into an opaque alpha by integer
                // math: 0 gives 255, 100 gives 0, and 40 gives 255 - 102 = 153.
                activity.textViews[activity.selectedIndex].bgAlpha = 255 - Math.round(text_obj.getInt("bg_alpha")) * 255 / 100;
                activity.textViews[activity.selectedIndex].setTxtbgAlphaProgress(text_obj.getInt("bg_alpha"));



                // Vertical padding is half the stored offset, and horizontal padding is half plus
                // 20. An offset of 30 gives 15 and 35.
                activity.textViews[activity.selectedIndex].setVrPadding(Math.round(text_obj.getInt("bg_offset_vr")) * 50 / 100);
                activity.textViews[activity.selectedIndex].setTxtbgVrProgress(text_obj.getInt("bg_offset_vr"));

                activity.textViews[activity.selectedIndex].setHrPadding((Math.round(text_obj.getInt("bg_offset_hr")) * 50 / 100) + 20);
                activity.textViews[activity.selectedIndex].setTxtbgHrProgress(text_obj.getInt("bg_offset_hr"));

                activity.textViews[activity.selectedIndex].applyColorBackground(activity.textViews[activity.selectedIndex].bgColor, activity.textViews[activity.selectedIndex].getTxtbgRadiusProgress(), activity.textViews[activity.selectedIndex].bgAlpha);

            }else if (text_obj.getString("bg_contenttype").equals("i")) {

                activity.textViews[activity.selectedIndex].setBgColorChk(false);
                activity.textViews[activity.selectedIndex].setBg_img(true);


                activity.textViews[activity.selectedIndex].setTxtbgRadiusProgress(text_obj.getInt("bg_radius"));
                activity.textViews[activity.selectedIndex].radiusX = activity.textViews[activity.selectedIndex].getTxtbgRadiusProgress();
                activity.textViews[activity.selectedIndex].radiusY = activity.textViews[activity.selectedIndex].getTxtbgRadiusProgress();


                activity.textViews[activity.selectedIndex].bgAlpha = 255 - Math.round(text_obj.getInt("bg_alpha")) * 255 / 100;
                activity.textViews[activity.selectedIndex].setTxtbgAlphaProgress(text_obj.getInt("bg_alpha"));


                activity.textViews[activity.selectedIndex].setVrPadding(Math.round(text_obj.getInt("bg_offset_vr")) * 50 / 100);
                activity.textViews[activity.selectedIndex].setTxtbgVrProgress(text_obj.getInt("bg_offset_vr"));

                activity.textViews[activity.selectedIndex].setHrPadding((Math.round(text_obj.getInt("bg_offset_hr")) * 50 / 100) + 20);
                activity.textViews[activity.selectedIndex].setTxtbgHrProgress(text_obj.getInt("bg_offset_hr"));

                // For image backgrounds bg_fill is an integer identifying the image, handed to
                // applyImageBackground together with the computed alpha.
                activity.textViews[activity.selectedIndex].bgImage = text_obj.getInt("bg_fill");

                activity.textViews[activity.selectedIndex].applyImageBackground(activity.textViews[activity.selectedIndex].bgImage, activity.textViews[activity.selectedIndex].bgAlpha);


                activity.textViews[activity.selectedIndex].setbgimgenable(true);
            }

        }

        // The trimmed text is written to the view, the tag list and the text data at the same
        // index, so all three stay in agreement.
        String new_text = text.trim();
        activity.textViews[activity.selectedIndex].setText(new_text);
        activity.textStickerTags.set(activity.selectedIndex, new_text);
        activity.stickerTextData.get(activity.selectedIndex).setText(new_text);

        // Only this rectangle's width is used. With fitWidth 800, rectleft 10 and rectright 60,
        // the edges are 80 and 480, giving a width of 400.
        Rect rect = new Rect(
                Math.round(fitWidth * text_obj.getInt("rectleft") / 100),
                Math.round(fitHeight * text_obj.getInt("recttop") / 100),
                Math.round(fitWidth * text_obj.getInt("rectright") / 100),
                Math.round(fitHeight * text_obj.getInt("rectbottom") / 100));

        TextPaint textPaint = activity.textViews[activity.selectedIndex].textPaint;

        // The font size is scaled so the longest line's ink width matches the saved rectangle's
        // width.
        fitTextSize(textPaint, rect.width(), longestLine(activity.textViews[activity.selectedIndex].currentText),activity.textViews[activity.selectedIndex]);



        // The position is truncated to whole pixels.
        activity.textViews[activity.textStickerCount].setPosition((int) left, (int) top, true);
        activity.textViews[activity.selectedIndex].invalidate();

        // Incrementing last frees the next slot for the next text entry.
        activity.textStickerCount++;

        // Clears the selected flag on every item in the sticker view's bank.
        for (Integer key : activity.stickerView.bank.keySet()) {
            activity.stickerView.bank.get(key).selected=false;
        }
        activity.stickerView.invalidate();


    }
    /**
     * Splits on '\n' and returns the first line with the greatest length, because the comparison
     * is strict. "ab\ncde\nfgh" gives "cde" and an empty string gives "". A string made only of
     * newlines splits into no elements, so get(0) throws.
     */
    public String longestLine(String string) {
        List<String> lineList = new ArrayList<String>();
        lineList.clear();
        String[] lines = string.split("\n");

        for (String l : lines) {
            lineList.add(l);
        }

        int maxSeen = 0;
        String maxString = lineList.get(0);
        for (int i = 0; i < lineList.size(); ++i) {
            if (lineList.get(i).length() > maxSeen) {
                maxSeen = lineList.get(i).length();
                maxString = lineList.get(i);
            }
        }
        return maxString;
    }

}
