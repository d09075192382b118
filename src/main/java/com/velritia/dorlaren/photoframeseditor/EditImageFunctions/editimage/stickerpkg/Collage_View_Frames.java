/*
 * Fragment in which the user places a gallery picture behind a frame and merges them into one
 * bitmap. onCreateView shows the background bitmap, attaches MultiTouchListener to the picture
 * view and wires the buttons. The gallery pick result lands in onActivityResult, which sets
 * pickedImage and imageSource. On done, captureView renders workingArea, and composeFrame masks
 * that render with the frame's alpha and draws the background on top. The result goes to
 * setStickerBitmaps in editor mode and to addSticker otherwise. The activity, background and frame
 * must come from the five-argument constructor or from init before the view is created; the
 * no-argument constructor leaves them null.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.stickerpkg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;

import touch.MultiTouchListener;

import com.yarolegovich.lovelydialog.LovelyInfoDialog;

@SuppressLint("ValidFragment")
public class Collage_View_Frames extends Fragment implements View.OnKeyListener {

    ImageView backButton;
    ImageView doneView;
    /**
     * frame sets the output size and the mask, background is drawn over the result, and
     * pickedImage stays null until a gallery pick succeeds.
     */
    Bitmap background, frame, capturedBitmap, pickedImage;
    Button galleryButton;
    FloatingActionButton galleryFab;
    FrameLayout workingArea;
    String imageKey;
    boolean isFromEditor;
    EditImageActivity activity;
    public ImageView mainFrame;
    public ImageView canvasImage;
    /**
     * "c" until a gallery pick sets "i"; the value is handed to the activity together with the
     * result.
     */
    String imageSource = "c";

    /**
     * activity stays null here, so goBack does nothing until init supplies it.
     */
    public Collage_View_Frames() {
        pickedImage = null;
        isFromEditor = false;
    }

    public static Collage_View_Frames newInstance() {
        return new Collage_View_Frames();
    }

    private void goBack() {
        // Acts only when activity is set and the back stack holds an entry. Otherwise the panels stay hidden.
        if (activity != null && activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStack is asynchronous, so the panels become visible before this fragment is
            // actually removed.
            activity.getSupportFragmentManager().popBackStack();
            activity.bannerLayout.setVisibility(View.VISIBLE);
            // toolsLayout is restored only for the editor entry, which hid both panels.
            if (isFromEditor) {
                activity.toolsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public Collage_View_Frames(EditImageActivity activity,
                               Bitmap background, Bitmap frame, String imageKey, boolean isFromEditor) {
        imageSource = "c";
        pickedImage = null;
        this.activity = activity;
        this.background = background;
        this.frame = frame;
        this.imageKey = imageKey;
        this.isFromEditor = isFromEditor;
    }

    /**
     * Sets the same fields as the five-argument constructor except isFromEditor, which keeps its
     * earlier value (false after the no-argument constructor).
     */
    public void init(EditImageActivity activity, Bitmap background, Bitmap frame, String imageKey) {
        this.activity = activity;
        this.background = background;
        this.frame = frame;
        this.imageKey = imageKey;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20 is the request code the gallery button uses. Because that button calls this
        // fragment's startActivityForResult, the result comes back here.
        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        // On IOException, pickedImage, imageSource and the shown picture keep
                        // their previous values.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                        pickedImage = bitmap;
                        imageSource = "i";
                        canvasImage.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Result codes other than OK and CANCELED are ignored.
                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collage_view_frames, container, false);
        galleryFab = view.findViewById(R.id.btn_gallery_floating);
        doneView = view.findViewById(R.id.done);
        galleryButton = view.findViewById(R.id.btnGallery);
        canvasImage = view.findViewById(R.id.CanvasImage);
        mainFrame = view.findViewById(R.id.MainFrame);
        // The background bitmap is shown in the frame view, and the picked picture sits in a
        // separate view that can be dragged.
        mainFrame.setImageBitmap(background);
        workingArea = view.findViewById(R.id.workingArea);
        canvasImage.setOnTouchListener(new MultiTouchListener());
        backButton = view.findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        // Built each time the view is created; whether it shows is left to the library's
        // not-show-again option, which starts checked.
        new LovelyInfoDialog(getActivity())
                .setTopColorRes(R.color.colorPrimary)
                .setIcon(R.drawable.ic_torch)
                .setNotShowAgainOptionEnabled(2)
                .setNotShowAgainOptionChecked(true)
                .setSavedInstanceState(savedInstanceState)
                .setTitle("Usage")
                .setMessage("Import background picture for frame by clicking the 'Pic Image to fill' button.\n   " +
                        "You can adjust picture in frame by moving,rotating and zooming your picture")
                .show();


        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickIntent.putExtra("return-data", true);
                    startActivityForResult(pickIntent, 20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Renders the working area as currently laid out, including wherever the user has
                // moved, rotated or scaled the picture.
                capturedBitmap = captureView(workingArea);
                Bitmap framed = composeFrame(capturedBitmap, frame, background);
                // The editor path saves and pops the back stack. The other path adds a new sticker
                // and only restores the banner, without popping.
                if (isFromEditor) {
                    // framed is null when composeFrame caught a NullPointerException, for example from
                    // a null frame. Nothing is saved in that case.
                    if (framed != null) {
                        activity.setStickerBitmaps(framed, pickedImage, imageSource);
                    }
                    goBack();
                } else {
                    if (framed != null) {
                        activity.addSticker(imageKey, framed, background, frame, imageSource, pickedImage);
                    }
                    if (activity != null && activity.bannerLayout != null) {
                        activity.bannerLayout.setVisibility(View.VISIBLE);
                    }
                    if (isFromEditor && activity != null && activity.toolsLayout != null) {
                        activity.toolsLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The root view needs focus in touch mode to receive key events, so the back key reaches
        // onKey.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);

        return view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on key release, so one back press calls goBack once and is consumed.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The capture is stretched to the frame's size and drawn first. Drawing the frame with DST_IN
     * keeps each captured pixel scaled by the frame pixel's alpha: alpha 0 clears it and 255 keeps
     * it. The background is then drawn over everything at the origin without scaling, so one
     * larger than the frame is cropped. Returns null if a NullPointerException is caught.
     */
    public Bitmap composeFrame(Bitmap capturedBitmap, Bitmap frame, Bitmap background) {
        Bitmap bmOverlay = null;
        try {

            capturedBitmap = Bitmap.createScaledBitmap(capturedBitmap, frame.getWidth(), frame.getHeight(), false);
            bmOverlay = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            Paint paintShape = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintShape.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(capturedBitmap, 0f, 0f, null);
            canvas.drawBitmap(frame, 0f, 0f, paintShape);
            paintShape.setXfermode(null);
            canvas.drawBitmap(background, 0f, 0f, paintShape);
            canvas.save();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return bmOverlay;
    }

    /**
     * The view must already be laid out, because a width or height of zero makes
     * Bitmap.createBitmap throw IllegalArgumentException. With no background drawable, the bitmap
     * is filled with white before the view draws, so transparent areas come out white.
     */
    Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }
}
