/*
 * Runs the editor's main menu: five buttons open the sticker, new-shapes, gallery-import, text and
 * frame tools of the host EditImageActivity, which this code reaches through its static instance
 * and getCurrent(). Stickers, shapes, text and frames taps raise clickCount, and when the count is
 * even a loaded interstitial ad may be shown first. A Google ad opens the tool only once it is
 * dismissed or fails to show, while an AppLovin ad opens the tool at once. Tools are fragments
 * added by tag into work_space, shapes_frame or test_frame, and a tag lookup decides whether to
 * add a new one or show the existing view again. The activity's editState (1 for shapes, stickers
 * and frames, 5 for text, 0 after hideShapes) and this fragment's addTextActive, shapesVisible and
 * newShapesVisible flags are shared with the hide methods, which act only when the matching flag
 * is set. Buttons are bound in onActivityCreated from the rootView that onCreateView inflates, so
 * onCreateView must run first.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.velritia.dorlaren.photoframeseditor.ImageFileUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import dialogs.TextDialog;

import java.io.File;

/**
 * Acts as the listener for all five buttons, so a single onClick tells them apart by comparing the
 * tapped view with each field.
 */
public class MainMenuFragment extends BaseEditFragment implements View.OnClickListener {
    /**
     * Like the other button fields, null until onActivityCreated binds it from rootView.
     */
    public View stickersButton;


    public View shapesButton;

    public View importButton;
    public View textButton;
    public View framesButton;
    /**
     * Raised by the stickers, shapes, text and frames handlers; the import handler only reads it.
     * An ad is allowed only on an even count: with no earlier taps, the first sticker tap makes it
     * 1 and opens stickers directly, and the second makes it 2 and may show an ad.
     */
    int clickCount = 0;

    {
        // Field initializers and initializer blocks run in source order, and the declaration below
        // has no initializer, so the field holds false and not null; showNewShapes unboxes it in a
        // condition, which would throw on null.
        newShapesVisible = false;
    }

