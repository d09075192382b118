/*
 * Builds the album list for the picker. It queries the external image store sorted by album name,
 * folds runs of rows with the same name into one BucketItem, and shows the result in a grid
 * through PickerAdapter. Tapping an album asks the host SelectPictureActivity to show that album's
 * images. With no images at all it shows a toast and finishes the host instead.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velritia.dorlaren.photoframeseditor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BucketsFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gallery, null);

        // The code below relies on this column order: index 0 is the file path, 1 the album name
        // and 2 the album id.
        String cols[] = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID
        };

        // Within each album the newest image comes first, so it becomes the album's cover path;
        // the query can return null.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, null,
                null, "bucket_display_name ASC, date_modified DESC");

        BucketItem bucket = null;
        final List<ImageItem> buckets = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    // Rows are sorted by bucket name, so consecutive rows of one bucket are counted together
                    if ((bucket != null) && Objects.equals(bucket.bucketName, cursor.getString(1))) {
                        ++bucket.imageCount;
                    } else {
                        // A new name starts a bucket with a count of 1 and this row's path as its
                        // cover; e.g. rows A, A, B give A with 2 and B with 1.
                        bucket = new BucketItem(cursor.getString(1), cursor.getString(0), "",
                                cursor.getInt(2));
                        buckets.add(bucket);
                    }

                    cursor.moveToNext();
                }

            }
            cursor.close();
        }

        if (buckets.isEmpty()) {
            Toast.makeText(getActivity(), R.string.no_images, Toast.LENGTH_SHORT).show();
            getActivity().finish();

        } else {
            GridView grid = rootView.findViewById(R.id.grid);
            grid.setAdapter(new PickerAdapter(getActivity(), buckets));

            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((SelectPictureActivity) getActivity()).showImagesForBucket(((BucketItem) buckets.get(position)).bucketId);
                }

            });
        }

        return rootView;
    }

}
