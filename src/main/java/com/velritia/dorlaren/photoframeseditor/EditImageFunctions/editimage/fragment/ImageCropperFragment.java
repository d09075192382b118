/*
 * Lets the user crop the editor's image to a square with the cropper library's crop activity, and
 * writes the result back into EditImageActivity. onCreateView binds the ratio buttons; the 1:1
 * button starts the crop activity with a Uri built from the editor's image resource id. The result
 * arrives in onActivityResult, which loads the cropped bitmap and passes it to setMainBitmap. It
 * then resets editState to 0, shows the workspace and pops the back stack. The host is cast to
 * EditImageActivity when the view is created, so it must be one.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

public class ImageCropperFragment extends Fragment {

    private String firstArgument;
    private String secondArgument;
    LinearLayout ratioLayout;
    CropImageView cropView;
    TextView ratio11Button, ratio21Button, ratio12Button;
   private CropCallback callback;
   EditImageActivity editActivity;

    public ImageCropperFragment() {
    }


    public static ImageCropperFragment newInstance() {
        return new ImageCropperFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop is started with the host activity rather than with this fragment, so the result
        // reaches this method only if the host passes it on.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // The cropped image is read back from the Uri the crop activity returned.
                Uri resultUri = result.getUri();

                Bitmap bitmap = null;

                try {
                    // On IOException the bitmap stays null, and that null is still passed to
                    // setMainBitmap.
                    bitmap = MediaStore.Images.Media.getBitmap(editActivity.getContentResolver(), resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                editActivity.setMainBitmap(bitmap, false);
                // Resets editState to 0 and shows the workspace again, before this screen is left.
                editActivity.editState = 0;
                editActivity.workSpace.setVisibility(View.VISIBLE);
                // Pops only when the back stack has an entry, removing the top one.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }

    }
    @SuppressLint("StaticFieldLeak")
    private final class LoadImageTask extends AsyncTask<String, Void, Bitmap>
    {

        @Override
        protected Bitmap doInBackground(String... strings) {
            return null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is kept only when the host implements CropCallback; otherwise it stays
        // null.
        if (context instanceof CropCallback) {
            callback = (CropCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Values are read only when an arguments bundle was set. newInstance sets none, so
            // both fields stay null in that case.
            firstArgument = getArguments().getString("param1");
            secondArgument = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
     View view= inflater.inflate(R.layout.fragment_image_cropper, container, false);
     ratioLayout =view.findViewById(R.id.layout_ratios);
     cropView =view.findViewById(R.id.cropImageView);
     ratio11Button=view.findViewById(R.id.ratio1_1);
     ratio21Button=view.findViewById(R.id.ratio2_1);
     ratio12Button=view.findViewById(R.id.ratio1_2);
    editActivity = (EditImageActivity) getContext();
     ratio11Button.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
// When imageResId is 0 or negative, the tap does nothing.
if (editActivity.imageResId>0)
{
// Turns the guidelines on and locks the crop box to a 1:1 aspect ratio.
CropImage.activity(editActivity.resourceToUri(getContext(),editActivity.imageResId))
        .setGuidelines(CropImageView.Guidelines.ON)
        .setAspectRatio(1, 1)
        .start(ImageCropperFragment.this.getActivity());
}
         }
     });



        return view;
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so that the detached fragment no longer holds it.
        callback = null;
    }

    public interface CropCallback {
    }
}
