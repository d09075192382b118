/*
 * Shows saved templates inside EditImageActivity, with a back button that pops the fragment back
 * stack. onCreateView takes the activity and its outputPath, wires the back button and starts an
 * AsyncTask. The background step asks the media scanner to index the app's Pictures directory and
 * the templates folder under it. onPostExecute then loads that folder through TemplateLoader into
 * savedTemplates and binds a TemplateAdapter in a two-column grid. The adapter is given this
 * fragment and the save path; removeItem edits the same savedTemplates list the adapter was built
 * with and then refreshes it.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.google.android.material.snackbar.Snackbar;

import app.templates.TemplateConfig;
import saved.SavedTemplate;
import saved.TemplateLoader;
import app.template2.TemplateAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AfterSaveAlbumFragment extends Fragment {
    public final String logTag = "myfilters";
    private RecyclerView templateGrid;
    public View rootView;
    private TemplateAdapter adapter;
    private TemplateLoader loader;
    private List<SavedTemplate> savedTemplates;
    TextView emptyText;
    public ImageView backButton;
    EditImageActivity activity;
    boolean pendingRefresh = false;
    List<SavedTemplate> pendingTemplates = new ArrayList<>();
    /**
     * Copied from activity.outputPath each time the view is created and passed on to
     * TemplateAdapter.
     */
    String savePath;
    ArrayList<SavedTemplate> selectedTemplates = new ArrayList<>();
    boolean isSelectionMode = false;
    private String mParam1;
    private String mParam2;
    private OnAlbumActionListener mListener;

    public AfterSaveAlbumFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAlbumActionListener) {
            mListener = (OnAlbumActionListener) context;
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
        rootView = inflater.inflate(R.layout.fragment_after_save_album, container, false);

        // Kept from an earlier view creation if already set; otherwise the context must be an
        // EditImageActivity or the cast throws ClassCastException.
        if (activity == null)
            activity = (EditImageActivity) getContext();

        savePath = activity.outputPath;
        templateGrid = rootView.findViewById(R.id.recyclerViewGallery);
        emptyText = rootView.findViewById(R.id.noposter);

        emptyText.setVisibility(View.GONE);
        backButton = rootView.findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty back stack the click does nothing and isAlbumOpen keeps its value;
                // otherwise the flag is cleared before the top entry is popped.
                if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    activity.isAlbumOpen = false;
                    activity.getSupportFragmentManager().popBackStack();
                }
            }
        });

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Null MIME types let the scanner infer each type from the file extension; the
                // callback only logs the directory.
                MediaScannerConnection.scanFile(activity, new String[]{activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()},
                        null, new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.d("Album", "onClick:Album file:/" + activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                            }
                        });
                // Ask the media scanner to index the saved templates folder
                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // Uri parsed from a plain path, for the same folder that onPostExecute reads.
                Uri contentUri = Uri.parse(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + TemplateConfig.templatesFolder + "/");
                scanFileIntent.setData(contentUri);
                activity.sendBroadcast(scanFileIntent);
                Log.d("Album", "onClick: fragment called" + activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + TemplateConfig.templatesFolder + "/");

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                savedTemplates = new ArrayList<>();
                loader = new TemplateLoader(activity);
                // Created when absent, as on first use before anything has been saved.
                File templatesDir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + TemplateConfig.templatesFolder + "/");
                if (!templatesDir.exists()) {
                    templatesDir.mkdirs();
                }
                savedTemplates = loader.loadTemplates(templatesDir);
                Log.d("seveingtemplate", "template count" + savedTemplates.size());
                Log.d("seveingtemplate", "/" + TemplateConfig.templatesFolder + "/");
                // The grid is still bound below, just with an empty list.
                if (savedTemplates.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                }

                Log.d(logTag, "sending list size" + savedTemplates.size());
                adapter = new TemplateAdapter(savedTemplates, activity, AfterSaveAlbumFragment.this, savePath);
                GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Types 0 and 2 span both columns and every other type takes half a row,
                        // e.g. two type-1 items side by side.
                        if (adapter.getItemViewType(position) == 0 || adapter.getItemViewType(position) == 2) {
                            return 2;
                        }
                        return 1;
                    }
                });

                templateGrid.setLayoutManager(layoutManager);
                templateGrid.setAdapter(adapter);

                // The Snackbar is anchored on the cordinatorlayout view inside rootView.
                if (adapter.getItemCount() == 0) {
                    final Snackbar snack = Snackbar.make(rootView.findViewById(R.id.cordinatorlayout),
                            "No Template Saved", Snackbar.LENGTH_LONG);

                    snack.show();
                }

            }
        }.execute();


        // Returned while the task is still running; the grid has no adapter until onPostExecute.
        return rootView;

    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * position is an index into the list, not a template identifier. It must lie in 0..size-1, and the list
     * exists only after onPostExecute has run. notifyDataSetChanged rebinds the whole grid after
     * the removal.
     */
    public void removeItem(int position) {
        savedTemplates.remove(position);
        // Called after the removal, so this index now refers to the item that moved into it, if
        // any.
        adapter.notifyItemChanged(position);
        adapter.notifyDataSetChanged();
    }


    /**
     * A host context implementing this is stored in onAttach and released in onDetach.
     */
    public interface OnAlbumActionListener {
    }
}
