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
    float scaledWidth, scaledHeight, offsetY, offsetX;
    int viewWidth, viewHeight;
    File savedFile;
    // for json layers
    String[] layerNames = new String[]{"stickers", "shapes", "textviews", "bkg"};
    String[] layerShortNames = new String[]{"stk", "shp", "tv", "bg"};

    public TemplateSaver(EditImageActivity activity) {
        this.activity = activity;
        offsetX = activity.viewX;
        offsetY = activity.viewY;
        viewWidth = activity.imageView.getMeasuredWidth();
        viewHeight = activity.imageView.getMeasuredHeight();
        computeLayout();
    }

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

    public JSONObject saveTemplate(String fileName) {

        JSONObject jsonObject = new JSONObject();
        JSONArray temp = new JSONArray();

        try {
            // for background
            JSONObject currentArrayItem = new JSONObject();
            JSONArray tempArr = new JSONArray();
            JSONObject tempObj = new JSONObject();

            tempObj.put("bkg", activity.mainBitmapToBase64());
            tempArr.put(tempObj);
            currentArrayItem.put(layerNames[3], tempArr);

            JSONArray temp2 = new JSONArray();
            JSONArray temp3 = new JSONArray();
            int count=0;
            for (Integer id : activity.stickerView.bank.keySet()) {
                boolean isShp=false;
                for(int x=0;x<activity.stickerTags.size();x++) {
                    String trav = activity.stickerTags.get(x);
                    String arr[] = trav.split(";");

                    int shpsticker = Integer.parseInt(arr[0]);

                    if (id == shpsticker) {
                        isShp=true;

                    }
                    else
                        Log.i("JsonObject", "shps:" + count);
                }
                if(!isShp)
                {
                    StickerItem sp=activity.stickerView.bank.get(id);
                    JSONObject tempObj2 = new JSONObject();
                    tempObj2.put("left", "" + ((sp.frame.left - offsetX) * 100F / scaledWidth));
                    tempObj2.put("top", "" + ((sp.frame.top - offsetY) * 100F / scaledHeight));
                    tempObj2.put("right", "" + ((sp.frame.right - offsetX) * 100F / scaledWidth));
                    tempObj2.put("bottom", "" + ((sp.frame.bottom - offsetY) * 100F / scaledHeight));
                    tempObj2.put("img", sp.getOriginalBase64());
                    tempObj2.put("angle", "" + (sp.getRotation()));
                    temp2.put(tempObj2);
                    Log.i("JsonObject", "" +count);
                }
                else
                {
                    StickerItem sp=activity.stickerView.bank.get(id);
                    JSONObject tempObj2 = new JSONObject();
                    tempObj2.put("name", "shp"+id);
                    tempObj2.put("left", "" + ((sp.frame.left - offsetX) * 100F / scaledWidth));
                    tempObj2.put("top", "" + ((sp.frame.top - offsetY) * 100F / scaledHeight));
                    tempObj2.put("right", "" + ((sp.frame.right - offsetX) * 100F / scaledWidth));
                    tempObj2.put("bottom", "" + ((sp.frame.bottom - offsetY) * 100F / scaledHeight));
                    tempObj2.put("angle", "" + (sp.getRotation()));
                    tempObj2.put("mask", sp.getPreviewBase64());
                    tempObj2.put("content_type",sp.getKind());
                    tempObj2.put("content_fill",sp.getFillValue());
                    tempObj2.put("frame",sp.getStickerBase64());
                    temp3.put(tempObj2);
                    Log.i("JsonObject", "" +count);
                }
                count++;
            }
            currentArrayItem.put(layerNames[0], temp2);
            currentArrayItem.put(layerNames[1], temp3);

            // for text views
            JSONArray temp4 = new JSONArray();
            int x=-1;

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

                JSONObject tempObj3 = new JSONObject();
                TextStickerView textSticker = activity.textViews[j];
                tempObj3.put("text", textSticker.getmText());
                tempObj3.put("text_fill_type",textSticker.getText_fill_type());
                tempObj3.put("text_fill",textSticker.getText_fill());
                tempObj3.put("outlinechk",textSticker.outlineEnabled);
                tempObj3.put("text_outline_color",textSticker.outlineColorSource.getColor());
                tempObj3.put("font", textSticker.getFontpath());
                tempObj3.put("style", textSticker.getStyle());
                tempObj3.put("size", textSticker.getpaint().getTextSize());
                tempObj3.put("scale", textSticker.getmScale());
                tempObj3.put("recttop", textSticker.getTextRect().top * 100 / scaledHeight);
                tempObj3.put("rectbottom", textSticker.getTextRect().bottom * 100 / scaledHeight);
                tempObj3.put("rectleft", textSticker.getTextRect().left * 100 / scaledWidth);
                tempObj3.put("rectright", textSticker.getTextRect().right * 100 / scaledWidth);
                tempObj3.put("rotate_angle", textSticker.getmRotateAngle());
                        tempObj3.put("top", (textSticker.getTop_value() - offsetY) * 100 / scaledHeight);
                        tempObj3.put("left", (textSticker.getLeft_value() - offsetX) * 100 / scaledWidth);
                tempObj3.put("align", textSticker.getAlign());
                tempObj3.put("shadow_radius", textSticker.getShadowRadius());
                tempObj3.put("shadow_hr", "" + textSticker.getShadowDx());
                tempObj3.put("shadow_vr", "" + textSticker.getShadowDy());


                //Background Text properties
                if(textSticker.hasBackgroundColor()==true && textSticker.hasBackgroundImage()==false)
                {
                    tempObj3.put("bg_chk",true);
                    tempObj3.put("bg_contenttype","c");
                    tempObj3.put("bg_fill",textSticker.bgColor);
                }
                else if(textSticker.hasBackgroundColor()==false && textSticker.hasBackgroundImage()==true)
                {
                    tempObj3.put("bg_chk",true);
                    tempObj3.put("bg_contenttype","i");
                    tempObj3.put("bg_fill",textSticker.bgImage);
                }
                else if(textSticker.hasBackgroundColor()==false && textSticker.hasBackgroundImage()==false)
                {
                    tempObj3.put("bg_chk",false);
                    tempObj3.put("bg_contenttype",0);
                    tempObj3.put("bg_fill",0);
                }
                tempObj3.put("bg_radius",textSticker.getTxtbgRadiusProgress());
                tempObj3.put("bg_alpha",textSticker.getTxtbgAlphaProgress());
                tempObj3.put("bg_offset_vr",textSticker.getTxtbgVrProgress());
                tempObj3.put("bg_offset_hr",textSticker.getTxtbgHrProgress());




                temp4.put(tempObj3);

            }
            currentArrayItem.put(layerNames[2], temp4);

            temp.put(currentArrayItem);

            jsonObject.put("template", temp);
            // Adding string value t get version from string resource.
            jsonObject.put("version", activity.getResources().getString(R.string.JsonEncodingversion));


            // save json
            String s = "/" + TemplateConfig.templatesPath + "/";
            File st = new File(activity.getFilesDir() + s);
            if (!st.exists()) {
                st.mkdirs();
            }
            Log.d("", "st:" + st);

            savedFile = new File(st, "/" + fileName + ".json");
            try {


                FileWriter writer = new FileWriter(savedFile);

                BufferedWriter b = new BufferedWriter(writer);


                try {
                    b.write(jsonObject.toString());
                } finally {
                    b.close();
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
