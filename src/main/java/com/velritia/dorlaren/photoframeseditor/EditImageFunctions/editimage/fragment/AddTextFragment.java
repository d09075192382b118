/*
 * Edits the text stickers of the image editor and saves them onto the picture. onCreateView
 * inflates the layout, and onActivityCreated then binds the text field, the font and size lists,
 * the color strips and dialogs, the seek bars, the checkboxes and the menu buttons. Each control
 * writes straight to the selected sticker, and most also record an undo step unless the activity
 * is restoring or loading. onClick shows and hides the option panels and keeps the panel flags in
 * step with what is on screen. saveStickers starts a TextBitmapSaveTask, which paints the kept
 * stickers onto the bitmap and hands the result to the activity's poster or template save.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.BackgroundAdapter2;
import app.editor.adapter.FontAdapter;
import app.editor.adapter.TextSizeAdapter;
import app.editor.adapter.TextureAdapter;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.TextStickerView;
import com.velritia.dorlaren.photoframeseditor.R;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.nambimobile.widgets.efab.ExpandableFabLayout;
import com.nambimobile.widgets.efab.FabOption;

import dialogs.TextDialog;

import drawing.DrawHelper;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import task.SaveBitmapTask;

import app.undoredo.UndoRedoManager;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Text tool fragment. Every edit goes to EditImageActivity.instance.textViews[selectedIndex], so the
 * activity instance and a valid selectedIndex must exist before any control here is used.
 */
public class AddTextFragment extends BaseEditFragment implements TextWatcher, View.OnClickListener {

    /**
     * Set by onCreateView and read by every lookup in onActivityCreated. The fragment lifecycle
     * runs onCreateView first, so the view already exists when the controls are bound.
     */
    private View rootView;

    /**
     * Preview field for the sticker text. Typing here is copied to the sticker by
     * afterTextChanged. Font, color, texture, shadow and underline changes are applied to it as
     * well, so the preview looks like the sticker.
     */
    public EditText textInput;
    public ImageView editTextButton;
    public ImageView fontButton;

    /**
     * Written only by drawStickers, which points it at each sticker as that sticker is drawn
     * during a save. After a save it holds the last sticker drawn.
     */
    public TextStickerView currentSticker;
    public ImageView shadowRightView, shadowLeftView, shadowUpView, shadowDownView, shadowButton;
    public ImageView txtbgColorOptionButton,
            txtbgRadiusButton,
            txtbgAlphaButton,
            txtbgHorizontalButton,
            txtbgVerticalButton,
            txtbgButton,
            txtOutlineButton,
            txtColorButton,
            txtbgColorPickButton;

    /**
     * The three main panels. onClick shows at most one of txtbgLayout, shadowLayout and
     * fontsLayout at a time, and sets the matching PanelShown flag to follow its visibility.
     */
    public RelativeLayout txtbgLayout, shadowLayout, fontsLayout;
    RelativeLayout fontsSizeLayout;
    RelativeLayout txtColorLayout;
    RelativeLayout txtbgColorSliderLayout,
            txtbgTextureLayout,
            txtbgVPaddingLayout,
            txtbgHPaddingLayout,
            txtbgRadiusLayout,
            txtbgTransparentLayout,
            outlineLayout;

    /**
     * Fetched in onCreateView and used by hideKeyboard and isKeyboardActive. onClick and the focus
     * listener fetch their own manager from the activity instead.
     */
    private InputMethodManager inputMethodManager;

    public RecyclerView fontList;
    public RecyclerView fontSizeList;
    RecyclerView textureList;
    RecyclerView txtbgImageList;
    /**
     * The reader and the editor open the same private "myprefs" store; both are set up in
     * onActivityCreated.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    TextView txtbgVerticalText,
            txtbgHorizontalText,
            txtbgAlphaText,
            txtbgRadiusText,
            txtbgColorText,
            fontSizeText;
    /**
     * Boxed flag read by afterTextChanged. While it is true, edits in textInput are not copied to
     * the sticker.
     */
    Boolean ignoreTextChanges = false;
    /**
     * Filled in onActivityCreated with the metrics of the activity's default display.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Each bar reports its left thumb value. onRangeChanged turns that value into a padding, a
     * corner radius or an alpha on the sticker, and onStopTrackingTouch records one undo step per
     * drag.
     */
    RangeSeekBar hPaddingSeekBar,
            vPaddingSeekBar,
            transparentSeekBar,
            radiusSeekBar;
    /**
     * Inline color strips. Each onColorChanged writes straight to the selected sticker, with no
     * confirm step.
     */
    LineColorPicker txtbgColorPicker,
            txtColorPicker,
            outlineColorPicker;
    /**
     * The listeners keep bgImageCheckBox and bgColorCheckBox from both being checked.
     * outlineCheckBox and shadowCheckBox switch those effects on the selected sticker.
     */
    CheckBox bgImageCheckBox, bgColorCheckBox, outlineCheckBox, shadowCheckBox;
    /**
     * Set by saveStickers and read only by drawStickers while a save runs. It must hold at least
     * textStickerCount entries.
     */
    TextStickerView[] stickerViews;
    /**
     * Last color given to setTextColor, kept as the full ARGB value including alpha.
     */
    public int textColor = Color.BLACK;
    /**
     * Starts at 30, then hPaddingSeekBar sets it to round(value) * 50 / 100 + 20. A value of 0
     * gives 20 and a value of 100 gives 70.
     */
    public int txtbgHPadding = 30;
    /**
     * Starts at 30, then vPaddingSeekBar sets it to round(value) * 50 / 100, which has no +20
     * offset. A value of 0 gives 0 and a value of 100 gives 50.
     */
    public int txtbgVPadding = 30;
    /**
     * Expandable menus for alignment, color and style. hideFabMenusExcept closes all but the one
     * named, so at most one stays open after a main button tap.
     */
    ExpandableFabLayout alignFabLayout;
    ExpandableFabLayout colorFabLayout;
    ExpandableFabLayout styleFabLayout;
    FabOption alignLeftOption, alignCenterOption, alignRightOption;
    /**
     * Loaded from the fontSize array resource in onActivityCreated and passed to TextSizeAdapter.
     * setFontSize applies a size chosen from it.
     */
    public int[] fontSizes;
    /**
     * Display names for FontAdapter, filled in onActivityCreated in the same order as
     * getFontPaths. Position i here names the font whose asset path is at position i there.
     */
    List fontNames = new ArrayList();
    /**
     * Blur radius and color for every shadow this fragment applies. onActivityCreated resets them
     * to 3 and black, and no other code in this class changes them.
     */
    public float shadowRadius = 3.0F;
    public int shadowColor = Color.BLACK;
    /**
     * Typeface style computed by applyStyle: 0 normal, 1 bold, 2 italic and 3 bold italic. These
     * are the values of Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC.
     */
    public int fontStyle = 0;

    /**
     * 65 drawable names, five in each of thirteen shape groups, given to BackgroundAdapter2 for
     * the text background image list. setBgImageResource resolves such a name to a drawable id by
     * name at run time.
     */
    String[] frameNames = {"f1_mirror", "f2_mirror", "f3_mirror", "f4_mirror", "f5_mirror", "f1_triangle", "f2_triangle", "f3_triangle", "f4_triangle", "f5_triangle", "f1_flag", "f2_flag", "f3_flag", "f4_flag", "f5_flag", "f1_batch", "f2_batch", "f3_batch", "f4_batch", "f5_batch", "f1_fish", "f2_fish", "f3_fish", "f4_fish", "f5_fish", "f1_door", "f2_door", "f3_door", "f4_door", "f5_door", "f1_octagon", "f2_octagon", "f3_octagon", "f4_octagon", "f5_octagon", "f1_think", "f2_think", "f3_think", "f4_think", "f5_think", "f1_heart", "f2_heart", "f3_heart", "f4_heart", "f5_heart", "f1_start", "f2_start", "f3_start", "f4_start", "f5_start", "f1_spring", "f2_spring", "f3_spring", "f4_spring", "f5_spring", "f1_window", "f2_window", "f3_window", "f4_window", "f5_window", "f1_batchh", "f2_batchh", "f3_batchh", "f4_batchh", "f5_batchh"};

    DrawHelper drawHelper = new DrawHelper();
    /**
     * Track which color-menu subpanel is open. Each of toggleTextColorPanel, toggleTexturePanel
     * and toggleOutlinePanel sets its own flag when opening and clears the other two; resetPanels
     * clears all three.
     */
    public boolean textColorPanelOpen = false;
    public boolean texturePanelOpen = false;
    public boolean outlinePanelOpen = false;
    /**
     * Copies textColor when the fragment is built, then takes each color picked from the color
     * strip or the text color dialog.
     */
    public int lastTextColor = textColor;
    /**
     * Last outline color chosen through the strip or the dialog. The outline checkbox and
     * toggleOutlinePanel read the color from the sticker's outlineColorSource instead of from this
     * field.
     */
    public int outlineColor = Color.RED;
    /**
     * Follow the visibility of the fonts, shadow and background panels. Every branch that shows or
     * hides one of those panels in onClick and hideAllPanels updates them.
     */
    public boolean fontsPanelShown = false;
    public boolean shadowPanelShown = false;
    public boolean txtbgPanelShown = false;
    // whether the result was saved as a poster
    Boolean savedAsPoster = false;

