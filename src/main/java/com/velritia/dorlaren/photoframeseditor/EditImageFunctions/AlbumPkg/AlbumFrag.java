/*
 * Lists saved templates inside a host activity, using the same two-stage task as Album.
 * onCreateView inflates the layout and starts the task. The task's background stage requests media
 * scans. Its UI-thread stage loads templates from the app's files folder into an AlbumAdapter on a
 * two-column grid. The host must be a MainActivity, because the adapter is given the host cast to
 * that type.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.AlbumPkg;

import android.annotation.SuppressLint;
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

import app.templates.TemplateConfig;

import com.velritia.dorlaren.photoframeseditor.MainActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import saved.SavedTemplate;
import saved.TemplateLoader;

/**
 * Fragment form of Album. It reads the templates that the editor saves to the app's files, as
 * Album does, and it passes false as the adapter's third argument.
 */
@SuppressLint("ValidFragment")
public class AlbumFrag extends Fragment {

	/**
	 * Read from "param1" and "param2" only when arguments exist. newInstance attaches no Bundle,
	 * so through that path both stay null.
	 */
	private String firstArgument;
	private String secondArgument;
	/**
	 * Set only when the host implements OnFragmentInteractionListener, and cleared again in
	 * onDetach.
	 */
	private OnFragmentInteractionListener listener;
	public final String filterTag="myfilters";

	private RecyclerView recyclerView;
	private AlbumAdapter adapter;
	private List<SavedTemplate> posters;
	private TemplateLoader templateLoader;
	TextView noPosterText;

	/**
	 * The framework recreates fragments through a public no-argument constructor, so this
	 * constructor must stay.
	 */
	@SuppressLint("ValidFragment")
	public AlbumFrag() {

	}

	/**
	 * Creates a new instance of this fragment.
	 *
	 * @return A new instance of AlbumFrag.
	 */
	public static AlbumFrag newInstance() {
		return new AlbumFrag();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnFragmentInteractionListener) {
			listener = (OnFragmentInteractionListener) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			firstArgument = getArguments().getString("param1");
			secondArgument = getArguments().getString("param2");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.fragment_album, container, false);
		recyclerView = view.findViewById(R.id.recyclerViewGallery);

		noPosterText = view.findViewById(R.id.noposter);
		noPosterText.setVisibility(View.GONE);
		// Both stages call getActivity(), so they expect the fragment to still be attached when
		// they run. A stage that finds it detached (the user left the screen) does nothing.
		new AsyncTask<Void, Void, Void>() {


			@Override
			protected Void doInBackground(Void... voids) {
				// The host is captured once, so the scan and the broadcast both use the same
				// context.
				final Context context = getActivity();
				if (context == null) {
					return null;
				}

				MediaScannerConnection.scanFile(context, new String[]{String.valueOf(Uri.parse("file://" + Environment.getExternalStorageDirectory()))}, new String[]{".png"}, new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						Log.d("Album", "onClick:Album file:/" + Environment.getExternalStorageState());
					}
				});


				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				// The data is built from the storage state string, so a state of "mounted" gives
				// "mounted/PosterMaker_ExampleStudio/".
				mediaScanIntent.setData(Uri.parse( Environment.getExternalStorageState()+"/PosterMaker_ExampleStudio/"));
				context.sendBroadcast(mediaScanIntent);
				Log.d("Album", "onClick: fragment called"+Environment.getExternalStorageState()+"/PosterMaker_ExampleStudio/");



				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				// Checked again because the fragment can detach while the background stage runs.
				if (getActivity() == null) {
					return;
				}

				posters = new ArrayList<>();
				templateLoader = new TemplateLoader(getActivity());

				// This is the same templates folder that Album reads, and it is created when
				// missing.
				File templatesDir = new File(getActivity().getFilesDir() + "/" + TemplateConfig.templatesPath + "/");
				if (!templatesDir.exists()) {
					templatesDir.mkdirs();
				}
				posters= templateLoader.loadTemplates(templatesDir);
				if (posters.size()==0)
					noPosterText.setVisibility(View.VISIBLE);
				Log.d(filterTag, "Count:" + posters.size());
				// If the host is not a MainActivity, this cast throws a ClassCastException.
				adapter = new AlbumAdapter(posters, (MainActivity) getActivity(),false);
				GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
				layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
					@Override
					public int getSpanSize(int position) {
						// Uses the same span rule as Album: view types 0 and 2 fill the row, and
						// every other type takes half of it.
						int viewType = adapter.getItemViewType(position);
						if (viewType == 0
								|| viewType == 2
						)
							return 2;
						return 1;
					}
				});
				// Attach the layout manager to the recycler view
				recyclerView.setLayoutManager(layoutManager);
				recyclerView.setAdapter(adapter);

				if (adapter.getItemCount()==0){
					// The snackbar is anchored on the fragment's own cordinatorlayout view,
					// captured when the fragment was created.
					Snackbar.make(view.findViewById(R.id.cordinatorlayout), "No Posters Saved", Snackbar.LENGTH_LONG).show();
				}

			}
		}.execute();
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	public interface OnFragmentInteractionListener {

	}

}
