/*
 * Serializes the editor's current state into a template JSON object and writes it to a file in the
 * app's private templates directory. The constructor captures the image view size and fits the
 * main bitmap inside it. saveTemplate then stores each sticker, shape and text position as a
 * percentage of that fitted area rather than in screen pixels. The result holds one "template"
 * element with "bkg", "stickers", "shapes" and "textviews" arrays, plus a "version" string taken
 * from resources.
 */
package app.template;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import app.templates.TemplateConfig;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.TextStickerView;
import com.velritia.dorlaren.photoframeseditor.R;
import sticker.StickerItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateSaver {

    EditImageActivity activity;
    File externalDir = Environment.getExternalStorageDirectory();
    /**
     * Fitted background size and its centring margins in the view, computed once in the
     * constructor; saved positions are relative to these.
     */
    float scaledWidth, scaledHeight, offsetY, offsetX;
    int viewWidth, viewHeight;
    /**
     * File written by the last saveTemplate call.
     */
    File savedFile;
    // for json layers
    String[] layerNames = new String[]{"stickers", "shapes", "textviews", "bkg"};
    String[] layerShortNames = new String[]{"stk", "shp", "tv", "bg"};

    /**
     * Reads the view and bitmap sizes once, so the image view must be measured and mainBitmap set
     * before construction. A saver kept after either changes saves positions against the old
     * sizes.
     */
    public TemplateSaver(EditImageActivity activity) {
        this.activity = activity;
        offsetX = activity.viewX;
        offsetY = activity.viewY;
        viewWidth = activity.imageView.getMeasuredWidth();
        viewHeight = activity.imageView.getMeasuredHeight();
        computeLayout();
    }

    /**
     * Same aspect fit as layoutBackground in TemplateLoader2. A 1080x1200 view with a 1000x500
     * bitmap compares 1200*1000 with 1080*500 and finds the bitmap wider. Width stays 1080 and
     * height becomes 1080*500/1000 = 540, giving offsetY (1200-540)/2 = 330.
     */
    private void computeLayout() {
        float height = activity.imageView.getHeight();
        float width = activity.imageView.getWidth();
        float bkgHeight = activity.mainBitmap.getHeight();
        float bkgWidth = activity.mainBitmap.getWidth();
        if (height * bkgWidth <= width * bkgHeight) {
            // if the view is wider than bkg, then keep the height of the view
            width = height * bkgWidth / bkgHeight;
        } else {
            // if the bkg is wider than the view, then keep the width of the view
            height = width * bkgHeight / bkgWidth;
        }
        offsetX = (viewWidth - width) / 2;
        offsetY = (viewHeight - height) / 2;
        scaledWidth = width;
        scaledHeight = height;
    }

    /**
     * Builds the template JSON, writes it to fileName.json in the templates directory (replacing
     * any earlier file) and returns the object. A write failure shows a toast but still returns
     * the full object. A JSONException stops building and returns whatever was added so far. A
     * sticker tag whose part before ";" is not a number throws NumberFormatException out of this
     * method.
     */
    public JSONObject saveTemplate(String fileName) {

        JSONObject jsonObject = new JSONObject();
        JSONArray templateArray = new JSONArray();

        try {
            // for background
            JSONObject layers = new JSONObject();
            JSONArray backgroundArray = new JSONArray();
            JSONObject background = new JSONObject();

            // The whole background bitmap is embedded as Base64 in a one-element array.
            background.put("bkg", activity.mainBitmapToBase64());
            backgroundArray.put(background);
            layers.put(layerNames[3], backgroundArray);

            JSONArray images = new JSONArray();
            JSONArray shapes = new JSONArray();
            int count=0;
            // A sticker counts as a shape when any entry in stickerTags has its id before ";" (for
            // example "7;..." for id 7). All other stickers go to the images array.
            for (Integer id : activity.stickerView.bank.keySet()) {
                boolean isShape=false;
                for(int x=0;x<activity.stickerTags.size();x++) {
                    String tag = activity.stickerTags.get(x);
                    String tagParts[] = tag.split(";");

                    int shapeId = Integer.parseInt(tagParts[0]);

                    if (id == shapeId) {
                        isShape=true;

                    }
                    else
                        Log.i("JsonObject", "shps:" + count);
                }
                if(!isShape)
                {
                    StickerItem item=activity.stickerView.bank.get(id);
                    JSONObject entry = new JSONObject();
                    // Edges are stored as strings holding percentages of the fitted background.
                    // frame.left 150 with offsetX 100 and scaledWidth 800 gives (150-100)*100/800
                    // = 6.25.
                    entry.put("left", "" + ((item.frame.left - offsetX) * 100F / scaledWidth));
                    entry.put("top", "" + ((item.frame.top - offsetY) * 100F / scaledHeight));
                    entry.put("right", "" + ((item.frame.right - offsetX) * 100F / scaledWidth));
                    entry.put("bottom", "" + ((item.frame.bottom - offsetY) * 100F / scaledHeight));
                    entry.put("img", item.getOriginalBase64());
                    entry.put("angle", "" + (item.getRotation()));
                    images.put(entry);
                    Log.i("JsonObject", "" +count);
                }
                else
                {
                    StickerItem item=activity.stickerView.bank.get(id);
                    JSONObject entry = new JSONObject();
                    // Besides position, a shape stores its mask, content kind, fill value and
                    // frame image, and is named by its sticker id.
                    entry.put("name", "shp"+id);
                    entry.put("left", "" + ((item.frame.left - offsetX) * 100F / scaledWidth));
                    entry.put("top", "" + ((item.frame.top - offsetY) * 100F / scaledHeight));
                    entry.put("right", "" + ((item.frame.right - offsetX) * 100F / scaledWidth));
                    entry.put("bottom", "" + ((item.frame.bottom - offsetY) * 100F / scaledHeight));
                    entry.put("angle", "" + (item.getRotation()));
                    entry.put("mask", item.getPreviewBase64());
                    entry.put("content_type",item.getKind());
                    entry.put("content_fill",item.getFillValue());
                    entry.put("frame",item.getStickerBase64());
                    shapes.put(entry);
                    Log.i("JsonObject", "" +count);
                }
                count++;
            }
            layers.put(layerNames[0], images);
            layers.put(layerNames[1], shapes);

            // for text views
            JSONArray texts = new JSONArray();
            int x=-1;

            // Walks text slots 0 to textStickerCount-1 of the activity's textViews array and skips
            // any index listed in removedIndices. x keeps the last matched index, so the check
            // after the inner loop tells whether j itself was removed.
            for (int j = 0; j < activity.textStickerCount; j++) {
                /*
                    checking for removed texts
                 */
                for(int loop=0;loop<activity.removedIndices.size();loop++)
                {
                    int removed=activity.removedIndices.get(loop);
                    if(removed==j) {

                        x=j;
                    }
                }
                if(x==j)
                    continue;

                JSONObject textEntry = new JSONObject();
                TextStickerView textSticker = activity.textViews[j];
                textEntry.put("text", textSticker.getmText());
                textEntry.put("text_fill_type",textSticker.getText_fill_type());
                textEntry.put("text_fill",textSticker.getText_fill());
                textEntry.put("outlinechk",textSticker.outlineEnabled);
                textEntry.put("text_outline_color",textSticker.outlineColorSource.getColor());
                textEntry.put("font", textSticker.getFontpath());
                textEntry.put("style", textSticker.getStyle());
                textEntry.put("size", textSticker.getpaint().getTextSize());
                textEntry.put("scale", textSticker.getmScale());
                // The text rect is divided by the fitted size with no offset subtracted, while top
                // and left below are shifted by offsetY and offsetX first.
                textEntry.put("recttop", textSticker.getTextRect().top * 100 / scaledHeight);
                textEntry.put("rectbottom", textSticker.getTextRect().bottom * 100 / scaledHeight);
                textEntry.put("rectleft", textSticker.getTextRect().left * 100 / scaledWidth);
                textEntry.put("rectright", textSticker.getTextRect().right * 100 / scaledWidth);
                textEntry.put("rotate_angle", textSticker.getmRotateAngle());
                        textEntry.put("top", (textSticker.getTop_value() - offsetY) * 100 / scaledHeight);
                        textEntry.put("left", (textSticker.getLeft_value() - offsetX) * 100 / scaledWidth);
                textEntry.put("align", textSticker.getAlign());
                textEntry.put("shadow_radius", textSticker.getShadowRadius());
                textEntry.put("shadow_hr", "" + textSticker.getShadowDx());
                textEntry.put("shadow_vr", "" + textSticker.getShadowDy());


                //Background Text properties
                if(textSticker.hasBackgroundColor()==true && textSticker.hasBackgroundImage()==false)
                {
                    // Background type "c" stores a color and "i" an image. With neither, bg_chk is
                    // false and both other fields are 0; when both flags are set, none of these
                    // three keys is written.
                    textEntry.put("bg_chk",true);
                    textEntry.put("bg_contenttype","c");
                    textEntry.put("bg_fill",textSticker.bgColor);
                }
                else if(textSticker.hasBackgroundColor()==false && textSticker.hasBackgroundImage()==true)
                {
                    textEntry.put("bg_chk",true);
                    textEntry.put("bg_contenttype","i");
                    textEntry.put("bg_fill",textSticker.bgImage);
                }
                else if(textSticker.hasBackgroundColor()==false && textSticker.hasBackgroundImage()==false)
                {
                    textEntry.put("bg_chk",false);
                    textEntry.put("bg_contenttype",0);
                    textEntry.put("bg_fill",0);
                }
                // The background radius, alpha and offset values are written for every text,
                // whatever its background type.
                textEntry.put("bg_radius",textSticker.getTxtbgRadiusProgress());
                textEntry.put("bg_alpha",textSticker.getTxtbgAlphaProgress());
                textEntry.put("bg_offset_vr",textSticker.getTxtbgVrProgress());
                textEntry.put("bg_offset_hr",textSticker.getTxtbgHrProgress());




                texts.put(textEntry);

            }
            layers.put(layerNames[2], texts);

            templateArray.put(layers);

            // After the single layers element a "version" string from resources is added;
            // TemplateLoader2 parses it as an integer to choose a loader.
            jsonObject.put("template", templateArray);
            // Adding string value t get version from string resource.
            jsonObject.put("version", activity.getResources().getString(R.string.JsonEncodingversion));


            // save json
            String folderPath = "/" + TemplateConfig.templatesPath + "/";
            // Created on first save; if it cannot be made, opening the writer throws and the "Not
            // Saved" toast is shown.
            File templatesDir = new File(activity.getFilesDir() + folderPath);
            if (!templatesDir.exists()) {
                templatesDir.mkdirs();
            }
            Log.d("", "st:" + templatesDir);

            savedFile = new File(templatesDir, "/" + fileName + ".json");
            try {


                FileWriter writer = new FileWriter(savedFile);

                BufferedWriter bufferedWriter = new BufferedWriter(writer);


                // The finally block closes the writer even when write throws, and on success the
                // close flushes the buffered JSON to the file.
                try {
                    bufferedWriter.write(jsonObject.toString());
                } finally {
                    bufferedWriter.close();
                }




            } catch (IOException e) {

                e.printStackTrace();
                Toast.makeText(activity, "Not Saved", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
