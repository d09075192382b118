/*
 * Runs the poster editor screen. A background bitmap is shown in imageView, shape, image and frame
 * stickers live in stickerView, and text stickers sit in the fixed textViews slots; each tool
 * works through fragments placed in work_space, test_frame, invisible_frame and dilog_frame. The
 * static start methods pick a mode through intent extras. onCreate restores or creates the tool
 * fragments, and initViews then opens a user image, a blank poster of a listed size, or a template
 * that is either sized by ratio or read from JSON. editState and flags such as customizing,
 * backgroundOpen, removerOpen and externalEdit record which tool is open, and handleBack reads
 * them to close it. Picked or captured images go from onActivityResult through the crop activity
 * into the BackgroundRemover fragment, and onBackgroundRemoved turns the result into a sticker, a
 * shape fill or the background; saving runs SaveImageTask, after which onSaveFinished returns the
 * result and opens the album.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.EditSizeAdapter;
import app.template.SaveDialog;
import app.template.TemplateLoader2;
import app.templates.BitmapCache;
import app.templates.TemplateConfig;
import app.undoredo.UndoRedoManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.velritia.dorlaren.photoframeseditor.AppContext;
import com.velritia.dorlaren.photoframeseditor.CategoriesTabActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.AlbumPkg.Album;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.AddTextFragment;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.BackgroundRemover;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.ImageCropperFragment;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.MainMenuFragment;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.StickerFragment;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.fragment_effects;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.newShape;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.stickerpkg.Collage_View_Frames;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.CustomViewPager;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.StickerView;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.TextStickerView;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.ZoomLayout;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.imagezoom.ImageViewTouch;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.imagezoom.ImageViewTouchBase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaygoo.widget.RangeSeekBar;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yalantis.ucrop.UCrop;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import dmax.dialog.SpotsDialog;

import dorlaren.ContextHolder;
import dorlaren.HelpDialog;

import imageio.ImageSaver;

import io.github.tonnyl.whatsnew.WhatsNew;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import sticker.StickerItem;
import sticker.SwipeGestureListener;

import textdata.StickerTextData;

/**
 * The BackgroundRemover listener role is served by onBackgroundRemoved. The click listener handles
 * the undo and redo buttons, the touch listener is set on the swipe detector layout, and the MAX
 * listener callbacks near the end retry and reload the AppLovin back ad.
 */