    /**
     * At most one save from this fragment is kept: saveStickers cancels the previous task before
     * creating a new one, and onDestroy cancels a task that is still pending.
     */
    private TextBitmapSaveTask saveTask;


    public static AddTextFragment newInstance() {
        return new AddTextFragment();
    }

    /**
     * Opens TextDialog with the selected sticker's current text, passing false as the third
     * argument. getWindow is called on the constructed dialog, so the transparent background is
     * set before show.
     */
    private void showEditTextDialog() {
        TextDialog dialog = new TextDialog(EditImageActivity.instance, EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getmText(), false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Binds the three menu buttons and their nine options to onClick. It runs at the end of
     * onActivityCreated, so the three ExpandableFabLayout fields stay null until then, and
     * hideFabMenusExcept needs them.
     */
    private void initFabMenus(View view) {
        alignFabLayout = view.findViewById(R.id.layout_alignEfl);
        colorFabLayout = view.findViewById(R.id.layout_colorEfl);
        styleFabLayout = view.findViewById(R.id.layout_styleEfl);

        view.findViewById(R.id.btn_alignMain).setOnClickListener(this);
        view.findViewById(R.id.btn_styleMain).setOnClickListener(this);
        view.findViewById(R.id.btn_colorMain).setOnClickListener(this);
        alignLeftOption = view.findViewById(R.id.btn_align_left);
        alignCenterOption = view.findViewById(R.id.btn_align_center);
        alignRightOption = view.findViewById(R.id.btn_align_right);

        // Set listeners for all fab options
        alignLeftOption.setOnClickListener(this);
        alignCenterOption.setOnClickListener(this);
        alignRightOption.setOnClickListener(this);

        view.findViewById(R.id.btn_txt_texture).setOnClickListener(this);
        view.findViewById(R.id.btn_outlinecolor).setOnClickListener(this);
        view.findViewById(R.id.btn_textcolor).setOnClickListener(this);

        view.findViewById(R.id.btn_underline).setOnClickListener(this);
        view.findViewById(R.id.btn_italic).setOnClickListener(this);
        view.findViewById(R.id.btn_bold).setOnClickListener(this);

    }

    /**
     * Closes every menu whose key differs from the argument. The keys are "style", "align" and
     * "color", and any other string, such as "none" in onClick, closes all three. For example,
     * "align" closes style and color and leaves align as it is.
     */
    private void hideFabMenusExcept(String menuIdToKeep) {
        if (!menuIdToKeep.equals("style")) {
            styleFabLayout.close();
        }
        if (!menuIdToKeep.equals("align")) {
            alignFabLayout.close();
        }
        if (!menuIdToKeep.equals("color")) {
            colorFabLayout.close();
        }
    }

    /**
     * Supplies the two hooks this fragment overrides on SaveBitmapTask: how the text stickers are
     * painted onto the save canvas, and where the finished bitmap goes.
     */
    private final class TextBitmapSaveTask extends SaveBitmapTask {

        public TextBitmapSaveTask(EditImageActivity activity) {
            super(activity);
        }

        /**
         * Routes the result by the activity's templateMode. Outside template mode it sets
         * savedAsPoster and passes the bitmap to saveInBackground. In template mode it passes the
         * bitmap to saveToFile and leaves savedAsPoster unchanged.
         */
        @Override
        public void onSaveComplete(Bitmap result) {

            if (!EditImageActivity.instance.templateMode) {
                Log.d("saving", "txt____poster");
                savedAsPoster = true;
                EditImageActivity.instance.saveInBackground(result);
            } else {
                Log.d("saving", "txt____template");
                EditImageActivity.instance.saveToFile(result);
            }
        }

        /**
         * Draws every sticker not listed in removedIndices onto the save canvas, using each
         * sticker's own offset and size limits.
         */
        @Override
        public void drawStickers(Canvas canvas, Matrix scaleMatrix) {
            // index holds the last sticker number found in removedIndices. It equals i only when i
            // itself was found in this pass, so it needs no reset between stickers.
            int index = -1;
            // Loops up to textStickerCount, so stickerViews must hold at least that many entries.
            for (int i = 0; i < EditImageActivity.instance.textStickerCount; i++) {


                for (int h = 0; h < EditImageActivity.instance.removedIndices.size(); h++) {
                    if (EditImageActivity.instance.removedIndices.get(h) == i) {
                        // hidden stickers are skipped
                        index = i;
                    }
                }
                if (index != i) {
                    // currentSticker is moved to this sticker, although the draw call below
                    // reaches the sticker through stickerViews[i] directly.
                    currentSticker = stickerViews[i];

                    // A fresh array for each sticker; getValues fills all nine entries of the 3x3
                    // matrix in row order.
                    float[] matrixValues = new float[9];

                    scaleMatrix.getValues(matrixValues);
                    // Only translation and scale are read from scaleMatrix; its rotation and skew entries
                    // are not applied. The translation is truncated to whole pixels, so 12.7
                    // becomes 12.
                    int x = (int) matrixValues[Matrix.MTRANS_X];
                    int y = (int) matrixValues[Matrix.MTRANS_Y];
                    float scX = matrixValues[Matrix.MSCALE_X];
                    float scY = matrixValues[Matrix.MSCALE_Y];

                    // save and restore bracket each sticker so that its translate and scale start
                    // from the canvas state the caller passed in, not from the previous sticker's.
                    // Example: with translate (10, 20) and scale 2, a sticker offset of (5, 5)
                    // lands at canvas (20, 30).
                    canvas.save();
                    canvas.translate(x, y);
                    canvas.scale(scX, scY);

                    stickerViews[i].drawText(
                            canvas,
                            stickerViews[i].offsetX,
                            stickerViews[i].offsetY,
                            stickerViews[i].maxWidth,
                            stickerViews[i].maxHeight
                    );
                    canvas.restore();
                }

            }
        }
    }

    /**
     * Casts getContext to EditImageActivity, so the fragment must be hosted by that activity. The
     * display metrics are read before the super call.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ((EditImageActivity) this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        super.onActivityCreated(savedInstanceState);
        this.getView().bringToFront();
        // Both preference objects come from the same "myprefs" file opened in private mode.
        this.preferencesEditor = EditImageActivity.instance.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit();

        this.preferences = EditImageActivity.instance.getSharedPreferences("myprefs", Context.MODE_PRIVATE);

        // Font and size lists; their adapters are attached further down, after fontNames and
        // fontSizes are filled.
        fontList = rootView.findViewById(R.id.rv_fonts);
        fontSizeList = rootView.findViewById(R.id.rv_fonts_size);

        // Each text label beside a background option icon shares its onClick case with that icon,
        // so tapping either one opens the same sub-panel.
        txtbgVerticalText = rootView.findViewById(R.id.txt_btn_txtbg_vertical);
        txtbgVerticalText.setOnClickListener(this);


        txtbgHorizontalText = rootView.findViewById(R.id.txt_btn_txtbg_hrzntal);
        txtbgHorizontalText.setOnClickListener(this);

        txtbgAlphaText = rootView.findViewById(R.id.txt_btn_txtbg_alpha);
        txtbgAlphaText.setOnClickListener(this);

        txtbgRadiusText = rootView.findViewById(R.id.txt_btn_txtbg_radius);
        txtbgRadiusText.setOnClickListener(this);

        txtbgColorText = rootView.findViewById(R.id.txt_btn_txtbg_color);
        txtbgColorText.setOnClickListener(this);

        fontSizeText = rootView.findViewById(R.id.txt_btn_font_size);
        fontSizeText.setOnClickListener(this);


        // Container layouts for the four background seek bars. onClick shows each one together
        // with its bar.
        txtbgRadiusLayout = rootView.findViewById(R.id.layout_txtbg_radius);
        txtbgTransparentLayout = rootView.findViewById(R.id.layout_txtbg_transparent);
        txtbgHPaddingLayout = rootView.findViewById(R.id.layout_txtbg_hrpadding);
        txtbgVPaddingLayout = rootView.findViewById(R.id.layout_txtbg_vrpadding);
        fontsSizeLayout = rootView.findViewById(R.id.layout_fonts_size);

        radiusSeekBar = rootView.findViewById(R.id.sb_txtbg_radius);
        transparentSeekBar = rootView.findViewById(R.id.sb_txtbg_transparent);
        hPaddingSeekBar = rootView.findViewById(R.id.sb_txtbg_hrpadding);
        vPaddingSeekBar = rootView.findViewById(R.id.sb_txtbg_vrpadding);

        // Shadow nudge arrows, each given its own listener near the end of this method.
        shadowRightView = rootView.findViewById(R.id.txt_shadow_right);
        shadowLeftView = rootView.findViewById(R.id.txt_shadow_left);

        shadowUpView = rootView.findViewById(R.id.txt_shadow_up);
        shadowDownView = rootView.findViewById(R.id.txt_shadow_down);

        // Background option buttons. onClick moves the img_border_drawable highlight between them
        // to mark the open sub-panel.
        txtbgColorOptionButton = rootView.findViewById(R.id.btn_txtbg_color);
        txtbgRadiusButton = rootView.findViewById(R.id.btn_txtbg_radius);
        txtbgAlphaButton = rootView.findViewById(R.id.btn_txtbg_alpha);
        txtbgHorizontalButton = rootView.findViewById(R.id.btn_txtbg_hrzntal);
        txtbgVerticalButton = rootView.findViewById(R.id.btn_txtbg_vertical);
        txtbgButton = rootView.findViewById(R.id.txtbg_btn);
        txtColorButton = rootView.findViewById(R.id.txtcolor);
        txtOutlineButton = rootView.findViewById(R.id.txtoutline);
        txtbgColorPickButton = rootView.findViewById(R.id.txtbg_color_btn);

        txtbgColorOptionButton.setOnClickListener(this);
        txtbgRadiusButton.setOnClickListener(this);
        txtbgAlphaButton.setOnClickListener(this);
        txtbgHorizontalButton.setOnClickListener(this);
        txtbgVerticalButton.setOnClickListener(this);
        txtbgButton.setOnClickListener(this);
        txtOutlineButton.setOnClickListener(this);
        txtColorButton.setOnClickListener(this);
        txtbgColorPickButton.setOnClickListener(this);


        // Stores the color on the sticker, then redraws its background with the sticker's current
        // radiusX and bgAlpha. An undo step is recorded for every color change, while the seek
        // bars record one only when a drag ends.
        txtbgColorPicker = rootView.findViewById(R.id.txtbg_color);
        txtbgColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgColor = color;
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].applyColorBackground(
                        color,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].radiusX,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgAlpha);

                UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                    undoManager.saveText(false);
                }

            }
        });
        // The current checkbox state is passed as the enable flag, so a color picked while outline
        // is unchecked is passed to applyOutline together with false.
        outlineColorPicker = rootView.findViewById(R.id.colorslider_outline);
        outlineColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

                outlineColor = color;
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].applyOutline(
                        color,
                        outlineCheckBox.isChecked()
                );

            }
        });

        // The text color strip goes through setTextColor, which clears any texture fill and
        // records the undo step.
        txtColorPicker = rootView.findViewById(R.id.colorslider_txt);
        txtColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

                // lastTextColor keeps the picked value; setTextColor applies it and records the
                // undo step.
                lastTextColor = color;
                setTextColor(color);

            }
        });

        this.bgImageCheckBox = rootView.findViewById(R.id.chk_bgimg);
        outlineCheckBox = rootView.findViewById(R.id.chk_outline);
        this.bgColorCheckBox = rootView.findViewById(R.id.chk_bgcolor);


        // Checking this box unchecks bgImageCheckBox first. If that box was checked, its listener
        // runs at once with false, clears the image background and records its own undo step
        // before this branch records another. setChecked(true) on this box, which is already
        // checked, fires nothing, because CompoundButton notifies only on a change.
        bgColorCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    bgImageCheckBox.setChecked(false);
                    bgColorCheckBox.setChecked(true);


                    if (EditImageActivity.instance != null && EditImageActivity.instance.textViews != null) {
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setBg_img(false);
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setBgColorChk(true);
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setsolidcolorenable(true);
                        // Takes the color strip's current color, so switching back from an image
                        // background draws whatever color the strip shows and overwrites bgColor.
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgColor = txtbgColorPicker.getColor();
                        // The radius here comes from getTxtbgRadiusProgress, the raw slider value,
                        // while the other calls pass radiusX. radiusSeekBar sets radiusX to the
                        // rounded value, so a slider value of 12.6 gives 13 for radiusX and 12.6
                        // for the progress.
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].applyColorBackground(
                                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgColor,
                                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getTxtbgRadiusProgress(),
                                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgAlpha);
                    }

                    UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                    if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                        undoManager.saveText(false);
                    }
                } else {
                    // Unchecking turns the color background off but leaves bgColor as it is.
                    EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setBgColorChk(false);
                    EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setsolidcolorenable(false);

                    UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                    if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                        undoManager.saveText(false);
                    }
                }
                // One redraw after either branch.
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].invalidate();

            }
        });
        // Works like the color listener with the roles swapped. Checking unchecks bgColorCheckBox,
        // whose listener switches the color background off and records its step; this branch then
        // reapplies the sticker's stored bgImage with its bgAlpha.
        bgImageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    bgColorCheckBox.setChecked(false);
                    bgImageCheckBox.setChecked(true);

                    EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setBgColorChk(false);
                    EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setBg_img(true);
                    EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].applyImageBackground(
                            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgImage,
                            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgAlpha);
                    EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setbgimgenable(true);

                    UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                    if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                        undoManager.saveText(false);
                    }

                } else {
                    // Unchecking clears both image flags but keeps bgImage, so checking again
                    // reapplies the same picture.
                    EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setBg_img(false);
                    EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setbgimgenable(false);

                    UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                    if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                        undoManager.saveText(false);
                    }
                }
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].invalidate();
            }
        });

        // Both branches pass the color from the sticker's outlineColorSource rather than
        // outlineColor, so only the enable flag changes. A NullPointerException inside, such as
        // from a null sticker or a null outlineColorSource, is printed, and the rest of the block,
        // including the redraw, is skipped.
        outlineCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {

                    if (isChecked) {

                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].applyOutline(
                                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].outlineColorSource.getColor(),
                                true
                        );

                        UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                        if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                            undoManager.saveText(false);
                        }

                    } else {

                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].applyOutline(
                                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].outlineColorSource.getColor(),
                                false
                        );

                        UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                        if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                            undoManager.saveText(false);
                        }

                    }

                    EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].invalidate();

                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        });
        shadowCheckBox = rootView.findViewById(R.id.chk_shadow);
        shadowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {

                    // Acts only when textViews exists, selectedIndex is below its length and that
                    // slot is not null. If any of these fails, the toggle does nothing.
                    if (EditImageActivity.instance.textViews != null && EditImageActivity.instance.textViews.length > EditImageActivity.instance.selectedIndex) {
                        if (EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex] != null) {
                            // Keeps the sticker's current dx and dy and applies this fragment's
                            // shadowRadius and shadowColor. Only the last argument differs between
                            // the two branches.
                            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setShadow(
                                    shadowRadius, EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDx(),
                                    EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDy(),
                                    shadowColor, true
                            );

                            UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                            if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                                undoManager.saveText(false);
                            }
                        }
                    }
                } else {
                    if (EditImageActivity.instance.textViews != null && EditImageActivity.instance.textViews.length > EditImageActivity.instance.selectedIndex) {
                        if (EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex] != null) {
                            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setShadow(
                                    shadowRadius, EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDx(),
                                    EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDy(),
                                    shadowColor, false
                            );
                            UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                            if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                                undoManager.saveText(false);
                            }
                        }
                    }
                }

                // The redraw uses the same two checks, so an invalid selection skips it as well.
                if (EditImageActivity.instance.textViews != null && EditImageActivity.instance.textViews.length > EditImageActivity.instance.selectedIndex) {
                    if (EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex] != null) {
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].invalidate();
                    }
                }

            }
        });
        // Both image lists scroll horizontally. TextureAdapter gets the names from getTexturePaths
        // and BackgroundAdapter2 gets frameNames, and each adapter also receives this fragment.
        LinearLayoutManager layoutManager = new LinearLayoutManager(EditImageActivity.instance);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.textureList = rootView.findViewById(R.id.rv_text_texture);
        this.textureList.setLayoutManager(layoutManager);
        String[] textures = getTexturePaths();
        this.textureList.setAdapter(new TextureAdapter(EditImageActivity.instance, textures, this));
        LinearLayoutManager txtbgImageLayoutManager = new LinearLayoutManager(EditImageActivity.instance);
        txtbgImageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.txtbgImageList = rootView.findViewById(R.id.rv_txtbg_img);
        this.txtbgImageList.setLayoutManager(txtbgImageLayoutManager);
        this.txtbgImageList.setAdapter(new BackgroundAdapter2(this.frameNames, this));

        // Only logs whether the activity's stickerTextData list is empty; nothing below depends on
        // it.
        if (EditImageActivity.instance.stickerTextData.size() == 0) {
            Log.d("ListModel", "Empty");
        } else {
            Log.d("ListModel", "Not Empty");
        }

        this.textInput = rootView.findViewById(R.id.text_input);

        // Resets the shadow settings each time the view is set up.
        this.shadowRadius = 3.0F;
        this.shadowColor = Color.BLACK;

        // The field is cleared before the watcher is attached, so this empty text is not copied to
        // the selected sticker by afterTextChanged.
        this.textInput.setText("");
        this.textInput.addTextChangedListener(this);
        this.editTextButton = rootView.findViewById(R.id.edittxt);
        this.editTextButton.setOnClickListener(this);
        fontButton = rootView.findViewById(R.id.btn_font);
        fontButton.setOnClickListener(this);
        shadowButton = rootView.findViewById(R.id.btn_shadow);
        shadowButton.setOnClickListener(this);

        // When textInput loses focus, the keyboard is hidden only if the input method reports an
        // active view and the activity has a focused view to supply the window token.
        textInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) EditImageActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive())
                        if (EditImageActivity.instance.getCurrentFocus() != null)
                            imm.hideSoftInputFromWindow(EditImageActivity.instance.getCurrentFocus().getWindowToken(), 0);
                }
            }
        });
        // Main panels and color-menu subpanels. resetPanels and hideAllPanels close them in two
        // separate groups.
        this.fontsLayout = rootView.findViewById(R.id.layout_fonts);
        this.shadowLayout = rootView.findViewById(R.id.layout_shadow);
        this.txtbgLayout = rootView.findViewById(R.id.layout_txtbg);
        txtColorLayout = rootView.findViewById(R.id.txtcolorrl);
        outlineLayout = rootView.findViewById(R.id.outlinerl);


        txtbgColorSliderLayout = rootView.findViewById(R.id.layout_txtbg_colorslider);

        txtbgTextureLayout = rootView.findViewById(R.id.layout_txtbg_txtr);

        // The three main panels and the font size list start hidden, which matches the PanelShown
        // flags starting false.
        shadowLayout.setVisibility(View.GONE);
        fontsLayout.setVisibility(View.GONE);
        txtbgLayout.setVisibility(View.GONE);
        this.fontsSizeLayout.setVisibility(View.GONE);

        // Focus is requested first. showSoftInput is then called only when the input method
        // reports no active view and the activity has a focused view.
        textInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) EditImageActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.isActive())
            if (EditImageActivity.instance.getCurrentFocus() != null)
                imm.showSoftInput(this.getView(), 0);

        // 49 display names in the same order as the 49 asset paths in getFontPaths. Reordering one
        // list without the other would pair a name with the wrong font.
        this.fontNames.add("Aleo Regular");
        this.fontNames.add("Ames Regular");
        this.fontNames.add("Anton Regular");
        this.fontNames.add("ArialRoundedMTStd");
        this.fontNames.add("BalsamiqSans Regular");
        this.fontNames.add("BerkshireSwash Regular");
        this.fontNames.add("CALIST");
        this.fontNames.add("Certificate");
        this.fontNames.add("CinzelDecorative Black");
        this.fontNames.add("CinzelDecorative Regular");
        this.fontNames.add("cloister black");
        this.fontNames.add("COM4NRG");
        this.fontNames.add("contra");
        this.fontNames.add("Cunia");
        this.fontNames.add("DancingScript Regular");
        this.fontNames.add("Elaines Hand Printing");
        this.fontNames.add("FiraSansExtraCondensed Black");
        this.fontNames.add("FiraSansExtraCondensed Regular");
        this.fontNames.add("FiraSansExtraCondensed Thin");
        this.fontNames.add("GenghisKhan");
        this.fontNames.add("GreatVibes Regular");
        this.fontNames.add("GuysMyAge");
        this.fontNames.add("HelveticaWorld Regular");
        this.fontNames.add("IckyTicketMono");
        this.fontNames.add("impact regular");
        this.fontNames.add("KendalType");
        this.fontNames.add("MontserratAlternates Regular");
        this.fontNames.add("MontserratAlternates Thin");
        this.fontNames.add("nadia serif");
        this.fontNames.add("NotoSerif Regular");
        this.fontNames.add("Nunito Regular");
        this.fontNames.add("OpenSans Regular");
        this.fontNames.add("Orbitron Regular");
        this.fontNames.add("Parisienne Regular");
        this.fontNames.add("PermanentMarker Regular");
        this.fontNames.add("precious");
        this.fontNames.add("RiseofKingdom");
        this.fontNames.add("Roboto Black");
        this.fontNames.add("Roboto Regular");
        this.fontNames.add("Roboto Thin");
        this.fontNames.add("ROCK");
        this.fontNames.add("SEA GARDENS");
        this.fontNames.add("SoccerLeagueCollege-Italic");
        this.fontNames.add("tecnico regular");
        this.fontNames.add("times");
        this.fontNames.add("Ubuntu Light");
        this.fontNames.add("Ubuntu Regular");
        this.fontNames.add("WalkwayCondensed");
        this.fontNames.add("Handwriting");


        // Fonts scroll horizontally; the adapter receives the display names, the activity and this
        // fragment.
        LinearLayoutManager fontLayoutManager = new LinearLayoutManager(EditImageActivity.instance);
        fontLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.fontList.setLayoutManager(fontLayoutManager);
        FontAdapter adapter = new FontAdapter(this.fontNames, EditImageActivity.instance, this);
        fontList.setAdapter(adapter);

        // The size list uses editActivity from the base fragment instead of
        // EditImageActivity.instance, so editActivity must already be set when this method runs.
        LinearLayoutManager fontSizeLayoutManager = new LinearLayoutManager(this.editActivity);
        fontSizeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.fontSizeList.setLayoutManager(fontSizeLayoutManager);


        // The sizes come from the fontSize integer array resource and are given to TextSizeAdapter
        // in that order.
        this.fontSizes = this.editActivity.getResources().getIntArray(R.array.fontSize);
        this.fontSizeList.setAdapter(new TextSizeAdapter(fontSizes, this.editActivity, this));


        // Only the last setStyle call counts, so textInput's paint ends up in FILL. The blue color
        // and the 2 px stroke width stay set on the paint.
        this.textInput.getPaint().setStyle(Paint.Style.STROKE);
        this.textInput.getPaint().setColor(Color.BLUE);
        this.textInput.getPaint().setStrokeWidth(2.0F);

        this.textInput.getPaint().setStyle(Paint.Style.FILL);

        // The pattern "0" shows the seek bar indicators as whole numbers, matching the Math.round
        // applied to the values below.
        hPaddingSeekBar.setIndicatorTextDecimalFormat("0");
        vPaddingSeekBar.setIndicatorTextDecimalFormat("0");
        radiusSeekBar.setIndicatorTextDecimalFormat("0");
        transparentSeekBar.setIndicatorTextDecimalFormat("0");

        // Uses integer division. For a value of 37.4: round gives 37, 37 * 50 = 1850, 1850 / 100 =
        // 18, and 18 + 20 = 38 px. A value of 0 gives 20.
        hPaddingSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromUser) {
                Log.d("myfilters", "the left value is    " + leftValue);
                txtbgHPadding = (Math.round(leftValue)) * (50) / 100 + 20;
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setHrPadding(txtbgHPadding);

                // The unrounded slider value is stored on the sticker next to the pixel padding.
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setTxtbgHrProgress(leftValue);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {

            }

            // Records one undo step when the drag ends, not on every change during the drag.
            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {

                UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                    undoManager.saveText(false);
                }
            }
        });

        // Same mapping as the horizontal bar without the +20: a value of 37.4 gives 37 * 50 / 100
        // = 18 px, and 0 gives 0.
        vPaddingSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromUser) {
                Log.d("myfilters", "the left value is    " + leftValue);

                txtbgVPadding = (Math.round(leftValue)) * (50) / 100;
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setVrPadding(txtbgVPadding);

                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setTxtbgVrProgress(leftValue);


            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
                UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                    undoManager.saveText(false);
                }
            }
        });

        // radiusX takes the rounded value, and the background is redrawn at once with the
        // sticker's current color and alpha, so the new corner shows while dragging.
        radiusSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromUser) {
                Log.d("myfilters", "the left value is    " + leftValue);
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].radiusX = Math.round(leftValue);
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].applyColorBackground(
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgColor,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].radiusX,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgAlpha);

                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setTxtbgRadiusProgress(leftValue);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {

                UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                    undoManager.saveText(false);
                }
            }
        });
        // Turns the slider into an alpha that falls as the value rises: 255 - round(v) * 255 /
        // 100. For 40: 40 * 255 = 10200, / 100 = 102, so alpha is 153. A value of 0 gives 255 and
        // 100 gives 0.
        transparentSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromUser) {
                Log.d("myfilters", "the left value is    " + leftValue);
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgAlpha = (255) - (Math.round(leftValue) * (255) / 100);
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setTxtbgAlphaProgress(leftValue);
                // Only the background whose checkbox is on is redrawn. With neither box checked,
                // the new alpha is only stored on the sticker.
                if (bgColorCheckBox.isChecked()) {
                    EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].applyColorBackground(
                            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgColor,
                            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].radiusX,
                            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgAlpha);

                } else if (bgImageCheckBox.isChecked()) {
                    EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].applyImageBackground(
                            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgImage,
                            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgAlpha);


                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
                UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                    undoManager.saveText(false);
                }
            }
        });

        // Each arrow moves the shadow by 2 px: left and right change dx, up and down change dy,
        // and y grows downward on an Android canvas. Both calls read the offset before setShadow
        // stores the new one, so textInput and the sticker get the same value; for example, dx 4
        // becomes 2 in both.
        this.shadowLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                textInput.setShadowLayer(
                        shadowRadius,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDx() - 2.0F,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDy(),
                        shadowColor
                );
                // hasShadow passes the current on/off state through unchanged, so a nudge changes
                // only the offset.
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setShadow(
                        shadowRadius,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDx() - 2.0F,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDy(),
                        shadowColor,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].hasShadow()
                );
                UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                    undoManager.saveText(false);
                }
            }
        });
        // Same as the left arrow with dx + 2.
        this.shadowRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textInput.setShadowLayer(
                        shadowRadius,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDx() + 2.0F,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDy(),
                        shadowColor
                );

                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setShadow(
                        shadowRadius,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDx() + 2.0F,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDy(),
                        shadowColor,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].hasShadow()
                );
                UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                    undoManager.saveText(false);
                }
            }
        });
        // dy - 2 moves the shadow up by 2 px on both the preview and the sticker.
        this.shadowUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textInput.setShadowLayer(
                        shadowRadius,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDx(),
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDy() - 2.0F,
                        shadowColor
                );
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setShadow(
                        shadowRadius,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDx(),
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDy() - 2.0F,
                        shadowColor,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].hasShadow()
                );
                UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                    undoManager.saveText(false);
                }
            }
        });
        // dy + 2 moves the shadow down by 2 px on both the preview and the sticker.
        this.shadowDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textInput.setShadowLayer(
                        shadowRadius,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDx(),
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDy() + 2.0F,
                        shadowColor
                );
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setShadow(
                        shadowRadius,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDx(),
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getShadowDy() + 2.0F,
                        shadowColor,
                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].hasShadow()
                );
                UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
                if (!undoManager.restoring && !EditImageActivity.instance.loading) {
                    undoManager.saveText(false);
                }
            }
        });

        // Runs last, after every panel and list above is bound; the menus are not wired until this
        // call.
        initFabMenus(rootView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Hides the keyboard on any tap first, then dispatches by view id. Main menu buttons close the
     * panels and the other menus. Option buttons change the selected sticker. Panel buttons toggle
     * one panel and hide those that would overlap it.
     */
    @Override
    public void onClick(View view) {

        InputMethodManager imm = (InputMethodManager) EditImageActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
            if (EditImageActivity.instance.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(EditImageActivity.instance.getCurrentFocus().getWindowToken(), 0);
        switch (view.getId()) {
            // Closes the main panels and the color subpanels, leaves only the align menu alone,
            // and marks the current alignment.
            case R.id.btn_alignMain:
                hideAllPanels();
                resetPanels();
                hideFabMenusExcept("align");
                // Highlights the option that matches the sticker's alignment: scnd_purple marks
                // the active one and mt_purple the others. If none of the three checks is true,
                // the colors stay as they were.
                if (EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].isAlignLeft()) {
                    alignLeftOption.setFabOptionColor(getResources().getColor(R.color.scnd_purple));
                    alignCenterOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                    alignRightOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                } else if (EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].isAlignCenter()) {
                    alignLeftOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                    alignCenterOption.setFabOptionColor(getResources().getColor(R.color.scnd_purple));
                    alignRightOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                } else if (EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].isAlignRight()) {
                    alignLeftOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                    alignCenterOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                    alignRightOption.setFabOptionColor(getResources().getColor(R.color.scnd_purple));
                }
                break;

            // alignLeft records its own undo step; the highlight then moves to the chosen option.
            case R.id.btn_align_left:
                alignLeft();
                alignLeftOption.setFabOptionColor(getResources().getColor(R.color.scnd_purple));
                alignCenterOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                alignRightOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                break;

            case R.id.btn_align_center:
                alignCenter();
                alignLeftOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                alignCenterOption.setFabOptionColor(getResources().getColor(R.color.scnd_purple));
                alignRightOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                break;

            case R.id.btn_align_right:
                alignRight();
                alignLeftOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                alignCenterOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                alignRightOption.setFabOptionColor(getResources().getColor(R.color.scnd_purple));
                break;

            // Closes the main panels and color subpanels and leaves only the style menu alone.
            case R.id.btn_styleMain:
                hideAllPanels();
                resetPanels();
                hideFabMenusExcept("style");
                break;

            // Bold and italic go through applyStyle; underline goes through toggleUnderline.
            case R.id.btn_bold:
                toggleBold();
                break;
            case R.id.btn_italic:
                toggleItalic();
                break;
            case R.id.btn_underline:
                handleUnderline();
                break;
            // Closes the main panels and color subpanels and leaves only the color menu alone.
            case R.id.btn_colorMain:
                hideAllPanels();
                resetPanels();
                hideFabMenusExcept("color");
                break;
            // These three options sit in the color menu and toggle its subpanels; they leave the
            // main panels as they are.
            case R.id.btn_textcolor:
                toggleTextColorPanel();
                break;
            case R.id.btn_txt_texture:
                toggleTexturePanel();
                break;
            case R.id.btn_outlinecolor:
                toggleOutlinePanel();
                break;

            // Closes the color subpanels and all menus, then toggles the background panel. Opening
            // it hides the shadow, fonts and font size panels, so only one main panel shows.
            case R.id.txtbg_btn:
                resetPanels();
                hideFabMenusExcept("none");
                if (txtbgLayout.getVisibility() == View.VISIBLE) {
                    txtbgLayout.setVisibility(View.GONE);
                    txtbgPanelShown = false;
                } else {
                    txtbgLayout.setVisibility(View.VISIBLE);
                    txtbgPanelShown = true;
                    shadowLayout.setVisibility(View.GONE);
                    fontsLayout.setVisibility(View.GONE);
                    this.fontsSizeLayout.setVisibility(View.GONE);
                    fontsPanelShown = false;
                    shadowPanelShown = false;

                }
                break;
            // The icon and the label share this case. If the vertical padding bar is showing, this
            // tap hides it. Otherwise the bar is shown, every other background sub-panel is
            // hidden, and the border highlight moves to this button.
            case R.id.txt_btn_txtbg_vertical:
            case R.id.btn_txtbg_vertical:
                hideFabMenusExcept("none");

                if (vPaddingSeekBar.getVisibility() == View.VISIBLE) {
                    vPaddingSeekBar.setVisibility(View.GONE);
                    txtbgVPaddingLayout.setVisibility(View.GONE);
                    txtbgVerticalButton.setBackground(null);

                } else {

                    txtbgTextureLayout.setVisibility(View.GONE);
                    txtbgColorSliderLayout.setVisibility(View.GONE);

                    hPaddingSeekBar.setVisibility(View.GONE);
                    vPaddingSeekBar.setVisibility(View.VISIBLE);

                    radiusSeekBar.setVisibility(View.GONE);
                    transparentSeekBar.setVisibility(View.GONE);

                    txtbgHPaddingLayout.setVisibility(View.GONE);
                    txtbgVPaddingLayout.setVisibility(View.VISIBLE);

                    txtbgRadiusLayout.setVisibility(View.GONE);
                    txtbgTransparentLayout.setVisibility(View.GONE);

                    txtbgAlphaButton.setBackground(null);
                    txtbgColorOptionButton.setBackground(null);
                    txtbgRadiusButton.setBackground(null);
                    txtbgHorizontalButton.setBackground(null);
                    txtbgVerticalButton.setBackgroundResource(R.drawable.img_border_drawable);

                }
                break;
            // Same pattern for horizontal padding: toggle its bar and layout, hide the other
            // sub-panels, and move the highlight.
            case R.id.txt_btn_txtbg_hrzntal:
            case R.id.btn_txtbg_hrzntal:
                hideFabMenusExcept("none");
                if (hPaddingSeekBar.getVisibility() == View.VISIBLE) {
                    hPaddingSeekBar.setVisibility(View.GONE);
                    txtbgHPaddingLayout.setVisibility(View.GONE);
                    txtbgHorizontalButton.setBackground(null);
                } else {

                    txtbgTextureLayout.setVisibility(View.GONE);
                    txtbgColorSliderLayout.setVisibility(View.GONE);

                    hPaddingSeekBar.setVisibility(View.VISIBLE);
                    vPaddingSeekBar.setVisibility(View.GONE);

                    radiusSeekBar.setVisibility(View.GONE);
                    transparentSeekBar.setVisibility(View.GONE);

                    txtbgHPaddingLayout.setVisibility(View.VISIBLE);
                    txtbgVPaddingLayout.setVisibility(View.GONE);

                    txtbgRadiusLayout.setVisibility(View.GONE);
                    txtbgTransparentLayout.setVisibility(View.GONE);

                    txtbgAlphaButton.setBackground(null);
                    txtbgColorOptionButton.setBackground(null);
                    txtbgRadiusButton.setBackground(null);
                    txtbgHorizontalButton.setBackgroundResource(R.drawable.img_border_drawable);
                    txtbgVerticalButton.setBackground(null);

                }
                break;
            // Same pattern for the corner radius bar.
            case R.id.txt_btn_txtbg_radius:
            case R.id.btn_txtbg_radius:
                hideFabMenusExcept("none");

                if (radiusSeekBar.getVisibility() == View.VISIBLE) {
                    radiusSeekBar.setVisibility(View.GONE);
                    txtbgRadiusLayout.setVisibility(View.GONE);
                    txtbgRadiusButton.setBackground(null);
                } else {

                    txtbgTextureLayout.setVisibility(View.GONE);
                    txtbgColorSliderLayout.setVisibility(View.GONE);

                    radiusSeekBar.setVisibility(View.VISIBLE);
                    hPaddingSeekBar.setVisibility(View.GONE);
                    vPaddingSeekBar.setVisibility(View.GONE);
                    transparentSeekBar.setVisibility(View.GONE);

                    txtbgHPaddingLayout.setVisibility(View.GONE);
                    txtbgVPaddingLayout.setVisibility(View.GONE);

                    txtbgRadiusLayout.setVisibility(View.VISIBLE);
                    txtbgTransparentLayout.setVisibility(View.GONE);

                    txtbgAlphaButton.setBackground(null);
                    txtbgColorOptionButton.setBackground(null);
                    txtbgRadiusButton.setBackgroundResource(R.drawable.img_border_drawable);
                    txtbgHorizontalButton.setBackground(null);
                    txtbgVerticalButton.setBackground(null);

                }
                break;
            // Same pattern for the transparency bar.
            case R.id.txt_btn_txtbg_alpha:
            case R.id.btn_txtbg_alpha:
                hideFabMenusExcept("none");

                if (transparentSeekBar.getVisibility() == View.VISIBLE) {
                    transparentSeekBar.setVisibility(View.GONE);
                    txtbgTransparentLayout.setVisibility(View.GONE);
                    txtbgAlphaButton.setBackground(null);
                } else {
                    txtbgTextureLayout.setVisibility(View.GONE);
                    txtbgColorSliderLayout.setVisibility(View.GONE);

                    hPaddingSeekBar.setVisibility(View.GONE);
                    vPaddingSeekBar.setVisibility(View.GONE);

                    radiusSeekBar.setVisibility(View.GONE);
                    transparentSeekBar.setVisibility(View.VISIBLE);

                    txtbgHPaddingLayout.setVisibility(View.GONE);
                    txtbgVPaddingLayout.setVisibility(View.GONE);

                    txtbgRadiusLayout.setVisibility(View.GONE);
                    txtbgTransparentLayout.setVisibility(View.VISIBLE);

                    txtbgAlphaButton.setBackgroundResource(R.drawable.img_border_drawable);
                    txtbgColorOptionButton.setBackground(null);
                    txtbgRadiusButton.setBackground(null);
                    txtbgHorizontalButton.setBackground(null);
                    txtbgVerticalButton.setBackground(null);
                }
                break;
            // Opening the color strip also checks bgColorCheckBox. If that box was unchecked, its
            // listener switches the sticker to a color background taken from the strip and records
            // an undo step.
            case R.id.txt_btn_txtbg_color:
            case R.id.btn_txtbg_color:
                hideFabMenusExcept("none");

                if (txtbgColorSliderLayout.getVisibility() == View.VISIBLE) {
                    txtbgColorSliderLayout.setVisibility(View.GONE);
                    txtbgColorOptionButton.setBackground(null);
                } else {

                    txtbgTextureLayout.setVisibility(View.GONE);
                    txtbgColorSliderLayout.setVisibility(View.VISIBLE);

                    hPaddingSeekBar.setVisibility(View.GONE);
                    vPaddingSeekBar.setVisibility(View.GONE);

                    radiusSeekBar.setVisibility(View.GONE);
                    transparentSeekBar.setVisibility(View.GONE);

                    txtbgHPaddingLayout.setVisibility(View.GONE);
                    txtbgVPaddingLayout.setVisibility(View.GONE);

                    txtbgRadiusLayout.setVisibility(View.GONE);
                    txtbgTransparentLayout.setVisibility(View.GONE);

                    txtbgAlphaButton.setBackground(null);
                    txtbgColorOptionButton.setBackgroundResource(R.drawable.img_border_drawable);
                    txtbgRadiusButton.setBackground(null);
                    txtbgHorizontalButton.setBackground(null);
                    txtbgVerticalButton.setBackground(null);


                    bgColorCheckBox.setChecked(true);
                }

                break;
            // The wheel always opens on green, not on the sticker's color. Only the ok button
            // changes anything: it stores the chosen color and redraws with the current radiusX
            // and bgAlpha; cancel and live selection do nothing.
            case R.id.txtbg_color_btn:
                hideFabMenusExcept("none");
                ColorPickerDialogBuilder
                        .with(AddTextFragment.this.getContext())
                        .initialColor(Color.GREEN)
                        .setTitle("Choose color")
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {}
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgColor = selectedColor;
                                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].applyColorBackground(selectedColor,
                                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].radiusX,
                                        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgAlpha);

                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {

                            }
                        })
                        .build().show();
                break;
            // Ok stores outlineColor and applies it with the current checkbox state, the same way
            // the outline strip does.
            case R.id.txtoutline:
                hideFabMenusExcept("none");
                ColorPickerDialogBuilder
                        .with(AddTextFragment.this.getContext())
                        .initialColor(Color.GREEN)
                        .setTitle("Text Outline")
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {}
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                                outlineColor = selectedColor;
                                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].applyOutline(selectedColor, outlineCheckBox.isChecked());

                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {

                            }
                        }).build().show();
                break;
            // Ok goes through setTextColor, like the inline text color strip.
            case R.id.txtcolor:
                hideFabMenusExcept("none");
                ColorPickerDialogBuilder
                        .with(AddTextFragment.this.getContext())
                        .initialColor(Color.GREEN)
                        .setTitle("Text color")
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {}
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                                // lastTextColor keeps the chosen value; setTextColor applies it
                                // and records the undo step.
                                lastTextColor = selectedColor;
                                setTextColor(selectedColor);

                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {

                            }
                        })
                        .build().show();
                break;

            case R.id.btn_font:
                hideFabMenusExcept("none");
                resetPanels();
                List<String> fonts = getFontPaths();

                // indexOf gives -1 when the sticker's font path is not in the list; that -1 then
                // goes to selectedFontPosition as well.
                int adapterPosition = fonts.indexOf(EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getFontpath());
                // Position -1 from indexOf is passed through unchanged to the adapter calls and
                // the scroll below.
                fontList.getAdapter().notifyItemChanged(adapterPosition);
                EditImageActivity.instance.selectedFontPosition = adapterPosition;
                fontList.getAdapter().notifyItemChanged(adapterPosition);
                fontList.getLayoutManager().scrollToPosition(adapterPosition);
                fontList.getAdapter().notifyItemChanged(adapterPosition);

                // A second tap closes the fonts panel together with the font size list. Opening it
                // hides the shadow and background panels but leaves the size list as it was.
                if (fontsLayout.getVisibility() == View.VISIBLE) {
                    fontsLayout.setVisibility(View.GONE);
                    fontsSizeLayout.setVisibility(View.GONE);
                    fontsPanelShown = false;
                } else {
                    fontsLayout.setVisibility(View.VISIBLE);
                    shadowLayout.setVisibility(View.GONE);
                    txtbgLayout.setVisibility(View.GONE);
                    fontsPanelShown = true;
                    shadowPanelShown = false;
                    txtbgPanelShown = false;
                }
                break;
            // Syncing the checkbox to hasShadow fires its listener when the two differ. Opening
            // this panel after selecting another sticker can therefore reapply that sticker's
            // shadow and record an undo step.
            case R.id.btn_shadow:
                hideFabMenusExcept("none");
                resetPanels();
                if (EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].hasShadow()) {
                    shadowCheckBox.setChecked(true);
                } else {
                    shadowCheckBox.setChecked(false);
                }

                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    shadowLayout.setVisibility(View.GONE);
                    shadowPanelShown = false;
                } else {
                    shadowLayout.setVisibility(View.VISIBLE);
                    fontsLayout.setVisibility(View.GONE);
                    fontsSizeLayout.setVisibility(View.GONE);
                    txtbgLayout.setVisibility(View.GONE);
                    fontsPanelShown = false;
                    shadowPanelShown = true;
                    txtbgPanelShown = false;
                }
                break;
            // Toggles only the size list; no menu or other panel is touched.
            case R.id.txt_btn_font_size:
                if (fontsSizeLayout.getVisibility() == View.VISIBLE) {
                    fontsSizeLayout.setVisibility(View.GONE);
                } else {
                    fontsSizeLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Opens the text dialog and hides all three main panels and the size list.
            case R.id.edittxt:
                hideFabMenusExcept("none");
                showEditTextDialog();
                this.txtbgLayout.setVisibility(View.GONE);
                this.shadowLayout.setVisibility(View.GONE);
                this.fontsLayout.setVisibility(View.GONE);
                this.fontsSizeLayout.setVisibility(View.GONE);
                fontsPanelShown = false;
                shadowPanelShown = false;
                txtbgPanelShown = false;

                break;
            // Any id not matched above closes the menus and calls clearState on the activity.
            default:
                hideFabMenusExcept("none");
                EditImageActivity.instance.clearState();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates with a null parent, so the layout's root is not attached here; the fragment manager
     * adds the returned view. The input method manager is fetched here for hideKeyboard.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) EditImageActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.rootView = inflater.inflate(R.layout.fragment_edit_image_add_text, null);
        return this.rootView;
    }

    /**
     * A task that is already cancelled is left alone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.saveTask != null && !this.saveTask.isCancelled()) {
            this.saveTask.cancel(true);
        }
    }

    /**
     * Copies the trimmed text into three places kept in step for the current sticker: the sticker
     * view, textStickerTags and its stickerTextData entry. Leading and trailing whitespace is dropped,
     * so "  hi " is stored as "hi".
     */
    @Override
    public void afterTextChanged(Editable editable) {
        try {
            if (!this.ignoreTextChanges.booleanValue()) {
                String text = editable.toString().trim();
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setText(text);
                EditImageActivity.instance.textStickerTags.set(EditImageActivity.instance.selectedIndex, text);

                EditImageActivity editImageActivity = EditImageActivity.instance;
                editImageActivity.stickerTextData.get(editImageActivity.selectedIndex).setText(text);
            }
        } catch (Exception exc) {
            // A selectedIndex not below the size of textStickerTags or stickerTextData makes set or get
            // throw. The exception is logged and the stores after it are skipped.
            exc.printStackTrace();
        }
    }

    /**
     * Required by TextWatcher; only afterTextChanged acts.
     */
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    /**
     * Saves the given bitmap with these sticker views drawn on it. Any earlier task is cancelled.
     * stickerViews and editActivity are set before execute so that drawStickers finds them. With a
     * null bitmap, only an error line is logged: the new task is kept but never run, and no
     * progress view appears.
     */
    public void saveStickers(EditImageActivity activity, TextStickerView[] textStickerViews, Bitmap bitmap) {
        if (this.saveTask != null) {
            this.saveTask.cancel(true);
        }

        this.saveTask = new TextBitmapSaveTask(activity);
        this.stickerViews = textStickerViews;
        this.editActivity = activity;
        if (bitmap == null) {
            Log.e("OnTextSaveBitmap: ", "null");
        } else {
            Log.e("OnTextSaveBitmap: ", "found");

            this.saveTask.execute(bitmap);

            activity.saveProgressView.setVisibility(View.VISIBLE);
        }
    }

    public void setTextColor(int color) {
        // Masks off the alpha for the stored fill string: 0xFF336699 becomes 0x336699 and is
        // written as "336699". textColor keeps the full ARGB value.
        final int rgb = color & 0xFFFFFF;

        this.textColor = color;
        Log.d("CurrentTxtSticker", "" + EditImageActivity.instance.selectedIndex);
        // The shader is cleared first because a paint with a shader ignores its plain color, so a
        // texture fill would hide the new color.
        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].textPaint.setShader(null);
        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setTextColor(this.textColor);

        // fill stored as a six-digit hex RGB string
        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setText_fill_type("c");
        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setText_fill(String.format("%06X",
                rgb));

        // The preview's shader is cleared too, so textInput shows the plain color after a texture
        // fill.
        this.textInput.getPaint().setShader(null);
        this.textInput.setTextColor(this.textColor);
        EditImageActivity editImageActivity = EditImageActivity.instance;
        UndoRedoManager undoManager = editImageActivity.undoRedoManager;
        // No step is recorded while undoManager.restoring is set or the activity is loading. Edits
        // throughout this class use the same guard, so state applied during a restore adds no new
        // steps.
        if (!undoManager.restoring && !editImageActivity.loading) {
            undoManager.saveText(false);
        }
    }

    /**
     * Reads the sticker's current state, flips it through the sticker's toggleUnderline, and sets
     * underlineCheck to the new state. Only the branch that turns underline on touches textInput,
     * adding UNDERLINE_TEXT_FLAG to its paint flags.
     */
    public void toggleUnderline() {
        if (EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].isUnderlined()) {
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].toggleUnderline();
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setunderlineCheck(false);
            Log.d("Underline", "false");
        } else {
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setunderlineCheck(true);
            Log.d("Underline", "true");
            this.textInput.setPaintFlags(this.textInput.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].toggleUnderline();
        }

        EditImageActivity editImageActivity = EditImageActivity.instance;
        UndoRedoManager undoManager = editImageActivity.undoRedoManager;
        if (!undoManager.restoring && !editImageActivity.loading) {
            undoManager.saveText(false);
        }
    }

    /**
     * Public entry that delegates to hideKeyboard.
     */
    public void dismissKeyboard() {
        hideKeyboard();
    }

    /**
     * fontName is an asset path like those in getFontPaths. The new typeface keeps the style of
     * the sticker's current typeface, so bold or italic survives a font change. The sticker then
     * takes the typeface built for textInput, and the path is stored where applyStyle and the
     * btn_font case read it.
     */
    public void setFont(String fontName) {

        this.textInput.setTypeface(
                Typeface.createFromAsset(EditImageActivity.instance.getAssets(), fontName),
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getpaint().getTypeface().getStyle()
        );
        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setfontstyle(this.textInput.getTypeface());
        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setFontpath(fontName);
        EditImageActivity editImageActivity = EditImageActivity.instance;
        UndoRedoManager undoManager = editImageActivity.undoRedoManager;
        if (!undoManager.restoring && !editImageActivity.loading) {
            undoManager.saveText(false);
        }
    }

    /**
     * Flips the flag and lets applyStyle rebuild the typeface, which also records the undo step.
     */
    private void toggleBold() {
        if (EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].isBold()) {
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setbold(false);
        } else {
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setbold(true);
        }
        applyStyle();
    }

    /**
     * Flips the italic flag; applyStyle rebuilds the typeface and records the undo step.
     */
    private void toggleItalic() {
        if (EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].isItalic()) {
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setitelic(false);
        } else {
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setitelic(true);
        }
        applyStyle();
    }

    /**
     * Maps the two flags to fontStyle; for example, bold on and italic off gives 1. The setbold
     * and setitelic calls in each branch write back the values just read.
     */
    public void applyStyle() {
        if (EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].isBold() && EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].isItalic()) {
            this.fontStyle = 3;
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setbold(true);
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setitelic(true);
            Log.d("Checks", "B: B t I t");
        } else if (EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].isBold() && !EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].isItalic()) {
            this.fontStyle = 1;
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setbold(true);
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setitelic(false);
            Log.d("Checks", "B: B t I f");
        } else if (!EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].isBold() && EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].isItalic()) {
            this.fontStyle = 2;
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setbold(false);
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setitelic(true);
            Log.d("Checks", "B: B f I t");
        } else if (!EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].isBold() && !EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].isItalic()) {
            this.fontStyle = 0;
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setbold(false);
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setitelic(false);
            Log.d("Checks", "B: B f I f");
        }
        // Rebuilds the typeface from the sticker's font path with that style. If this throws, the
        // exception is dropped, textInput keeps its previous typeface, and the sticker then
        // receives that typeface.
        try {
            this.textInput.setTypeface(
                    Typeface.createFromAsset(EditImageActivity.instance.getAssets(), EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].getFontpath()),
                    this.fontStyle
            );
        } catch (RuntimeException e) {
        }
        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setfontstyle(this.textInput.getTypeface());
        EditImageActivity editImageActivity = EditImageActivity.instance;
        UndoRedoManager undoManager = editImageActivity.undoRedoManager;
        if (!undoManager.restoring && !editImageActivity.loading) {
            undoManager.saveText(false);
        }
    }

    /**
     * imageName is a drawable resource name, such as one from getTexturePaths, looked up by name
     * at run time. With CLAMP the texture's edge pixels extend beyond its size instead of
     * repeating it as tiles.
     */
    public void setTextureFill(String imageName) {
        Bitmap texture = BitmapFactory.decodeResource(getResources(), this.getResources().getIdentifier(imageName, "drawable", getContext().getPackageName()));
        BitmapShader imageShader = new BitmapShader(texture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // software layer so the bitmap shader is drawn
        this.textInput.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.textInput.getPaint().setShader(imageShader);
        // The same shader instance is shared by the preview and the sticker.
        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setTextTexture(imageShader);


        // Fill type "i" pairs with a drawable name in text_fill, where setTextColor writes "c"
        // with a hex color. The two fields are always written together.
        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setText_fill_type("i");
        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setText_fill(imageName);

        EditImageActivity editImageActivity = EditImageActivity.instance;
        UndoRedoManager undoManager = editImageActivity.undoRedoManager;
        if (!undoManager.restoring && !editImageActivity.loading) {
            undoManager.saveText(false);
        }
    }

    /**
     * Resolves a drawable name, such as one from frameNames, to a resource id, stores it as
     * bgImage and redraws with the current bgAlpha. The checkboxes are not touched, so checking
     * bgImageCheckBox later reapplies this same bgImage.
     */
    public void setBgImageResource(String drawableName) {
        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgImage = this.getResources().getIdentifier(drawableName, "drawable", getContext().getPackageName());
        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].applyImageBackground(
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgImage,
                EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].bgAlpha
        );
    }

    /**
     * Closes the three color-menu subpanels and clears their flags; hideAllPanels handles the main
     * panels.
     */
    public void resetPanels() {
        textColorPanelOpen = false;
        outlinePanelOpen = false;
        outlineLayout.setVisibility(View.GONE);
        texturePanelOpen = false;
        textureList.setVisibility(View.GONE);
        txtColorLayout.setVisibility(View.GONE);
    }

    /**
     * Closes the four main panel layouts and clears their three flags; the color subpanels are
     * left to resetPanels.
     */
    private void hideAllPanels() {
        txtbgLayout.setVisibility(View.GONE);
        shadowLayout.setVisibility(View.GONE);
        fontsLayout.setVisibility(View.GONE);
        fontsSizeLayout.setVisibility(View.GONE);
        fontsPanelShown = false;
        shadowPanelShown = false;
        txtbgPanelShown = false;
    }

    /**
     * Opening turns the outline on at once with the color from the sticker's outlineColorSource,
     * then checks outlineCheckBox. If the box was off, its listener applies the outline again and
     * records an undo step. Closing hides the panel and leaves the outline on.
     */
    private void toggleOutlinePanel() {
        Log.d("Color", "outline");
        if (outlinePanelOpen) {
            outlinePanelOpen = false;
            outlineLayout.setVisibility(View.GONE);
        } else {
            EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].applyOutline(
                    EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].outlineColorSource.getColor(), true);

            outlineCheckBox.setChecked(true);
            outlineLayout.setVisibility(View.VISIBLE);
            textureList.setVisibility(View.GONE);
            outlinePanelOpen = true;
            textColorPanelOpen = false;
            texturePanelOpen = false;
            txtColorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a size from fontSizes to the sticker reached through editActivity rather than
     * EditImageActivity.instance.
     */
    public void setFontSize(int size) {
        this.editActivity.textViews[this.editActivity.selectedIndex].setTextSize(size);
    }

    /**
     * Hide the keyboard when is active
     */
    public void hideKeyboard() {
        // Needs an attached activity with a focused view to supply the window token.
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        if (getActivity() != null) {
            if (getActivity().getCurrentFocus() != null) {
                if (isKeyboardActive()) {
                    inputMethodManager.hideSoftInputFromWindow(
                            getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * isActive reports whether any view is active for the input method, which can be true while
     * the keyboard is not on screen.
     */
    public boolean isKeyboardActive() {
        return inputMethodManager.isActive();
    }

    /**
     * 25 drawable names for the texture list, each resolved by setTextureFill. A new array is
     * built on each call.
     */
    public String[] getTexturePaths() {
        return new String[]{"patternandtiles1", "patternandtiles3", "patternandtiles5", "patternandtiles13", "patternandtiles21", "patternandtiles23", "patternandtiles28", "patternandtiles33", "texture12", "texture27", "texture28", "texture37", "texture39", "texture40", "texture44", "texture46", "texture51", "texture58", "texture59", "texture62", "texture72", "texture73", "texture74", "texture78", "texture80"};
    }

    /**
     * Asset paths for the 49 fonts, at indices 0 to 48 in the same order as fontNames.
     * createFromAsset opens them by path, so each must match its file name exactly, including case
     * and spaces such as "cloister black.ttf". A new list is built on each call.
     */
    public List<String> getFontPaths() {
        List<String> fonts = new ArrayList();
        fonts.add(0, "font/aleo-regular-webfont.ttf");
        fonts.add(1, "font/Ames-Regular.otf");
        fonts.add(2, "font/Anton-Regular.ttf");
        fonts.add(3, "font/ArialRoundedMTStd.otf");
        fonts.add(4, "font/BalsamiqSans-Regular.ttf");
        fonts.add(5, "font/BerkshireSwash-Regular.ttf");
        fonts.add(6, "font/CALIST.TTF");
        fonts.add(7, "font/Certificate.ttf");
        fonts.add(8, "font/CinzelDecorative-Black.ttf");
        fonts.add(9, "font/CinzelDecorative-Regular.ttf");
        fonts.add(10, "font/cloister black.ttf");
        fonts.add(11, "font/COM4NRG_.TTF");
        fonts.add(12, "font/contra.ttf");
        fonts.add(13, "font/Cunia.ttf");
        fonts.add(14, "font/DancingScript-Regular.ttf");
        fonts.add(15, "font/Elaines_hand_printing.ttf");
        fonts.add(16, "font/FiraSansExtraCondensed-Black.ttf");
        fonts.add(17, "font/FiraSansExtraCondensed-Regular.ttf");
        fonts.add(18, "font/FiraSansExtraCondensed-Thin.ttf");
        fonts.add(19, "font/GenghisKhan.otf");
        fonts.add(20, "font/GreatVibes-Regular.ttf");
        fonts.add(21, "font/GuysMyAge-TTF.ttf");
        fonts.add(22, "font/HelveticaWorld-Regular.ttf");
        fonts.add(23, "font/IckyTicketMono.ttf");
        fonts.add(24, "font/impact_regular.ttf");
        fonts.add(25, "font/KendalType.ttf");
        fonts.add(26, "font/MontserratAlternates-Regular.ttf");
        fonts.add(27, "font/MontserratAlternates-Thin.ttf");
        fonts.add(28, "font/nadia_serif.ttf");
        fonts.add(29, "font/NotoSerif-Regular.ttf");
        fonts.add(30, "font/Nunito-Regular.ttf");
        fonts.add(31, "font/OpenSans-Regular.ttf");
        fonts.add(32, "font/Orbitron-Regular.ttf");
        fonts.add(33, "font/Parisienne-Regular.ttf");
        fonts.add(34, "font/PermanentMarker-Regular.ttf");
        fonts.add(35, "font/precious.ttf");
        fonts.add(36, "font/RiseofKingdom.ttf");
        fonts.add(37, "font/Roboto-Black.ttf");
        fonts.add(38, "font/Roboto-Regular.ttf");
        fonts.add(39, "font/Roboto-Thin.ttf");
        fonts.add(40, "font/ROCK.TTF");
        fonts.add(41, "font/SEA_GARDENS.ttf");
        fonts.add(42, "font/SoccerLeagueCollege-Italic.ttf");
        fonts.add(43, "font/tecnico_regular.ttf");
        fonts.add(44, "font/times.ttf");
        fonts.add(45, "font/Ubuntu-Light.ttf");
        fonts.add(46, "font/Ubuntu-Regular.ttf");
        fonts.add(47, "font/WalkwayCondensed.ttf");
        fonts.add(48, "font/Handwriting.otf");
        return fonts;
    }

    public void applyDefaultState() {
        EditImageActivity.instance.editState = 5;
    }

    /**
     * Sets the alignment on the sticker and records an undo step; onClick moves the option
     * highlight afterwards.
     */
    public void alignLeft() {
        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setalignment(Paint.Align.LEFT);
        UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
        if (!undoManager.restoring && !EditImageActivity.instance.loading) {
            undoManager.saveText(false);
        }
    }

    /**
     * Same as alignLeft with Paint.Align.RIGHT.
     */
    public void alignRight() {
        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setalignment(Paint.Align.RIGHT);
        UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
        if (!undoManager.restoring && !EditImageActivity.instance.loading) {
            undoManager.saveText(false);
        }
    }

    /**
     * Same as alignLeft with Paint.Align.CENTER.
     */
    public void alignCenter() {
        EditImageActivity.instance.textViews[EditImageActivity.instance.selectedIndex].setalignment(Paint.Align.CENTER);
        UndoRedoManager undoManager = EditImageActivity.instance.undoRedoManager;
        if (!undoManager.restoring && !EditImageActivity.instance.loading) {
            undoManager.saveText(false);
        }
    }

    /**
     * Bound to btn_underline through onClick; delegates to the public toggleUnderline.
     */
    private void handleUnderline() {
        toggleUnderline();
    }

    /**
     * Opening shows the texture list and closes the outline and text color subpanels; closing
     * hides only the list.
     */
    private void toggleTexturePanel() {
        if (texturePanelOpen) {
            texturePanelOpen = false;
            textureList.setVisibility(View.GONE);
        } else {
            outlinePanelOpen = false;
            outlineLayout.setVisibility(View.GONE);
            texturePanelOpen = true;
            textureList.setVisibility(View.VISIBLE);
            textColorPanelOpen = false;
            txtColorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opening shows the text color strip and closes the outline and texture subpanels; closing
     * hides only the strip.
     */
    private void toggleTextColorPanel() {
        Log.d("Color", "outline");
        if (textColorPanelOpen) {
            textColorPanelOpen = false;
            txtColorLayout.setVisibility(View.GONE);
        } else {
            textColorPanelOpen = true;
            outlinePanelOpen = false;
            outlineLayout.setVisibility(View.GONE);
            texturePanelOpen = false;
            textureList.setVisibility(View.GONE);
            txtColorLayout.setVisibility(View.VISIBLE);
        }
    }
}
