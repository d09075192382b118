/*
 * Queries the media store for one bucket's images, newest modified first. It copies every row into
 * an in-memory ImageItem list before closing the cursor, and that list backs both the grid adapter
 * and the click lookup.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.picchooser;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.velritia.dorlaren.photoframeseditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the images of the bucket given under the argument "bucket"; a tap returns the image to the
 * host SelectPictureActivity.
 */
public class ImagesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gallery, null);
        // The order here fixes the indexes read below: 0 path, 1 bucket name, 2 date taken, 3
        // size.
        String cols[] = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE};
        // The bucket id is bound to the "?" placeholder. It is read with getInt, so a missing
        // "bucket" argument queries bucket 0.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols,
                MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{String.valueOf(getArguments().getInt("bucket"))},
                "date_modified DESC");
        final List<ImageItem> images = new ArrayList<>();
        // A null cursor leaves the list empty and the grid blank.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(new ImageItem(cursor.getString(1), cursor.getString(0), cursor.getString(2), cursor.getLong(3)));
            }
            // Closing right after copying is possible because the grid reads only the list.
            cursor.close();
        }
        GridView grid = rootView.findViewById(R.id.grid);
        grid.setAdapter(new PickerAdapter(getActivity(), images));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list handed to the adapter. The host must be a
                // SelectPictureActivity, or the cast throws ClassCastException.
                ImageItem item = images.get(position);
                ((SelectPictureActivity) getActivity()).returnSelection(item.path, item.label, item.size);
            }
        });
        return rootView;
    }
}