public class EditImageActivity extends BaseActivity
        implements
        BackgroundRemover.BackgroundRemoverListener,
        View.OnClickListener,
        View.OnTouchListener,
        MaxAdListener {
    /**
     * Request code for camera capture. Its branch in onActivityResult reads the photo from
     * cameraUri rather than from the returned intent, so cameraUri has to point at the capture
     * target before the camera activity starts.
     */
    public static int REQUEST_CAMERA = 313;
    /**
     * Request code for the ACTION_PICK that pickFromGallery starts. onActivityResult sends the
     * picked URI one of four ways, chosen by bgCropping, backgroundCropping, resizeInProgress and
     * createOwn.
     */
    public static int REQUEST_GALLERY = 1;
    /**
     * Set in onCreate to the newest editor. finishActivity closes this instance when the user
     * confirms leaving without saving.
     */
    public static EditImageActivity activeActivity;
    public static EditImageActivity instance;
    /**
     * Also set in onCreate. getCurrent returns it, and the back-press ad paths use it to load the
     * next interstitial.
     */
    public static EditImageActivity currentInstance;
    public TextView titleText;
    public Context context = this;
    public ImageViewTouch imageView;
    /**
     * Sent back as file_path by onSaveFinished; nothing in this class changes it from its empty
     * default.
     */
    public String filePath = "";
    /**
     * Where the saved image goes. The three load paths read it from extra_output, saveToFile
     * replaces it with a file in the app's private save folder, and SaveImageTask returns false
     * without saving while it is empty.
     */
    public String outputPath = "";
    private View backButton;
    public View applyButton;
    public TextView undoButton;
    public TextView redoButton;
    public RelativeLayout swipeDetectorLayout;
    public RecyclerView sizeList;
    public FrameLayout workSpace;
    public FrameLayout testFrame;
    public FrameLayout invisibleFrame;
    public FrameLayout shapesFrame;
    FrameLayout dialogFrame;
    public TextView percentageText;
    /**
     * Half the screen height in pixels. initViews sets it together with centerX from the display
     * metrics.
     */
    public int centerY = 0;
    public int centerX;
    public StickerView stickerView;
    public String tempName = "";
    public int gridStep = 0;
    /**
     * Slot in textViews and textStickerTags of the text sticker last matched by selectTextSticker
     * or removeTextSticker. Later text operations, including addTextFragment.currentSticker, act
     * on this slot.
     */
    public int selectedIndex = 0;
    public CustomViewPager viewPager;
    public AlertDialog waitDialog;
    public BitmapCache bitmapCache;
    /**
     * handleBack dispatches on this value: 0 asks to confirm exit, 1 unwinds the open tool in
     * handleBackNavigation, 5 closes the text panel, and any other value only shows the pager and
     * banner again. Tools raise it when they open, and completion paths such as addShapeSticker
     * and onBackgroundRemoved set it back to 0.
     */
    public int editState = 0;
    /**
     * Counts the calls to markEdited. onSaveFinished reports image_is_edit as editCount > 0, so a
     * single undoable edit marks the poster as edited.
     */
    public int editCount = 0;
    protected boolean modified = false;
    public boolean imageChanged = false;
    public JSONObject templateJson;
    public boolean backgroundOpen = false;
    public String defaultName = "name";
    public String nameSuffix = "";
    /**
     * Tags of the text stickers, kept at the same index as their view in textViews. A text sticker
     * is found by matching both the tag here and the view's identifier at that index.
     */
    public List<String> textStickerTags = new ArrayList<>();
    /**
     * Read from CreateOwn_ckeck in onCreate. True for the user-image and blank-poster modes, where
     * the reset button stays hidden, the size button and size list are offered, and gallery
     * backgrounds go to mainMenuFragment.cropBackground.
     */
    public Boolean createOwn = false;
    public String imageBase64;
    /**
     * Set with ratioHeight from the x and y extras in initTemplate. The pair -1 and -1 makes
     * initTemplate load the named JSON template; other pairs select a canvas size in
     * applyTemplateSize.
     */
    public int ratioWidth = 1;
    public int ratioHeight = 1;
    public String templateName;
    /**
     * Replaced in onCreate by the template_catagory extra, which create-own launches do not set,
     * so it can be null there. The value "onlinejson" turns on onlineJson, and loadTemplateAsync
     * then loads the template from the network loader.
     */
    public String templateCategory = "TMPLT";
    public Uri imageUri;
    /**
     * Read when a REQUEST_CAMERA result arrives and copied into imageUri; this class does not
     * assign it.
     */
    public Uri cameraUri;
    /**
     * AdMob interstitial shown on back press. Its load callback in loadBackInterstitial sets or
     * clears it, and onBackPressed clears it once shown, so each loaded ad is used at most once.
     */
    public InterstitialAd backAd;
    /**
     * Set while the user picks an image to fill a shape sticker. It sends the gallery or camera
     * result to the cropper, the crop result to BackgroundRemover, and onBackgroundRemoved to
     * applyShapeMask. Crop errors and cancels reset it.
     */
    public Boolean bgCropping = false;
    public InterstitialAd editorAd;
    public InterstitialAd openAd;
    public Boolean pendingFlag = false;
    /**
     * Entries are "id;tag", where id is stickerView.getTopid() when the shape was added. For
     * example, "3;heart" lets checkShapeClicked and applyShapeMask find bank key 3 and compare
     * that item with the current sticker.
     */
    public List<String> stickerTags = new ArrayList<>();
    /**
     * Its size limits the slots that hideTextEditorIfIdle checks in textViews.
     */
    public List<StickerTextData> stickerTextData = new ArrayList<>();
    public InterstitialAd albumAd;
    public int lastTextIndex = 0;
    /**
     * AppLovin MAX interstitial shown on back press when no AdMob back ad is loaded. This activity
     * is its listener, and the listener callbacks reload it.
     */
    public MaxInterstitialAd applovinBackAd;
    public MaxInterstitialAd applovinAlbumAd;
    public newShape newShapeFragment;
    public fragment_effects effectsFragment;
    public BackgroundRemover backgroundRemover;
    public ImageCropperFragment cropperFragment;
    public MainMenuFragment mainMenuFragment = new MainMenuFragment();
    public AddTextFragment addTextFragment;
    public StickerFragment stickerFragment;
    /**
     * Fifty fixed slots for text sticker views, indexed in step with textStickerTags. Removed
     * stickers leave their slot cleared instead of shifting the others.
     */
    public TextStickerView[] textViews = new TextStickerView[50];
    public ContextHolder contextHolder;
    public String categoryName = "unknown";
    public String accessTag = "access";
    public Collage_View_Frames collageFragment;
    public RelativeLayout bannerLayout;
    public RelativeLayout gridLayout;
    Bitmap frameBitmap;
    public Bitmap savedBitmap;
    public String thumbName = "template";
    public String lastThumbName = "PM_Business_Cards_190617-125157";
    CropImageView cropImageView;
    /**
     * Last progress of the horizontal scroll seek bar. It starts at 50 to match setProgress(50),
     * so the first move has the right direction.
     */
    int scrollPosition = 50;
    List<Object> pendingItems = new ArrayList<>();
    Bitmap frameMask = null;
    public ZoomLayout zoomLayout;
    String[] templateNames = {"template2", "template1", "template3", "template4", "template5", "template6", "template7",
            "template8", "template9", "template10"};
    /**
     * Poster size in pixels, set with canvasHeight. It starts at 1200 by 1200, is set by
     * applyTemplateSize, loadPosterBackground and resizeBackground, and setMainBitmap changes it
     * to the installed bitmap's size outside undo replay.
     */
    public int canvasWidth = 1200;
    public int canvasHeight = 1200;
    /**
     * True from loadTemplateAsync's onPreExecute until its onPostExecute, while a template is
     * being built.
     */
    public boolean loading = false;
    RelativeLayout txtbgTextureLayout;
    CheckBox outlineCheckBox;
    CheckBox bgColorCheckBox;
    CheckBox bgImageCheckBox;
    CheckBox shadowCheckBox;
    RelativeLayout shadowLayout;
    RelativeLayout txtbgColorSliderLayout;
    RangeSeekBar radiusSeekBar;
    RangeSeekBar transparentSeekBar;
    RangeSeekBar hPaddingSeekBar;
    RangeSeekBar vPaddingSeekBar;
    RecyclerView textureList;
    RecyclerView txtbgImageList;
    public RelativeLayout optionsLayout;
    public RelativeLayout toolsLayout;
    public ImageView optionsButton;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    /**
     * Marks a gallery image that is being cut out as a sticker. setImageFromUri ignores URIs while
     * it is set, the crop result goes to BackgroundRemover, and onBackgroundRemoved clears it
     * after adding the sticker.
     */
    public Boolean galleryPicked = false;
    /**
     * Set for camera images cut out as stickers; it routes the crop result and onBackgroundRemoved
     * the same way as galleryPicked.
     */
    public Boolean maskCropping = false;
    /**
     * When set, a gallery result skips the sticker crop and instead sets or crops a new
     * background. setBackgroundFromUri and uCrop errors clear it.
     */
    public Boolean backgroundCropping = false;
    /**
     * Also sends gallery results to the background route. setMainBitmap clears it whenever it is
     * called.
     */
    public Boolean resizeInProgress = false;
    Bitmap pickedBackground;
    RelativeLayout fontsLayout;
    boolean onlineJson = false;
    RelativeLayout txtbgLayout;
    RelativeLayout txtColorLayout;
    public Bitmap cachedBitmap = null;
    RelativeLayout outlineLayout;
    public boolean backgroundAdded = false;
    boolean shapeClicked = false;
    /**
     * Shared between the UI thread and the PNG encoder threads in addSticker, applyShapeMask and
     * setStickerBitmaps. Each sets it before starting a thread; the thread clears it and encodes,
     * and repeats if it was set again in the meantime.
     */
    boolean bitmapDirty = false;
    public boolean externalEdit = false;
    public boolean cropPending = false;
    public boolean firstTextVisit = false;
    /**
     * Slots of textViews cleared by removeTextSticker, one entry per removal.
     */
    public List<Integer> removedIndices = new ArrayList<>();
    /**
     * True while the frames tool is open. handleBackNavigation checks it before any other tool
     * flag.
     */
    public boolean customizing = false;
    StickerItem currentSticker;
    public int fontDialogState = 0;
    public boolean editLocked = false;
    public boolean removerOpenFlagUnused;
    /**
     * True while BackgroundRemover sits on work_space after a crop. A back press then goes to
     * cropCurrentImage instead of closing a panel.
     */
    boolean removerOpen = false;
    public int stepCount = 0;
    Picasso picasso;
    public boolean textExited = false;
    public String logTag = "myfilters";
    boolean fromBack = true;
    /**
     * Created in onCreate before initViews, which calls clear() on it straight away. Its restoring
     * flag tells setMainBitmap, onBitmapReady and removeTextSticker that an undo or redo is
     * replaying.
     */
    public UndoRedoManager undoRedoManager;
    public ImageView resetButton;
    public ImageView sizeButton;
    public boolean hasChanged = false;
    public int viewX = 0;
    public int viewY = 0;
    /**
     * Latest save task. saveInBackground and onDestroy cancel it, and its callbacks dismiss
     * waitDialog.
     */
    private SaveImageTask saveTask;
    public int viewWidthPx = 0;
    public int viewHeightPx = 0;
    /**
     * Consecutive AppLovin load failures. It sets the retry delay in onAdLoadFailed and is reset
     * by onAdLoaded.
     */
    private int adRetryCount;
    public TextView helpButton;
    /**
     * Current background bitmap. setMainBitmap is the only method here that assigns it;
     * resizeBackground, mainBitmapToBase64 and applyThumbnail read it.
     */
    public Bitmap mainBitmap = null;
    public boolean inEditMode = false;
    public boolean needsReload = false;
    LinearLayout adContainer;
    LinearLayout admobContainer;
    LinearLayout bannerContainer;
    SeekBar seekBar;
    FirebaseAnalytics analytics;
    GestureDetector gestureDetector;
    private PagerAdapter pagerAdapter;
    private AdView adView;
    TextView fontWarningView;
    Fragment whatsNewFragment;
    public int textStickerCount = 0;
    public boolean templateMode = false;
    public int saveCount = 0;
    public String saveTarget;
    public ImageSaver imageSaver;
    public View saveProgressView;
    public int selectedFontPosition = 0;
    public boolean helpActive = false;
    public int imageResId = 0;
    public boolean isAlbumOpen = false;
    public boolean fontFallback = false;

    /**
     * Step 2 of the first-run help (after HelpDialog's OK) is the WhatsNew tour of the help button.
     */
    public void showHelp(int step) {
        // initViews sets helpActive when it shows the first-run HelpDialog, and clearing it here
        // ends that step. dilog_frame is made visible first because the tour is added into it, and
        // onBackPressed treats a visible dilog_frame as an open overlay.
        helpActive = false;
        dialogFrame.setVisibility(View.VISIBLE);
        showWhatsNew();
    }

    private void openTextEditor() {
        // If showing the text editor throws, the field is replaced with a new MainMenuFragment and
        // the call is tried once more. An exception from that second call is not caught here.
        try {
            mainMenuFragment.showTextEditor();
        } catch (Exception e) {
            e.printStackTrace();
            mainMenuFragment = MainMenuFragment.newInstance();
            mainMenuFragment.showTextEditor();
        }
    }

    public static void startWithImage(AppCompatActivity activity, Uri imagePath, String ratio, String filename, int requestCode) {
        try {
            // custum_chk set to true makes initViews call loadCustomImage, which parses the image
            // extra back with Uri.parse. The ratio argument is stored under categoryname, which
            // onCreate copies into categoryName, and any failure to start is printed and swallowed
            // so the caller stays open.
            Intent intent = new Intent(activity, EditImageActivity.class);
            intent.putExtra("CreateOwn_ckeck", true);
            intent.putExtra("custum_chk", true);
            intent.putExtra("image", imagePath.toString());
            intent.putExtra("categoryname", ratio);
            intent.putExtra("extra_output", filename);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideTextKeyboard() {
        // Runs only while the text fragment is attached; the image view's downward fling handler
        // calls it.
        if (addTextFragment.isAdded()) {
            addTextFragment.hideKeyboard();
        }
    }

    /**
     * Create-own mode with a blank poster. sizeSpec must be a "Label:width:height" size string,
     * because custum_chk is not set and loadPosterBackground parses it.
     */
    public static void startWithCategory(AppCompatActivity activity, String sizeSpec, String category, String filepath, int requestCode) {
        try {
            Intent intent = new Intent(activity, EditImageActivity.class);
            intent.putExtra("CreateOwn_ckeck", true);
            // Without custum_chk, initViews calls loadPosterBackground, which splits this string
            // on ':' and reads fields 1 and 2 as the poster's half-size in pixels.
            intent.putExtra("image", sizeSpec.toString());
            intent.putExtra("categoryname", category);
            intent.putExtra("extra_output", filepath);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Template mode. ratioWidth and ratioHeight choose the canvas in applyTemplateSize, while -1
     * and -1 load templateFile as a JSON template. templateCategory is read back as
     * template_catagory.
     */
    public static void startTemplate(Activity activity, String templateFile, int ratioWidth, int ratioHeight, String templateCategory, String categoryName, String filepath, int requestCode) {
        try {
            Intent intent = new Intent(activity, EditImageActivity.class);
            // CreateOwn_ckeck set to false makes initViews call initTemplate, which reads
            // image_name, x, y and template_catagory; extra_output becomes the save path.
            intent.putExtra("CreateOwn_ckeck", false);
            intent.putExtra("image_name", templateFile);
            intent.putExtra("x", ratioWidth);
            intent.putExtra("y", ratioHeight);
            intent.putExtra("template_catagory", templateCategory);
            intent.putExtra("categoryname", categoryName);
            intent.putExtra("extra_output", filepath);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String encodeBitmapBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The Base64.DEFAULT indicates the padding will be added
        try {
            // PNG is lossless, so the quality argument has no effect. A null bitmap makes compress
            // throw NullPointerException, which is caught and leaves the stream empty.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        byte[] imgbyte = baos.toByteArray();

        // DEFAULT keeps '=' padding and also breaks lines every 76 characters, unlike the
        // NO_PADDING encodings used for sticker previews further down.
        return Base64.encodeToString(imgbyte, Base64.DEFAULT);
    }

    private final class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Log.d(logTag, "Save Button is clicked");
            // The save button is disabled before the dialog opens so that repeated taps cannot
            // open a second SaveDialog; no code in this class enables it again.
            applyButton.setEnabled(false);
            Dialog saveDialog = new SaveDialog(EditImageActivity.this);
            // The window background is made transparent and the animation style is set before
            // show(), so the enter animation already uses DialogAnimation.
            saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            saveDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            saveDialog.show();
        }
    }

    public void loadAlbumApplovinAd() {
        // Each call builds a new MAX ad from the shared AppLovin unit id. This activity is the
        // listener for this ad and for applovinBackAd alike, and those callbacks reload
        // applovinBackAd whichever ad raised them.
        applovinAlbumAd = new MaxInterstitialAd(getResources().getString(R.string.interstitialAd_id_applovin), this);
        applovinAlbumAd.setListener(this);
        applovinAlbumAd.loadAd();
    }

    private void finishActivity() {
        // Finishes the editor stored in the static activeActivity, which onCreate sets to the
        // newest instance.
        activeActivity.finish();
    }

    private AdSize buildAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The ad width in dp is the screen width in pixels divided by density. For example, 1080
        // px at density 3.0 gives 360 dp, and the anchored adaptive size for the current
        // orientation is built from that width.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadCustomImage() {
        // In image mode the save path comes from extra_output, and the image extra is a URI string
        // written by startWithImage.
        outputPath = getIntent().getStringExtra("extra_output");

        Uri uri = Uri.parse(getIntent().getStringExtra("image"));
        // At start-up galleryPicked and maskCropping are false, so setImageFromUri decodes the
        // image and the canvas takes the picture's size.
        setImageFromUri(uri);
        editState = 0;
        // Closes the wait dialog that onCreate opened before initViews, even when decoding failed.
        waitDialog.dismiss();
    }

    private void loadPosterBackground() {
        outputPath = getIntent().getStringExtra("extra_output");
        String ratio = getIntent().getStringExtra("image");
        // The size spec has the form "Label:width:height", and both numbers are doubled.
        // "A4:720:1039" gives a 1440 by 2078 background, stretched from the posterbg3_4 drawable.
        String[] ratiosArray = ratio.split(":");
        int posterBgId = getResources().getIdentifier("posterbg3_4", "drawable", getPackageName());
        Bitmap resizeImage = BitmapFactory.decodeResource(getResources(), posterBgId);
        Bitmap scaledImage = Bitmap.createScaledBitmap(resizeImage, Integer.parseInt(ratiosArray[1]) * 2, Integer.parseInt(ratiosArray[2]) * 2, true);
        Log.d("Cropped Image: ", "got Successfully");
        workSpace.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.VISIBLE);
        // The canvas size is set from the scaled bitmap here; setMainBitmap sets the same values
        // again outside undo replay.
        canvasWidth = scaledImage.getWidth();
        canvasHeight = scaledImage.getHeight();
        setMainBitmap(scaledImage, false);
        editState = 0;
        waitDialog.dismiss();
    }

    /**
     * Gets the most recently created instance of {@link EditImageActivity}.
     *
     * @return The current instance of {@link EditImageActivity}.
     */
    public static EditImageActivity getCurrent() {
        return currentInstance;
    }

    /**
     * Loads the interstitial ad.
     */
    public void loadAlbumInterstitial() {
        AdRequest albumAdRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getResources().getString(R.string.interstitialAd_id_album),
                albumAdRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("myfilters", loadAdError.getMessage());
                        // A failed load leaves albumAd null, so onSaveFinished falls back to the
                        // AppLovin album ad or opens the album directly.
                        albumAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        albumAd = interstitialAd;
                        Log.i("myfilters", "onAdLoaded");
                    }
                }
        );
    }

    private void initViews() {
        // initViews runs once from onCreate, after the fragments, waitDialog and undoRedoManager
        // exist, and it ends by choosing the start path for the mode.
        bitmapCache = new BitmapCache();
        workSpace = findViewById(R.id.work_space);
        testFrame = findViewById(R.id.test_frame);
        invisibleFrame = findViewById(R.id.invisible_frame);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Screen centre in pixels. For example, a 1080 by 2340 display gives centerX 540 and
        // centerY 1170.
        centerX = metrics.widthPixels / 2;
        centerY = metrics.heightPixels / 2;
        titleText = findViewById(R.id.title);
        cropImageView = findViewById(R.id.cropImageView);
        zoomLayout = findViewById(R.id.inner_main_layout);
        percentageText = findViewById(R.id.txt_percentage);
        sizeButton = findViewById(R.id.btn_size);
        // AppContext.helpDialogShown is a static flag, so the help dialog appears once per
        // process. Setting fontDialogState to 1 makes showFontWarning drop type-1 font warnings in
        // this editor.
        if (!AppContext.helpDialogShown) {
            AppContext.helpDialogShown = true;
            fontDialogState = 1;
            helpActive = true;
            new HelpDialog(this).show();
        }
        // A missing txt_frst_indicator means the text editor was never opened. firstTextVisit
        // stays true for this session, and the "visited" mark is written asynchronously with
        // apply().
        if (getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getString("txt_frst_indicator", null) == null) {
            // First visit of the text editor
            firstTextVisit = true;
            SharedPreferences preferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("txt_frst_indicator", "visited");
            editor.apply();
        }
        zoomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the zoom layout sets up its gestures again and is consumed, so
                // views behind it do not get the event.
                zoomLayout.setupGestures(EditImageActivity.this);
                return true;
            }
        });
        undoButton = findViewById(R.id.btn_undo);
        redoButton = findViewById(R.id.btn_redo);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        zoomInButton = findViewById(R.id.zoomin);
        zoomOutButton = findViewById(R.id.zoomout);
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomIn();
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomOut();
            }
        });
        optionsLayout = findViewById(R.id.options_layout);
        optionsButton = findViewById(R.id.btn_options);

        optionsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hiding animates first and sets GONE only in animateLayout's end
                        // callback. Showing sets VISIBLE before the enter animation so the layout
                        // is drawn while it animates in.
                        if (optionsLayout.getVisibility() == View.VISIBLE) {
                            animateLayout(optionsLayout, R.anim.shape_exit, View.GONE);
                        } else {
                            optionsLayout.setVisibility(View.VISIBLE);
                            animateLayout(optionsLayout, R.anim.shape_enter, View.VISIBLE);
                        }
                    }
                }
        );
        toolsLayout = findViewById(R.id.tools_whole_layout);
        seekBar = findViewById(R.id.scrollbarx);
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress change moves the scroll by exactly one pixel in the direction of
                // travel, however far the thumb jumped. A jump from 50 to 80 reported in one
                // callback scrolls one pixel right.
                if (progress > scrollPosition) {
                    scrollPosition = progress;
                    zoomLayout.setScrollX(zoomLayout.getScrollX() + 1);
                } else {
                    scrollPosition = progress;
                    zoomLayout.setScrollX(zoomLayout.getScrollX() - 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        gridLayout = findViewById(R.id.layout_grid);
        admobContainer = findViewById(R.id.admob_banner_container);
        bannerContainer = findViewById(R.id.banner_container);
        resetButton = findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EditImageActivity.this);
                        builder.setMessage("This action will reset this poster to its initial state irreversibly.\n" +
                                "Do you really want to proceed? ");
                        builder.setCancelable(true);
                        // Restart the editor with the same template
                        builder.setPositiveButton("Yes", (dialogInterface, i) -> {
                            startTemplate(EditImageActivity.this, templateName, ratioWidth, ratioHeight,
                                    templateCategory, categoryName, outputPath, 9);
                            finish();
                        });
                        builder.setNegativeButton(
                                "No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }
                        );
                        builder.create().show();
                    }
                }
        );
        helpButton = findViewById(R.id.btn_help);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.whatsnew_main, null);
        Button button = dialogView.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(EditImageActivity.this, "ggggggg", Toast.LENGTH_SHORT).show();
            }
        });
        // dilog_frame is made visible before showWhatsNew adds the tour into it. The next back
        // press hides the frame again instead of leaving the editor.
        helpButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFrame.setVisibility(View.VISIBLE);
                        showWhatsNew();
                    }
                }
        );
        shapesFrame = findViewById(R.id.shapes_frame);
        shapesFrame.setVisibility(View.GONE);

        bannerLayout = findViewById(R.id.banner);
        swipeDetectorLayout = findViewById(R.id.layout_swipe_detector);
        // Image load failures from this Picasso instance are reported with a short toast.
        picasso = new Picasso
                .Builder(this)
                .listener(
                        new Picasso.Listener() {
                            @Override
                            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        "Unable to load Catagories",
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        }
                ).build();
        applyButton = findViewById(R.id.apply);
        saveProgressView = findViewById(R.id.save_progress);

        applyButton.setOnClickListener(new SaveClickListener());
        imageView = findViewById(R.id.main_image);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toolbar back button goes through onBackPressed, so it shows the same
                        // interstitial and confirmation as the system back key.
                        fromBack = true;
                        onBackPressed();
                    }
                }
        );
        stickerView = findViewById(R.id.sticker_panel);
        viewPager = findViewById(R.id.bottom_gallery);
        stickerFragment = StickerFragment.newInstance();
        try {
            pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the adapter could not be built, the field stays null here.
        viewPager.setAdapter(pagerAdapter);
        imageView.setFlingListener(
                new ImageViewTouch.FlingListener() {
                    @Override
                    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // Only a downward fling, with positive vertical velocity, hides the text
                        // keyboard.
                        if (velocityY > 1) {
                            hideTextKeyboard();
                        }
                    }
                }
        );

        sizeList = findViewById(R.id.rv_posterSize);

        if (stickerFragment != null) {
            Log.d("myfilters", "initView: Stricker fragment is not null ");
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(
                            R.id.invisible_frame,
                            StickerFragment.newInstance()
                    )
                    .addToBackStack(null)
                    .commit();
        } else {
            Log.d("myfilters", "initView: Stricker fragment is null ");
            stickerFragment = StickerFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(
                            R.id.invisible_frame,
                            StickerFragment.newInstance()
                    )
                    .addToBackStack(null)
                    .commit();
        }
        testFrame.setVisibility(View.GONE);
        if (addTextFragment != null) {
            Log.d("myfilters", "initView: Text Fragment is not null ");
            // after a restore the field is the panel the fragment manager already brought back
            if (!addTextFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
                    .add(R.id.test_frame, addTextFragment,
                            AddTextFragment.class.getSimpleName())
                    .addToBackStack(null)
                    .commit();
            }
        } else {
            Log.d("myfilters", "initView: Text Fragment is null ");
            // The tag is the class's simple name, so onCreate finds this fragment after a restore
            // and selectTextSticker and hideTextPanel find it by the same tag.
            addTextFragment = AddTextFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
                    .add(R.id.test_frame, addTextFragment,
                            AddTextFragment.class.getSimpleName())
                    .addToBackStack(null)
                    .commit();
        }

        gestureDetector = new GestureDetector(
                this,
                new SwipeGestureListener() {
                    @Override
                    public boolean onSwipe(SwipeGestureListener.SwipeDirection direction) {
                        // Up hides the size list and down shows it. Both checks run, and the event
                        // counts as handled either way.
                        if (direction == SwipeGestureListener.SwipeDirection.up) {
                            Log.d("swipe", "onSwipe: up");
                            sizeList.setVisibility(View.GONE);
                        }
                        if (direction == SwipeGestureListener.SwipeDirection.down) {
                            Log.d("swipe", "onSwipe: down");
                            sizeList.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }

                }
        );
        // This must come after onCreate creates undoRedoManager, so the undo history starts empty
        // before a start path installs the first background.
        undoRedoManager.clear();
        Log.d("undoredo", "init view");
        swipeDetectorLayout.setOnTouchListener(this);

        if (createOwn) {
            final Boolean customImage = getIntent().getBooleanExtra("custum_chk", false);
            // custum_chk picks an image URI over a "Label:width:height" size spec. Both paths
            // install the first background and dismiss the wait dialog.
            if (customImage) {
                loadCustomImage();
            } else loadPosterBackground();
            resetButton.setVisibility(View.GONE);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            sizeList.setLayoutManager(llm);
            // The size list offers the getSizeOptions entries. Choosing one is handled by
            // EditSizeAdapter.
            EditSizeAdapter sizeAdapter = new EditSizeAdapter(this, getSizeOptions());
            sizeList.setAdapter(sizeAdapter);
            sizeButton.setVisibility(View.VISIBLE);
            sizeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button toggles the size list; tools are hidden while it opens, and
                    // animateSizeList brings them back after it closes.
                    if (sizeList.getVisibility() == View.VISIBLE) {
                        animateSizeList(true);
                    } else {
                        toolsLayout.setVisibility(View.GONE);
                        animateSizeList(false);
                    }
                }
            });

        } else {
            sizeButton.setVisibility(View.GONE);
            // Template mode hides the size button and builds the poster asynchronously through
            // initTemplate.
            initTemplate();
        }

        // Caches the text panel controls that selectTextSticker resets.
        findTextViews();
        admobContainer.setVisibility(View.VISIBLE);
    }

    public static boolean isDeviceRtl() {
        return isRtl(Locale.getDefault());
    }

    public static boolean isRtl(Locale locale) {
        // Direction is judged from the first character of the locale's display name. An Arabic
        // default locale, whose name begins with an Arabic letter, counts as right-to-left.
        final int directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));

        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    public void initAdView() {
        // The banner goes into banner_container. onCreate calls this only when the purchase check
        // says ads are on.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner_2));
        adContainer.addView(adView);
        loadBannerAd();
    }

    private void loadBannerAd() {
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();

        buildAdSize();

        // The banner uses the fixed AdSize.BANNER size.
        adView.setAdSize(AdSize.BANNER);

        adView.loadAd(adRequest);
    }

    /*
     *Method for back press confirmation dialog
     */
    private void confirmExit() {
        Log.d("BkPress", "none");
        // The dialog cannot be cancelled by touching outside it. Yes finishes the editor without
        // saving, and No only closes the dialog.
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(EditImageActivity.this);
        alertDialogBuilder
                .setMessage("You are about to Exit without Saving Poster.\nAre You Sure You want to Exit")
                .setCancelable(false)
                .setPositiveButton(
                        R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishActivity();
                            }
                        }
                )
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.create().show();
    }

    @Override
    public void onBackPressed() {
        // A visible dilog_frame means an overlay such as the help tour is open; in that case this
        // press only hides the frame.
        if (dialogFrame.getVisibility() == View.GONE) {
            if (backAd != null) {
                // The AdMob back ad is shown first, and handleBack waits until the ad is dismissed
                // or fails to show. Once shown, backAd is cleared; the dismiss callback then loads
                // the editor interstitial, not another back ad.
                backAd.show(this);
                backAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                        handleBack();
                        getCurrent().loadEditorInterstitial();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        backAd = null;
                        handleBack();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        backAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });

            } else {
                // The AppLovin ad is shown and handleBack runs at once without waiting for it to
                // close. A fresh MAX ad is then created for the next back press.
                if (getCurrent().applovinBackAd != null && getCurrent().applovinBackAd.isReady()) {
                    getCurrent().applovinBackAd.showAd();
                    handleBack();
                    getCurrent().loadApplovinInterstitial();
                } else {
                    handleBack();
                }
            }
        } else {
            // Only the frame is hidden. The fragment added there under fragment_screen stays
            // attached until handleBack removes it.
            dialogFrame.setVisibility(View.GONE);
        }
    }

    void handleBack() {
        // Image clicks are enabled again and the main menu's text flag cleared before dispatching,
        // whichever state is being unwound.
        imageView.setClickable_check(Boolean.TRUE);
        if (mainMenuFragment != null) {
            mainMenuFragment.addTextActive = false;
        }
        // An overlay tagged fragment_screen takes priority. When it exists but is not visible,
        // this press does nothing; otherwise editState chooses what closes.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_screen");
        if (fragment == null) {
            if (editState == 0) {
                confirmExit();
            } else if (editState == 1) {
                handleBackNavigation();
            } else if (editState == 5) {
                handleBackText();
            } else {
                viewPager.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (fragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
    }

    private void handleBackNavigation() {
        // The branches are checked in this order: frames, new shapes, background picker,
        // background remover, other external edits, and finally the sticker panel. Each one
        // removes its tagged fragment and restores the toolbar; the reset button comes back only
        // in template mode.
        applyButton.setVisibility(View.VISIBLE);
        if (customizing) {
            toolsLayout.setVisibility(View.VISIBLE);
            Fragment myFragment = getSupportFragmentManager().findFragmentByTag("frames");
            if (myFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(myFragment).commit();
            }
            Log.d("BackPressed", "frames");
            titleText.setText(
                    getResources().getString(R.string.customizeyourcard)
            );
            if (viewPager != null) {
                viewPager.setVisibility(View.VISIBLE);
            }
            if (mainMenuFragment != null) {
                mainMenuFragment.newShapesVisible = false;

            }
            removerOpen = false;
            customizing = false;
            externalEdit = false;
            if (!createOwn) {
                resetButton.setVisibility(View.VISIBLE);
            }
            helpButton.setVisibility(View.VISIBLE);
            undoButton.setVisibility(View.VISIBLE);
            redoButton.setVisibility(View.VISIBLE);
            optionsButton.setVisibility(View.VISIBLE);
            editState = 0;
            viewPager.setVisibility(View.VISIBLE);
            titleText.setText(
                    getResources().getString(R.string.customizeyourcard)
            );
        } else if (mainMenuFragment != null && mainMenuFragment.newShapesVisible) {
            Log.d("BkPress", "Shapes");
            toolsLayout.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            Fragment myFragment = getSupportFragmentManager().findFragmentByTag("newshapes");
            if (myFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(myFragment).commit();

            }
            if (mainMenuFragment != null) {
                mainMenuFragment.newShapesVisible = false;
            }
            removerOpen = false;
            customizing = false;
            externalEdit = false;
            viewPager.setVisibility(View.VISIBLE);
            titleText.setText(
                    getResources().getString(R.string.customizeyourcard)
            );
            editState = 0;
            if (!createOwn) {
                resetButton.setVisibility(View.VISIBLE);
            }
            helpButton.setVisibility(View.VISIBLE);
            undoButton.setVisibility(View.VISIBLE);
            redoButton.setVisibility(View.VISIBLE);
            optionsButton.setVisibility(View.VISIBLE);
        } else if (backgroundOpen) {
            Fragment myFragment = getSupportFragmentManager().findFragmentByTag("bkgs");
            if (myFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(myFragment).commit();
            }
            Log.d("BkPress", "Background");
            toolsLayout.setVisibility(View.VISIBLE);
            if (mainMenuFragment != null) {
                mainMenuFragment.newShapesVisible = false;
            }
            removerOpen = false;
            customizing = false;
            externalEdit = false;
            viewPager.setVisibility(View.VISIBLE);
            titleText.setText(
                    getResources().getString(R.string.customizeyourcard)
            );
            helpButton.setVisibility(View.VISIBLE);
            undoButton.setVisibility(View.VISIBLE);
            redoButton.setVisibility(View.VISIBLE);
            optionsButton.setVisibility(View.VISIBLE);
            editState = 0;
            backgroundOpen = false;
            if (!createOwn) {
                resetButton.setVisibility(View.VISIBLE);
            }
            viewPager.setVisibility(View.VISIBLE);
        } else if (removerOpen) {
            // With the remover open, a back press goes to cropCurrentImage, which either pops the
            // remover or reopens the cropper on the same image.
            Log.d("BkPress", "Remover");
            cropCurrentImage();
        } else if (externalEdit) {

            // An external edit closes only when the back stack has an entry to pop; otherwise the
            // flags stay set.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                Log.d("BkPress", "Ecternal");
                toolsLayout.setVisibility(View.VISIBLE);
                externalEdit = false;
                editState = 0;
            }
        } else {
            Log.d("BkPress", "Else");
            toolsLayout.setVisibility(View.VISIBLE);
            // The last branch closes the sticker panel and removes the sticker-type fragment.
            // Unlike the other branches it leaves editState, the flags and the toolbar buttons as
            // they were.
            stickerFragment.closeStickerPanel();
            Fragment myFragment = getSupportFragmentManager().findFragmentByTag("fragment_edit_image_sticker_type");
            if (myFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(myFragment).commit();
            }
            Log.d("BackPressed", "stickers");
            viewPager.setVisibility(View.VISIBLE);
            titleText.setText(
                    getResources().getString(R.string.customizeyourcard)
            );
            if (mainMenuFragment != null) {
                mainMenuFragment.newShapesVisible = false;
            }
        }
    }

    private void handleBackText() {
        Log.d("BkPress", "text");
        // Closes the text panel with its exit animation, dismisses the keyboard and returns to
        // editState 0 with the image, tools, banner and pager visible again.
        hideTextPanel();
        toolsLayout.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.VISIBLE);
        addTextFragment.dismissKeyboard();
        editState = 0;
        imageView.setVisibility(View.VISIBLE);
        invisibleFrame.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);

        viewPager.setClickable(true);
    }

    void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_FULLSCREEN hides the status bar. The system can clear it, so onResume
        // applies it again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDeviceRtl()) {
            // Right-to-left devices get a left-to-right decor view, so the editor's controls are
            // not mirrored; both branches load the same layout.
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            setContentView(R.layout.activity_image_edit);
        } else
            setContentView(R.layout.activity_image_edit);
        contextHolder = new ContextHolder(this, this);
        dialogFrame = findViewById(R.id.dilog_frame);

        adContainer = findViewById(R.id.banner_container);
        // Ads load only when the categories screen exists and reports no purchase. A purchased
        // user gets a zero-height banner container, and when no categories instance exists nothing
        // is loaded and the container keeps its height.
        if (CategoriesTabActivity.getInstance() != null) {
            if (!CategoriesTabActivity.getInstance().isPurchased()) {
                initAdView();
                loadEditorInterstitial();
                loadOpenInterstitial();
                loadBackInterstitial();
                loadAlbumInterstitial();
                loadApplovinInterstitial();
                loadAlbumApplovinAd();
            } else {
                adContainer.getLayoutParams().height = 0;
                AppContext.disableAds();
            }

        }
        fontWarningView = findViewById(R.id.text_toast);
        // The static instance fields are set before initViews, because code reached from it, such
        // as the back-ad callbacks through getCurrent, reads them.
        instance = this;
        currentInstance = this;
        ensureImageLoader();
        hideSystemUi();
        activeActivity = this;
        createOwn = getIntent().getBooleanExtra("CreateOwn_ckeck", false);
        templateCategory = getIntent().getStringExtra("template_catagory");
        // categoryname is optional. Without it, categoryName keeps "unknown".
        if (getIntent().getStringExtra("categoryname") != null) {
            categoryName = getIntent().getStringExtra("categoryname");

        }
        // After recreation the fragment manager has already brought the tool fragments back, so
        // they are looked up by their class-name tags instead of being created twice. A fragment
        // that was never added comes back null.
        if (savedInstanceState != null) {
            cropperFragment = (ImageCropperFragment)
                    getSupportFragmentManager()
                            .findFragmentByTag(ImageCropperFragment.class.getSimpleName());
            mainMenuFragment = (MainMenuFragment)
                    getSupportFragmentManager()
                            .findFragmentByTag(MainMenuFragment.class.getSimpleName());
            addTextFragment = (AddTextFragment)
                    getSupportFragmentManager()
                            .findFragmentByTag(AddTextFragment.class.getSimpleName());
            effectsFragment = (fragment_effects)
                    getSupportFragmentManager()
                            .findFragmentByTag(fragment_effects.class.getSimpleName());

            backgroundRemover = (BackgroundRemover)
                    getSupportFragmentManager()
                            .findFragmentByTag(BackgroundRemover.class.getSimpleName());
        } else {
            cropperFragment = ImageCropperFragment.newInstance();
            mainMenuFragment = MainMenuFragment.newInstance();
            addTextFragment = AddTextFragment.newInstance();
            effectsFragment = fragment_effects.newInstance();
            backgroundRemover = BackgroundRemover.newInstance();
        }
        // waitDialog cannot be cancelled. It stays up from here until a start path or
        // setMainBitmap dismisses it.
        waitDialog = new SpotsDialog.Builder()
                .setContext(this)
                .setTheme(R.style.SpotTheme)
                .setCancelable(false)
                .build();
        waitDialog.setTitle("Please Wait");
        // The null check covers create-own launches, which do not send template_catagory.
        if (templateCategory != null && templateCategory.equals("onlinejson")) {
            onlineJson = true;
        }
        // The undo manager must exist before initViews, which clears it and installs the first
        // background through setMainBitmap.
        undoRedoManager = new UndoRedoManager(EditImageActivity.this);
        analytics = FirebaseAnalytics.getInstance(this);
        waitDialog.show();
        initViews();

        // Puts the editor at the main-menu level after start-up, so the first back press asks to
        // confirm exit.
        editState = 0;
    }

    public void restoreBottomGallery() {
        viewPager.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when an input method is active and a view has focus, because
        // hiding needs the focused view's window token.
        if (imm.isActive()) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

            }
        }
    }

    public void setBackgroundFromUri(Uri uri) {
        toolsLayout.setVisibility(View.VISIBLE);
        try {
            // If decoding throws, pickedBackground keeps its previous value; a null one makes
            // scaleBitmap return an empty bitmap of the canvas size.
            pickedBackground = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("bgsize", canvasWidth + "," + canvasHeight);
        // The picked image is stretched to the current canvas size, so the poster keeps its
        // dimensions. A 4000 by 3000 photo on a 1200 by 1600 canvas is scaled 0.3 wide and about
        // 0.53 high.
        setMainBitmap(scaleBitmap(pickedBackground, canvasWidth, canvasHeight), false);
        backgroundOpen = false;
        viewPager.setVisibility(View.VISIBLE);
        Fragment myFragment = getSupportFragmentManager().findFragmentByTag("bkgs");
        if (myFragment != null) {

            // This runs from the uCrop result, which can arrive after the state is saved, so the
            // removal is committed allowing state loss instead of throwing.
            getSupportFragmentManager().beginTransaction().remove(myFragment).commitAllowingStateLoss();
        }
        applyButton.setVisibility(View.VISIBLE);
        if (!createOwn) {
            resetButton.setVisibility(View.VISIBLE);
        }
        helpButton.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        // Clears the background picking flags so the next gallery result goes back to the sticker
        // route.
        backgroundAdded = false;
        backgroundCropping = false;
        Log.d("Background", "Added ");
        titleText.setText(
                getResources().getString(R.string.customizeyourcard)
        );
    }

    public void addSticker(String tag, Bitmap shapeBitmap, Bitmap transBitmap, Bitmap maskBitmap, String shapeMode, Bitmap previewBitmap) {
        // The shape is added with shapeBitmap and centred, and then the current item's bitmaps are
        // swapped. transBitmap becomes what is drawn, maskBitmap becomes the preview mask, and
        // shapeMode becomes its kind.
        if (stickerFragment != null && stickerFragment.getStickerView() != null)
            stickerFragment.getStickerView().setVisibility(View.VISIBLE);
        if (stickerView != null)
            stickerView.addSticker(shapeBitmap, true, false);
        bannerLayout.setVisibility(View.VISIBLE);
        if (stickerView != null) {
            StickerItem stickerItem = stickerView.currentstickerItem;
            if (stickerItem != null) {
                // Moving to the centred rectangle's top-left places the new sticker in the middle
                // of the sticker view.
                stickerItem.move(stickerItem.getCenteredRect().left, stickerView.currentstickerItem.getCenteredRect().top);
            }
        }
        if (stickerView != null) {
            StickerItem stickerItem = stickerView.currentstickerItem;
            if (stickerItem != null) {
                stickerItem.setStickerBitmap(transBitmap);
                stickerView.currentstickerItem.setPreviewBitmap(maskBitmap);
                stickerView.currentstickerItem.setKind(shapeMode);
                stickerView.currentstickerItem.isShape = true;
                currentSticker = stickerView.currentstickerItem;
                stickerView.invalidate();
            }
        }
        // Records "topId;tag" so checkShapeClicked and applyShapeMask can later match this bank
        // entry to a shape.
        stickerTags.add(stickerView.getTopid() + ";" + tag);
        if (stickerView != null) {
            StickerItem stickerItem = stickerView.currentstickerItem;
            if (stickerItem != null)
                stickerItem.setTag(tag);
        }
        applyButton.setVisibility(View.VISIBLE);
        titleText.setText(
                getResources().getString(R.string.customizeyourcard)
        );
        editState = 1;
        if (stickerView != null) {
            stickerView.setVisibility(View.VISIBLE);
        }
        viewPager.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.VISIBLE);
        removerOpen = false;
        if (mainMenuFragment != null)
            mainMenuFragment.newShapesVisible = false;
        customizing = false;
        externalEdit = false;
        if (stickerView != null)
            stickerView.invalidate();
        // The undo snapshot is taken after the bitmaps, kind and tag are set, so undo restores the
        // finished shape.
        undoRedoManager.saveSticker(false, true, true);
        if (!createOwn) {
            resetButton.setVisibility(View.VISIBLE);
        }
        helpButton.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        // editState drops to 0 here, but checkShapeClicked below sets it to 1, so the method ends
        // with editState 1 and the shapes panel open when the new sticker is a tagged shape.
        editState = 0;
        Fragment framesFragment = getSupportFragmentManager().findFragmentByTag("collage_view_frames");
        if (framesFragment != null) {

            getSupportFragmentManager().beginTransaction().remove(framesFragment).commit();
        }
        Fragment newShapesFragment = getSupportFragmentManager().findFragmentByTag("newshapes");
        if (newShapesFragment != null) {

            getSupportFragmentManager().beginTransaction().remove(newShapesFragment).commit();
        }
        toolsLayout.setVisibility(View.VISIBLE);
        checkShapeClicked();
        if (stickerView.getVisibility() == View.VISIBLE) {
            Log.d("Sticker", "visible");
        }
        bitmapDirty = true;
        // Kind "c" stores the colour "ffffff" directly. Other kinds store the preview image as
        // NO_PADDING base64 PNG in the same colour field, encoded on a worker thread into
        // currentSticker, which was captured before the thread started.
        if (shapeMode.equals("c")) {
            stickerView.currentstickerItem.setColorHex("ffffff");
        } else {
            // Encode the preview image off the UI thread
            new Thread() {
                @Override
                public void run() {
                    while (bitmapDirty) {
                        bitmapDirty = false;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        try {
                            previewBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        byte[] byteArray = baos.toByteArray();
                        currentSticker.setColorHex(Base64.encodeToString(byteArray, Base64.NO_PADDING));
                    }
                }
            }.start();
        }
    }

    public void setImageFromUri(Uri uri) {
        // While a gallery or camera sticker cut is in progress, the URI is ignored so the
        // background stays as it is.
        if (!galleryPicked && !maskCropping) {

            Bitmap croppedBitmap;
            try {
                croppedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                Log.d("Cropped Image: ", "got Successfully");
                workSpace.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.VISIBLE);
                // The canvas takes the image's own size. A 3000 by 2000 photo gives a 3000 by 2000
                // poster. An IOException leaves the canvas and background unchanged.
                canvasWidth = croppedBitmap.getWidth();
                canvasHeight = croppedBitmap.getHeight();
                setMainBitmap(croppedBitmap, false);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Undo and redo replay through undoRedoManager, which can call setMainBitmap with
        // restoring set.
        if (id == R.id.btn_undo) {
            undoRedoManager.undo();
        } else if (id == R.id.btn_redo) {
            undoRedoManager.redo();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets touches on the swipe detector layout pass to the views below.
        return false;
    }

    private final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Bitmap... params) {

            // No output path means there is nowhere to write, so false is returned without saving.
            if (TextUtils.isEmpty(outputPath)) {
                return false;
            }

            // The saved bitmap and its base64 text stay on the activity after the save.
            savedBitmap = params[0];

            imageBase64 = encodeBitmapBase64(savedBitmap);
            return ImageSaver.save(params[0], outputPath);
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
            waitDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // onSaveFinished runs after the dialog closes, whether ImageSaver reported success or
            // failure.
            waitDialog.dismiss();
            onSaveFinished();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            waitDialog.dismiss();
        }
    }

    private final class PagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public PagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Eight pages. Position 0 is the main menu, 1 is the sticker fragment, 5 falls through
            // to the text fragment, and 2, 3, 4, 6 and 7 each get a new MainMenuFragment. A null
            // fragment at 0 or 1 also falls through to the final return.
            switch (position) {
                case 0:
                    if (mainMenuFragment != null) return mainMenuFragment;
                    if (stickerFragment != null) return stickerFragment;
                    break;
                case 1:
                    if (stickerFragment != null) return stickerFragment;
                    break;
                case 5:
                    break;
                default:
                    return MainMenuFragment.newInstance();
            }
            // Reached by position 5 and by positions 0 and 1 when their fragments are null; a new
            // MainMenuFragment stands in when the text fragment is null as well.
            return (addTextFragment != null) ? addTextFragment : MainMenuFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 8;
        }

    }

    public void pickFromGallery() {
        // galleryPicked makes the crop result go to BackgroundRemover. With externalEdit also set,
        // onBackgroundRemoved then adds the cut-out as a sticker.
        editState = 1;
        if (stickerFragment != null && stickerFragment.isAdded()) {
            stickerFragment.showStickerPanel();
        }
        galleryPicked = true;
        startActivityForResult(
                new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                ), REQUEST_GALLERY);
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 129 finishes the editor, but the method does not return, so the branches
        // below are still checked.
        if (requestCode == 129) {
            finish();
        }
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
            try {
                Uri uri = data.getData();
                imageUri = uri;
                // A shape fill opens the cropper with a 100 by 100 minimum. bgCropping stays set
                // so the crop result and onBackgroundRemoved go to applyShapeMask.
                if (bgCropping) {
                    imageUri = uri;
                    com.theartofdev.edmodo.cropper.CropImage
                            .activity(uri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setMinCropWindowSize(100, 100)
                            .setMinCropResultSize(100, 100)
                            .setActivityTitle(getResources().getString(R.string.cut_image))
                            .setBorderLineColor(getResources().getColor(R.color.bar2color))
                            .setBorderCornerColor(getResources().getColor(R.color.bar2color))
                            .setGuidelinesColor(getResources().getColor(R.color.bar2color))
                            .setCropMenuCropButtonIcon(R.drawable.done)
                            .start(this);
                    bgCropping = true;
                } else if (!backgroundCropping && !resizeInProgress) {
                    imageUri = uri;
                    galleryPicked = true;
                    com.theartofdev.edmodo.cropper.CropImage
                            .activity(uri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setMinCropWindowSize(100, 100)
                            .setMinCropResultSize(100, 100)
                            .setActivityTitle(getResources().getString(R.string.cut_image))
                            .setBorderLineColor(getResources().getColor(R.color.bar2color))
                            .setBorderCornerColor(getResources().getColor(R.color.bar2color))
                            .setGuidelinesColor(getResources().getColor(R.color.bar2color))
                            .setCropMenuCropButtonIcon(R.drawable.done)
                            .start(this);
                    Log.d("GallerySelectedImg", "sucessfully found in EditImageActivity");
                } else if (createOwn) {
                    mainMenuFragment.cropBackground(uri);
                } else {
                    try {
                        toolsLayout.setVisibility(View.VISIBLE);
                        mainMenuFragment.setBackground(MediaStore.Images.Media.getBitmap(getContentResolver(), uri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = result.getUri();

                    // A crop with none of the cut-out flags set replaces the background. The
                    // canvas takes the cropped size through setMainBitmap instead of being scaled
                    // to the old canvas.
                    if (!galleryPicked && !maskCropping && !bgCropping) {
                        try {
                            Bitmap croppedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            Log.d("Cropped Image: ", "got Successfully");
                            workSpace.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.VISIBLE);
                            bannerLayout.setVisibility(View.VISIBLE);
                            toolsLayout.setVisibility(View.VISIBLE);
                            setMainBitmap(croppedBitmap, false);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {

                            if (uri != null) {
                                bannerLayout.setVisibility(View.GONE);
                                viewPager.setVisibility(View.GONE);
                                Log.d("GallerySelectedImg", "Bitmap found");
                                // While BackgroundRemover covers work_space, the banner, pager and
                                // tools are hidden and removerOpen makes back press run
                                // cropCurrentImage.
                                removerOpen = true;
                                toolsLayout.setVisibility(View.GONE);

                                imageUri = uri;
                                // An existing remover field leads to a new BackgroundRemover built
                                // with the URI and this activity. Otherwise the field itself is
                                // created, configured and added. Both are committed allowing state
                                // loss, because this runs from an activity result.
                                if (backgroundRemover != null) {
                                    getSupportFragmentManager()
                                            .beginTransaction()
                                            .add(R.id.work_space, new BackgroundRemover(uri, EditImageActivity.this), BackgroundRemover.class.getSimpleName())
                                            .addToBackStack(null)
                                            .commitAllowingStateLoss();
                                } else {
                                    backgroundRemover = BackgroundRemover.newInstance();
                                    backgroundRemover.setImageUri(uri);
                                    backgroundRemover.setActivity(EditImageActivity.this);
                                    getSupportFragmentManager()
                                            .beginTransaction()
                                            .add(R.id.work_space, backgroundRemover, BackgroundRemover.class.getSimpleName())
                                            .addToBackStack(null)
                                            .commitAllowingStateLoss();
                                }

                            } else {
                                Log.d("GallerySelectedImg", "Bitmap Null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("Android8.1.0Error", "In Catch");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                bgCropping = false;
                toolsLayout.setVisibility(View.VISIBLE);
                result.getError();
            } else {
                bgCropping = false;
                toolsLayout.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            try {
                imageUri = cameraUri;
                // A camera shape fill opens the cropper with a 100 by 100 minimum. A camera
                // sticker cut sets maskCropping and allows crops as small as 30 by 30.
                if (bgCropping) {
                    try {
                        MediaStore.Images.Media.getBitmap(getContentResolver(), cameraUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    com.theartofdev.edmodo.cropper.CropImage.activity(cameraUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setMinCropWindowSize(100, 100)
                            .setMinCropResultSize(100, 100)
                            .setBorderLineColor(getResources().getColor(R.color.bar2color))
                            .setBorderCornerColor(getResources().getColor(R.color.bar2color))
                            .setGuidelinesColor(getResources().getColor(R.color.bar2color))
                            .setActivityTitle("Cut Image")
                            .setCropMenuCropButtonIcon(R.drawable.done)
                            .start(this);
                } else {
                    // Cut the image
                    maskCropping = true;
                    com.theartofdev.edmodo.cropper.CropImage
                            .activity(cameraUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setMinCropWindowSize(30, 30)
                            .setMinCropResultSize(30, 30)
                            .setActivityTitle("Cut Image")
                            .setBorderLineColor(getResources().getColor(R.color.bar2color))
                            .setBorderCornerColor(getResources().getColor(R.color.bar2color))
                            .setGuidelinesColor(getResources().getColor(R.color.bar2color))
                            .setCropMenuCropButtonIcon(R.drawable.done)
                            .start(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            try {
                // The uCrop output becomes the new background, stretched to the canvas size by
                // setBackgroundFromUri.
                Uri uri = UCrop.getOutput(data);
                toolsLayout.setVisibility(View.VISIBLE);
                setBackgroundFromUri(uri);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            Log.d("UCrop: ", "Cross Called");
            toolsLayout.setVisibility(View.VISIBLE);
            backgroundCropping = false;
            UCrop.getError(data);
        }
        Log.d("Activity Result", "Entered on Result");
    }

    public void checkShapeClicked() {
        // editState is set to 1 whether or not a shape matches.
        editState = 1;
        for (int i = 0; i < stickerTags.size(); i++) {
            // Each tag's id before ';' is compared with every bank key, and a match counts only
            // when that bank entry is the current sticker. With tags "2;heart" and "5;star" and
            // bank[5] selected, the second tag matches and the shapes panel opens.
            int id = Integer.parseInt(stickerTags.get(i).split(";")[0]);
            for (Integer key : stickerView.bank.keySet()) {
                if (id == key.intValue() && stickerView.bank.get(key) == stickerView.currentstickerItem) {
                    Log.d("Shape", "Clicked");
                    shapeClicked = true;
                }
            }
        }
        if (shapeClicked) {
            if (mainMenuFragment != null)
                mainMenuFragment.showShapes();
            // The flag is reset after the panel opens, so the next check starts fresh.
            shapeClicked = false;
        }
    }

    public String[] getSizeOptions() {
        // Each entry is "Label:width:height", and loadPosterBackground and resizeBackground double
        // both numbers. "Banner:1920:640" gives a 3840 by 1280 canvas. The labels that look like
        // pixel sizes already name the doubled size.
        String[] sizes = {"Default:600:800", "Letter:720:960", "Ledger Paper:959:1278", "A3:1008:1344", "A4:720:1039", "B4:852:1136", "B5:564:752", "1280 X 2560:640:1280", "2560 X 1280:1280:640", "1280 X 1706:640:853", "1706 X 1280:853:640", "Standees:640:1600", "Banner:1920:640"};
        return sizes;
    }

    public Uri resourceToUri(Context context, int resID) {
        return Uri.parse("android.resource://" +
                context.getResources().getResourcePackageName(resID) + "/" +
                context.getResources().getResourceTypeName(resID) + "/" +
                context.getResources().getResourceEntryName(resID));
    }

    @Override
    public void onBackgroundRemoved(Bitmap croppedBitmap) {
        // Called by BackgroundRemover with the cut-out. bgCropping, then externalEdit, then
        // neither decides whether it fills a shape, becomes a sticker, or becomes the background.
        cropPending = false;
        toolsLayout.setVisibility(View.VISIBLE);
        Bitmap saveBitmap = Bitmap.createBitmap(croppedBitmap);
        editState = 0;
        if (bgCropping) {
            // The cut-out fills the selected shape sticker through its mask, and the remover
            // fragment is removed.
            applyShapeMask(saveBitmap);
            bannerLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            bgCropping = false;
            Fragment removerFragment = getSupportFragmentManager().findFragmentByTag(BackgroundRemover.class.getSimpleName());
            if (removerFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(removerFragment).commit();
            }
        } else if (externalEdit) {

            // maskCropping marks a camera cut and galleryPicked a gallery cut; each adds the image
            // as a centred sticker, records undo and clears its flag.
            if (maskCropping) {
                bannerLayout.setVisibility(View.VISIBLE);
                stickerView.addSticker(saveBitmap, false, false);
                stickerView.currentstickerItem.move(stickerView.currentstickerItem.getCenteredRect().left, stickerView.currentstickerItem.getCenteredRect().top);
                stickerView.invalidate();
                stickerView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                maskCropping = false;
                undoRedoManager.saveSticker(false, true, false);
            } else if (galleryPicked) {
                bannerLayout.setVisibility(View.VISIBLE);
                stickerView.addSticker(saveBitmap, false, false);
                stickerView.currentstickerItem.move(stickerView.currentstickerItem.getCenteredRect().left, stickerView.currentstickerItem.getCenteredRect().top);

                stickerView.invalidate();

                stickerView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                galleryPicked = false;
                undoRedoManager.saveSticker(false, true, false);
            }
            removerOpen = false;
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(BackgroundRemover.class.getSimpleName());
            if (fragment.isAdded()) getSupportFragmentManager().beginTransaction().remove(fragment).commit();

            Log.d("bkStack", "4");
            externalEdit = false;
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            editState = 0;
            viewPager.setVisibility(View.VISIBLE);
            // With no cut-out flag set, the result becomes the background stretched to the current
            // canvas size, and one back stack entry is popped to close the remover.
            setMainBitmap(scaleBitmap(saveBitmap, canvasWidth, canvasHeight), false);
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
        }

        // A missing main menu is replaced so that its shapes flag can be cleared. All three routes
        // end with the tool flags cleared and the sticker panel closed.
        if (mainMenuFragment == null) {
            mainMenuFragment = MainMenuFragment.newInstance();
            mainMenuFragment.newShapesVisible = false;
        } else {
            mainMenuFragment.newShapesVisible = false;
        }
        removerOpen = false;
        customizing = false;
        externalEdit = false;
        stickerFragment.closeStickerPanel();
        viewPager.setVisibility(View.VISIBLE);
        titleText.setText(
                getResources().getString(R.string.customizeyourcard)
        );
    }

    public void addFrameSticker(String frameName) {
        // The frame drawable is found by name and added as a centred sticker, then the frames
        // fragment is closed and an undo snapshot is recorded.
        int frameId = getResources().getIdentifier(frameName, "drawable", getPackageName());
        imageView.setDrawingCacheEnabled(true);
        Bitmap saveFrame = BitmapFactory.decodeResource(getResources(), frameId);

        stickerView.addSticker(saveFrame, false, false);
        stickerView.currentstickerItem.move(stickerView.currentstickerItem.getCenteredRect().left, stickerView.currentstickerItem.getCenteredRect().top);
        clearState();
        stickerView.invalidate();
        if (!createOwn) {
            resetButton.setVisibility(View.VISIBLE);
        }
        helpButton.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        customizing = false;
        viewPager.setVisibility(View.VISIBLE);
        if (getSupportFragmentManager().findFragmentByTag("frames") != null)
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("frames")).commit();
        toolsLayout.setVisibility(View.VISIBLE);
        undoRedoManager.saveSticker(false, true, false);
        applyButton.setVisibility(View.VISIBLE);
        customizing = false;

        Log.d("Frame", "Added to sticker");
        titleText.setText(
                getResources().getString(R.string.customizeyourcard)
        );
        imageView.destroyDrawingCache();

    }

    public Bitmap applyColorFilter(Bitmap source, int brush, Boolean isMask) {
        Bitmap bitmap = source.copy(source.getConfig(), true);
        Paint paint = new Paint();
        // LightingColorFilter multiplies each colour channel by the brush channel divided by 255
        // and adds nothing. A brush of 0xFF8080 keeps red and roughly halves green and blue. Alpha
        // passes through unchanged.
        LightingColorFilter filter = new LightingColorFilter(brush, 0x00000000);
        paint.setColorFilter(filter);

        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        // The copy is drawn onto itself through the filtered paint, which tints it in place.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }

    // Tints the source and draws the top bitmap over it
    public Bitmap applyColorFilterWithOverlay(Bitmap source, Bitmap topBitmap, int brush, Boolean isMask) {
        Bitmap bitmap = source.copy(source.getConfig(), true);
        Paint paint = new Paint();
        LightingColorFilter filter = new LightingColorFilter(brush, 0x00000000);
        paint.setColorFilter(filter);

        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // topBitmap is drawn unscaled at the top-left over the tinted copy, so it has to match the
        // source size to line up.
        canvas.drawBitmap(topBitmap, 0, 0, new Paint());
        return bitmap;
    }

    public void resizeBackground(String choice) {
        final String[] ratiosArray = choice.split(":");
        // onPreExecute runs on the UI thread before scaling, so the canvas size is already the new
        // one when doInBackground scales mainBitmap. "A3:1008:1344" gives 2016 by 2688.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return scaleBitmap(mainBitmap, Integer.parseInt(ratiosArray[1]) * 2, Integer.parseInt(ratiosArray[2]) * 2);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // setMainBitmap then sets the canvas size again from the scaled bitmap, which
                // gives the same values.
                setMainBitmap(bitmap, false);
                waitDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Backgroung is Resized as: " + ratiosArray[0], Toast.LENGTH_SHORT).show();

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                canvasWidth = Integer.parseInt(ratiosArray[1]) * 2;
                canvasHeight = Integer.parseInt(ratiosArray[2]) * 2;
                waitDialog.show();
            }
        }.execute();

    }

    public Bitmap maskBitmap(Bitmap bg, Bitmap mask) {
        // The background is stretched to the mask size. DST_IN keeps background pixels only where
        // the mask is opaque, multiplying their alpha by the mask alpha: mask alpha 0 clears a
        // pixel and 255 keeps it. The result is ARGB_8888 at mask size.
        Bitmap scaledBg = Bitmap.createScaledBitmap(bg, mask.getWidth(), mask.getHeight(), false);
        Bitmap resultImage = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultImage);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(scaledBg, 0, 0, null);

        canvas.drawBitmap(mask, 0, 0, paint);

        paint.setXfermode(null);

        canvas.save();

        return resultImage;
    }

    public void initTemplate() {
        outputPath = getIntent().getStringExtra("extra_output");
        workSpace.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.VISIBLE);
        editState = 1;
        stickerView.setVisibility(View.VISIBLE);
        imageView.setClickable_check(true);
        // initTemplate reads the template name and ratio that startTemplate wrote; -1 and -1
        // select the JSON template route below.
        templateName = getIntent().getStringExtra("image_name").toString();
        ratioWidth = getIntent().getIntExtra("x", 0);
        ratioHeight = getIntent().getIntExtra("y", 0);
        Log.i("ratiostemplate", ratioWidth + ":" + ratioHeight);


        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // The work is posted back to the UI thread, so the sizing or the start of template
                // loading happens on the main thread. loadTemplateAsync then starts its own
                // background task.
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (ratioWidth == -1 && ratioHeight == -1) {
                                    loadTemplateAsync(templateName);
                                } else {
                                    applyTemplateSize();
                                }
                            }
                        }
                );
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute();
    }

    private void applyTemplateSize() {
        // Ratio table: 3:4 gives 1200x1600, 2:5 gives 1280x3200, 6:2 gives 3840x1280, 1:1 gives
        // 1200x1200, 3:2 gives 2700x1800, and 2:3 gives 1800x2700. Any other pair keeps the
        // current canvas size, 1200x1200 by default.
        if (ratioWidth == 3 && ratioHeight == 4) {
            canvasWidth = 1200;
            canvasHeight = 1600;
        } else if (ratioWidth == 2 && ratioHeight == 5) {
            canvasWidth = 1280;
            canvasHeight = 3200;
        } else if (ratioWidth == 6 && ratioHeight == 2) {
            canvasWidth = 3840;
            canvasHeight = 1280;
        } else if (ratioWidth == 1 && ratioHeight == 1) {
            canvasWidth = 1200;
            canvasHeight = 1200;
        } else if (ratioWidth == 3 && ratioHeight == 2) {
            canvasWidth = 2700;
            canvasHeight = 1800;
        } else if (ratioWidth == 2 && ratioHeight == 3) {
            canvasWidth = 1800;
            canvasHeight = 2700;
        }
        // The posterbg3_4 drawable is stretched to the canvas to make the blank background, and
        // setMainBitmap records it as the first undo state.
        setMainBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.posterbg3_4),
                canvasWidth, canvasHeight, true), false);
        templateCategory = getIntent().getStringExtra("template_catagory").toString();
        Log.d("TemplateName", templateName);
        switch (templateCategory) {
            case "Square":
                break;
            case "Standees":
                break;
            case "Banner":
                break;
            case "Flyer":
                break;
            case "Billboard Vr":
                break;
            case "Billboard Hr":
                break;
        }
        editState = 0;
    }

    public Bitmap composeShapeMask(Bitmap shape, Bitmap mask, Bitmap foreground) {
        // Same masking as maskBitmap: the shape image is stretched to the mask and kept only where
        // the mask is opaque.
        Bitmap scaledShape = Bitmap.createScaledBitmap(shape, mask.getWidth(), mask.getHeight(), false);
        Bitmap resultImage = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultImage);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(scaledShape, 0, 0, null);

        canvas.drawBitmap(mask, 0, 0, paint);

        paint.setXfermode(null);

        // With the xfermode cleared, the foreground is drawn normally over the masked fill at its
        // own size from the top-left. In applyShapeMask this puts the sticker's own bitmap over
        // the picked image.
        canvas.drawBitmap(foreground, 0, 0, paint);

        canvas.save();

        return resultImage;
    }

    public void findTextViews() {
        // findViewById searches the activity's current view tree, so ids that are not attached yet
        // come back null. selectTextSticker repeats this lookup while the text fragment is
        // visible, before it uses these fields.
        radiusSeekBar = findViewById(R.id.sb_txtbg_radius);
        transparentSeekBar = findViewById(R.id.sb_txtbg_transparent);
        hPaddingSeekBar = findViewById(R.id.sb_txtbg_hrpadding);
        vPaddingSeekBar = findViewById(R.id.sb_txtbg_vrpadding);

        shadowCheckBox = findViewById(R.id.chk_shadow);
        bgColorCheckBox = findViewById(R.id.chk_bgcolor);
        bgImageCheckBox = findViewById(R.id.chk_bgimg);
        outlineCheckBox = findViewById(R.id.chk_outline);

        fontsLayout = findViewById(R.id.layout_fonts);
        shadowLayout = findViewById(R.id.layout_shadow);
        txtbgLayout = findViewById(R.id.layout_txtbg);
        txtColorLayout = findViewById(R.id.txtcolorrl);
        outlineLayout = findViewById(R.id.outlinerl);
        txtbgColorSliderLayout = findViewById(R.id.layout_txtbg_colorslider);
        txtbgTextureLayout = findViewById(R.id.layout_txtbg_txtr);
        textureList = findViewById(R.id.rv_text_texture);
        txtbgImageList = findViewById(R.id.rv_txtbg_img);
    }

    public void initAdViewUnused() {
    }

    public void addShapeSticker(String shape) {
        // The same drawable is decoded twice, once as the sticker and once as its preview mask.
        // Kind "c" with colour "ffffff" marks a plain white shape.
        int shapeId = getResources().getIdentifier(shape, "drawable", getPackageName());
        Bitmap shapeBitmap = BitmapFactory.decodeResource(getResources(), shapeId);
        if (shapeBitmap == null) {
            Log.d("Shape Bitmap", "null");
        }
        applyButton.setVisibility(View.VISIBLE);
        titleText.setText(
                getResources().getString(R.string.customizeyourcard)
        );
        editState = 1;
        stickerFragment.getStickerView().setVisibility(View.VISIBLE);
        stickerView.addSticker(shapeBitmap, true, false);
        stickerView.currentstickerItem.move(stickerView.currentstickerItem.getCenteredRect().left, stickerView.currentstickerItem.getCenteredRect().top);
        Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(shape, "drawable", getPackageName()));
        stickerView.currentstickerItem.setPreviewBitmap(maskBitmap);
        stickerView.currentstickerItem.setKind("c");
        stickerView.currentstickerItem.setColorHex("ffffff");
        stickerView.currentstickerItem.isShape = true;
        stickerView.invalidate();
        // Adds the "topId;name" tag that checkShapeClicked and applyShapeMask use to find this
        // shape.
        stickerTags.add(stickerView.getTopid() + ";" + shape);
        stickerView.currentstickerItem.setTag(shape);
        stickerView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.VISIBLE);
        Log.d("BankSize", "" + stickerView.bank.size());
        removerOpen = false;
        mainMenuFragment.newShapesVisible = false;
        customizing = false;
        externalEdit = false;
        stickerView.invalidate();
        // The undo snapshot is taken once the shape's mask, kind, colour and tag are set.
        undoRedoManager.saveSticker(false, true, true);
        if (!createOwn) {
            resetButton.setVisibility(View.VISIBLE);
        }
        helpButton.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        editState = 0;
        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("newshapes")).commit();
        toolsLayout.setVisibility(View.VISIBLE);
        checkShapeClicked();
        if (stickerView.getVisibility() == View.VISIBLE) {
            Log.d("Sticker", "visible");
        }
    }

    public void hideFragmentAnimated(Fragment fragment) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shape_exit);
        // At the end of the exit animation the fragment's view is set to GONE but the fragment
        // stays attached, and the tools and, in create-own mode, the size button come back.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (fragment.getView() != null) {
                    fragment.getView().setVisibility(View.GONE);
                }
                shapesFrame.setVisibility(View.GONE);
                mainMenuFragment.newShapesVisible = false;
                toolsLayout.setVisibility(View.VISIBLE);
                if (createOwn) {
                    sizeButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        fragment.getView().startAnimation(animation);
    }

    public void setMainBitmap(Bitmap newBitmap, final boolean addToUndo) {
        // resizeInProgress is cleared even when the method returns early for a null or identical
        // bitmap.
        resizeInProgress = false;
        if (newBitmap == null) return;
        if (mainBitmap != null) {
            // Installing the same bitmap instance again does nothing, so no duplicate undo state
            // or canvas change is recorded.
            if (mainBitmap == newBitmap) return;
        }
        if (addToUndo) {
            // Only calls that ask for it count as edits; markEdited feeds image_is_edit in
            // onSaveFinished.
            markEdited();
        }
        mainBitmap = newBitmap;

        // Posted to the UI thread so background callers can install bitmaps. The view's position
        // and size are read from its current layout right after the bitmap is set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(mainBitmap);
                imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                viewX = (int) imageView.getX();
                viewY = (int) imageView.getY();
                viewWidthPx = imageView.getWidth();
                viewHeightPx = imageView.getHeight();
            }
        });
        // Undo and redo also install bitmaps through here while undoRedoManager.restoring is set.
        // Skipping this block then keeps the replayed bitmap from overwriting the canvas size and
        // the initial undo state. Outside a replay the canvas adopts the new bitmap's size: a
        // 1200x1600 background sets canvasWidth to 1200 and canvasHeight to 1600.
        if (!undoRedoManager.restoring) {
            canvasWidth = newBitmap.getWidth();
            canvasHeight = newBitmap.getHeight();
            undoRedoManager.saveBackground();
        }
        // Closes the wait dialog opened by onCreate or resizeBackground once a background is in
        // place.
        waitDialog.dismiss();

    }

    public void showFontWarning(int type) {
        if (type == 1) {
            // Type-1 warnings appear only after the help dialog has been shown and while
            // fontDialogState is not 1; initViews sets it to 1 whenever it shows the help dialog.
            // Other types always show, and each warning hides itself after two seconds.
            if (AppContext.helpDialogShown && fontDialogState != 1) {
                fontWarningView.setVisibility(View.VISIBLE);
                fontWarningView.setText("Text font unavailable. Default Font Applied!");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fontWarningView.setVisibility(View.GONE);
                    }
                }, 2000);

            }
        } else {
            fontWarningView.setVisibility(View.VISIBLE);
            fontWarningView.setText("Text font unavailable. Default Font Applied!");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fontWarningView.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    public void onBitmapReady(Bitmap bitmap) {
        // Does the same bookkeeping as setMainBitmap for a bitmap that is not installed through
        // it: mainBitmap and the image view are left as they are, and the canvas size and undo
        // state follow the given bitmap outside replay.
        viewX = (int) imageView.getX();
        viewY = (int) imageView.getY();
        viewWidthPx = imageView.getWidth();
        viewHeightPx = imageView.getHeight();
        if (!undoRedoManager.restoring) {
            canvasWidth = bitmap.getWidth();
            canvasHeight = bitmap.getHeight();
            undoRedoManager.saveBackground();
        }
        waitDialog.dismiss();
    }

    public void showWhatsNew() {
        try {
            // Twelve entries follow the order of the toolbar: back, undo, redo, zoom in, zoom out,
            // save, import, background, frames, text, shapes and stickers.
            WhatsNew whatsNew = WhatsNew.newInstance(
                    new io.github.tonnyl.whatsnew.item.WhatsNewItem(
                            getResources().getString(R.string.back1),
                            getResources().getString(R.string.backtext),
                            R.drawable.back_i
                    ),
                    new io.github.tonnyl.whatsnew.item.WhatsNewItem(
                            getResources().getString(R.string.undo),
                            getResources().getString(R.string.undotext),
                            R.drawable.undoa
                    ),
                    new io.github.tonnyl.whatsnew.item.WhatsNewItem(
                            getResources().getString(R.string.redo),
                            getResources().getString(R.string.redotext),
                            R.drawable.redoa
                    ),
                    new io.github.tonnyl.whatsnew.item.WhatsNewItem(
                            getResources().getString(R.string.zoomin),
                            getResources().getString(R.string.zoomintext),
                            R.drawable.zoomplus_i
                    ),
                    new io.github.tonnyl.whatsnew.item.WhatsNewItem(
                            getResources().getString(R.string.zoomout),
                            getResources().getString(R.string.zoomouttext),
                            R.drawable.zoomminus_i

                    ),
                    new io.github.tonnyl.whatsnew.item.WhatsNewItem(
                            getResources().getString(R.string.save2),
                            getResources().getString(R.string.saveText),
                            R.drawable.save
                    ),
                    new io.github.tonnyl.whatsnew.item.WhatsNewItem(
                            getResources().getString(R.string.importtt),
                            getResources().getString(R.string.importText),
                            R.drawable.import_i
                    ),
                    new io.github.tonnyl.whatsnew.item.WhatsNewItem(
                            getResources().getString(R.string.background1),
                            getResources().getString(R.string.backgroundText),
                            R.drawable.inapp_i
                    ),
                    new io.github.tonnyl.whatsnew.item.WhatsNewItem(
                            getResources().getString(R.string.frmaes1),
                            getResources().getString(R.string.framestext),
                            R.drawable.frame_icon_i
                    ),
                    new io.github.tonnyl.whatsnew.item.WhatsNewItem(
                            getResources().getString(R.string.textt1),
                            getResources().getString(R.string.textText),
                            R.drawable.pbc_i
                    ),
                    new io.github.tonnyl.whatsnew.item.WhatsNewItem(
                            getResources().getString(R.string.shape1),
                            getResources().getString(R.string.shapetext),
                            R.drawable.shapesa_i
                    ),
                    new io.github.tonnyl.whatsnew.item.WhatsNewItem(
                            getResources().getString(R.string.stickers11),
                            getResources().getString(R.string.stickerText),
                            R.drawable.stickers_i

                    )
            );

            whatsNew.setPresentationOption(io.github.tonnyl.whatsnew.util.PresentationOption.DEBUG);
            whatsNew.setItemLayoutOption(io.github.tonnyl.whatsnew.util.ItemLayoutOption.NORMAL);
            whatsNew.setTitleColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
            whatsNew.setTitleText(getResources().getString(R.string.whatsthebutton));
            whatsNew.setButtonText(getResources().getString(R.string.gotit));
            whatsNew.setButtonBackground(androidx.core.content.ContextCompat.getColor(this, R.color.white));
            whatsNew.setButtonTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.materialcolorpicker__black));
            whatsNew.setItemTitleColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
            whatsNew.setItemContentColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
            whatsNew.presentAutomatically(this);

            // The sheet is kept in whatsNewFragment and added under fragment_screen, so handleBack
            // can find and remove it. Any failure while building or showing it is printed and
            // ignored.
            whatsNewFragment = whatsNew;
            showFragmentDialog(whatsNew);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void applyShapeMask(Bitmap drawableBitmap) {
        for (int i = 0; i < stickerTags.size(); i++) {
            // Only the current sticker with a shape tag is filled. Its preview mask cuts the
            // picked image to the shape, its own bitmap is drawn on top, and the result is scaled
            // to its rendered size.
            int id = Integer.parseInt(stickerTags.get(i).split(";")[0]);
            for (Integer key : stickerView.bank.keySet()) {
                if (id == key.intValue()) {
                    StickerItem item = stickerView.bank.get(key);
                    if (item == stickerView.currentstickerItem) {
                        Bitmap masked = composeShapeMask(drawableBitmap, item.getPreviewBitmap(), stickerView.currentstickerItem.getStickerBitmap());
                        masked = scaleBitmap(masked, stickerView.currentstickerItem.renderedBitmap.getWidth(), stickerView.currentstickerItem.renderedBitmap.getHeight());
                        StickerItem sticker = stickerView.currentstickerItem;
                        sticker.renderedBitmap = masked;
                        sticker.originalBitmap = masked;
                        // Kind "i" marks an image-filled shape. Its colour field then holds the
                        // picked image as NO_PADDING base64 PNG, encoded on a worker thread after
                        // the undo snapshot.
                        sticker.setKind("i");
                        bitmapDirty = true;
                        undoRedoManager.saveSticker(false, false, true);
                        StickerItem finalSticker = stickerView.currentstickerItem;
                        new Thread() {
                            @Override
                            public void run() {
                                while (bitmapDirty) {
                                    bitmapDirty = false;
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    drawableBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                    byte[] byteArray = baos.toByteArray();
                                    finalSticker.setColorHex(Base64.encodeToString(byteArray, Base64.NO_PADDING));
                                }
                            }
                        }.start();
                        stickerView.invalidate();
                    }
                }
            }
        }
    }

    // Returns to the main menu once no text sticker is being edited
    public void hideTextEditorIfIdle() {
        boolean anyActive = false;
        // Checks the first stickerTextData.size() slots of textViews. If none is active, the
        // editor returns to the main-menu level and the text editor closes.
        for (int i = 0; i < stickerTextData.size(); i++) {
            if (textViews[i].isActive) {
                anyActive = true;
                break;
            }
        }
        if (!anyActive) {
            editState = 0;
            if (createOwn) {
                sizeButton.setVisibility(View.VISIBLE);
            }
            if (mainMenuFragment == null) {
                mainMenuFragment = MainMenuFragment.newInstance();
                mainMenuFragment.hideTextEditor();
            }
            if (mainMenuFragment != null) {
                mainMenuFragment.hideTextEditor();
            }
        }
    }

    public void loadTemplateAsync(final String templatePath) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // onlineJson, set from the "onlinejson" category in onCreate, chooses the
                    // online loader over the local one.
                    if (onlineJson) {
                        new TemplateLoader2(EditImageActivity.this).loadOnlineTemplate(templatePath);
                    } else {
                        new TemplateLoader2(EditImageActivity.this).loadTemplate(templatePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Loader exceptions are reported from this background thread;
                    // onTemplateLoadFailed posts its check and any UI change to the main thread.
                    onTemplateLoadFailed();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs after both success and failure, so loading is cleared either
                // way.
                loading = false;
                super.onPostExecute(aVoid);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                stickerView.setVisibility(View.VISIBLE);
                loading = true;

                Log.d("JsonAsyncpath", templatePath);
            }

        }.execute();
    }

    /**
     * A template that failed before any canvas was set would leave the wait dialog, which cannot
     * be cancelled, over a blank editor. The editor says so and closes instead, as the loader does
     * for a saved poster it cannot read. A failure after the canvas was set changes nothing.
     */
    public void onTemplateLoadFailed() {
        // Called from the loader's background thread, so the check and the UI work run on the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainBitmap == null) {
                    waitDialog.dismiss();
                    Toast.makeText(EditImageActivity.this, "Error getting Poster", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    public void loadApplovinInterstitial() {
        // Every call replaces applovinBackAd with a new MAX ad, so a fresh ad is loading for the
        // next back press.
        applovinBackAd = new MaxInterstitialAd(getResources().getString(R.string.interstitialAd_id_applovin), this);
        applovinBackAd.setListener(this);
        applovinBackAd.loadAd();
    }

    public void hideTextPanel() {
        try {
            // The text fragment is found by its class-name tag. Any exception while hiding is
            // printed and leaves the panel as it is.
            Fragment textPanel = this.getSupportFragmentManager().findFragmentByTag(AddTextFragment.class.getSimpleName());

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.exit);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    EditImageActivity.this.viewPager.setVisibility(View.VISIBLE);

                    if (textPanel.isVisible()) {
                        textPanel.getView().setVisibility(View.GONE);
                    }
                    textExited = true;
                    testFrame.setVisibility(View.GONE);
                    if (createOwn) sizeButton.setVisibility(View.VISIBLE);
                }
            });
            // The exit animation and its end callback run only when the panel is visible. A hidden
            // panel leaves test_frame and textExited untouched.
            if (textPanel.isVisible()) {
                textPanel.getView().startAnimation(animation);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setStickerBitmaps(Bitmap saveBitmap, Bitmap previewBitmap, String kind) {

        try {

            // The drawn bitmap is an immutable ARGB_8888 copy, while originalBitmap keeps the
            // passed bitmap itself.
            stickerView.currentstickerItem.renderedBitmap = saveBitmap.copy(Bitmap.Config.ARGB_8888, false);

            stickerView.currentstickerItem.originalBitmap = saveBitmap;
            stickerView.currentstickerItem.setKind(kind);
            stickerView.invalidate();
            // The undo snapshot comes before the colour field is set. Kind "c" stores "ffffff",
            // and other kinds get the preview as NO_PADDING base64 PNG from a worker thread.
            undoRedoManager.saveSticker(false, false, true);
            bitmapDirty = true;
            if (kind.equals("c")) {
                stickerView.currentstickerItem.setColorHex("ffffff");
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        while (bitmapDirty) {
                            bitmapDirty = false;
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            previewBitmap.copy(Bitmap.Config.ARGB_8888, false).compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] byteArray = baos.toByteArray();
                            Log.d("myfilters", "Byte array value -> " + byteArray.toString());
                            stickerView.currentstickerItem.setColorHex(Base64.encodeToString(byteArray, Base64.NO_PADDING));
                        }
                    }
                }.start();
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public boolean removeTextSticker(String tag, int id) {
        boolean found = false;
        int i;
        for (i = 0; i < textStickerTags.size(); i++) {

            // A text sticker matches only when both its tag and its view's identifier agree at the
            // same index.
            if (textStickerTags.get(i).equals(tag) && textViews[i].getIdentifier() == id) {

                selectedIndex = i;
                if (createOwn) {
                    sizeButton.setVisibility(View.VISIBLE);
                }

                found = true;
                break;
            }
        }
        // An undo snapshot is taken before clearing, except while an undo or redo is replaying.
        if (!undoRedoManager.restoring) undoRedoManager.saveText(true);
        // The slot is emptied, hidden and recorded in removedIndices instead of being removed, so
        // the other text stickers keep their indices in textViews and textStickerTags.
        textViews[selectedIndex].currentText = "";
        textViews[selectedIndex].setVisibility(View.GONE);
        textViews[selectedIndex].clearText();
        textViews[selectedIndex].invalidate();
        removedIndices.add(selectedIndex);

        if (mainMenuFragment != null) {
            mainMenuFragment.hideTextEditor();
        }
        return found;
    }

    public void zoomIn() {
        // Each step adds 0.2 to both axes while the result stays below 2. From 1.0 the scale goes
        // to about 1.8, and the step that would reach 2 is refused.
        if (zoomLayout.getScaleX() + 0.2f < 2) {
            zoomLayout.setScaleX(zoomLayout.getScaleX() + 0.2f);
            zoomLayout.setScaleY(zoomLayout.getScaleY() + 0.2f);
            // The bounds below simplify to size * (scale - 1) / 2. A 1000 px wide layout at scale
            // 1.4 lets translateX range from -200 to 200, which is just enough to bring either
            // edge of the enlarged content into view.
            zoomLayout.scale = zoomLayout.getScaleY();
            // we multiply by the zoom factor too, so the range covers the zoomed screen
            float w = (zoomLayout.getWidth() - ((zoomLayout.getWidth()) / zoomLayout.scale)) / 2 * zoomLayout.scale;
            float h = (zoomLayout.getHeight() - ((zoomLayout.getHeight()) / zoomLayout.scale)) / 2 * zoomLayout.scale;
            // keep the translation within bounds
            zoomLayout.translateX = Math.min(Math.max(zoomLayout.translateX, -w), w);
            zoomLayout.translateY = Math.min(Math.max(zoomLayout.translateY, -h), h);

            //translate
            zoomLayout.setTranslationX(zoomLayout.translateX);
            zoomLayout.setTranslationY(zoomLayout.translateY);
        }
    }

    public void saveInBackground(Bitmap scaledBitmap) {
        // cancel(true) stops the earlier save before a new one starts. The cancelled task
        // dismisses waitDialog and does not call onSaveFinished.
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        saveTask = new SaveImageTask();
        saveTask.execute(scaledBitmap);
    }

    public void zoomOut() {
        // A step down happens while the scale is above about 1.2, so 1.6 becomes 1.4 and then 1.2.
        // The next press finds 1.2 plus 0.2 not above 1.4 and resets to 1.
        if (zoomLayout.getScaleX() + 0.2f > 1.4) {
            zoomLayout.setScaleX(zoomLayout.getScaleX() - 0.2f);
            zoomLayout.setScaleY(zoomLayout.getScaleY() - 0.2f);

            zoomLayout.scale = zoomLayout.getScaleY();

            float w = (zoomLayout.getWidth() - ((zoomLayout.getWidth()) / zoomLayout.scale)) / 2 * zoomLayout.scale;
            float h = (zoomLayout.getHeight() - ((zoomLayout.getHeight()) / zoomLayout.scale)) / 2 * zoomLayout.scale;


            zoomLayout.translateX = Math.min(Math.max(zoomLayout.translateX, -w), w);
            zoomLayout.translateY = Math.min(Math.max(zoomLayout.translateY, -h), h);

            //translate
            zoomLayout.setTranslationX(zoomLayout.translateX);
            zoomLayout.setTranslationY(zoomLayout.translateY);
        } else {
            // At scale 1 both bounds are 0, so the clamp resets translateX and translateY and the
            // layout returns to centre.
            zoomLayout.setScaleX(1);
            zoomLayout.setScaleY(1);
            zoomLayout.scale = zoomLayout.getScaleY();
            float w = (zoomLayout.getWidth() - ((zoomLayout.getWidth()) / zoomLayout.scale)) / 2 * zoomLayout.scale;
            float h = (zoomLayout.getHeight() - ((zoomLayout.getHeight()) / zoomLayout.scale)) / 2 * zoomLayout.scale;
            // keep the translation within bounds
            zoomLayout.translateX = Math.min(Math.max(zoomLayout.translateX, -w), w);
            zoomLayout.translateY = Math.min(Math.max(zoomLayout.translateY, -h), h);

            //translate
            zoomLayout.setTranslationX(zoomLayout.translateX);
            zoomLayout.setTranslationY(zoomLayout.translateY);
        }
    }

    public void selectTextSticker(String tag, int id) {
        int i;
        for (i = 0; i < textStickerTags.size(); i++) {

            // Looks for the sticker by tag and identifier, skipping empty slots, and brings the
            // match to the front of its parent.
            if (textStickerTags.get(i).equals(tag) && textViews[i] != null && textViews[i].getIdentifier() == id) {
                selectedIndex = i;
                textViews[selectedIndex].bringToFront();
                break;
            }
        }
        for (i = 0; i < textStickerTags.size(); i++) {

            // Only the chosen slot is marked selected. The others are cleared and redrawn, and the
            // size button is hidden while a text sticker is selected.
            if (i == selectedIndex) {

                textViews[i].selected = true;
                sizeButton.setVisibility(View.GONE);

            } else {
                textViews[i].selected = false;
                textViews[i].invalidate();
            }

        }
        // Every image and shape sticker is deselected so one selection is shown at a time.
        for (Integer key : stickerView.bank.keySet()) {
            stickerView.bank.get(key).selected = false;
        }
        stickerView.invalidate();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(AddTextFragment.class.getSimpleName());
        if (fragment != null) {
            // With the text panel already open, its sub-panels are collapsed and the checkboxes
            // synced to the sticker; otherwise the text editor is opened.
            if (fragment.isVisible() && testFrame.getVisibility() == View.VISIBLE) {
                fragment.getView().bringToFront();
                findTextViews();
                shadowLayout.setVisibility(View.GONE);
                fontsLayout.setVisibility(View.GONE);
                txtbgLayout.setVisibility(View.GONE);
                txtColorLayout.setVisibility(View.GONE);
                outlineLayout.setVisibility(View.GONE);
                textureList.setVisibility(View.GONE);
                txtbgTextureLayout.setVisibility(View.GONE);
                txtbgColorSliderLayout.setVisibility(View.GONE);
                hPaddingSeekBar.setVisibility(View.GONE);
                vPaddingSeekBar.setVisibility(View.GONE);
                radiusSeekBar.setVisibility(View.GONE);
                transparentSeekBar.setVisibility(View.GONE);
                addTextFragment.fontsPanelShown = false;
                addTextFragment.shadowPanelShown = false;
                addTextFragment.txtbgPanelShown = false;
                addTextFragment.outlinePanelOpen = false;
                addTextFragment.textColorPanelOpen = false;
                addTextFragment.texturePanelOpen = false;
                if (textViews[selectedIndex].outlineEnabled) {
                    outlineCheckBox.setChecked(true);
                } else {
                    outlineCheckBox.setChecked(false);
                }

                if (textViews[selectedIndex].hasShadow()) {
                    shadowCheckBox.setChecked(true);
                } else {
                    shadowCheckBox.setChecked(false);
                }
                // Background image and background colour are exclusive. The colour check runs
                // second, so a sticker reporting both ends with only the colour box checked.
                if (textViews[selectedIndex].hasBackgroundImage()) {
                    bgImageCheckBox.setChecked(true);
                    bgColorCheckBox.setChecked(false);
                } else {
                    bgImageCheckBox.setChecked(false);
                }
                if (textViews[selectedIndex].hasBackgroundColor()) {
                    bgColorCheckBox.setChecked(true);
                    bgImageCheckBox.setChecked(false);
                } else {
                    bgColorCheckBox.setChecked(false);
                }
            } else {
                openTextEditor();
            }
        } else {
            openTextEditor();
        }

        // The text fragment then works on the selected slot, whichever of the two paths ran.
        addTextFragment.currentSticker = textViews[selectedIndex];
    }

    /**
     * Adds the fragment over the editor in dilog_frame under the tag "fragment_screen", which
     * handleBack checks first. If commit() throws IllegalStateException, the same add is
     * committed again with commitAllowingStateLoss().
     */
    public void showFragmentDialog(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.dilog_frame, fragment, "fragment_screen");
        ft.addToBackStack(null);
        try {
            ft.commit();

        } catch (IllegalStateException e) {
            // a transaction commits once, even when that commit threw
            ft = getSupportFragmentManager().beginTransaction().add(R.id.dilog_frame, fragment, "fragment_screen").addToBackStack(null);
            ft.commitAllowingStateLoss();
        }

    }

    public String mainBitmapToBase64() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A null mainBitmap throws here. NO_PADDING drops the trailing '=' characters, but the
        // output is still broken into lines because NO_WRAP is not given.
        mainBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_PADDING);
    }

    public void clearState() {
    }

    public Bitmap getMainBitmap() {
        return mainBitmap;
    }

    public void applyFrame(String frameName) {
        try {
            Log.d("myfilters", "Selected frame name is : " + frameName);
            // The suffix starts at the first underscore, for example "frame_heart" gives "_heart".
            // A name without an underscore makes substring(-1) throw, which the catch prints.
            String suffix = frameName.substring(frameName.indexOf("_"));
            Log.d("myfilters", "the sub string value is: " + suffix);
            frameBitmap = BitmapFactory.decodeResource(getResources(),
                    getResources().getIdentifier(frameName, "drawable", getPackageName()));
            // Each frame shape has a mask drawable named "m" + its suffix
            if (suffix.equals("_mirror")) {
                Log.d("myfilters", "mirror mask enter");
                frameMask = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier("m" + suffix, "drawable", getPackageName()));
            } else if (suffix.equals("_triangle")) {
                Log.d("myfilters", "triangle mask enter");
                frameMask = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier("m" + suffix, "drawable", getPackageName()));
            } else if (suffix.equals("_flag")) {
                Log.d("myfilters", "flag mask enter");
                frameMask = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier("m" + suffix, "drawable", getPackageName()));
            } else if (suffix.equals("_fish")) {
                Log.d("myfilters", "fish mask enter");
                frameMask = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier("m" + suffix, "drawable", getPackageName()));
            } else if (suffix.equals("_batch")) {
                Log.d("myfilters", "Batch mask enter");
                frameMask = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier("m" + suffix, "drawable", getPackageName()));
            } else if (suffix.equals("_door")) {
                Log.d("myfilters", "door mask enter");
                frameMask = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier("m" + suffix, "drawable", getPackageName()));
            } else if (suffix.equals("_octagon")) {
                Log.d("myfilters", "octagon mask enter");
                frameMask = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier("m" + suffix, "drawable", getPackageName()));
            } else if (suffix.equals("_think")) {
                Log.d("myfilters", "think mask enter");
                frameMask = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier("m" + suffix, "drawable", getPackageName()));
            } else if (suffix.equals("_heart")) {
                Log.d("myfilters", "heart mask enter");
                frameMask = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier("m" + suffix, "drawable", getPackageName()));
            } else if (suffix.equals("_start")) {
                Log.d("myfilters", "star mask enter");
                frameMask = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier("m" + suffix, "drawable", getPackageName()));
            } else if (suffix.equals("_spring")) {
                Log.d("myfilters", "Spring mask enter");
                frameMask = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier("m" + suffix, "drawable", getPackageName()));
            } else if (suffix.equals("_window")) {
                Log.d("myfilters", "Windowa mask enter");
                frameMask = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier("m" + suffix, "drawable", getPackageName()));
            } else if (suffix.equals("_batchh")) {
                Log.d("myfilters", "Windowa mask enter");
                frameMask = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier("m" + suffix, "drawable", getPackageName()));
            }
            // The banner is hidden before the frame screen is built, even if the frame or mask
            // turns out to be missing.
            bannerLayout.setVisibility(View.GONE);
            Collage_View_Frames frames = Collage_View_Frames.newInstance();
            collageFragment = frames;
            if (frames != null) {
                if (frameBitmap != null && frameMask != null) {
                    frames.init(this, frameBitmap, frameMask, frameName);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // The frame editor replaces the content of work_space under the tag
                    // collage_view_frames and goes on the back stack, so a back press can pop it.
                    transaction.replace(R.id.work_space, collageFragment, "collage_view_frames");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            } else {
                collageFragment = Collage_View_Frames.newInstance();
                if (frameBitmap != null && frameMask != null) {
                    collageFragment.init(this, frameBitmap, frameMask, frameName);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.work_space, collageFragment, "collage_view_frames");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyThumbnail(String thumb) {
        Log.d("myfilters", "File name in Apply thumbnail method is: =>" + thumb);
        // thumbName becomes the file name that saveToFile writes.
        thumbName = thumb;
        lastThumbName = thumb;

        // A visible sticker view makes the sticker fragment flatten the stickers. Otherwise the
        // text fragment saves the text stickers over the current background.
        if (stickerView.getVisibility() == View.VISIBLE) {
            stickerFragment.applyStickersToBitmap();
        } else addTextFragment.saveStickers(EditImageActivity.this, textViews, getMainBitmap());
    }

    public void markEdited() {
        // Counts an undoable edit; editCount above 0 makes onSaveFinished report image_is_edit as
        // true.
        editCount++;
        modified = false;
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // The target uses ARGB_4444, which has four bits per channel. A null source returns this
        // empty bitmap at the requested size.
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_4444);
        if (bitmap != null) {
            try {
                float ratioX = newWidth / (float) bitmap.getWidth();
                float ratioY = newHeight / (float) bitmap.getHeight();
                float middleX = newWidth / 2.0f;
                float middleY = newHeight / 2.0f;

                // Scale around the centre so the source fills the target size
                Matrix scaleMatrix = new Matrix();
                // The matrix scales each axis on its own around the target centre, so the source
                // fills the target without keeping its shape. A 600 by 400 source drawn at 300,400
                // into 1200 by 1200 scales by 2 and 3 and lands exactly at 0,0.
                scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

                Canvas canvas = new Canvas(scaledBitmap);
                canvas.setMatrix(scaleMatrix);
                // The centring offsets use integer halves, so an odd width such as 601 is offset
                // by 300.
                canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return scaledBitmap;
    }

    public void hideKeyboard() {
        // Hides the soft keyboard when an input method is active and a view has focus, without
        // touching the pager.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

            }

        }
    }

    public void loadEditorInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getResources().getString(R.string.interstitialAd_id_editor),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("myfilters", loadAdError.getMessage());
                        // A failed load leaves editorAd null. The back-ad dismiss callback calls
                        // this again for the next attempt.
                        editorAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        editorAd = interstitialAd;
                        Log.i("myfilters", "onAdLoaded");
                    }
                }
        );

    }

    public void restartWithCategory(String name) {
        // This editor finishes and a new one opens the named JSON template, because -1 and -1 take
        // initTemplate's JSON route. The empty category keeps onlineJson off, so the local loader
        // is used.
        finish();
        startTemplate(this, name, -1, -1, "", categoryName, outputPath, 9);
        Log.d("myfilters", "Category name is ->" + categoryName);

    }

    /**
     * Loads the interstitial ad.
     */
    public void loadOpenInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getResources().getString(R.string.openAd),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("myfilters", loadAdError.getMessage());
                        // A failed load leaves openAd null.
                        openAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        openAd = interstitialAd;
                        Log.i("myfilters", "onAdLoaded");
                    }
                }
        );

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Whichever MAX ad failed to display, applovinBackAd is reloaded so a back ad can be ready
        // again.
        applovinBackAd.loadAd();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Closing a MAX ad reloads applovinBackAd for the next back press.
        applovinBackAd.loadAd();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Retry with exponentially growing delays, up to 64 seconds
        adRetryCount++;
        // The delay is 2 to the power of min(6, failures) seconds: 2 s after the first failure, 4,
        // 8, 16, 32, and then 64 s from the sixth failure on.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, adRetryCount)));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applovinBackAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load resets the retry count, so the next failure waits only 2 seconds
        // again.
        adRetryCount = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending save is cancelled, so its onCancelled callbacks run instead of onSaveFinished,
        // and the undo history is cleared with the editor.
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        undoRedoManager.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            // Pauses the banner while the editor is in the background.
            adView.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // If the user bought the purchase while away, ads are switched off on return.
        if (CategoriesTabActivity.getInstance() != null && CategoriesTabActivity.getInstance().isPurchased()) {
            AppContext.disableAds();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("myfilters", "ON Resume is Called");
        // Applies fullscreen again because the system may have shown the status bar while the
        // editor was away.
        hideSystemUi();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checks the purchase again on every start so a bought upgrade turns ads off.
        if (CategoriesTabActivity.getInstance() != null && CategoriesTabActivity.getInstance().isPurchased()) {
            AppContext.disableAds();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void loadBackInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getResources().getString(R.string.interstitialAd_id_back),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("myfilters", loadAdError.getMessage());
                        // A failed load leaves backAd null, so back presses fall back to the
                        // AppLovin ad or go straight to handleBack.
                        backAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        backAd = interstitialAd;
                        Log.i("myfilters", "onAdLoaded");
                    }
                }
        );
    }

    public void removeShape() {
        editState = 0;
        // Removes the bank entry keyed by the sticker view's own view id. When one bank entry is
        // left afterwards, a shapes fragment, if present, is slid out and the main menu's flags
        // are reset.
        stickerView.bank.remove(Integer.valueOf(stickerView.getId()));
        if (stickerView.getBank().size() == 1) {
            editState = 0;
            Fragment shapes = getSupportFragmentManager().findFragmentByTag("shapes");
            if (shapes != null) {
                mainMenuFragment.shapesVisible = false;
                mainMenuFragment.addTextActive = false;
                imageView.setClickable_check(true);
                hideFragmentAnimated(shapes);
            }

        }

    }

    public void animateSizeList(boolean hide) {
        Animation animation;
        // The animation follows the list's current visibility: exit when visible, and enter after
        // making it visible. The hide argument only decides the state at the end.
        if (sizeList.getVisibility() == View.VISIBLE) {
            animation = AnimationUtils.loadAnimation(this, R.anim.rv_exit);
        } else {
            sizeList.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(this, R.anim.rv_enter);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (hide) {
                    sizeList.setVisibility(View.GONE);
                    // Tools come back after hiding only when the shapes frame is not open, so they
                    // do not overlap it.
                    if (shapesFrame.getVisibility() != View.VISIBLE) {
                        toolsLayout.setVisibility(View.VISIBLE);
                        if (createOwn) {
                            sizeButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    sizeList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        sizeList.startAnimation(animation);
    }

    public void saveToFile(Bitmap bitmap) {
        // Saves under the app's private files directory in TemplateConfig.saveFolder. Missing
        // parent folders are created, and the file is named after thumbName, such as template.png.
        File folder = new File(getFilesDir() + "/" + TemplateConfig.saveFolder + "/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // outputPath now points at this file, so onSaveFinished returns it as extra_output.
        outputPath = new File(folder, "/" + thumbName + ".png").getAbsolutePath();
        Log.d("savingpath", outputPath);
        new BitmapFactory.Options().inSampleSize = 5;
        saveTask = new SaveImageTask();
        saveTask.execute(bitmap);
    }

    public void animateLayout(RelativeLayout layout, int animRes, int visibility) {
        Animation animation = AnimationUtils.loadAnimation(this, animRes);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The visibility is applied only when the animation ends. Callers that show a
                // layout set it to VISIBLE before starting the enter animation.
                layout.setVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        layout.startAnimation(animation);
    }

    public void cropCurrentImage() {
        // cropPending means the remover only has to close, so a single back stack entry is popped.
        if (cropPending) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
            cropPending = false;
        } else {
            // Otherwise the cropper opens again on the last picked or captured image, with a 100
            // by 100 minimum.
            com.theartofdev.edmodo.cropper.CropImage.activity(imageUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setMinCropWindowSize(100, 100)
                    .setMinCropResultSize(100, 100)
                    .setBorderLineColor(getResources().getColor(R.color.bar2color))
                    .setBorderCornerColor(getResources().getColor(R.color.bar2color))
                    .setGuidelinesColor(getResources().getColor(R.color.bar2color))
                    .setActivityTitle("Crop Image")
                    .setCropMenuCropButtonIcon(R.drawable.done)
                    .start(this);
            toolsLayout.setVisibility(View.VISIBLE);
            // Up to two back stack entries are popped, each only if present, to close the remover
            // and whatever sits beneath it, and the tools come back.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
            removerOpen = false;
            bannerLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns file_path, extra_output and image_is_edit to the caller; image_is_edit is true once
     * any undoable edit was made. It then logs the save and opens the album: after albumAd's onAdDismissedFullScreenContent()
     * callback when albumAd is set, right away otherwise.
     */
    public void onSaveFinished() {

        Log.d("myfilters", "onSaveTaskDone: On Save called");
        Intent intent = new Intent();
        intent.putExtra("file_path", filePath);
        intent.putExtra("extra_output", outputPath);
        intent.putExtra("image_is_edit", editCount > 0);
        Bundle bundle = new Bundle();
        bundle.putString("item_category", templateName);
        bundle.putString("content_type", "Saved Poster");
        // Logs a select_content event with the template name as item_category and the content type
        // "Saved Poster".
        analytics.logEvent("select_content", bundle);
        // The result is set before any ad or album screen opens, so it is in place when the editor
        // finishes later.
        setResult(RESULT_OK, intent);
        if (albumAd != null) {

            albumAd.show(EditImageActivity.this);
            // The album opens only when the AdMob ad closes or fails to show; showing it clears
            // albumAd so it is used once.
            albumAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("TAG", "The ad was dismissed.");
                    Intent intent = new Intent(EditImageActivity.this, Album.class);
                    startActivity(intent);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    albumAd = null;
                    startActivity(new Intent(EditImageActivity.this, Album.class));
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    albumAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });

        } else {
            if (applovinAlbumAd != null && applovinAlbumAd.isReady()) {
                // The AppLovin ad is shown and the album starts at once without waiting for the ad
                // to close.
                applovinAlbumAd.showAd();
                Intent albumIntent = new Intent(this, Album.class);
                startActivity(albumIntent);

            } else {
                Intent albumIntent = new Intent(this, Album.class);
                startActivity(albumIntent);
            }
        }


    }
}
