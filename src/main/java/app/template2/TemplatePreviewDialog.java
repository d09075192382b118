/*
 * Shows a saved template in a dialog opened from any Activity, with edit, delete and share buttons
 * handled in onClick. Delete confirms in a SweetAlertDialog, derives the JSON sidecar path under
 * the app's internal files directory, runs deleteFiles and removes the row from the AlbumAdapter
 * instance if one exists. Edit can first finish the host and the running editor, then starts a
 * fresh editor on an "album;" name. Share checks the storage or media permission for the SDK
 * level; shareImage then decodes the stored PNG, inserts it into MediaStore and offers it through
 * a chooser.
 */
package app.template2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.bumptech.glide.request.RequestOptions;
import saved.SavedTemplate;
import saved.TemplateLoader;
import app.templates.TemplateConfig;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.AlbumPkg.AlbumAdapter;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.velritia.dorlaren.photoframeseditor.ImageFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TemplatePreviewDialog extends Dialog implements View.OnClickListener {
    Button editButton, deleteButton, shareButton;
    ImageView previewImage;
    SavedTemplate template;
    Activity activity = null;
    /**
     * When true, the edit button finishes the host activity and any live EditImageActivity before
     * starting the new editor.
     */
    boolean closeEditor = false;
    private String pdfPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + TemplateConfig.templatesPath + "/zee.pdf";
    private List<SavedTemplate> templates;
    /**
     * Created in onCreate, and shareImage dereferences it, so sharing only works once the dialog
     * has been created.
     */
    private TemplateLoader templateStore;

    String folderName;
    /**
     * Row index removed from AlbumAdapter after a delete. Only the five-argument constructor sets
     * it; the other leaves it at 0.
     */
    int position;

    public TemplatePreviewDialog(Activity activity, SavedTemplate template, String folderName, boolean closeEditor) {
        super(activity);
        this.template = template;
        this.folderName = folderName;
        this.activity = activity;
        this.closeEditor = closeEditor;
    }

    public TemplatePreviewDialog(Activity activity, SavedTemplate template, int position, String folderName, boolean closeEditor) {
        super(activity);
        this.template = template;
        this.folderName = folderName;
        this.activity = activity;
        this.closeEditor = closeEditor;
        this.position = position;
    }

    /**
     * Follows the same flow as in TemplateOptionsDialog: both files must exist, the image is
     * deleted before the JSON, and the passed confirmation alert is switched to success or error.
     * Removing the list row is left to the caller.
     */
    public void deleteFiles(final String imagePath, final String templatePath, final SweetAlertDialog dialog) {
        final File imageFile = new File(imagePath);
        final File jsonFile = new File(templatePath);

        Log.d("myfilters", "deleteImage: Position and path of delete image -> " + imageFile + " = = " + jsonFile);


        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {


                // The background task only posts this runnable to the UI thread and returns, so
                // every file call below runs on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (imageFile.exists() && jsonFile.exists()) {
                            if (imageFile.delete() && jsonFile.delete()) {
                                TemplatePreviewDialog.this.dismiss();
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

                                Log.d("deleteop", "template Deleted :" + imagePath);
                                // Requests a rescan of the removed image's path so that media
                                // listings can drop it.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(imageFile));
                                activity.sendBroadcast(intent);

                            } else {
                                Log.d("deleteop", "template not Deleted :" + imagePath);

                                // Replaces the confirmation handler that started this deletion, so
                                // pressing OK on the error alert does not start it again.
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

    /**
     * insertImage stores the bitmap in MediaStore under the title "Title" and returns its content
     * URI string, or null on failure. Uri.parse(null) then throws NullPointerException, as does
     * compress on a null bitmap, and shareImage catches both.
     */
    public Uri saveBitmapToUri(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String insertedUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(insertedUri);
    }

    public void shareImage() {
        // Shares the PNG with the same base name from the internal templates folder; for example,
        // "frame1.jpg" maps to "frame1.png". The folder is created if missing.
        String imageName = template.getName()
                .replace(".png", "")
                .replace(".jpg", "")
                + ".png";
        File path = new File(activity.getFilesDir() + "/" + TemplateConfig.templatesPath + "/");
        if (!path.exists()) {
            path.mkdirs();
        }
        // Reloads the template list into templates. This call sits outside the try, so its
        // failures are not caught there.
        templates = templateStore.loadTemplates(path);
        templates.size();

        if (imageName.equals(imageName)) {
            // decodeFile returns null when the file is missing or cannot be decoded, which leads
            // to the NullPointerException path below.
            Bitmap bitmap = BitmapFactory.decodeFile(new File(path + "/" + imageName).getAbsolutePath());
            try {
                Uri uri = saveBitmapToUri(bitmap);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Wrapped in a chooser so the user picks the receiving app, and read permission on
                // the MediaStore URI goes with the intent.
                ActivityUtils.startActivity(Intent.createChooser(share, "Share image using"));

            } catch (NullPointerException exception) {
                // image could not be decoded or stored; nothing is shared
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_deleteTemplate) {
            Log.d("myfilters", "onClick: Btn delete is clicked");
            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            dialog
                    .setTitleText("Are you sure you want to delete it?")
                    .setContentText("You Would not be able to recover this file!")
                    .setConfirmText("Yes,delete it!")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            // Unlike TemplateOptionsDialog, this looks for the JSON under the
                            // internal files directory, where "frame1.png" resolves to
                            // "frame1.json".
                            File template_dir = new File(activity.getFilesDir() + "/" + TemplateConfig.templatesPath + "/");

                            if (!template_dir.exists()) {
                                template_dir.mkdirs();
                            }

                            File jsonFile = new File(template_dir, "/" + template.getName()
                                    .replace(".png", "")
                                    .replace(".jpg", "") + ".json");

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    deleteFiles(template.getPath(), jsonFile.getPath(), dialog);
                                    // This runs right after deleteFiles has only queued its check,
                                    // so the row is removed and the list refreshed before the file
                                    // outcome is known and regardless of it. notifyDataSetChanged
                                    // redraws all rows.
                                    if (AlbumAdapter.getInstance() != null) {
                                        AlbumAdapter.getInstance().items.remove(position);
                                        AlbumAdapter.getInstance().notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    })
                    .show();

        } else if (v.getId() == R.id.btn_editTemplate) {
            if (closeEditor) {
                // finish() only schedules the close, so the code below still runs and starts the
                // new editor from this activity.
                activity.finish();
                Activity editor = EditImageActivity.instance;
                if (editor != null) {
                    editor.finish();
                }
            }
            // For "frame1.png" the name passed is "album;frame1".
            String name = "album;" + template.getName()
                    .replace(".png", "")
                    .replace(".jpg", "");
            Log.d("myfilters", "name" + name);
            // The fixed arguments -1, -1, "" and 9 are passed as they stand. createTempImageFile
            // is called once for this argument and again for the log line below.
            EditImageActivity.startTemplate(activity,
                    name,
                    -1,
                    -1,
                    "",
                    "Templt",
                    ImageFileUtils.createTempImageFile().getAbsolutePath(),
                    9);
            Log.d("myfilters", "output" + ImageFileUtils.createTempImageFile().getAbsolutePath());
            this.dismiss();


        } else if (v.getId() == R.id.btn_shareTemplate) {


            // SDK 33 and up need READ_MEDIA_IMAGES; older versions need WRITE_EXTERNAL_STORAGE.
            // When the permission is missing it is requested with code 1 and nothing is shared in
            // this click; the result is delivered to the host activity.
            if (Build.VERSION.SDK_INT >= 33) {

                if (ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    // Permission has already been granted
                    shareImage();
                } else {
                    // Request the permission
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                            1);
                }

            } else {

                if (ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Permission has already been granted
                    shareImage();
                } else {
                    // Request the permission
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                }
            }

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlig_template_show_single);
        templates = new ArrayList<>();
        templateStore = new TemplateLoader(activity);
        // A builder with no detections installs an empty VM policy, which replaces any
        // process-wide StrictMode VM checks, including file-URI exposure detection.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // This dialog sets its own transparent background here, whereas TemplateOptionsDialog
        // relies on its caller to do it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editButton = findViewById(R.id.btn_editTemplate);
        deleteButton = findViewById(R.id.btn_deleteTemplate);
        shareButton = findViewById(R.id.btn_shareTemplate);
        previewImage = findViewById(R.id.img_showTemplate);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int maxPreviewHeight = displayMetrics.heightPixels;
        // Limits the preview to 70% of the screen height; for example, 1920 px gives 1344 px.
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
