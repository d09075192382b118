/*
 * A full-screen dialog that pages through saved templates and deletes the one on screen. Its
 * inputs are the static adapter, context, currentImage and images fields. Nothing in this class
 * assigns them, so they must be set before the dialog is shown, and every instance shares them.
 * onViewCreated builds a TemplatePagerAdapter over images and opens at currentImage.position. A
 * confirmed delete removes the file, removes the entry through currentImage, and refreshes the
 * grid. It then either closes the dialog or rebuilds the pager.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.AlbumPkg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.velritia.dorlaren.photoframeseditor.R;

import java.io.File;
import java.util.List;

import saved.SavedTemplate;
import savedtemplates.TemplatePagerAdapter;

public class Dialog_delete_image extends DialogFragment {

	TextView backButton;
	TextView deleteButton;
	TextView shareButton;
	static AlbumAdapter adapter;
	ImageView imageView;
	ViewPager viewPager;
	static Context context;
	static AlbumAdapter.AlbumViewHolder currentImage;
	public int currentPosition = 0;
	TemplatePagerAdapter pagerAdapter;
	static List<SavedTemplate> images;

	public Dialog_delete_image() {
	}

	/**
	 * Deletes the file of the pager's current page, the entry that the delete then removes from
	 * the list. The scan broadcast is sent only after a successful
	 * delete. Any exception is only logged.
	 */
	public void deleteCurrentImage() {
		try {

			// The pager's current page indexes into images, the same list the pager adapter was
			// built from.
			String path = images.get(viewPager.getCurrentItem()).getPath();
			File file = new File(path);
			if (file.exists()) {
				if (file.delete()) {
					Log.d("myfilters", "file Deleted :" + path);

					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(file);
					mediaScanIntent.setData(contentUri);
					// The scan broadcast is sent with the deleted file's URI, so the media scanner
					// is asked to look at a path that no longer exists.
					getActivity().sendBroadcast(mediaScanIntent);
				} else {
					Log.d("myfilters", "file not Deleted :" + path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {


		View view = inflater.inflate(R.layout.dialog_delete_image, container, false);
		// A window feature must be requested before content is added. Calling it here runs before
		// DialogFragment attaches the returned view.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		final Dialog dialog = getDialog();

		if (dialog != null) {
			// The size is applied in onStart, once the dialog window exists, so the dialog fills
			// the screen.
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.MATCH_PARENT;
			dialog.getWindow().setLayout(width, height);

		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		backButton = view.findViewById(R.id.__btnbackid_);
		imageView = view.findViewById(R.id.delete_img);
		deleteButton = view.findViewById(R.id.btndelete);
		shareButton = view.findViewById(R.id.btnshareimage);
		try {
			// The catch also covers a null currentImage, leaving the image view empty.
			if (currentImage.uri != null)
				imageView.setImageURI(currentImage.uri);
		} catch (Exception e) {
			e.printStackTrace();
		}


		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Dialog_delete_image.this.dismiss();
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The confirm dialog is built on the static context field, not on getActivity().
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
				builder.setMessage("You are about to Delete the Poster Permanently.\nDo You Want to Delete this Poster?");
				builder.setCancelable(true);
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {


						// The file is deleted first, then the list entry. Both read
						// viewPager.getCurrentItem(), and nothing between them changes it.
						deleteCurrentImage();
						try {
							currentImage.removeItem(viewPager.getCurrentItem());
							adapter.notifyDataSetChanged();
							if (images.size()==0){
								Dialog_delete_image.this.dismiss();
							}
							else {
								// The index is saved before the adapter is reset to null and set
								// again, which forces every page to be rebuilt. ViewPager clamps
								// the index to the new count. For example, with 3 templates,
								// deleting the one at index 2 leaves 2, and the pager opens at
								// index 1.
								int pos = viewPager.getCurrentItem();
								pagerAdapter.notifyDataSetChanged();
								viewPager.setAdapter(null);
								viewPager.setAdapter(pagerAdapter);
								viewPager.setCurrentItem(pos, true);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}


					}
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				androidx.appcompat.app.AlertDialog alert = builder.create();
				alert.show();


			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.d("myfilters", "I am in sahre button");
			}
		});
		try {
			viewPager = view.findViewById(R.id.view_pager);
			// When images is null, pagerAdapter is not created here, and the pager is given
			// whatever adapter the field holds.
			if (images != null)
				pagerAdapter = new TemplatePagerAdapter(context, images,this);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(currentImage.position, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
