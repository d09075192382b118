/*
 * Shows the poster templates found in the public Downloads folder in a two-column grid, and copies
 * Downloads files whose names contain "PM_" into the app's own pictures folder under
 * TemplateConfig.templatesFolder. onCreateView starts two independent paths. An AsyncTask asks the
 * media scanner to scan, then on the main thread loads templates through TemplateLoader and
 * attaches a PosterAdapter. A handler callback, four seconds later, closes the loading dialog and
 * runs the copy, which keeps JSON files as text and re-encodes every other matched file as a JPEG
 * bitmap. onCreate sets the static instance, and onDetach closes the dialog if it is still
 * showing.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.AlbumPkg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.MainActivity;
import com.velritia.dorlaren.photoframeseditor.R;

import app.templates.TemplateConfig;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import saved.PosterAdapter;
import saved.SavedTemplate;
import saved.TemplateLoader;

public class OpenPosterFragment extends Fragment {
    public final String logTag = "myfilters";
    TextView emptyView;
    AlertDialog loadingDialog;
    ArrayList<java.io.File> pendingFiles = new ArrayList<>();
    ArrayList<java.io.File> savedFiles = new ArrayList<>();
    private PosterFragmentListener listener;
    private List<SavedTemplate> posterList, posters;
    private TemplateLoader posterLoader;
    private RecyclerView recyclerView;
    private PosterAdapter posterAdapter;


    public static OpenPosterFragment newInstance() {
        return new OpenPosterFragment();
    }

    public static OpenPosterFragment instance;


    /**
     * Writes the bitmap as JPEG at quality 90 into the app-specific external pictures folder. It
     * keeps the given file name whatever its extension, so "PM_a.png" ends up holding JPEG data.
     * Failures are only printed.
     */
    private void saveBitmap(Bitmap bitmap, String fileName) {
        File picturesDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/" + TemplateConfig.templatesFolder);
        if (!picturesDir.exists()) {
            picturesDir.mkdirs();
        }
        Random random = new Random();
        random.nextInt(10000);
        File file = new File(picturesDir, fileName);
        // An earlier copy under the same name is removed so the new one replaces it.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the main thread from the delayed handler, so every matched file is read, decoded and
     * written there. Only the top level of Downloads is listed; subfolders are not entered.
     */
    public void loadSavedPosters() {
        final ArrayList<SavedTemplate> downloadFiles = new ArrayList<>();
        String downloads = String.valueOf(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS));
        File folder = new File(downloads);
        File[] files = folder.listFiles();
        if (files == null) {
            // Downloads cannot be listed, e.g. without the storage permission: nothing to copy.
            return;
        }
        for (File listFile : files) {
            if (listFile.isFile()) {
                downloadFiles.add(new SavedTemplate(listFile.getName(), listFile.getAbsolutePath()));
            }
        }
        if (downloadFiles.size() != 0) {

            for (int i = 0; i < downloadFiles.size(); i++) {
                SavedTemplate downloadFile = downloadFiles.get(i);
                String fileName = downloadFile.getName();
                String path = downloadFile.getPath();

                // Both checks use contains, not a prefix or suffix test. "PM_card.json" is copied
                // as text, "PM_card.png" and "old_PM_card.jpg" go down the image path, and
                // "card.json" is skipped.
                if (fileName.contains("PM_")) {
                    if (fileName.contains(".json")) {
                        Log.d("Al size", "json file found");



                        File jsonFile = new File(path);
                        Log.d(logTag, String.valueOf(jsonFile));
                        FileInputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(jsonFile);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // A file that cannot be opened is skipped and the loop moves on to the
                            // next download.
                            continue;
                        }
                        String jsonText = null;
                        try {
                            FileChannel channel = inputStream.getChannel();
                            MappedByteBuffer buffer = null;
                            try {
                                // Maps the whole file read-only, then decodes it into one string
                                // with the platform default charset (UTF-8 on Android).
                                buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            jsonText = Charset.defaultCharset().decode(buffer).toString();

                        } finally {
                            // The stream is closed whether or not mapping succeeded.
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }


                        // Saved under the same file name in the templates folder.
                        writeTextFile(MainActivity.instance, fileName, jsonText);
                    } else {

                        // The file is reached through the FileProvider whose authority is the
                        // package name plus ".provider". The bitmap is then decoded fully into
                        // memory before it is re-encoded.
                        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider",
                                new File(path));
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(MainActivity.instance.getContentResolver(), uri);
                            Log.d("bitmap", "bitmap" + bitmap);
                            saveBitmap(bitmap, fileName);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            Log.d("Al size", "no file found");
        }

    }

    /**
     * FileWriter without the append flag truncates any existing file, so append writes the whole
     * message into an empty file. The folder comes from MainActivity.instance, not from the
     * context argument.
     */
    public void writeTextFile(Context context, String name, String message) {

        File folder = MainActivity.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/" + TemplateConfig.templatesFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try {
            File file = new File(folder, name);
            FileWriter writer = new FileWriter(file);
            writer.append(message);
            writer.flush();
            writer.close();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is kept only when the host activity implements the interface; otherwise it
        // stays null.
        if (context instanceof PosterFragmentListener) {
            listener = (PosterFragmentListener) context;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every creation, so it refers to the most recently created fragment.
        instance = this;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_open_poster2, container, false);
        posterList = new ArrayList<>();

        initialLoader = new TemplateLoader(getActivity());

        recyclerView = rootView.findViewById(R.id.recyclerViewShared);

        emptyView = rootView.findViewById(R.id.noposter);
        emptyView.setVisibility(View.GONE);

        // The dialog cannot be cancelled, so it closes only through the delayed callback or
        // onDetach.
        loadingDialog = new SpotsDialog.Builder()
                .setContext(MainActivity.instance)
                .setTheme(R.style.SpotTheme) //here we set the our style class
                .setCancelable(false)
                .build();
        loadingDialog.setTitle("wait Loading...");
        loadingDialog.show();


        Handler handler = new Handler(Looper.getMainLooper());

        // Runs on the main looper 4000 ms after the view is created, whether or not the loader
        // task has finished. The dialog is dismissed before the copy starts.
        // Once the user has left the screen (the fragment is detached), nothing is copied.
        handler.postDelayed(new Runnable() {
            public void run() {
                loadingDialog.dismiss();
                if (getContext() == null) {
                    return;
                }
                loadSavedPosters();
            }
        }, 4000);


        // doInBackground starts the scans off the main thread; onPostExecute runs on the main
        // thread and builds the grid.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                final Context context = getActivity();
                // getActivity is null once the fragment has been detached, and then no scan is
                // requested.
                if (context == null) {
                    return null;
                }

                // The last argument to scanFile is a MIME-type array; the completion callback only
                // logs.
                MediaScannerConnection.scanFile(context, new String[]{String.valueOf(Uri.parse("file://" + Environment.getExternalStorageDirectory()))}, new String[]{".png"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("Album", "onClick:Album file:/" + Environment.getExternalStorageState());
                    }
                });


                //Broadcast the Media Scanner Intent to trigger it
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse(Environment.getExternalStorageState() + "/" + "PosterMaker_ExampleStudio" + "/"));
                context.sendBroadcast(intent);

                Log.d("Album", "onClick: fragment called" + Environment.getExternalStorageState() + "/" + "PosterMaker_ExampleStudio" + "/");


                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                posters = new ArrayList<>();
                // Templates are loaded from Downloads, which is created first if missing so the
                // loader gets an existing folder.
                posterLoader = new TemplateLoader(getActivity());

                String downloads = String.valueOf(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS));
                File folder = new File(downloads);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                posters = posterLoader.loadTemplates(folder);
                posterAdapter = new PosterAdapter(posters, getActivity());
                // The empty view starts hidden and is shown only when no template was found; it is
                // not hidden again here.
                if (posters.size() == 0) {

                    emptyView.setVisibility(View.VISIBLE);
                }


                Log.d(logTag, "Count:" + posters.size());
                GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                // Each item's view type becomes its span count in the two-column grid, so type 1
                // takes half the width and type 2 the full width.
                mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return posterAdapter.getItemViewType(position);
                    }
                });
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(posterAdapter);
                posterAdapter.notifyDataSetChanged();
            }
        }.execute();



        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Closes the dialog if the user leaves before the four-second callback has done so.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss(); // when the task active then close the dialog
            }
        }
        listener = null;

    }

    /**
     * Has no methods; onAttach only checks whether the host implements it.
     */
    public interface PosterFragmentListener {

    }

    private TemplateLoader initialLoader;

}
