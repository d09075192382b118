/*
 * Runs the app's home screen: a tabbed browser of poster templates plus three other sections
 * (create your own, my templates, shared templates), switched by a row of buttons. onCreate reads
 * saved login values, restores or creates the three section fragments, then queues setupViews on
 * the main thread. setupViews wires the buttons and receivers and calls loadTemplates.
 * loadTemplates either fetches a JSON array over the network with Volley or parses bundled JSON,
 * and parseTemplates sorts the items into per-category lists that feed a ViewPager and TabLayout.
 * Choosing a template or a blank poster size may first show an interstitial ad, then opens
 * EditImageActivity directly or after a UCrop step whose result returns through onActivityResult.
 */
package com.velritia.dorlaren.photoframeseditor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.AlbumPkg.AlbumFrag;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.AlbumPkg.OpenPosterFragment;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.MainPager.main_pager;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.services.NetworkChangeReceiver;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import dmax.dialog.SpotsDialog;

import app.templates.TemplateConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.model.TemplateItem;
import cn.pedant.SweetAlert.SweetAlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the click listener for the four section buttons and as the MAX listener that reloads
 * interstitialAd after it is hidden or fails, with growing delays between load retries.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, MaxAdListener {
    /**
     * Both statics are set to the newest activity in onCreate and are not cleared anywhere in this
     * class, so they keep pointing at the last created instance.
     */
    public static MainActivity instance;
    public static MainActivity activeInstance;
    TextView myPostersButton;
    TextView newTemplatesButton;
    LinearLayout newTemplatesLayout;
    TextView openPosterButton;
    FrameLayout posterSizeFrame;
    LinearLayout loadingProgress;
    ViewPager viewPager;
    FrameLayout albumFrame;
    TabLayout tabLayout;
    FrameLayout myTemplatesFrame;
    LinearLayout noInternetLayout;
    TextView reloadButton;
    BroadcastReceiver netStatusReceiver;
    FirebaseAnalytics analytics;
    FrameLayout sharedFilesFrame;
    public String[] templateIds = {"template5", "template4", "template6", "template9", "template10"};
    public String[] bannerIds = {"banner1", "banner2", "banner3", "banner4", "banner5"};
    public String[] standeeIds = {"standees1", "standee2", "standees3", "standee4", "standees5"};
    public String[] squareIds = {"square1", "square2", "square3", "square4", "square5"};
    public String[] horizontalBannerIds = {"bbhr1", "bbhr2", "bbhr3", "bbhr4", "bbhr5"};
    public String[] verticalBannerIds = {"bbvr1", "bbvr2", "bbvr3", "bbvr4", "bbvr5"};
    public String[] businessIds = {"business1", "business2", "business3", "business4", "business5", "business6", "business7", "business8", "business9",};
    public String[] instagramIds = {"instagram1", "instagram2"};
    public String[] facebookIds = {"facebook1"};
    public String[] twitterIds = {"twitter1"};
    public String[] invitationIds = {"invitation1", "invitation2"};
    public String[] certificateIds = {"certificate1"};
    boolean loading = false;
    public String accessKey;
    public String userName;
    Button backButton;
    TextView albumButton;
    public TextView titleView;
    LinearLayout admobBannerContainer;
    /**
     * Counts consecutive failed interstitial loads; onAdLoaded resets it to 0 and onAdLoadFailed
     * uses it as the backoff exponent.
     */
    private int retryCount;
    LinearLayout bannerContainer;
    public MaxInterstitialAd interstitialAd;
    public InterstitialAd myTemplatesAd;
    public InterstitialAd exitAd;
    TextView createOwnButton;
    TextView myTemplatesButton;
    private Uri imageUri = null;
    PosterSizeFrag posterSizeFragment;
    AlbumFrag albumFragment;
    OpenPosterFragment openPosterFragment;

    /**
     * Applies isRtlLocale to the device's default locale; onCreate uses the result to decide
     * whether to force a left-to-right layout.
     */
    public static boolean isRtlLayout() {
        return isRtlLocale(Locale.getDefault());
    }

    /**
     * Decides direction from the first character of the locale's display name alone. A name
     * starting with an Arabic letter gives DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC and a Hebrew letter
     * gives DIRECTIONALITY_RIGHT_TO_LEFT, so both return true. A name starting with a Latin letter
     * such as "E" gives a left-to-right class and returns false.
     */
    public static boolean isRtlLocale(Locale locale) {
        byte directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    /**
     * Opened in onCreate from the file named by prefsName; onCreate only reads it here.
     */
    private SharedPreferences prefs;


    Boolean isLoggedIn;
    private ArrayList<String> selectedItems;
    Boolean syncChecked;
    /**
     * Name of the SharedPreferences file that onCreate reads the access key, user name, password
     * and login flags from.
     */
    private String prefsName = "saveAccessCode";
    public ImageView syncButton;
    public ImageView manageAccountButton;
    public String password = "";
    private int retryDelay = 15;
    BroadcastReceiver networkReceiver;
    /**
     * Passed to the editor on every launch; only the blank-size path in startEditor strips spaces
     * from it first.
     */
    public String posterName = "";
    /**
     * Becomes true only after a successful online fetch, which makes later loadTemplates calls do
     * nothing; the offline path leaves it false so a later call can still fetch online.
     */
    public boolean templatesLoaded = false;
    /**
     * A LinkedHashMap keeps insertion order, so the order of the put calls in parseTemplates is
     * the tab order users see.
     */
    public LinkedHashMap<String, List<TemplateItem>> templatesByCategory = new LinkedHashMap<>();

    /**
     * Used as the AdManager listener in showEditorWithAd, so it runs after the ad; it marks
     * editorLaunched and starts the editor with the same arguments as the direct branches of that
     * method.
     */
    private void openTemplateEditor(String filePath) {
        editorLaunched = true;
        EditImageActivity.startTemplate(this, filePath, -1, -1, "onlinejson", posterName, outputDir.getAbsolutePath(), 9);

    }

    /**
     * Wrapper that onPosterSelected hands to AdManager, so startEditor runs only once the ad's
     * listener fires.
     */
    private void openSelectedTemplate(String path) {
        startEditor(path);
    }

    /**
     * Both branches register the same filter for CONNECTIVITY_ACTION; on API levels below M
     * neither branch runs, so nothing is registered and the later unregister call lands in its
     * catch.
     */
    private void registerNetworkReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }


    /**
     * The same list objects are kept for the life of the activity; parseTemplates clears and
     * refills them on each load and puts them into templatesByCategory again.
     */
    final List<TemplateItem> flyerTemplates = new ArrayList<>();
    final List<TemplateItem> bannerTemplates = new ArrayList<>();
    final List<TemplateItem> squareTemplates = new ArrayList<>();
    final List<TemplateItem> standeesTemplates = new ArrayList<>();
    final List<TemplateItem> billboardHrTemplates = new ArrayList<>();
    final List<TemplateItem> billboardVrTemplates = new ArrayList<>();
    final List<TemplateItem> businessTemplates = new ArrayList<>();
    final List<TemplateItem> instagramTemplates = new ArrayList<>();
    final List<TemplateItem> facebookTemplates = new ArrayList<>();
    final List<TemplateItem> twitterTemplates = new ArrayList<>();
    final List<TemplateItem> invitationTemplates = new ArrayList<>();
    final List<TemplateItem> logosTemplates = new ArrayList<>();
    final List<TemplateItem> certificatesTemplates = new ArrayList<>();

    /**
     * Rebuilds all tab data from a JSON array; offline marks each item as coming from the bundled
     * copy rather than the server. Clearing the map and every list first means a second load (for
     * example offline first, then online) replaces the items instead of adding duplicates.
     */
    private void parseTemplates(JSONArray templates, boolean offline) {
        TemplateItem templateItem;
        templatesByCategory.clear();
        flyerTemplates.clear();
        bannerTemplates.clear();
        standeesTemplates.clear();
        squareTemplates.clear();
        billboardHrTemplates.clear();
        billboardVrTemplates.clear();
        businessTemplates.clear();
        twitterTemplates.clear();
        facebookTemplates.clear();
        instagramTemplates.clear();
        invitationTemplates.clear();
        logosTemplates.clear();
        certificatesTemplates.clear();
        // Each element is read on its own; an element missing "name", "category",
        // "template_json_link" or "thumbnail_link" throws JSONException, is skipped by the catch
        // below, and the loop goes on with the next one.
        for (int i = 0; i < templates.length(); i++) {
            try {
                JSONObject eachTemplate = templates.getJSONObject(i);
                templateItem = new TemplateItem();
                templateItem.setName(eachTemplate.getString("name"));
                templateItem.setCategory(eachTemplate.getString("category"));
                templateItem.setTemplateJsonLink(eachTemplate.getString("template_json_link"));
                templateItem.setThumbnailLink(eachTemplate.getString("thumbnail_link"));
                templateItem.setOffline(offline);
                // The category must contain a '/', since element [1] of the split is read and the
                // catch only covers JSONException. A category "x/y" is routed by its second
                // segment "y" to the list whose TemplateConfig name equals "y"; a segment matching
                // none of the thirteen names is dropped and only logged.
                if (templateItem.getCategory().split("/")[1].equals(TemplateConfig.flyerType)) {
                    flyerTemplates.add(templateItem);
                } else if (templateItem.getCategory().split("/")[1].equals(TemplateConfig.bannerType)) {
                    bannerTemplates.add(templateItem);
                } else if (templateItem.getCategory().split("/")[1].equals(TemplateConfig.standeesType)) {
                    standeesTemplates.add(templateItem);
                } else if (templateItem.getCategory().split("/")[1].equals(TemplateConfig.squareType)) {
                    squareTemplates.add(templateItem);
                } else if (templateItem.getCategory().split("/")[1].equals(TemplateConfig.billboardHrType)) {
                    billboardHrTemplates.add(templateItem);
                } else if (templateItem.getCategory().split("/")[1].equals(TemplateConfig.billboardVrType)) {
                    billboardVrTemplates.add(templateItem);
                }else if (templateItem.getCategory().split("/")[1].equals(TemplateConfig.businessCategory)) {
                    businessTemplates.add(templateItem);
                }else if (templateItem.getCategory().split("/")[1].equals(TemplateConfig.instagramCategory)) {
                    instagramTemplates.add(templateItem);
                }else if (templateItem.getCategory().split("/")[1].equals(TemplateConfig.facebookCategory)) {
                    facebookTemplates.add(templateItem);
                }else if (templateItem.getCategory().split("/")[1].equals(TemplateConfig.twitterCategory)) {
                    twitterTemplates.add(templateItem);
                }else if (templateItem.getCategory().split("/")[1].equals(TemplateConfig.invitationCardsCategory)) {
                    invitationTemplates.add(templateItem);
                }else if (templateItem.getCategory().split("/")[1].equals(TemplateConfig.logosCategory)) {
                    logosTemplates.add(templateItem);
                }else if (templateItem.getCategory().split("/")[1].equals(TemplateConfig.certificatesCategory)) {
                    certificatesTemplates.add(templateItem);
                }
                // Logs each parsed element, including those that matched no category.
                Log.d("Volly", eachTemplate.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Every category gets a key and therefore a tab, even when its list is empty. This put
        // order, not the order of the if chain above, sets the tabs; here the vertical billboard
        // list comes before the horizontal one.
        templatesByCategory.put(TemplateConfig.flyerType, flyerTemplates);
        templatesByCategory.put(TemplateConfig.bannerType, bannerTemplates);
        templatesByCategory.put(TemplateConfig.standeesType, standeesTemplates);
        templatesByCategory.put(TemplateConfig.squareType, squareTemplates);
        templatesByCategory.put(TemplateConfig.billboardVrType, billboardVrTemplates);
        templatesByCategory.put(TemplateConfig.billboardHrType, billboardHrTemplates);
        templatesByCategory.put(TemplateConfig.businessCategory, businessTemplates);
        templatesByCategory.put(TemplateConfig.instagramCategory, instagramTemplates);
        templatesByCategory.put(TemplateConfig.facebookCategory, facebookTemplates);
        templatesByCategory.put(TemplateConfig.twitterCategory, twitterTemplates);
        templatesByCategory.put(TemplateConfig.invitationCardsCategory, invitationTemplates);
        templatesByCategory.put(TemplateConfig.logosCategory, logosTemplates);
        templatesByCategory.put(TemplateConfig.certificatesCategory, certificatesTemplates);

        // Snapshots the keys into a list so the adapter can map a page index to a category name.
        final List<String> categories = new ArrayList<>(templatesByCategory.keySet());
        // A new adapter is set on every parse, so reloading rebuilds the pages; with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is moved to the resumed
        // state.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Each page is built from its category name and that category's list from the map.
                return main_pager.newInstance(categories.get(position), templatesByCategory.get(categories.get(position)));
            }

            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The category key itself is the tab label that setupWithViewPager shows.
                return categories.get(position);
            }
        });
        // Keeps up to 11 pages on each side of the current one alive; with the 13 categories put
        // above, page 0 keeps pages 1 to 11, so 12 of 13 pages stay built.
        viewPager.setOffscreenPageLimit(11);
        // Builds one tab per adapter page using getPageTitle, and keeps tab selection and swiping
        // in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Inserts the bitmap through MediaStore with the title "IMG_" plus the current Date's text and
     * returns the resulting Uri.
     * Returns null when the gallery does not take the image, e.g. without storage permission.
     */
    private Uri saveBitmapToGallery(Context context, Bitmap bitmap) {
        ByteArrayOutputStream array = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, array);
        // The title is "IMG_" followed by the current Date's toString text; insertImage returns
        // the new content Uri as a string, or null when the insert does not happen.
        String inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "IMG_" + java.util.Calendar.getInstance().getTime(), null);
        if (inserted == null) {
            return null;
        }
        return Uri.parse(inserted);
    }


    /**
     * Created once when the activity object is constructed; its path is handed to every editor
     * launch and it is the file UCrop writes the cropped image to.
     */
    File outputDir = ImageFileUtils.createTempImageFile();

    /**
     * Sets the fullscreen flag on the decor view so the status bar is hidden; called from onCreate
     * after the layout is set.
     */
    void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar

    }


    /**
     * Runs on the main thread, queued from onCreate's AsyncTask. The NetworkChangeReceiver is only
     * created and registered when there is no connection at this moment, which is why onDestroy
     * checks networkReceiver for null before unregistering.
     */
    public void setupViews() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            networkReceiver = new NetworkChangeReceiver();
            registerNetworkReceiver();
        }

        // Reacts to the custom "netReciever" broadcast: it reloads only when the device reports a
        // connection and the "status" extra equals "live". Senders must include that extra, since
        // equals is called on the value returned by getStringExtra.
        netStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (intent.getStringExtra("status").equals("live")) {
                        loadTemplates();
                    }
                }
            }
        };
        // Registered on every setupViews call; onDestroy unregisters it without a check, so
        // setupViews must have run before the activity is destroyed.
        registerReceiver(netStatusReceiver, new IntentFilter("netReciever"));

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        albumButton = findViewById(R.id.btn_album);
        titleView = findViewById(R.id.title);
        noInternetLayout = findViewById(R.id.layout_noInternet);
        reloadButton = findViewById(R.id.btn_reload_templates);
        // With a connection the retry goes through loadTemplates, which also does nothing once an
        // online load has succeeded; without one an error dialog offers the Wi-Fi settings screen.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                    loadTemplates();
                } else {
                    SweetAlertDialog noInternetDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE);
                    noInternetDialog.setTitle("No Internet Connection");
                    noInternetDialog.setConfirmButton("Connect Internet", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    noInternetDialog.show();
                }
            }
        });
        analytics = FirebaseAnalytics.getInstance(this);
        // The four entries are passed as they stand; the request is made only when at least one of
        // them is not yet granted, with request code 123.
        String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};

        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "Allow Phone to read your Memory", 123, perms);
        }
        createOwnButton = findViewById(R.id.btn_CrOwn);
        myTemplatesButton = findViewById(R.id.btn_myTemplates);
        myPostersButton = findViewById(R.id.btn_myPosters);
        newTemplatesButton = findViewById(R.id.btn_newTemplates);
        openPosterButton = findViewById(R.id.btn_openPoster);
        createOwnButton.setOnClickListener(this);
        myTemplatesButton.setOnClickListener(this);
        myPostersButton.setOnClickListener(this);
        newTemplatesButton.setOnClickListener(this);
        openPosterButton.setOnClickListener(this);
        // The pager and tabs must be found before loadTemplates runs, because parseTemplates sets
        // the adapter on viewPager and links tabLayout.
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.sliding_tabs);
        newTemplatesLayout = findViewById(R.id.layout_newTemplates);
        posterSizeFrame = findViewById(R.id.frame_pSize);
        albumFrame = findViewById(R.id.frame_album);
        sharedFilesFrame = findViewById(R.id.frame_sharedFiles);
        myTemplatesFrame = findViewById(R.id.frame_mytempltes);
        // The template browser is the section shown at start, and loading begins at once so its
        // tabs fill in.
        newTemplatesLayout.setVisibility(View.VISIBLE);
        loadTemplates();
    }


    /**
     * Masks the size bits of screenLayout; LARGE and XLARGE screens both satisfy the >= test and
     * count as tablets, while SMALL and NORMAL do not.
     */
    public boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * for example on API levels below M where registerNetworkReceiver registers nothing; the catch
     * turns that into a logged stack trace.
     */
    protected void unregisterNetworkReceiver() {
        // Unregister the network change receiver
        try {
            unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver was not registered
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once templatesLoaded is true. Online, the fetch result fills the tabs later;
     * offline, the bundled JSON is parsed right away and a toast says so. Both branches show the
     * template section and hide the no-internet panel.
     */
    public void loadTemplates() {
        if (!templatesLoaded) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                fetchTemplates(TemplateConfig.allTemplatesPath);
                newTemplatesLayout.setVisibility(View.VISIBLE);
                noInternetLayout.setVisibility(View.GONE);
            } else {
                newTemplatesLayout.setVisibility(View.VISIBLE);
                noInternetLayout.setVisibility(View.GONE);
                loadOfflineTemplates();
                Toast.makeText(getApplicationContext(), "You are Offline", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Tries three ad paths in order. With an AdManager ad loaded, the editor starts only from the
     * listener after the ad. With a ready MAX interstitial, the ad is shown and the editor is
     * started in the same call, so it opens behind the ad. With neither, the editor opens at once.
     */
    public void showEditorWithAd(String filePath) {
        if (AdManager.isAdLoaded()) {
            AdManager.setListener(() -> openTemplateEditor(filePath));
            AdManager.showAd(this);
        } else if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
            EditImageActivity.startTemplate(this, filePath, -1, -1, "onlinejson", posterName, outputDir.getAbsolutePath(), 9);
        } else {
            // No ad loaded, proceed to editor
            EditImageActivity.startTemplate(this, filePath, -1, -1, "onlinejson", posterName, outputDir.getAbsolutePath(), 9);
        }
    }

    /**
     * Set to true by openTemplateEditor just before the editor is started from the ad listener
     * path.
     */
    boolean editorLaunched = false;

    /**
     * Handles three returns: the UCrop result started in startEditor, and two request codes for
     * the all-files-access settings screen that reopen the shared or album section.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(100);
        options.setCropGridColor(Color.parseColor("#ffffff"));
        options.setShowCropFrame(false);
        options.setShowCropGrid(true);
        options.setToolbarTitle("Crop Image");
        // A successful crop sends UCrop's output Uri to the editor with posterName as it is,
        // unlike the blank-size path in startEditor, which removes spaces.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            EditImageActivity.startWithImage(this, UCrop.getOutput(intent), posterName, outputDir.getAbsolutePath(), 9);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Log.d("UCrop: ", "Cross Called");
            final Throwable cropError = UCrop.getError(intent);
        }

        // Acts only on API 30 and above and only if all-files access is now granted. It pops the
        // top back-stack entry if there is one, then puts a new OpenPosterFragment into
        // frame_sharedFiles on the back stack. That new instance is not stored in
        // openPosterFragment and has no tag, so onClick and the restore code in onCreate still use
        // the field's instance.
        if (requestCode == OPEN_POSTER_FARGMENT_REQ_CODE) {
            // Check for all files access permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    // Permission granted, now you can access files and folders
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    int backStackCount = fragmentManager.getBackStackEntryCount();
                    if (backStackCount > 0) {
                        fragmentManager.popBackStack();
                    }
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame_sharedFiles, new OpenPosterFragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        }
        // Same steps as the block above for the album section: a new AlbumFrag replaces the
        // content of frame_mytempltes, untagged and not stored in albumFragment.
        if (requestCode == MY_ALBUM_FRAGMENT_REQ_CODE) {
            // Check for all files access permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    // Permission granted, now you can access files and folders
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    int backStackCount = fragmentManager.getBackStackEntryCount();
                    if (backStackCount > 0) {
                        fragmentManager.popBackStack();
                    }
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame_mytempltes, new AlbumFrag());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        }
    }

    /**
     * onActivityResult compares requestCode against these two values to tell which section to
     * reopen after the settings screen.
     */
    private static final int OPEN_POSTER_FARGMENT_REQ_CODE = 2296;
    private static final int MY_ALBUM_FRAGMENT_REQ_CODE = 2297;


    /**
     * A successful load resets the backoff, so the next failure waits 2 seconds again.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        retryCount = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    /**
     * Starts loading the next interstitial as soon as one is closed, so one can be ready for the
     * next isReady check.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    /**
     * A failed display also triggers a fresh load, so the next isReady check has a chance to pass.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        // Worked delays from the formula below: the 1st failure waits 2^1 = 2 s, the 3rd waits 8
        // s, the 6th waits 64 s, and the 7th and later stay at 64 s because the exponent is capped
        // at 6.
        retryCount++;
        // Exponential backoff, capped at 64 seconds
        long retryDelayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
        // Each failure posts its own delayed retry on the Handler's Looper; nothing cancels a
        // pending retry, even after a later load succeeds.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, retryDelayMillis);
    }

    /**
     * While exitAd is set, back is not completed here. super.onBackPressed runs only from
     * onAdDismissedFullScreenContent of the callback set on exitAd. onAdShowedFullScreenContent
     * clears exitAd, so a later press takes the default path straight away.
     * A failure to show clears exitAd too and goes back through onAdDismissedFullScreenContent.
     */
    @Override
    public void onBackPressed() {
        if (exitAd != null) {
            // The ad is shown before its callback is set, so the callback below has to be in place
            // by the time the ad reports being shown or dismissed for back to finish.
            exitAd.show(MainActivity.this);
            exitAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when the ad is shown to the user.
                    exitAd = null;
                    Log.d("TAG", "The ad was shown.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when the ad is dismissed (closed by the user).
                    Log.d("TAG", "The ad was dismissed.");
                    // Written as MainActivity.super because a plain super here would refer to
                    // FullScreenContentCallback inside the anonymous class, not to the activity's
                    // default back handling.
                    MainActivity.super.onBackPressed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // Not shown: clear it and go back as a dismissal would.
                    exitAd = null;
                    onAdDismissedFullScreenContent();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each case makes exactly one of the content areas visible, gives its own button the selected
     * icon and bar2color, and turns the other buttons grey. Fragments are shown if already added.
     * Otherwise the stored instance is added under its class simple name, which is the tag onCreate
     * uses to find it again after recreation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Create-own section: shows the blank poster size chooser and turns the other three
            // buttons grey.
            case R.id.btn_CrOwn:
                newTemplatesLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
                posterSizeFrame.setVisibility(View.VISIBLE);
                albumFrame.setVisibility(View.GONE);
                sharedFilesFrame.setVisibility(View.GONE);
                myTemplatesFrame.setVisibility(View.GONE);
                createOwnButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.create_own_selector, 0, 0);
                createOwnButton.setTextColor(getResources().getColor(R.color.bar2color));
                newTemplatesButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.new_template_, 0, 0);
                newTemplatesButton.setTextColor(getResources().getColor(R.color.btn_grey));
                openPosterButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_poster_, 0, 0);
                openPosterButton.setTextColor(getResources().getColor(R.color.btn_grey));
                myTemplatesButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_template_, 0, 0);
                myTemplatesButton.setTextColor(getResources().getColor(R.color.btn_grey));
                // The fragment is shown if it is already added, otherwise added under its simple
                // class name; the album and shared fragments are hidden only if added, since
                // hiding a fragment that was never added is skipped.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (posterSizeFragment != null) {
                    if (posterSizeFragment.isAdded()) {
                        fragmentTransaction.show(posterSizeFragment);
                    } else {
                        fragmentTransaction.add(R.id.frame_pSize, posterSizeFragment, PosterSizeFrag.class.getSimpleName());
                    }
                }
                if (albumFragment != null && albumFragment.isAdded()) {
                    fragmentTransaction.hide(albumFragment);
                }
                if (openPosterFragment != null && openPosterFragment.isAdded()) {
                    fragmentTransaction.hide(openPosterFragment);
                }
                fragmentTransaction.commit();
                break;
            case R.id.btn_myTemplates:
                // Three paths lead to the same switch. With myTemplatesAd set, the switch to My
                // Templates happens only in onAdDismissedFullScreenContent. With a ready
                // interstitial it happens right after showAd. Otherwise it happens at once. The
                // switching code is repeated in all three, so change them together.
                // A failure to show the ad clears it and calls onAdDismissedFullScreenContent as well.
                if (myTemplatesAd != null) {
                    myTemplatesAd.show(MainActivity.this);
                    myTemplatesAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when the ad is shown to the user.
                            myTemplatesAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when the ad is dismissed (closed by the user).
                            Log.d("TAG", "The ad was dismissed.");
                            newTemplatesLayout.setVisibility(View.GONE);
                            noInternetLayout.setVisibility(View.GONE);
                            posterSizeFrame.setVisibility(View.GONE);
                            albumFrame.setVisibility(View.GONE);
                            sharedFilesFrame.setVisibility(View.GONE);
                            myTemplatesFrame.setVisibility(View.VISIBLE);
                            createOwnButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.create_own_, 0, 0);
                            createOwnButton.setTextColor(getResources().getColor(R.color.btn_grey));
                            newTemplatesButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.new_template_, 0, 0);
                            newTemplatesButton.setTextColor(getResources().getColor(R.color.btn_grey));
                            openPosterButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_poster_, 0, 0);
                            openPosterButton.setTextColor(getResources().getColor(R.color.btn_grey));
                            myTemplatesButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_template_selector, 0, 0);
                            myTemplatesButton.setTextColor(getResources().getColor(R.color.bar2color));
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                            if (albumFragment != null) {
                                if (albumFragment.isAdded()) {
                                    fragmentTransaction.show(albumFragment);
                                } else {
                                    fragmentTransaction.add(R.id.frame_mytempltes, albumFragment, AlbumFrag.class.getSimpleName());
                                }
                            }
                            if (posterSizeFragment != null && posterSizeFragment.isAdded()) {
                                fragmentTransaction.hide(posterSizeFragment);
                            }
                            if (openPosterFragment != null && openPosterFragment.isAdded()) {
                                fragmentTransaction.hide(openPosterFragment);
                            }
                            fragmentTransaction.commit();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            // Not shown: clear it and switch as a dismissal would.
                            myTemplatesAd = null;
                            onAdDismissedFullScreenContent();
                        }
                    });
                } else if (interstitialAd != null && interstitialAd.isReady()) {
                    // The switch to My Templates runs right after showAd, so it happens behind the
                    // interstitial rather than after it closes.
                    interstitialAd.showAd();
                    newTemplatesLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.GONE);
                    posterSizeFrame.setVisibility(View.GONE);
                    albumFrame.setVisibility(View.GONE);
                    sharedFilesFrame.setVisibility(View.GONE);
                    myTemplatesFrame.setVisibility(View.VISIBLE);
                    createOwnButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.create_own_, 0, 0);
                    createOwnButton.setTextColor(getResources().getColor(R.color.btn_grey));
                    newTemplatesButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.new_template_, 0, 0);
                    newTemplatesButton.setTextColor(getResources().getColor(R.color.btn_grey));
                    openPosterButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_poster_, 0, 0);
                    openPosterButton.setTextColor(getResources().getColor(R.color.btn_grey));
                    myTemplatesButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_template_selector, 0, 0);
                    myTemplatesButton.setTextColor(getResources().getColor(R.color.bar2color));
                    FragmentTransaction albumTransaction = getSupportFragmentManager().beginTransaction();
                    if (albumFragment != null) {
                        if (albumFragment.isAdded()) {
                            albumTransaction.show(albumFragment);
                        } else {
                            albumTransaction.add(R.id.frame_mytempltes, albumFragment, AlbumFrag.class.getSimpleName());
                        }
                    }
                    if (posterSizeFragment != null && posterSizeFragment.isAdded()) {
                        albumTransaction.hide(posterSizeFragment);
                    }
                    if (openPosterFragment != null && openPosterFragment.isAdded()) {
                        albumTransaction.hide(openPosterFragment);
                    }
                    albumTransaction.commit();
                } else {
                    // No ad is available, so the switch happens at once with the same steps as the
                    // two ad paths above.
                    newTemplatesLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.GONE);
                    posterSizeFrame.setVisibility(View.GONE);
                    albumFrame.setVisibility(View.GONE);
                    sharedFilesFrame.setVisibility(View.GONE);
                    myTemplatesFrame.setVisibility(View.VISIBLE);
                    createOwnButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.create_own_, 0, 0);
                    createOwnButton.setTextColor(getResources().getColor(R.color.btn_grey));
                    newTemplatesButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.new_template_, 0, 0);
                    newTemplatesButton.setTextColor(getResources().getColor(R.color.btn_grey));
                    openPosterButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_poster_, 0, 0);
                    openPosterButton.setTextColor(getResources().getColor(R.color.btn_grey));
                    myTemplatesButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_template_selector, 0, 0);
                    myTemplatesButton.setTextColor(getResources().getColor(R.color.bar2color));
                    FragmentTransaction albumTransaction = getSupportFragmentManager().beginTransaction();
                    if (albumFragment != null) {
                        if (albumFragment.isAdded()) {
                            albumTransaction.show(albumFragment);
                        } else {
                            albumTransaction.add(R.id.frame_mytempltes, albumFragment, AlbumFrag.class.getSimpleName());
                        }
                    }
                    if (posterSizeFragment != null && posterSizeFragment.isAdded()) {
                        albumTransaction.hide(posterSizeFragment);
                    }
                    if (openPosterFragment != null && openPosterFragment.isAdded()) {
                        albumTransaction.hide(openPosterFragment);
                    }
                    albumTransaction.commit();
                }
                break;
            // Shows either the template pager or the no-internet panel, depending on connectivity
            // at the moment of the click; it does not start a reload and runs no fragment
            // transaction, so the section fragments stay added but their frames are hidden.
            case R.id.btn_newTemplates:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    newTemplatesLayout.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.GONE);
                } else {
                    newTemplatesLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
                posterSizeFrame.setVisibility(View.GONE);
                albumFrame.setVisibility(View.GONE);
                myTemplatesFrame.setVisibility(View.GONE);
                sharedFilesFrame.setVisibility(View.GONE);
                createOwnButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.create_own_, 0, 0);
                createOwnButton.setTextColor(getResources().getColor(R.color.btn_grey));
                newTemplatesButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.new_template_selector, 0, 0);
                newTemplatesButton.setTextColor(getResources().getColor(R.color.bar2color));
                openPosterButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_poster_, 0, 0);
                openPosterButton.setTextColor(getResources().getColor(R.color.btn_grey));
                myTemplatesButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_template_, 0, 0);
                myTemplatesButton.setTextColor(getResources().getColor(R.color.btn_grey));
                break;
            case R.id.btn_openPoster:
                // Sets the title text; no other case of this switch writes titleView, so the text
                // stays after moving to another section.
                titleView.setText("Shared Templates");
                newTemplatesLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
                posterSizeFrame.setVisibility(View.GONE);
                albumFrame.setVisibility(View.GONE);
                sharedFilesFrame.setVisibility(View.VISIBLE);
                myTemplatesFrame.setVisibility(View.GONE);
                createOwnButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.create_own_, 0, 0);
                createOwnButton.setTextColor(getResources().getColor(R.color.btn_grey));
                newTemplatesButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.new_template_, 0, 0);
                newTemplatesButton.setTextColor(getResources().getColor(R.color.btn_grey));
                openPosterButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_poster_selector, 0, 0);
                openPosterButton.setTextColor(getResources().getColor(R.color.bar2color));
                myTemplatesButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_template_, 0, 0);
                myTemplatesButton.setTextColor(getResources().getColor(R.color.btn_grey));
                // Same show-or-add rule as the other cases, here for the shared fragment in
                // frame_sharedFiles; the poster size and album fragments are hidden if added.
                FragmentTransaction openPosterTransaction = getSupportFragmentManager().beginTransaction();
                if (openPosterFragment != null) {
                    if (openPosterFragment.isAdded()) {
                        openPosterTransaction.show(openPosterFragment);
                    } else {
                        openPosterTransaction.add(R.id.frame_sharedFiles, openPosterFragment, OpenPosterFragment.class.getSimpleName());
                    }
                }
                if (posterSizeFragment != null && posterSizeFragment.isAdded()) {
                    openPosterTransaction.hide(posterSizeFragment);
                }
                if (albumFragment != null && albumFragment.isAdded()) {
                    openPosterTransaction.hide(albumFragment);
                }
                openPosterTransaction.commit();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is set up with buffer memory chunks and native code turned off before
        // setContentView, so any Fresco views in the layout inflate after initialization; this
        // runs again on each onCreate, including after recreation.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build(), null, false);
        // Both branches inflate the same layout; for a locale judged left-to-right, the decor view
        // is forced to LAYOUT_DIRECTION_LTR first, while a right-to-left locale keeps the system's
        // direction.
        if (isRtlLayout()) {
            setContentView(R.layout.activity_main);
        } else {
            getWindow().getDecorView()
                    .setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            setContentView(R.layout.activity_main);
        }

        Log.d("myfilters", " On craete is called");
        selectedItems = new ArrayList<>();
        // The static references are set before any other setup, so code reading them can reach
        // this instance even while the views are still loading.
        instance = this;
        activeInstance = this;
        admobBannerContainer = findViewById(R.id.admob_banner_container);
        bannerContainer = findViewById(R.id.banner_container);
        // Applied after setContentView, when the decor view holds the inflated layout.
        hideSystemUi();
        loadingProgress = findViewById(R.id.loagingProgress);
        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Missing keys fall back to the text "default" for the three strings and false for both
        // flags.
        accessKey = prefs.getString("Access_key", "default");
        userName = prefs.getString("userName", "default");
        password = prefs.getString("passWord", "default");
        isLoggedIn = prefs.getBoolean("IsLogin", false);
        syncChecked = prefs.getBoolean("checkSync", false);
        syncButton = findViewById(R.id.btnSync);
        manageAccountButton = findViewById(R.id.btnManageAccont);
        // Both account buttons start hidden whatever the stored login state is.
        syncButton.setVisibility(View.GONE);
        manageAccountButton.setVisibility(View.GONE);


        // After recreation the FragmentManager has already restored any added fragments, so the
        // fields are pointed at those live instances by tag. A lookup returns null for a section
        // never opened, which then gets a new instance, as on a fresh start. Those instances exist
        // but are not added.
        if (savedInstanceState != null) {
            posterSizeFragment = (PosterSizeFrag) getSupportFragmentManager().findFragmentByTag(PosterSizeFrag.class.getSimpleName());
            albumFragment = (AlbumFrag) getSupportFragmentManager().findFragmentByTag(AlbumFrag.class.getSimpleName());
            openPosterFragment = (OpenPosterFragment) getSupportFragmentManager().findFragmentByTag(OpenPosterFragment.class.getSimpleName());
            if (posterSizeFragment == null) posterSizeFragment = PosterSizeFrag.newInstance();
            if (albumFragment == null) albumFragment = AlbumFrag.newInstance();
            if (openPosterFragment == null) openPosterFragment = OpenPosterFragment.newInstance();
        } else {
            posterSizeFragment = PosterSizeFrag.newInstance();
            albumFragment = AlbumFrag.newInstance();
            openPosterFragment = OpenPosterFragment.newInstance();
        }

        // doInBackground does no work off the main thread; it only queues setupViews there. That
        // runnable is queued before doInBackground returns, so setupViews runs before
        // onPostExecute hides the spinner shown in onPreExecute.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupViews();
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                loadingProgress.setVisibility(View.GONE);
                super.onPostExecute(aVoid);
            }

            @Override
            protected void onPreExecute() {
                loadingProgress.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }
        }.execute();


    }

    /**
     * Holds the spinner built by fetchTemplates; each fetch replaces it with a new dialog, and
     * onStop and onDestroy dismiss it if it is showing.
     */
    AlertDialog progressDialog;


    /**
     * networkReceiver is non-null only when setupViews found no connection, so only then is it
     * unregistered; netStatusReceiver is unregistered without a check because setupViews always
     * registers it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister the network change receiver
        if (networkReceiver != null) {
            unregisterNetworkReceiver();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        unregisterReceiver(netStatusReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("myfilters", "onResume: On resume is called ");
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closes the template spinner when the activity stops; the fetch callback dismisses it
        // only if it is still showing, so this earlier dismissal does no harm there.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Logs the choice to Firebase with the text before the first ':' as the category, so
     * "Custom:::custom_img" logs "PosterCustom". It then uses the same three ad paths as
     * showEditorWithAd, ending in startEditor instead of the template editor.
     */
    public void onPosterSelected(String currentPosterSize) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Poster" + currentPosterSize.split(":")[0]);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Blank Poster Selected");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        // With an AdManager ad loaded, startEditor runs only from the listener after the ad; with
        // a ready interstitial it runs right after showAd, behind the ad.
        if (AdManager.isAdLoaded()) {
            AdManager.setListener(() -> openSelectedTemplate(currentPosterSize));
            AdManager.showAd(this);
        } else if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
            startEditor(currentPosterSize);
        } else {
            startEditor(currentPosterSize);
        }
    }

    /**
     * Only the exact string "Custom:::custom_img" takes the crop path. The bundled default
     * background is written to the gallery to get a content Uri, and UCrop opens on it with a 1:1
     * default ratio and free-style cropping. The cropped result comes back through
     * onActivityResult. Any other size goes straight to the editor with all spaces removed from
     * posterName, so "My Poster" becomes "MyPoster".
     * If the gallery does not take the image, a toast says so and the crop does not open.
     */
    public void startEditor(String currentPosterSize) {

        if (currentPosterSize.equals("Custom:::custom_img")) {
            // Decodes the bundled default background to a bitmap, since UCrop needs a Uri to open
            // rather than a resource.
            Bitmap bitmap = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.defaultbg);
            Uri uri = saveBitmapToGallery(MainActivity.this, bitmap);
            if (uri == null) {
                Toast.makeText(this, "Could not save the background image", Toast.LENGTH_SHORT).show();
                return;
            }
            UCrop.Options options = new UCrop.Options();
            options.setCompressionQuality(100);
            options.setStatusBarColor(getResources().getColor(R.color.bar2colorDark));
            options.setToolbarColor(getResources().getColor(R.color.bar2color));
            // The single aspect option at index 0 sets the default 1:1 ratio, and free-style
            // cropping lets the user leave that ratio.
            options.setAspectRatioOptions(0, new AspectRatio("Default", 1, 1));
            options.setFreeStyleCropEnabled(true);
            options.setShowCropFrame(true);
            options.setCropGridColor(getResources().getColor(R.color.bar2color));
            options.setCropFrameColor(getResources().getColor(R.color.bar2color));
            options.setShowCropGrid(true);
            options.setToolbarCancelDrawable(R.drawable.back);
            options.setToolbarCropDrawable(R.drawable.done);
            options.setToolbarTitle("Resize Background");
            // The cropped image is written to outputDir, and the result arrives in
            // onActivityResult with UCrop.REQUEST_CROP.
            UCrop.of(uri, Uri.fromFile(outputDir))
                    .withOptions(options)
                    .start(MainActivity.this);
        }
        else
            EditImageActivity.startWithCategory(this, currentPosterSize, posterName.replace(" ", ""), outputDir.getAbsolutePath(), 9);
    }

    /**
     * Shows a spinner that cannot be cancelled, then requests a JSON array from
     * TemplateConfig.apiUrl plus path. Success fills the tabs with online items, dismisses the
     * spinner and sets templatesLoaded. An error dismisses the spinner and offers "Try Again",
     * which goes through loadTemplates and so checks the connection again and may fall back to the
     * bundled templates.
     */
    public void fetchTemplates(String path) {
        progressDialog = new SpotsDialog.Builder()
                .setContext(this)
                .setTheme(R.style.SpotTheme)
                .setCancelable(false)
                .build();
        progressDialog.setTitle("Getting Templates...");
        progressDialog.show();
        Log.d("myfilters", "Main Path -> " + path);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                TemplateConfig.apiUrl + path,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray templates) {
                        // Items from this response are marked online (offline false) and replace
                        // any bundled items parsed earlier.
                        parseTemplates(templates, false);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Set after parsing, so loadTemplates keeps allowing fetches until one has
                        // fully succeeded.
                        templatesLoaded = true;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("myfilters", "Volley -> " + error.toString());
                        // Dismisses without a null or showing check; the dialog was created
                        // earlier in this same method.
                        progressDialog.dismiss();
                        SweetAlertDialog errorDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE);
                        errorDialog.setTitle("Error Loading Templates");
                        errorDialog.setConfirmButton("Try Again", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                                // Retrying through loadTemplates, not fetchTemplates, rechecks
                                // both templatesLoaded and the connection before a new request is
                                // made.
                                loadTemplates();
                            }
                        });

                        errorDialog.show();
                    }
                }
        );

        // Each call builds a new Volley request queue and adds the request to it.
        Volley.newRequestQueue(this).add(jsonArrayRequest);
    }

    /**
     * Parses the JSON text bundled in TemplateConfig and marks every item offline; if the text is
     * not a valid array, parseTemplates is not called and the pager keeps whatever adapter it had,
     * or none on a first load.
     */
    public void loadOfflineTemplates() {
        try {
            JSONArray array = new JSONArray(TemplateConfig.templatesJson);
            parseTemplates(array, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
