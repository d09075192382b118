/*
 * Shows one saved template in a dialog with edit, delete and share buttons, all routed through
 * onClick. Delete asks for confirmation in a SweetAlertDialog and derives the sidecar JSON path
 * from the template name. It then runs deleteFiles for the local image and JSON alongside
 * deleteRemote for the server copy; deleteFiles reuses the confirmation alert to report the
 * outcome and tells the fragment to drop the row. Edit restarts the editing activity with an
 * "album;" category string, and share sends the image through the app's FileProvider.
 */
package app.template2;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.koushikdutta.async.future.FutureCallback;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.bumptech.glide.request.RequestOptions;
import com.koushikdutta.ion.Ion;
import saved.SavedTemplate;
import app.templates.TemplateConfig;

import com.bumptech.glide.Glide;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.AfterSaveAlbumFragment;
import com.velritia.dorlaren.photoframeseditor.R;

import java.io.File;

public class TemplateOptionsDialog extends Dialog implements View.OnClickListener {

    Button editButton, deleteButton, shareButton;
    ImageView previewImage;
    SavedTemplate template;
    EditImageActivity activity;
    AfterSaveAlbumFragment fragment;
    /**
     * This is the row index in the owning fragment's list; after a successful local delete it is
     * passed to fragment.removeItem.
     */
    int position;
    /**
     * Sent unchanged as the access_code form field of the remote delete request. TemplateAdapter
     * supplies its albumPath here.
     */
    String accesscode;

    public TemplateOptionsDialog(
            EditImageActivity activity,
            AfterSaveAlbumFragment fragment,
            SavedTemplate template, int position, String accesscode
    ) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.template = template;
        this.position = position;
        this.accesscode = accesscode;
    }

    /**
     * Posts the app key, access code and file name as form fields to the remote delete endpoint.
     * The callback only logs the response body, and neither the local files nor the UI depend on
     * the result.
     */
    public void deleteRemote(String url) {
        // Logs whether the code is set, never its value.
        Log.d("myfilters", "Access Code value is set: " + (accesscode != null));
        Log.d("myfilters", "Json File Name is : " + url);

        Ion.with(activity)
                .load("https://203.0.113.10/api/ImageDelete/")
                .setBodyParameter("app_key", TemplateConfig.apiKey)
                .setBodyParameter("access_code", accesscode)
                .setBodyParameter("filename", url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String data) {
                        Log.d("myfilters", "In Delete method Responce is => " + data);

                    }
                });
    }


    /**
     * Deletes only when both files exist. The confirmation dialog passed in is reused to show the
     * result: SUCCESS_TYPE on success, ERROR_TYPE on either failure.
     */
    public void deleteFiles(final String imagePath, final String templatePath, final SweetAlertDialog dialog) {
        final File imageFile = new File(imagePath);
        final File jsonFile = new File(templatePath);


        // doInBackground does no work itself: it posts the whole check-and-delete to the UI thread
        // and returns at once, so the file operations and alert updates all run on the main
        // thread.
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void ... voids) {


                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (imageFile.exists() && jsonFile.exists()) {
                            // The checks short-circuit in order. If the image delete fails, the
                            // JSON file is not touched; if the image is removed but the JSON
                            // delete fails, the error branch runs with the image already gone.
                            if (imageFile.delete() && jsonFile.delete()) {
                                // The options dialog is closed first so that only the alert, now
                                // showing success, stays on screen.
                                TemplateOptionsDialog.this.dismiss();
                                dialog
                                        .setTitleText("Deleted!")
                                        .setContentText("Your Template has been deleted!")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog clickedDialog) {
                                                dialog.dismissWithAnimation();
                                            }
                                        })
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                fragment.removeItem(position);
                                Log.d("deleteop", "template Deleted :" + imagePath);
                                // Asks the media scanner to rescan the deleted image's path so
                                // that media listings can drop the entry.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(imageFile));
                                activity.sendBroadcast(intent);

                            } else {
                                Log.d("deleteop", "template not Deleted :" + imagePath);

                                // Clearing the confirm listener removes the handler from the
                                // confirmation step that started this deletion, so pressing OK on
                                // the error cannot run it again.
                                dialog
                                        .setTitleText("Error Deleting!")
                                        .setContentText("An error occured while deleting! Kindly Restart the Application")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(null)
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);

                            }

                        } else {
                            dialog
                                    .setTitleText("Error Deleting!")
                                    .setContentText("File Not Found! Kindly Restart the Application")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(null)
                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);

                        }
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        };
        asyncTask.execute();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_deleteTemplate) {
            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            dialog
                    .setTitleText("Are you sure you want to delete it?")
                    .setContentText("You Would not be able to recover this file!")
                    .setConfirmText("Yes,delete it!")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {

                            // Resolves the templates folder under the app's external Pictures
                            // directory and creates it if missing. The JSON name is the template
                            // name without ".png" or ".jpg" plus ".json", so "frame1.png" becomes
                            // "frame1.json".
                            File template_dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/" + TemplateConfig.templatesPath);
                            if (!template_dir.exists()) {
                                template_dir.mkdirs();
                            }
                            File jsonFile = new File(template_dir, "/" + template.getName().replace(".png", "").replace(".jpg", "") + ".json");

                            // The confirm listener already runs on the UI thread, where
                            // runOnUiThread executes the runnable immediately.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The local and remote deletes start together. The remote
                                    // request is sent whatever the local outcome and uses the same
                                    // JSON file name.
                                    deleteFiles(template.getPath(), jsonFile.getPath(), dialog);

                                    deleteRemote(template.getName()
                                            .replace(".png", "")
                                            .replace(".jpg", "")
                                            + ".json"
                                    );

                                }
                            });
                        }
                    })
                    .show();

        } else if (v.getId() == R.id.btn_editTemplate) {
            // The category is set before the restart call, which receives, for example,
            // "album;frame1" for "frame1.png".
            activity.categoryName = "Templt";
            activity.restartWithCategory("album;" + template.getName()
                    .replace(".png", "")
                    .replace(".jpg", "")
            );
            this.dismiss();


        } else if (v.getId() == R.id.btn_shareTemplate) {
            Log.d("shareop", "I am in sahre button");

            // Shares the image file through the app's file provider, with a store link for this
            // package as the text.
            String linkToPlayStore = "https://play.google.com/store/apps/" +
                    "details?id=" + activity.getPackageName();

            File file = new File(template.getPath());
            // The authority must match a FileProvider the app declares as its package name plus
            // ".provider", and the file must lie under one of that provider's configured paths;
            // otherwise getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, linkToPlayStore);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            // The receiver may read the shared Uri.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The intent is started without a chooser. If no app handles an image ACTION_SEND,
            // startActivity throws ActivityNotFoundException.
            activity.startActivity(shareIntent);

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlig_template_show_single);
        editButton = findViewById(R.id.btn_editTemplate);
        deleteButton = findViewById(R.id.btn_deleteTemplate);
        shareButton = findViewById(R.id.btn_shareTemplate);
        previewImage = findViewById(R.id.img_showTemplate);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int maxPreviewHeight = displayMetrics.heightPixels;
        // Caps the preview at 70% of the screen height; for example, 2400 px gives 1680 px.
        previewImage.setMaxHeight((int) (maxPreviewHeight * 0.7f));
        Glide.with(activity).load(template.getPath())
                .placeholder(R.color.cardview_dark_background)
                .apply(new RequestOptions().fitCenter())
                .into(previewImage);


        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }


}
