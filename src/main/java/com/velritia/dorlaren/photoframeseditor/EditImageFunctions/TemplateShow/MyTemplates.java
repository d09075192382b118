/*
 * Lists the user's saved templates in a two-column grid. onCreateView inflates the layout, hides
 * the empty-state text and starts an AsyncTask. Its background step asks the media scanner to
 * index external storage and broadcasts a scan request for the templates folder under the app's
 * Pictures directory. onPostExecute, back on the UI thread, loads the templates from that folder
 * with TemplateLoader, shows the empty-state text and a Snackbar when there are none, and binds an
 * AlbumAdapter whose view types 0 and 2 span both columns. The activity field is shared between
 * onCreateView and both task steps.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.TemplateShow;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.MainActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.google.android.material.snackbar.Snackbar;

import app.templates.TemplateConfig;
import saved.SavedTemplate;
import saved.TemplateLoader;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.AlbumPkg.AlbumAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyTemplates extends Fragment {
    /**
     * Log tag shared by the template-count messages in onPostExecute.
     */
    public final String logTag = "myfilters";
    String label;
    private RecyclerView templateGrid;
    private AlbumAdapter adapter;
    private TemplateLoader loader;
    private List<SavedTemplate> savedTemplates;
    TextView emptyText;
    /**
     * The host activity, set in onCreateView before the background task that reads it starts.
     */
    MainActivity activity;
    private String mParam1;
    private String mParam2;

    public MyTemplates() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        View view = inflater.inflate(R.layout.fragment_my_templates, container, false);

        templateGrid = view.findViewById(R.id.recyclerViewGallery);
        emptyText = view.findViewById(R.id.noposter);

        // Hidden until the loaded list turns out to be empty.
        emptyText.setVisibility(View.GONE);
        activity = (MainActivity) getActivity();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                MediaScannerConnection.scanFile(activity, new String[]{String.valueOf(Uri.parse("file://" +
                                Environment.getExternalStorageDirectory()))},
                        new String[]{".png"}, new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.d("Album", "onClick:Album file:/" + Environment.getExternalStorageState());
                            }
                        });
                // Ask the media scanner to index the saved templates folder
                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // Same folder that onPostExecute reads, built from the app's Pictures directory
                // and TemplateConfig.templatesFolder.
                Uri contentUri = Uri.parse(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + TemplateConfig.templatesFolder + "/");
                scanFileIntent.setData(contentUri);
                activity.sendBroadcast(scanFileIntent);
                Log.d("Album", "onClick: fragment called" + activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + TemplateConfig.templatesFolder + "/");

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The user left the screen before the task finished.
                if (getActivity() == null) {
                    return;
                }
                // Replaced below by the list loadTemplates returns.
                savedTemplates = new ArrayList<>();
                loader = new TemplateLoader(activity);
                // mkdirs runs only when the folder is absent, e.g. the first time the screen opens
                // before any template has been saved.
                File filedir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + TemplateConfig.templatesFolder + "/");
                if (!filedir.exists()) {
                    filedir.mkdirs();
                }
                savedTemplates = loader.loadTemplates(filedir);
                Log.d(logTag, "template count" + savedTemplates.size());
                Log.d(logTag, "/" + TemplateConfig.templatesFolder + "/");
                if (savedTemplates.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                }

                adapter = new AlbumAdapter(savedTemplates, activity, false);
                GridLayoutManager glm = new GridLayoutManager(activity, 2);
                // Types 0 and 2 take both columns and any other type takes one, so two type-1
                // items sit side by side in a row.
                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (adapter.getItemViewType(position) == 0 || adapter.getItemViewType(position) == 2) {
                            return 2;
                        }
                        return 1;
                    }
                });

                templateGrid.setLayoutManager(glm);
                templateGrid.setAdapter(adapter);

                // Checked on the adapter after binding; the Snackbar is anchored on the
                // cordinatorlayout view of this fragment's layout.
                if (adapter.getItemCount() == 0) {
                    Snackbar.make(view.findViewById(R.id.cordinatorlayout),
                            "No Template Saved", Snackbar.LENGTH_LONG).show();
                }

            }
        }.execute();


        // Returned before the task ends, so the grid starts empty and fills in when onPostExecute
        // runs.
        return view;

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