    /**
     * True while the new-shapes panel is open; showNewShapes uses it to decide whether a tap
     * closes the panel or opens it.
     */
    public Boolean newShapesVisible;
    /**
     * Set only by showShapes; hideShapes acts only while it is true.
     */
    public Boolean shapesVisible = false;
    String[] permissions = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA
    };
    /**
     * Set by showTextEditor; hideTextEditor does nothing unless it is true.
     */
    public boolean addTextActive = false;
    private View rootView;


    /**
     * A new temp file is made for each fragment instance when it is constructed; cropBackground
     * hands its Uri to uCrop as the output target.
     */
    File outputFile ;

    {
        outputFile = ImageFileUtils.createTempImageFile();
    }

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static MainMenuFragment newInstance() {
        return new MainMenuFragment();
    }


    /**
     * Delegates to the activity's gallery picker; what happens with the picked image is left to
     * the activity.
     */
    public void showImport() {
        EditImageActivity.instance.pickFromGallery();
    }

    /**
     * Hides the activity's own stickerView and refreshes its stickerFragment, which must be
     * non-null here. It then adds a fresh StickerFragment under the tag if none exists, or shows
     * the existing one. The fragment added is a new object, separate from the activity's
     * stickerFragment field.
     */
    private void showStickers() {
        EditImageActivity.instance.stickerView.setVisibility(View.GONE);
        EditImageActivity.instance.stickerFragment.refreshStickers();
        Fragment previousFragment = getActivity().getSupportFragmentManager().findFragmentByTag("fragment_edit_image_sticker_type");
        if (previousFragment == null) {
            Log.d("Fragment Sticker: ", "Not Exists");
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.add(R.id.work_space, new StickerFragment(), "fragment_edit_image_sticker_type");
            // On the back stack, so Back pops the sticker panel again.
            ft.addToBackStack(null);
            ft.commit();
            Log.d("Start Fragment: ", "started");
        } else {
            Log.d("Fragment Sticker: ", "Still Exists");
            // Showing the existing view avoids adding a second fragment under the same tag.
            previousFragment.getView().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Works as a toggle: when the panel is open (flag set and fragment found), a call closes it;
     * otherwise a call opens a new one in work_space. Both paths first hide the reset, help, undo,
     * redo and options buttons.
     */
    public void showNewShapes() {
        EditImageActivity.instance.resetButton.setVisibility(View.GONE);
        EditImageActivity.instance.helpButton.setVisibility(View.GONE);
        EditImageActivity.instance.undoButton.setVisibility(View.GONE);
        EditImageActivity.instance.redoButton.setVisibility(View.GONE);
        EditImageActivity.instance.optionsButton.setVisibility(View.GONE);
        addTextActive = false;
        EditImageActivity.instance.editState = 1;
        Fragment previousFragment = getActivity().getSupportFragmentManager().findFragmentByTag("newshapes");
        // Both checks must pass to close. If the flag is true but the tagged fragment is gone, the
        // else branch opens a new panel.
        if (newShapesVisible && previousFragment != null) {
            newShapesVisible = false;
            shapesVisible = false;
            EditImageActivity.instance.viewPager.setVisibility(View.VISIBLE);
            EditImageActivity.instance.applyButton.setVisibility(View.VISIBLE);
            addTextActive = false;
            EditImageActivity.instance.imageView.setClickable_check(true);
            // The view is only hidden; the fragment stays in the manager under "newshapes".
            if (previousFragment.getView() != null)
                previousFragment.getView().setVisibility(View.GONE);
            newShapesVisible = false;

            EditImageActivity.instance.titleText.setText("Poster Maker");
        } else {
            EditImageActivity.instance.editState = 1;

            if (EditImageActivity.instance.stickerFragment.getStickerView() != null) {
                EditImageActivity.instance.stickerFragment.getStickerView().setVisibility(View.VISIBLE);
            }
            EditImageActivity.instance.applyButton.setVisibility(View.GONE);
            EditImageActivity.instance.imageView.setClickable_check(false);
            EditImageActivity.instance.shapesFrame.setVisibility(View.VISIBLE);
            EditImageActivity.instance.testFrame.setVisibility(View.GONE);
            EditImageActivity.instance.viewPager.setVisibility(View.GONE);
            EditImageActivity.instance.editState = 1;
            addTextActive = false;
            shapesVisible = false;
            newShapesVisible = true;
            // A new newShape is created on every open and stored on the activity, where other code
            // can reach it.
            EditImageActivity.instance.newShapeFragment = new newShape(EditImageActivity.instance);
            Log.d("Fragment Shapes: ", "Not Exists");
            if (EditImageActivity.instance.newShapeFragment != null) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(R.id.work_space, EditImageActivity.instance.newShapeFragment, "newshapes");
                // Back stack entry lets Back remove this panel.
                ft.addToBackStack(null);
                ft.commit();
            } else {
                EditImageActivity.instance.newShapeFragment = new newShape(EditImageActivity.instance);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(R.id.work_space, EditImageActivity.instance.newShapeFragment, "newshapes");
                ft.addToBackStack(null);
                ft.commit();
            }
            Log.d("Start Fragment Shapes: ", "started");
            // Title comes from a string resource while open; the closing branch above sets a
            // literal title.
            EditImageActivity.instance.titleText.setText(getResources().getString(R.string.selectframe));
        }
    }

    /**
     * Opens the shapes panel in R.id.shapes_frame. editState is set to 1 and the main image stops
     * taking clicks before the fragment is added or shown.
     */
    public void showShapes() {
        addTextActive = false;
        newShapesVisible = false;
        if (EditImageActivity.instance.viewPager != null) {
            EditImageActivity.instance.viewPager.setVisibility(View.VISIBLE);
        }
        if (EditImageActivity.instance.toolsLayout != null) {
            EditImageActivity.instance.toolsLayout.setVisibility(View.GONE);
        }
        // In createOwn mode the size button is hidden while shapes are open.
        if (EditImageActivity.instance.createOwn) {
            EditImageActivity.instance.sizeButton.setVisibility(View.GONE);
        }
        // If the size list is open it is collapsed first through the activity's
        // animateSizeList(true).
        if (EditImageActivity.instance.sizeList.getVisibility() == View.VISIBLE) {
            EditImageActivity.instance.animateSizeList(true);

        }
        EditImageActivity.instance.editState = 1;

        // Looked up through the activity's manager rather than getActivity(), so the lookup does
        // not depend on this fragment being attached.
        Fragment previousFragment = EditImageActivity.instance.getSupportFragmentManager().findFragmentByTag("shapes");
        EditImageActivity.instance.imageView.setClickable_check(false);
        EditImageActivity.instance.shapesFrame.setVisibility(View.VISIBLE);
        EditImageActivity.instance.testFrame.setVisibility(View.GONE);
        EditImageActivity.instance.editState = 1;
        addTextActive = false;
        shapesVisible = true;
        if (previousFragment == null) {
            Log.d("Fragment Shapes: ", "Not Exists");
            FragmentTransaction ft = EditImageActivity.instance.getSupportFragmentManager().beginTransaction();
            // The same enter and exit animations apply when the fragment is added and when the
            // back stack pops it.
            ft.setCustomAnimations(R.anim.shape_enter, R.anim.shape_exit, R.anim.shape_enter, R.anim.shape_exit);
            ft.add(R.id.shapes_frame, new shpaes(EditImageActivity.instance), "shapes");
            ft.addToBackStack(null);
            ft.commit();
            Log.d("Start Fragment Shapes: ", "started");
        } else if (previousFragment.requireView().getVisibility() == View.GONE) {
            Log.d("Fragment Shapes: ", "Still Exists");
            previousFragment.getView().startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shape_enter));
            previousFragment.getView().setVisibility(View.VISIBLE);
        }
    }


    /**
     * Scales the bitmap to the activity's canvasWidth by canvasHeight before it becomes the main
     * bitmap, then restores the main editing controls and closes the background picker.
     */
    public void setBackground(Bitmap bitmap) {
        EditImageActivity.instance.setMainBitmap(EditImageActivity.instance.scaleBitmap(bitmap,
                EditImageActivity.instance.canvasWidth, EditImageActivity.instance.canvasHeight), false);
        EditImageActivity.instance.backgroundOpen = false;
        EditImageActivity.instance.viewPager.setVisibility(View.VISIBLE);

        Fragment frag = EditImageActivity.instance.getSupportFragmentManager().findFragmentByTag("bkgs");
        // The "bkgs" fragment is removed only when neither backgroundCropping nor galleryPicked is
        // set. Both flags are cleared at the end of this method, so each one affects only this
        // single call.
        if (!EditImageActivity.instance.backgroundCropping && !EditImageActivity.instance.galleryPicked) {
            if (frag != null) {
                // commitAllowingStateLoss lets the removal go through even when it runs after the
                // activity has saved its state, for example when a crop or pick result arrives.
                EditImageActivity.instance.getSupportFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
            }
        }
        EditImageActivity.instance.applyButton.setVisibility(View.VISIBLE);
        // The reset button comes back only outside createOwn mode; the other buttons always come
        // back.
        if (!EditImageActivity.instance.createOwn)
            EditImageActivity.instance.resetButton.setVisibility(View.VISIBLE);
        EditImageActivity.instance.helpButton.setVisibility(View.VISIBLE);
        EditImageActivity.instance.undoButton.setVisibility(View.VISIBLE);
        EditImageActivity.instance.redoButton.setVisibility(View.VISIBLE);
        EditImageActivity.instance.optionsButton.setVisibility(View.VISIBLE);
        EditImageActivity.instance.backgroundCropping = false;
        EditImageActivity.instance.galleryPicked = false;
        Log.d("Background", "Added ");
        EditImageActivity.instance.titleText.setText("Poster Maker");
    }




    /**
     * Starts uCrop on the activity, so the crop result reaches EditImageActivity's
     * onActivityResult and not this fragment. The cropped image is written to outputFile at full
     * JPEG quality (100).
     */
    public void cropBackground(Uri imageUri) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(100);
        options.setStatusBarColor(getResources().getColor(R.color.bar2colorDark));
        options.setToolbarColor(getResources().getColor(R.color.bar2color));
        // The first argument is the index of the preselected ratio: 0 is "1:2", 1 is "2:1", 2 is
        // "4:3", so 3 opens on "1:1".
        options.setAspectRatioOptions(3,
                new AspectRatio("1:2", 1, 2),
                new AspectRatio("2:1", 2, 1),
                new AspectRatio("4:3", 4, 3),
                new AspectRatio("1:1", 1, 1),
                new AspectRatio("3:4", 3, 4),
                new AspectRatio("16:9", 16, 9),
                new AspectRatio("9:16", 9, 16));
        // With free-style crop off, the frame stays locked to the chosen ratio.
        options.setFreeStyleCropEnabled(false);
        options.setShowCropFrame(true);

        options.setCropGridColor(Color.WHITE);
        options.setShowCropGrid(true);

        options.setToolbarCancelDrawable(R.drawable.back);
        options.setToolbarCropDrawable(R.drawable.done);
        options.setToolbarTitle("Resize Background");
        UCrop.of(imageUri, Uri.fromFile(outputFile))
                .withOptions(options)
                .start(EditImageActivity.instance);
    }


    /**
     * Needs rootView from onCreateView. The fragment registers itself as the listener for all five
     * buttons.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.stickersButton = this.rootView.findViewById(R.id.btn_stickers);
        this.shapesButton = this.rootView.findViewById(R.id.btn_shapes);
        this.importButton = this.rootView.findViewById(R.id.btn_import);
        this.textButton = this.rootView.findViewById(R.id.btn_text);
        this.framesButton = this.rootView.findViewById(R.id.btn_frames);
        this.stickersButton.setOnClickListener(this);
        this.importButton.setOnClickListener(this);
        this.textButton.setOnClickListener(this);
        this.shapesButton.setOnClickListener(this);
        this.framesButton.setOnClickListener(this);

    }

    /**
     * Each button block follows the same pattern: count the tap, then take a Google ad path, an
     * AppLovin ad path or a direct path. The checks are separate ifs, but a view matches at most
     * one field, so only one block runs.
     */
    public void onClick(View view) {
        if (view == this.stickersButton) {
            clickCount = clickCount + 1;
            // The tools row is hidden before the ad decision, so it is gone even while an ad is on
            // screen.
            EditImageActivity.instance.toolsLayout.setVisibility(View.GONE);
            // Google ad path: the sticker panel opens only inside the callback, after the ad
            // closes or fails. Nulling editorAd when it shows means each loaded ad is used once,
            // and loadEditorInterstitial fetches the next one after dismissal.
            if (EditImageActivity.getCurrent().editorAd != null && clickCount % 2 == 0) {
                EditImageActivity.getCurrent().editorAd.show(editActivity);
                EditImageActivity.getCurrent().editorAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        showStickers();
                        EditImageActivity.getCurrent().loadEditorInterstitial();

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // The ad did not show: carry on as if it had been closed.
                        EditImageActivity.getCurrent().editorAd = null;
                        // Reusing the dismiss handler means a failed ad still opens the panel and
                        // loads a new ad.
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        EditImageActivity.getCurrent().editorAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            } else if (EditImageActivity.getCurrent().applovinBackAd != null
                    && EditImageActivity.getCurrent().applovinBackAd.isReady() && clickCount % 2 == 0) {

                // AppLovin path: the panel is opened right away without waiting for the ad to
                // close, then a new AppLovin ad is loaded. It is tried only when no Google ad is
                // held.
                EditImageActivity.getCurrent().applovinBackAd.showAd();
                showStickers();
                EditImageActivity.getCurrent().loadApplovinInterstitial();
            } else {
                // Odd count or no ready ad: open the panel directly.
                showStickers();
            }
        }

        if (view == this.shapesButton)
        {
            // Same ad pattern as stickers, but it opens the full-screen new-shapes toggle, not
            // showShapes.
            clickCount = clickCount + 1;
            EditImageActivity.instance.toolsLayout.setVisibility(View.GONE);
            if (EditImageActivity.getCurrent().editorAd != null && clickCount % 2 == 0) {
                EditImageActivity.getCurrent().editorAd.show(editActivity);
                EditImageActivity.getCurrent().editorAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        showNewShapes();
                        EditImageActivity.getCurrent().loadEditorInterstitial();


                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // The ad did not show: carry on as if it had been closed.
                        EditImageActivity.getCurrent().editorAd = null;
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        EditImageActivity.getCurrent().editorAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            } else if (EditImageActivity.getCurrent().applovinBackAd != null
                    && EditImageActivity.getCurrent().applovinBackAd.isReady() && clickCount % 2 == 0) {

                EditImageActivity.getCurrent().applovinBackAd.showAd();
                showNewShapes();
                EditImageActivity.getCurrent().loadApplovinInterstitial();
            } else {
                showNewShapes();
            }
        }
        if (view == this.importButton)
        {
            // Uses its own ad field, openAd, while the even-count test reuses the
            // shared counter.
            if (EditImageActivity.getCurrent().openAd != null && clickCount % 2 == 0) {
                // After this ad is dismissed, the next ad loaded is the editor interstitial;
                // openAd itself is not reloaded here.
                EditImageActivity.getCurrent().openAd.show(editActivity);
                EditImageActivity.getCurrent().openAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        showImport();
                        EditImageActivity.getCurrent().loadEditorInterstitial();

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // The ad did not show: carry on as if it had been closed.
                        EditImageActivity.getCurrent().openAd = null;
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        EditImageActivity.getCurrent().openAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            } else if (EditImageActivity.getCurrent().applovinBackAd != null
                    && EditImageActivity.getCurrent().applovinBackAd.isReady() && clickCount % 2 == 0) {
                EditImageActivity.getCurrent().applovinBackAd.showAd();
                showImport();
                EditImageActivity.getCurrent().loadApplovinInterstitial();
            } else {
                showImport();
            }
        }

        // Unlike the other buttons, this one leaves toolsLayout as it is.
        if (view == this.textButton) {
            clickCount = clickCount + 1;
            if (EditImageActivity.getCurrent().editorAd != null && clickCount % 2 == 0) {
                EditImageActivity.getCurrent().editorAd.show(editActivity);
                EditImageActivity.getCurrent().editorAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        // The dialog is built on the activity with an empty starting string and a
                        // true flag, and is shown only after the ad has closed.
                        Dialog dialog = new TextDialog(EditImageActivity.instance, "", true);
                        // A transparent ColorDrawable leaves only the dialog's own layout drawn.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        EditImageActivity.getCurrent().loadEditorInterstitial();

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // The ad did not show: carry on as if it had been closed.
                        EditImageActivity.getCurrent().editorAd = null;
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        EditImageActivity.getCurrent().editorAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            } else if (EditImageActivity.getCurrent().applovinBackAd != null
                    && EditImageActivity.getCurrent().applovinBackAd.isReady() && clickCount % 2 == 0) {
                EditImageActivity.getCurrent().applovinBackAd.showAd();
                Dialog dialog = new TextDialog(EditImageActivity.instance, "", true);
                // Same dialog setup as in the ad callback, shown at once next to the AppLovin ad.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                EditImageActivity.getCurrent().loadApplovinInterstitial();
            } else {
                Dialog dialog = new TextDialog(EditImageActivity.instance, "", true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        }
        if (view == this.framesButton)
        {
            // Block repeated taps for two seconds
            framesButton.setEnabled(false);
            // Handler() with no argument binds to the current thread's Looper, the main thread in
            // a click handler. The button is enabled again after 2000 ms whether or not an ad is
            // shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    framesButton.setEnabled(true);
                }
            }, 2000);
            // The tap is counted after the button is disabled, so taps ignored during the lock do
            // not advance the ad counter.
            clickCount = clickCount + 1;
            if (EditImageActivity.getCurrent().editorAd != null && clickCount % 2 == 0) {
                EditImageActivity.getCurrent().editorAd.show(editActivity);
                EditImageActivity.getCurrent().editorAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        // The frame-opening steps here are copied in the AppLovin and direct
                        // branches below; a change to one copy must be made in all three.
                        EditImageActivity.instance.toolsLayout.setVisibility(View.GONE);
                        // A sticker fragment is created through newInstance when the activity has
                        // none yet; otherwise its sticker view is shown if it has one.
                        if (EditImageActivity.instance.stickerFragment == null) {
                            EditImageActivity.instance.stickerFragment = StickerFragment.newInstance();
                            EditImageActivity.instance.stickerFragment.getStickerView().setVisibility(View.VISIBLE);
                        } else {
                            if (EditImageActivity.instance.stickerFragment.getStickerView() != null)
                                EditImageActivity.instance.stickerFragment.getStickerView().setVisibility(View.VISIBLE);
                        }

                        EditImageActivity.instance.editState = 1;


                        EditImageActivity.instance.applyButton.setVisibility(View.GONE);

                        // customizing is set before the frames fragment is added, in all three
                        // copies.
                        EditImageActivity.instance.customizing = true;
                        // Added to work_space under the "frames" tag without a back stack entry,
                        // unlike the sticker and shape panels.
                        EditImageActivity.instance.getSupportFragmentManager().beginTransaction().add(R.id.work_space, new frames(EditImageActivity.instance), "frames").commit();
                        EditImageActivity.instance.titleText.setText("Select Layout");
                        EditImageActivity.instance.viewPager.setVisibility(View.GONE);
                        EditImageActivity.instance.resetButton.setVisibility(View.GONE);
                        EditImageActivity.instance.helpButton.setVisibility(View.GONE);

                        EditImageActivity.instance.undoButton.setVisibility(View.GONE);
                        EditImageActivity.instance.redoButton.setVisibility(View.GONE);
                        EditImageActivity.instance.optionsButton.setVisibility(View.GONE);
                        EditImageActivity.getCurrent().loadEditorInterstitial();


                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // The ad did not show: carry on as if it had been closed.
                        EditImageActivity.getCurrent().editorAd = null;
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        EditImageActivity.getCurrent().editorAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            } else if (EditImageActivity.getCurrent().applovinBackAd != null
                    && EditImageActivity.getCurrent().applovinBackAd.isReady() && clickCount % 2 == 0) {
                // The ad is shown and the frames panel opens at the same moment.
                EditImageActivity.getCurrent().applovinBackAd.showAd();
                EditImageActivity.instance.toolsLayout.setVisibility(View.GONE);
                if (EditImageActivity.instance.stickerFragment == null) {
                    EditImageActivity.instance.stickerFragment = StickerFragment.newInstance();
                    EditImageActivity.instance.stickerFragment.getStickerView().setVisibility(View.VISIBLE);

                } else {
                    if (EditImageActivity.instance.stickerFragment.getStickerView() != null)
                        EditImageActivity.instance.stickerFragment.getStickerView().setVisibility(View.VISIBLE);
                }

                EditImageActivity.instance.editState = 1;


                EditImageActivity.instance.applyButton.setVisibility(View.GONE);

                EditImageActivity.instance.customizing = true;
                EditImageActivity.instance.getSupportFragmentManager().beginTransaction().add(R.id.work_space, new frames(EditImageActivity.instance), "frames").commit();
                EditImageActivity.instance.titleText.setText("Select Layout");
                EditImageActivity.instance.viewPager.setVisibility(View.GONE);
                EditImageActivity.instance.resetButton.setVisibility(View.GONE);
                EditImageActivity.instance.helpButton.setVisibility(View.GONE);

                EditImageActivity.instance.undoButton.setVisibility(View.GONE);
                EditImageActivity.instance.redoButton.setVisibility(View.GONE);
                EditImageActivity.instance.optionsButton.setVisibility(View.GONE);
                EditImageActivity.getCurrent().loadApplovinInterstitial();
            } else {
                // No-ad path: the same steps as the two ad paths.
                EditImageActivity.instance.toolsLayout.setVisibility(View.GONE);
                if (EditImageActivity.instance.stickerFragment == null) {
                    EditImageActivity.instance.stickerFragment = StickerFragment.newInstance();
                    EditImageActivity.instance.stickerFragment.getStickerView().setVisibility(View.VISIBLE);
                } else {
                    if (EditImageActivity.instance.stickerFragment.getStickerView() != null)
                        EditImageActivity.instance.stickerFragment.getStickerView().setVisibility(View.VISIBLE);
                }

                EditImageActivity.instance.editState = 1;


                EditImageActivity.instance.applyButton.setVisibility(View.GONE);

                EditImageActivity.instance.customizing = true;
                EditImageActivity.instance.getSupportFragmentManager().beginTransaction().add(R.id.work_space, new frames(EditImageActivity.instance), "frames").commit();
                EditImageActivity.instance.titleText.setText("Select Layout");
                EditImageActivity.instance.viewPager.setVisibility(View.GONE);
                EditImageActivity.instance.resetButton.setVisibility(View.GONE);
                EditImageActivity.instance.helpButton.setVisibility(View.GONE);

                EditImageActivity.instance.undoButton.setVisibility(View.GONE);
                EditImageActivity.instance.redoButton.setVisibility(View.GONE);
                EditImageActivity.instance.optionsButton.setVisibility(View.GONE);
            }


        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout_ attributes of the XML root; the view is
        // kept in rootView for onActivityCreated.
        this.rootView = inflater.inflate(R.layout.fragment_edit_image_main_menu, null);
        return this.rootView;
    }


    /**
     * Resets editState to 0 and redraws the canvas before looking for the shapes fragment. Any
     * exception is printed and dropped, so a failure here leaves the flags as they were.
     */
    public void hideShapes() {
        try {
            EditImageActivity.instance.editState = 0;
            EditImageActivity.instance.stickerView.invalidate();
            // getActivity() returns null once the fragment is detached; the resulting exception is
            // caught below, after editState has already been set to 0.
            Fragment previousFragment = getActivity().getSupportFragmentManager().findFragmentByTag("shapes");
            // Acts only when showShapes set the flag and the tagged fragment still exists. The
            // activity's hideFragmentAnimated does the actual hiding.
            if (shapesVisible && previousFragment != null) {
                shapesVisible = false;
                addTextActive = false;
                EditImageActivity.instance.imageView.setClickable_check(true);
                EditImageActivity.instance.hideFragmentAnimated(previousFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the text panel only when addTextActive is set and the AddTextFragment is found. It
     * hides the keyboard, clears all three flags, restores the menu and hands off to the
     * activity's hideTextPanel. Any exception is printed and dropped.
     */
    public void hideTextEditor() {
        try {
            Fragment previousFragment = EditImageActivity.instance.getSupportFragmentManager().findFragmentByTag(AddTextFragment.class.getSimpleName());
            if (addTextActive && previousFragment != null) {
                InputMethodManager imm = (InputMethodManager) EditImageActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when a view has focus, because its window token is
                // needed for the call.
                if (imm.isActive()) {
                    if (EditImageActivity.instance.getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(EditImageActivity.instance.getCurrentFocus().getWindowToken(), 0);
                }
                addTextActive = false;
                shapesVisible = false;
                newShapesVisible = false;
                // Restores the main menu that showTextEditor hid. The size button comes back
                // only when createOwn is set.
                EditImageActivity.instance.toolsLayout.setVisibility(View.VISIBLE);
                if (EditImageActivity.instance.createOwn)
                    EditImageActivity.instance.sizeButton.setVisibility(View.VISIBLE);
                EditImageActivity.instance.imageView.setClickable_check(true);
                EditImageActivity.instance.hideTextPanel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the text editor: editState becomes 5, the shapes container is hidden and the text container
     * is shown. Every flag is cleared except addTextActive, which is set.
     */
    public void showTextEditor() {
        newShapesVisible = false;
        shapesVisible = false;
        // Most steps are guarded on instance and the view being non-null, so a missing view is
        // skipped instead of throwing.
        if (EditImageActivity.instance != null && EditImageActivity.instance.toolsLayout != null) {
            EditImageActivity.instance.toolsLayout.setVisibility(View.GONE);
        }
        if (EditImageActivity.instance != null && EditImageActivity.instance.createOwn) {
            EditImageActivity.instance.sizeButton.setVisibility(View.GONE);
        }
        if (EditImageActivity.instance != null && EditImageActivity.instance.viewPager != null) {
            // INVISIBLE keeps the pager's layout space, unlike the GONE used elsewhere in this
            // file.
            EditImageActivity.instance.viewPager.setVisibility(View.INVISIBLE);
        }
        Fragment fragment = null;
        if (EditImageActivity.instance != null) {
            fragment = EditImageActivity.instance.getSupportFragmentManager().findFragmentByTag(AddTextFragment.class.getSimpleName());
        } else {
            fragment = EditImageActivity.instance.getSupportFragmentManager().findFragmentByTag(AddTextFragment.class.getSimpleName());
        }

        if (EditImageActivity.instance != null && EditImageActivity.instance.imageView != null)
            EditImageActivity.instance.imageView.setClickable_check(false);
        if (EditImageActivity.instance != null && EditImageActivity.instance.shapesFrame != null) {
            EditImageActivity.instance.shapesFrame.setVisibility(View.GONE);
        }
        if (EditImageActivity.instance != null) {
            EditImageActivity.instance.textExited = false;
        }
        if (EditImageActivity.instance != null && EditImageActivity.instance.testFrame != null) {
            EditImageActivity.instance.testFrame.setVisibility(View.VISIBLE);
        }
        if (EditImageActivity.instance != null) {
            EditImageActivity.instance.editState = 5;
        }
        newShapesVisible = false;
        shapesVisible = false;


        // Unlike the checks before it, this one does not test sizeList for null, so sizeList
        // must already be bound.
        if (EditImageActivity.instance != null && EditImageActivity.instance.sizeList.getVisibility() == View.VISIBLE) {
            EditImageActivity.instance.animateSizeList(true);
        }

        // Set before the fragment work, so hideTextEditor can close the panel as soon as it
        // exists.
        addTextActive = true;
        if (fragment == null) {
            if (EditImageActivity.instance != null) {
                Log.d("Fragment Text: ", "Not Exists");

                FragmentTransaction ft = EditImageActivity.instance.getSupportFragmentManager().beginTransaction();

                ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
                // replace removes whatever else sits in test_frame before the text fragment goes
                // in.
                ft.replace(R.id.test_frame, new AddTextFragment(), AddTextFragment.class.getSimpleName());
                ft.addToBackStack(null);
                ft.commit();
                // The caller fills the panel's input box right after this returns.
                EditImageActivity.instance.getSupportFragmentManager().executePendingTransactions();

                Log.d("Start Fragment Text: ", "started");
                if (EditImageActivity.instance != null && EditImageActivity.instance.viewPager != null) {
                    EditImageActivity.instance.viewPager.setClickable(false);
                }
            }
        } else {

            Log.d("Fragment Text: ", "Still Exists");

            try {
                // isVisible is false when the fragment has no view, and getView then returns null;
                // the exception from that case falls through to the rebuild below.
                if (!fragment.isVisible()) {
                    fragment.getView().startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter));
                    fragment.getView().setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {
                // Rebuilds the panel the same way as the first branch, but without
                // executePendingTransactions, so the new fragment appears asynchronously.
                FragmentTransaction ft = EditImageActivity.instance.getSupportFragmentManager().beginTransaction();

                ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
                ft.replace(R.id.test_frame, new AddTextFragment(), AddTextFragment.class.getSimpleName());
                ft.addToBackStack(null);
                ft.commit();

            }
            // Runs in both the shown and rebuilt cases. Neither case checks viewPager for
            // null.
            EditImageActivity.instance.viewPager.setClickable(false);

        }
        // Runs in every case, even when createOwn is off.
        EditImageActivity.instance.sizeButton.setVisibility(View.GONE);
    }


}
