/*
 * Fragment holding the shape tools for the sticker currently selected in EditImageActivity's
 * sticker view. Colors from the line slider and from the dialog's OK button both go to applyColor.
 * applyColor recolors the sticker's preview bitmap with its sticker bitmap as overlay, scales the
 * result to the rendered size, writes it back and saves an undo state. The gallery button hands
 * the selected sticker's bitmaps and tag to Collage_View_Frames in editor mode, which replaces
 * work_space and hides the banner and tools panels. The camera button starts an image capture
 * whose output Uri is kept on the activity. The activity reference comes from the one-argument
 * constructor or from the context in onCreateView, and it must be set before setupViews, since the
 * button and slider handlers all read it.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.stickerpkg.Collage_View_Frames;
import com.velritia.dorlaren.photoframeseditor.R;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

import sticker.StickerItem;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class shpaes extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ImageView galleryButton, colorButton, cameraButton;
    EditImageActivity activity;
    Collage_View_Frames collageFragment;
    int defaultColorIndex = -1;
    int defaultColor = Color.BLACK;
    /**
     * Passed to applyColorFilterWithOverlay on every recolor. This class never changes it.
     */
    Boolean isMask = false;
    private String mParam1;
    private String mParam2;
    /**
     * Checked as one group by the camera button, so every entry must already be granted before the
     * capture starts.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Set in onAttach only when the host implements the interface, and cleared in onDetach; with
     * no host of that type it stays null.
     */
    private OnShapesInteractionListener listener;
    /**
     * Public and assigned only in setupViews, so it is null until onCreateView has run.
     */
    public RelativeLayout shapesColorLayout;
    int lastColor = 0;

    public shpaes() {
        // Required empty public constructor
    }

    /**************************************
     * find id and apply listener
     *************************************/
    private void setupViews(View view) {
        shapesColorLayout = view.findViewById(R.id.shapes_color_rl);
        colorButton = view.findViewById(R.id.shape_color);
        galleryButton = view.findViewById(R.id.shape_gallery);
        cameraButton = view.findViewById(R.id.shape_camera);
        LineColorPicker colorPicker = view.findViewById(R.id.colorslider_shape);
        // Each slider change recolors at once through applyColor, so every change also saves its
        // own undo state.
        colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                applyColor(color);
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no sticker selected, currentstickerItem is null and the NullPointerException
                    // is caught. Nothing opens then, and the panels stay as they are.
                    collageFragment = new Collage_View_Frames(activity, activity.stickerView.currentstickerItem.getStickerBitmap(), activity.stickerView.currentstickerItem.getPreviewBitmap(), activity.stickerView.currentstickerItem.getTag(), true);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                    return;
                }
                // The transaction is begun only after the collage fragment was built; an exception
                // above returns before any transaction exists.
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                if (null != collageFragment) {
                    fragmentTransaction.replace(R.id.work_space, collageFragment, "collage_view_frames");

                }
                // The back-stack entry is what Collage_View_Frames.goBack pops; it acts only while
                // the back-stack count is above zero.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                // Both panels are hidden here, and the true isFromEditor passed above makes goBack
                // restore both of them.
                activity.bannerLayout.setVisibility(View.GONE);
                activity.toolsLayout.setVisibility(View.GONE);
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is only opened when the permissions are already granted
                while (true) {
                    if (!EasyPermissions.hasPermissions(activity, permissions)) {
                        return;
                    }
                    if (EasyPermissions.hasPermissions(activity, permissions)) {
                        break;
                    }
                    EasyPermissions.requestPermissions(activity, "Allow Phone to read your Memory", 123, permissions);
                }
                // The fixed name "img.jpg" means each capture overwrites the previous one. The
                // activity keeps the Uri so it can read the file when REQUEST_CAMERA
                // returns.
                activity.bgCropping = true;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(Environment.getExternalStorageDirectory(), "img.jpg");
                // EXTRA_OUTPUT makes the camera app write the full image to this file rather than
                // return a small bitmap in the result.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                activity.cameraUri = Uri.fromFile(file);
                // Started from the host activity, so the result arrives in
                // EditImageActivity.onActivityResult, not in this fragment.
                getActivity().startActivityForResult(intent, EditImageActivity.REQUEST_CAMERA);
                // The main menu fragment is created if missing, so hideShapes runs on both paths.
                if (activity.mainMenuFragment == null) {
                    activity.mainMenuFragment = MainMenuFragment.newInstance();
                    activity.mainMenuFragment.hideShapes();
                } else {
                    activity.mainMenuFragment.hideShapes();
                }
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog always opens on green, whatever the sticker's current color. Only the
                // OK button recolors; the live selection callback and cancel do nothing.
                ColorPickerDialogBuilder.with(getContext())
                        .initialColor(Color.GREEN)
                        .setTitle("Choose color")
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int lastSelectedColor) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                applyColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
            }
        });
    }

    /**
     * Recolors only the currently selected sticker, and only if its id appears as the first ";"
     * field of an entry in stickerTags. For example, the entry "7;..." matches the item with id
     * 7. A first field that is not an integer throws NumberFormatException.
     */
    public void applyColor(int selectedColor) {
        // Each tag is checked against every key in the bank. If stickerTags holds "7;a" and "7;b"
        // and the selected item has id 7, the recolor runs twice and saves two undo states. Both
        // runs start from the same unchanged preview bitmap, so the picture is the same after
        // each.
        for (int i = 0; i < activity.stickerTags.size(); i++) {
            String[] fields = activity.stickerTags.get(i).split(";");
            int key = Integer.parseInt(fields[0]);
            for (Integer id : activity.stickerView.bank.keySet()) {
                // key is an int, so the Integer id is unboxed and the values are compared, not the
                // references.
                if (key == id) {
                    StickerItem item = activity.stickerView.bank.get(id);
                    // Reference comparison, so only the bank entry that is the selected item
                    // itself is recolored.
                    if (item == activity.stickerView.currentstickerItem) {
                        // The recolor always starts from the preview bitmap, which is never
                        // replaced here. So repeated color changes don't build on each other.
                        Bitmap colored = item.getPreviewBitmap();
                        colored = activity.applyColorFilterWithOverlay(colored, activity.stickerView.currentstickerItem.getStickerBitmap(), selectedColor, isMask);
                        // Scaling to the current rendered size keeps the sticker's on-canvas size
                        // unchanged after the recolor.
                        Bitmap resized = activity.scaleBitmap(colored, activity.stickerView.currentstickerItem.renderedBitmap.getWidth(), activity.stickerView.currentstickerItem.renderedBitmap.getHeight());
                        activity.stickerView.currentstickerItem.renderedBitmap = resized;
                        activity.stickerView.currentstickerItem.originalBitmap = resized;
                        activity.stickerView.currentstickerItem.setKind("c");

                        // Masking with 0xFFFFFF drops the alpha byte. For example, 0xFFFF0000
                        // becomes "FF0000", and a color below 0x100000 is padded with zeros to six
                        // digits.
                        activity.stickerView.currentstickerItem.setColorHex(String.format("%06X", 0xFFFFFF & selectedColor));
                        activity.stickerView.invalidate();

                        activity.undoRedoManager.saveSticker(false, false, true);
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is optional here: a host that doesn't implement the interface is simply not
        // stored.
        if (context instanceof OnShapesInteractionListener) {
            listener = (OnShapesInteractionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; with none, both parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shpaes, container, false);
        // An activity passed to the constructor takes priority. Otherwise the context is cast,
        // which throws ClassCastException for a host that isn't an EditImageActivity.
        if (activity == null) {
            activity = (EditImageActivity) getContext();
        }
        setupViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * When the framework recreates the fragment, it uses the no-argument constructor, and activity
     * is then filled in by onCreateView.
     */
    @SuppressLint("ValidFragment")
    public shpaes(EditImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Has no methods; onAttach only records whether the host implements it.
     */
    public interface OnShapesInteractionListener {
    }
}
