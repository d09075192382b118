/*
 * Loads a photo-frame template into the EditImageActivity it is built with. loadTemplate takes a
 * name of the form "kind;rest". For "ps" it posts an access code and id to a remote API whose
 * reply carries the template JSON, and for "album" it reads a JSON file from the app's files
 * directory. loadOnlineTemplate fetches a URL built from TemplateConfig.baseUrl: an image
 * extension means a background bitmap, and anything else means template JSON. Every template path
 * ends on the UI thread, where the integer "version" and the four layer arrays of the first
 * "template" element are read and passed to the loader for that version.
 */
package app.template;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;

import app.templates.TemplateConfig;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateLoader2 {

    /**
     * Activity whose views, main bitmap, wait dialog and template fields every method here reads
     * or writes.
     */
    EditImageActivity activity;
    float viewWidth;
    float viewHeight;
    /**
     * Set by layoutBackground: the background's size once fitted inside the image view, and the
     * margins that centre it.
     */
    float scaledWidth, scaledHeight, offsetY, offsetX;
    // for template implementation
    String[] layerKeys = new String[]{"stickers", "shapes", "textviews", "bkg"};
    /**
     * Name reported by the "ps" API; its second underscore-separated part becomes the activity's
     * template category.
     */
    String jsonFileName;
    /**
     * Version of the last parsed template; 0 when the JSON has no "version" key, which routes it
     * to the oldest loader.
     */
    float templateVersion=0;

    public TemplateLoader2(EditImageActivity activity) {
        this.activity = activity;

    }




    /**
     * Fits the activity's main bitmap inside the image view with its aspect ratio kept, and
     * centres it. The sizes come from activity.mainBitmap, so the main bitmap must already be set.
     */
    private void layoutBackground(Bitmap bkgBitmap) {
        offsetX = activity.viewX;
        offsetY = activity.viewY;
        viewWidth = activity.imageView.getMeasuredWidth();
        viewHeight = activity.imageView.getMeasuredHeight();
        Log.d("JsonAsyncpath",viewHeight+"...."+ viewWidth);
        float height = activity.imageView.getHeight();
        float width = activity.imageView.getWidth();
        float bkgHeight = activity.mainBitmap.getHeight();
        float bkgWidth = activity.mainBitmap.getWidth();
        // Cross-multiplying picks the limiting side. For a 1000x800 view and a 500x500 bitmap,
        // 800*500 <= 1000*500, so height stays 800 and width becomes 800*500/500 = 800.
        if (height * bkgWidth <= width * bkgHeight) {
            // if the view is wider than bkg, then keep the height of the view
            width = height * bkgWidth / bkgHeight;
        } else {
            // if the bkg is wider than the view, then keep the width of the view
            height = width * bkgHeight / bkgWidth;
        }
        // In that example offsetX is (1000-800)/2 = 100 and offsetY is 0, using the measured view
        // size.
        offsetX = (viewWidth - width) / 2;
        offsetY = (viewHeight - height) / 2;
        scaledWidth = width;
        scaledHeight = height;
    }

        /**
         * Downloads the image at url over a blocking connection, installs it as the activity's
         * main bitmap, sets the canvas size to match and returns it. Any exception, including a
         * malformed URL, a failed read or a null category name, returns null.
         */
        public Bitmap downloadBitmap(String url) {
            try{
            URL imageUrl =new URL(url);

            Bitmap bm=BitmapFactory.decodeStream(imageUrl .openConnection().getInputStream());

            if(activity.categoryName.equals("Logo"))
            {
                Log.d("myfilters","Enter in to the CAtegory Logo check");
               // In the "Logo" category the downloaded image is replaced by the drawable named
               // "logo_white", looked up by name in this package.
               bm  = BitmapFactory.decodeResource(activity.getResources(), activity.getResources().getIdentifier("logo_white","drawable",activity.getPackageName()));
               activity.setMainBitmap(bm, false);
               activity.canvasWidth = bm.getWidth();
               activity.canvasHeight = bm.getHeight();
            }
            else{
                Log.d("myfilters","Not in to the CAtegory Logo check");
                // If installing the bitmap throws, for instance because the decoded bitmap is null
                // and getWidth fails, the image is fetched and decoded a second time. A failure on
                // that retry reaches the outer catch and yields null.
                try {
                    activity.setMainBitmap(bm, false);
                    activity.canvasWidth = bm.getWidth();
                    activity.canvasHeight = bm.getHeight();
                    activity.waitDialog.dismiss();
                }
                catch (Exception ex)
                {
                    Bitmap retried=BitmapFactory.decodeStream(imageUrl .openConnection().getInputStream());
                    activity.setMainBitmap(retried, false);
                    bm = retried;
                    activity.canvasWidth = bm.getWidth();
                    activity.canvasHeight = bm.getHeight();
                    activity.waitDialog.dismiss();
                }

            }
            return bm;
            }
            catch (Exception ex)
            {
                return null;
            }

        }

    /**
     * Starts a load from a name such as "ps;ABC:42" or "album;myframe". pendingFlag is set first
     * so that the later UI-thread parse runs. A name without ";" throws
     * ArrayIndexOutOfBoundsException when nameParts[1] is read, and any other kind leaves only the
     * flag set.
     */
    public void loadTemplate(String fileName) throws JSONException {
        Log.d("myfilters"," read json method");
        activity.pendingFlag=true;
        Log.d("myfilters", "File name value is ->"+fileName);
        String[] nameParts=fileName.split(";");
        Log.d("myfilters", " Checkarray of 0 value is ->"+nameParts[0]);
        Log.d("myfilters", " Checkarray of 1 value is ->"+nameParts[1]);


        if(nameParts[0].equals("ps"))
        {
            // For "ps" the rest is "accessCode:id", so "ABC:42" posts access_code ABC and id 42
            // along with the app key.
            String[] codeAndId=nameParts[1].split(":");
            Log.d("myfilters", " access code Array value is"+codeAndId[0]);
            Log.d("myfilters", " id Array value is"+codeAndId[1]);

            // If the request fails, result is null, parsing it throws, and the catch below shows
            // the error dialog.
            Ion.with(activity)
                    .load("https://203.0.113.10/api/ImageDownload/")
                    .setBodyParameter("app_key", TemplateConfig.apiKey)
                    .setBodyParameter("access_code", codeAndId[0])
                    .setBodyParameter("id", codeAndId[1])
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception exception, String result) {
                    try
                    {

                        JSONObject jsonRootObject = new JSONObject(result);
                        Log.d("myfilters", " responce value is ->"+jsonRootObject);
                        // Only success 1 counts. Any other value shows the retry dialog, and a
                        // missing key throws into the catch, which shows the same dialog.
                        if(jsonRootObject.getInt("success")==1)
                        {
                            JSONObject image = jsonRootObject.getJSONObject("image");
                            Log.d("myfilters", " new json obj value is => "+image);
                            // "json" holds the template as a string, so it is parsed a second time
                            // into its own object.
                            String templateText = image.getString("json");
                            jsonFileName = image.getString("jsonfilename");

                            JSONObject template = new JSONObject(templateText);
                            //  ****** This log shows the json data value (templateText data) ****
                            Log.d("myfilters", "parse json value is : "+template);


                              // "x_Birthday_7", for example, makes the category "Birthday". A name
                              // without "_" throws and shows the error dialog.
                              String[] fileNameParts = jsonFileName.split("_");
                            activity.templateCategory = fileNameParts[1];

                            Log.d("myfilters","Getting category name is: "+ fileNameParts[1] );


                            // This renders only because pendingFlag, set when loadTemplate began,
                            // is still true.
                            renderTemplate(template);

                        }
                        else
                        {
                            // The dialog cannot be cancelled, so the user must choose. Retry
                            // restarts the template editor with the activity's current template
                            // name, ratio, category and output path and closes this screen, while
                            // Exit just closes it.
                            new AlertDialog.Builder(activity)
                                    .setTitle("Error Loading Creation!")
                                    .setMessage("Weak or No Internet. Check your Internet Connection and Try Again")
                                    .setIcon(R.drawable.ic_nowifi)
                                    .setPositiveButton("Try Agian", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface di, int i) {
                                            activity.startTemplate(activity,activity.templateName,activity.ratioWidth,activity.ratioHeight,activity.templateCategory,
                                                    activity.templateCategory,activity.outputPath,9);
                                            activity.finish();

                                        }
                                    })
                                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            activity.finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();

                        }
                    }

                    catch (Exception ex)
                    {
                        // A parse error, a missing field or a null response all end here and get
                        // the same choice as a rejected request.
                        ex.printStackTrace();
                        new AlertDialog.Builder(activity)
                                .setTitle("Error Loading Creation!")
                                .setMessage("Weak or No Internet. Check your Internet Connection and Try Again")
                                .setIcon(R.drawable.ic_nowifi)
                                .setPositiveButton("Try Agian", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int i) {
                                        activity.startTemplate(activity,activity.templateName,activity.ratioWidth,activity.ratioHeight,activity.templateCategory,
                                                activity.templateCategory,activity.outputPath,9);
                                        activity.finish();
                                    }
                                })
                                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        activity.finish();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                }
              
            });

        }
        else if(nameParts[0].equals("album"))
        {
            // For "album" the rest is a file name without extension, so "album;myframe" reads
            // myframe.json under TemplateConfig.templatesPath in the app's private files
            // directory.
            File appDir = activity.getFilesDir();
            File templatesDir = new File(appDir, "/" + TemplateConfig.templatesPath);
            final File jsonFile = new File(templatesDir, "/" + nameParts[1] + ".json");

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared before the work, so the body runs once per load unless
                    // pendingFlag is set again meanwhile.
                    while(activity.pendingFlag){
                        activity.pendingFlag=false;

                        try {
                            String jsonString = "";
                            StringBuilder stringBuilder = new StringBuilder();
                            try {
                                FileReader fileReader = new FileReader(jsonFile);
                                BufferedReader bufferedReader = new BufferedReader(fileReader);
                                // Lines are joined without separators; line breaks between JSON
                                // tokens are only whitespace.
                                while ((jsonString = bufferedReader.readLine()) != null) {
                                    stringBuilder.append(jsonString);
                                }
                                bufferedReader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // After a read error the activity is closed, but anything read
                                // before the error is still parsed below, and an empty result is
                                // only logged.
                                Toast.makeText(activity, "Error getting Poster", Toast.LENGTH_SHORT).show();
                                activity.finish();
                            }

                            if (stringBuilder.length() > 0) {
                                JSONObject jsonRootObject = new JSONObject(stringBuilder.toString());
                                JSONArray jsonArray = jsonRootObject.getJSONArray("template");
                                // A missing "version" falls back to 0. A value that is not a plain
                                // integer, such as "2.5", throws NumberFormatException; this catch
                                // does not take it, so the outer catch reports a failed load.
                                try
                                {
                                    //  ****** Getting version number from json file**********
                                    templateVersion = Integer.parseInt(jsonRootObject.getString("version"));
                                    Log.d("myfilters"," Json version is : "+ templateVersion);

                                }
                                catch (JSONException ex)
                                {

                                    ex.printStackTrace();
                                    Log.d("myfilters","Version catch blocl : "+ex.getMessage());

                                    templateVersion = 0;
                                }


                                Log.d("myfilters"," Json version is : "+ templateVersion);
                                //  Check Array loading Value
                                JSONArray stickers = jsonArray.getJSONObject(0).getJSONArray(layerKeys[0]);
                                // Only the first "template" element is read, and all four layer
                                // arrays must exist or getJSONArray throws into the failure
                                // handler. The arrays go to TemplateLoader for version 0 or 1,
                                // JsonTemplateLoader for 2 and JsonTemplateLoader2 for 3, each
                                // with backgrounds first. A higher version matches no branch and
                                // loads nothing.
                                JSONArray shapes = jsonArray.getJSONObject(0).getJSONArray(layerKeys[1]);
                                JSONArray textViews = jsonArray.getJSONObject(0).getJSONArray(layerKeys[2]);
                                JSONArray backgrounds = jsonArray.getJSONObject(0).getJSONArray(layerKeys[3]);


                                  //  version number distribution in if else
                                if (templateVersion<=1)
                                    new TemplateLoader(activity).loadTemplate(backgrounds, stickers, shapes, textViews);
                                else if (templateVersion == 2.0f) //Template Version2 execution flow
                                    new JsonTemplateLoader(activity).load(backgrounds, stickers, shapes, textViews);
                                else if(templateVersion == 3.0f)  //Template Version3 execution flow
                                    new JsonTemplateLoader2(activity).loadTemplate(backgrounds, stickers, shapes, textViews);

                            } else {
                                Log.i("ReadingJson", "no json found");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any other failure, from malformed JSON to an error inside a version
                            // loader, is passed to the activity's onTemplateLoadFailed.
                            activity.onTemplateLoadFailed();
                        }

                    }
                }
            });


        }

    }

    /**
     * Loads from TemplateConfig.baseUrl + fileName. A URL containing an image extension is
     * downloaded synchronously on the calling thread, installed as the main bitmap and fitted by
     * layoutBackground. Any other URL is fetched as a JSON object through a new Volley queue and
     * rendered.
     */
    public void loadOnlineTemplate(String fileName) throws JSONException {
        activity.pendingFlag=true;
        Log.d("myfilters", "File name in read online json is: "+fileName);
        RequestQueue mRequestQueue = Volley.newRequestQueue(activity);
        String url = TemplateConfig.baseUrl + fileName;
        if(url.contains(".png") || url.contains(".jpg") || url.contains(".webp") || url.contains(".jpeg"))
        {
            Log.d("Robin","Reached");
            Bitmap bkg;
            bkg=downloadBitmap(url);
            // Dismissed here because downloadBitmap's Logo path does not dismiss it.
            activity.waitDialog.dismiss();
            layoutBackground(bkg);

        }
        else{
            // The two-argument constructor issues a GET with no body; Volley delivers the listener
            // calls on the main thread.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // renderTemplate acts only because this method set pendingFlag to true.
                    if (response != null) {
                        response.optInt("resultCount");
                        renderTemplate(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("LOG", error.toString());
                    new AlertDialog.Builder(activity)
                            .setTitle("Error Loading Template!")
                            .setMessage("Weak or No Internet. Check your Internet Connection and Try Again")
                            .setIcon(R.drawable.ic_nowifi)
                            .setPositiveButton("Try Agian", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    activity.startTemplate(activity,activity.templateName,activity.ratioWidth,activity.ratioHeight,activity.templateCategory,
                                            activity.templateCategory,activity.outputPath,9);
                                    activity.finish();
                                }
                            })
                            .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    activity.finish();
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            });
            mRequestQueue.add(jsonRequest);
        }

    }

    /**
     * Parses a template object on the UI thread in the same way the "album" path parses a file. It
     * runs only while activity.pendingFlag is true, so a second call for the same load does
     * nothing unless the flag is set again.
     */
    public void renderTemplate(final JSONObject jsonRootObject){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                while(activity.pendingFlag){
                    activity.pendingFlag=false;

                    try {

                            JSONArray jsonArray = jsonRootObject.getJSONArray("template");
                            try {
                                // getString accepts a string or number, but it must hold an
                                // integer. A missing key gives 0, and a value like "3.1" throws
                                // NumberFormatException into the outer catch.
                                templateVersion = Integer.parseInt(jsonRootObject.getString("version"));

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                templateVersion = 0;
                            }



                        Log.d("myfilters","version number value in read online : "+ templateVersion);
                            // As in the album path, all four arrays of the first element are
                            // required, and versions 0 to 1, 2 and 3 pick the three loaders below.
                            // Any other version loads nothing.
                            JSONArray jArrStickers = jsonArray.getJSONObject(0).getJSONArray(layerKeys[0]);
                            JSONArray jArrShapes = jsonArray.getJSONObject(0).getJSONArray(layerKeys[1]);
                            JSONArray jArrTextviews = jsonArray.getJSONObject(0).getJSONArray(layerKeys[2]);
                            JSONArray jArrBkg = jsonArray.getJSONObject(0).getJSONArray(layerKeys[3]);
                            //  version division for each version load

                            if (templateVersion<=1)
                                new TemplateLoader(activity).loadTemplate(jArrBkg, jArrStickers, jArrShapes, jArrTextviews);
                            else if (templateVersion == 2.0f)
                                new JsonTemplateLoader(activity).load(jArrBkg, jArrStickers, jArrShapes, jArrTextviews);
                            else if(templateVersion == 3.0f)
                                new JsonTemplateLoader2(activity).loadTemplate(jArrBkg, jArrStickers, jArrShapes, jArrTextviews);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures here go to onTemplateLoadFailed rather than the retry dialog.
                        activity.onTemplateLoadFailed();
                    }
                }
            }
        });
    }



}
