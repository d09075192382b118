/*
 * Offers a grid of bundled drawable backgrounds and applies the one the user picks.
 * BackgroundAdapter receives this fragment and the names from getBackgroundNames.
 * requestBackground checks the camera and storage permissions and, when they are granted, starts a
 * LoadBackgroundTask. That task shows the progress bar, decodes the drawable on a worker thread
 * and writes it to Downloads/Temp/UniqueImage.jpg via saveBitmapAsTemp. It then hands the file Uri
 * to EditImageActivity.setBackgroundFromUri on the UI thread. The activity field set in
 * onCreateView is read by requestBackground and by the task, so a pick must come after the view is
 * created.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.velritia.dorlaren.photoframeseditor.ImageFileUtils;

import app.editor.adapter.BackgroundAdapter;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Background_Fragment extends Fragment {

    public interface OnBackgroundSelectedListener {
    }

    EditImageActivity activity;

    final String authorTag = "android-er";
    public ProgressBar progressBar;

    /**
     * Evaluated once when the fragment is constructed; createDownloadDir declares its own local of
     * the same name.
     */
    File storageDir = ImageFileUtils.createTempImageFile();

    RecyclerView backgroundList;
    /**
     * The last started task, kept so that a newer pick can cancel it.
     */
    private LoadBackgroundTask loadTask;
    private String mParam1;
    private String mParam2;
    private OnBackgroundSelectedListener mListener;

    public Background_Fragment() {
    }


    /**
     * Always writes the same file name, so each pick overwrites the previous one (JPEG at quality
     * 80). If writing fails, the trace is printed, a toast raised on the UI thread (this runs on
     * the task's worker thread) and null returned.
     */
    private Uri saveBitmapAsTemp(Bitmap bitmap) {
        // The public Downloads directory plus "Temp"; see createDownloadDir.
        File tempDir = createDownloadDir("Temp");
        File file = new File(tempDir, "UniqueImage.jpg");

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> {
            Toast.makeText(activity, "FileNotFoundException: \n" + e.getMessage(), Toast.LENGTH_LONG).show();
            });
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> {
            Toast.makeText(activity, "IOException: \n" + e.getMessage(), Toast.LENGTH_LONG).show();
            });
            return null;
        }
        return Uri.fromFile(file);
    }

    public void requestBackground(String name) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            // Set as soon as the permission check passes, before the file has been written.
            activity.backgroundAdded = Boolean.TRUE;
            // A cancelled AsyncTask skips onPostExecute, so only the most recent pick reaches
            // setBackgroundFromUri.
            if (this.loadTask != null) {
                this.loadTask.cancel(true);
            }
            this.loadTask = new LoadBackgroundTask();
            this.loadTask.execute(name);
        } else {
            // The name is not stored, so after the user grants the permissions the background must
            // be picked again; 123 is the request code.
            EasyPermissions.requestPermissions(this, "Allow Phone to read your Memory", 123, permissions);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBackgroundSelectedListener) {
            mListener = (OnBackgroundSelectedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background_, container, false);
        if (activity == null)
            activity = (EditImageActivity) getContext();

        progressBar = view.findViewById(R.id.progressBarBkgs);

        backgroundList = view.findViewById(R.id.rv_bkgs);
        backgroundList.setLayoutManager(new GridLayoutManager(activity, 2));

        backgroundList.setAdapter(new BackgroundAdapter(Background_Fragment.this, activity, getBackgroundNames()));
        Log.d("fragmentpreload", "backgrounds");

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    private final class LoadBackgroundTask extends AsyncTask<String, Void, Uri> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the bar is visible before any
            // decoding starts.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Uri doInBackground(String... names) {
            // One name per execute call, as requestBackground passes it.
            String name = names[0];
            // Looks the name up among drawables in the app's own package, so each entry of
            // getBackgroundNames must match a drawable resource.
            int resId = getResources().getIdentifier(name, "drawable", activity.getPackageName());
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            return saveBitmapAsTemp(bitmap);
        }

        @Override
        protected void onPostExecute(Uri result) {
            // null: the file could not be written, so the background stays as it was.
            if (result != null)
            activity.setBackgroundFromUri(result);
            // Hidden in both outcomes, including a failed write.
            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Array order is grid order; each name is a drawable resource looked up by LoadBackgroundTask.
     */
    public String[] getBackgroundNames() {
        return new String[]{"patternandtiles1", "patternandtiles3", "patternandtiles5", "patternandtiles13", "patternandtiles21", "patternandtiles23", "patternandtiles28",
                "patternandtiles33", "texture12", "texture27", "texture28", "texture37", "texture39", "texture40", "texture44", "texture46", "texture51",
                "texture58", "texture59", "texture62", "texture72", "texture73", "texture74"
                , "texture78", "texture80"};
    }

    public File createDownloadDir(String dirName) {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), dirName);
        // mkdirs also returns false when the folder already exists, so every pick after the first
        // logs "Not Created"; the same File is returned either way.
        if (storageDir.mkdirs()) {
            Log.d("Created: ", "Created");
        } else {
            Log.d("Created: ", "Not Created");
        }
        return storageDir;
    }
}
