/*
 * Lets the user pick a sticker category and then a sticker image from the app's assets, and places
 * it on the activity's shared StickerView. It later draws every placed sticker into the main
 * bitmap and hands the result on for saving. Shared UI and state live on the static
 * EditImageActivity.instance: editState, applyButton, viewPager, toolsLayout and the undo manager.
 * The category strip, the sticker grid and the stickerView reference are only set up in
 * onActivityCreated, so the other methods here need that to have run first. applyStickersToBitmap
 * starts a StickerBankTask on the main bitmap: its drawStickers paints the stickers onto the
 * canvas, and its onResultBitmap passes the finished bitmap on to be saved.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.StickerAdapter;
import app.editor.adapter.StickerCategoryAdapter;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.StickerView;
import com.velritia.dorlaren.photoframeseditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import sticker.StickerItem;

import task.ApplyBitmapTask;

public class StickerFragment extends BaseEditFragment {
  /**
   * Stays null until onActivityCreated runs, and closeStickerPanel reads null as "no view yet".
   */
  public RecyclerView stickerTypesList = null;
  private View stickerRoot;
    public RecyclerView stickersList;
    private StickerAdapter stickerAdapter;
    private StickerView stickerView;
    /**
     * Holds the most recently started merge task, so a new request can cancel the previous one
     * before replacing it.
     */
    private StickerBankTask stickerTask;
    private List<Object> stickerItems = new ArrayList<>();
    Button backButton;

  public static StickerFragment newInstance() {
    return new StickerFragment();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    stickerRoot = inflater.inflate(R.layout.fragment_edit_image_sticker_type, null);
    Log.d("fragmentpreload", "sticker");

    return stickerRoot;
  }

    /**
     * Switches the activity to sticker mode (editState 1), shows the sticker view and hides the apply
     * button and bottom pager. Each step is guarded because EditImageActivity.instance may be null.
     */
    public void showStickerPanel() {
        try {
            EditImageActivity.instance.editState = 1;
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        if (EditImageActivity.instance!=null&&EditImageActivity.instance.stickerFragment!=null&&EditImageActivity.instance.stickerFragment.getStickerView()!=null){

            EditImageActivity.instance.stickerFragment.getStickerView().setVisibility(View.VISIBLE);
        }
        if (EditImageActivity.instance!=null&&EditImageActivity.instance.applyButton != null) {
            EditImageActivity.instance.applyButton.setVisibility(View.GONE);
        }
        if (EditImageActivity.instance!=null&&EditImageActivity.instance.viewPager != null) {
            EditImageActivity.instance.viewPager.setVisibility(View.GONE);
        }
    }

    public void popBackStackIfAny(){
        // Pops the top entry of the fragment's own manager, and only when one exists. The pop runs
        // asynchronously, after this method returns.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * The path is relative to the app's assets folder. The method returns null when the asset
     * cannot be opened, and also passes on a null from decodeStream when the data is not an image.
     */
    private Bitmap loadAssetBitmap(String assetPath){
        AssetManager assetManager = getResources().getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(assetPath);

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requires onActivityCreated to have set stickerView and EditImageActivity.instance to be
     * non-null. The steps run in order: add the bitmap, position it, show the editor controls
     * again, record an undo step, then leave the picker.
     */
    public void addStickerToImage(String assetPath) {
        EditImageActivity.instance.applyButton.setVisibility(View.VISIBLE);
        stickerView.addSticker(loadAssetBitmap(assetPath), false, false);
        // The sticker just added is read back through currentstickerItem. move is then given the
        // left and top of its centered rect.
        StickerItem currentSticker = stickerView.currentstickerItem;
        currentSticker.move(currentSticker.getCenteredRect().left, stickerView.currentstickerItem.getCenteredRect().top);
        stickerView.setVisibility(View.VISIBLE);
        // Forces a redraw so the new sticker shows at once instead of at the next layout pass.
        stickerView.invalidate();
        EditImageActivity.instance.viewPager.setCurrentItem(0);
        EditImageActivity.instance.viewPager.setVisibility(View.VISIBLE);
        EditImageActivity.instance.viewPager.setBackgroundResource(R.drawable.ic_editor_bottombar_background);
        EditImageActivity.instance.toolsLayout.setVisibility(View.VISIBLE);
        // back at the main menu, as closeStickerPanel leaves it, so the device Back pops nothing
        EditImageActivity.instance.editState = 0;
        // Records the new sticker in the undo history before the picker is popped.
        EditImageActivity.instance.undoRedoManager.saveSticker(false, true, false);
        popBackStackIfAny();
    }

    /**
     * Rebinds the sticker grid of the last chosen category.
     */
    public void refreshStickers() {
        if (stickerAdapter != null) {
            stickerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * stickerAdapter is only assigned in onActivityCreated, so a call made before that throws a
     * NullPointerException.
     */
    public void loadStickersOfType(String folder) {
        stickerAdapter.loadFolder(folder);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both addStickerToImage and the merge task use this shared view, so it must be assigned
        // before either runs.
        stickerView = EditImageActivity.instance.stickerView;

        backButton = stickerRoot.findViewById(R.id.back_btn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeStickerPanel();
            }
        });

        stickerTypesList = stickerRoot.findViewById(R.id.stickers_type_list);
        // The list's own size does not depend on its items, so adapter changes skip a full
        // relayout of the RecyclerView.
        stickerTypesList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(EditImageActivity.instance);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerTypesList.setLayoutManager(layoutManager);
        // The category adapter receives this fragment so it can call back into it.
        stickerTypesList.setAdapter(new StickerCategoryAdapter(this));

        stickersList = stickerRoot.findViewById(R.id.stickers_list);
        stickersList.setHasFixedSize(true);
        // Stickers are laid out three per row, so for example seven stickers fill three rows, the
        // last holding one.
        stickersList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        stickerAdapter = new StickerAdapter(this);
        stickersList.setAdapter(stickerAdapter);

    }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public void applyStickersToBitmap() {
    // Cancels any earlier merge so that two tasks do not run on the same bitmap at once.
    if (stickerTask != null) {
      stickerTask.cancel(true);
    }
      try
      {
          // A null EditImageActivity.instance throws here. The exception is caught and printed,
          // and no task starts.
          stickerTask = new StickerBankTask(EditImageActivity.instance);
          stickerTask.execute(EditImageActivity.instance.getMainBitmap());
      }catch (NullPointerException e)
      {
          e.printStackTrace();
      }

  }

  /**
   * Does nothing before the view exists or while the category list is hidden. Otherwise it returns
   * to editState 0 and shows the normal editor controls again.
   */
  public void closeStickerPanel() {
    // A null list means onCreateView and onActivityCreated have not run yet, so there is nothing
    // to close.
    if (stickerTypesList == null)
      return;

    if (stickerTypesList.getVisibility() == View.VISIBLE) {
        EditImageActivity.instance.editState = 0;

        EditImageActivity.instance.viewPager.setCurrentItem(0);
        EditImageActivity.instance.viewPager.setVisibility(View.VISIBLE);
        EditImageActivity.instance.applyButton.setVisibility(View.VISIBLE);
        EditImageActivity.instance.toolsLayout.setVisibility(View.VISIBLE);

        // only the picker's own entry: the pager's page would otherwise pop AddTextFragment
        if (getFragmentManager().findFragmentByTag("fragment_edit_image_sticker_type") != null) {
             // The pop goes through the activity's support manager, while the tag is looked up
             // through the fragment's manager.
             EditImageActivity.instance.getSupportFragmentManager().popBackStack();
        }

    }
  }

  /**
   * Returns null until onActivityCreated has run, which is why showStickerPanel checks the result.
   */
  public StickerView getStickerView() {
    return stickerView;
  }


  /**
   * Background task for combining stickers and image
   */
  private final class StickerBankTask extends ApplyBitmapTask {
    public StickerBankTask(final EditImageActivity activity) {
      super(activity);
    }

    /**
     * With pending saves (saveCount > 0), the result is saved saveCount times to saveTarget.
     * Otherwise the texts are drawn over it and it is saved once, as a template or a plain bitmap
     * depending on templateMode.
     */
    @Override
    public void onResultBitmap(final Bitmap bitmap) {
      // Redraws the live sticker view, so the overlay on screen matches the bank again after the
      // merge.
      if (stickerView != null) {
        stickerView.invalidate();
      }


        // Hand the result over once per pending save, otherwise save it directly
        if (EditImageActivity.instance.saveCount > 0) {
            // Saves the same bitmap once per pending save. A count of zero or less takes the else
            // branch instead.
            for (int i = 0; i < EditImageActivity.instance.saveCount; i++) {

                EditImageActivity.instance.imageSaver.save(EditImageActivity.instance, EditImageActivity.instance.saveTarget, bitmap);

            }
        }

      else {
          // the texts are drawn over the stickers, then saved as a template or a plain bitmap
          EditImageActivity.instance.addTextFragment.saveStickers(EditImageActivity.instance, EditImageActivity.instance.textViews, bitmap);
      }
    }

    @Override
    public void drawStickers(final Canvas canvas, final Matrix scaleMatrix) {
      // A LinkedHashMap iterates in insertion order, so earlier stickers are drawn first and later
      // ones end up on top.
      final LinkedHashMap<Integer, StickerItem> stickerBank = stickerView.getBank();
      for (final Integer id : stickerBank.keySet()) {
        final StickerItem sticker = stickerBank.get(id);
        // postConcat changes the sticker's own matrix, so its nine values are saved first and
        // restored after drawing. For example, a sticker translated by (100, 50) with a
        // scaleMatrix of scale 2 is drawn at (200, 100) and then set back to (100, 50), so the
        // on-screen sticker keeps its place.
        final float savedMatrixValues[] = new float[9];
        sticker.matrix.getValues(savedMatrixValues);// save current matrix state
        sticker.matrix.postConcat(scaleMatrix);// combine matrix
        canvas.drawBitmap(sticker.renderedBitmap, sticker.matrix, null);
        sticker.matrix.setValues(savedMatrixValues);
      }
    }
  }
}
