/*
 * Shows the templates the editor saved to the app's files as a two-column grid, and handles ads
 * around leaving the screen. onCreate sets the layout, starts banner and interstitial loads when
 * CategoriesTabActivity reports no purchase, then runs a two-stage task: media-scan requests off
 * the UI thread, then template loading and grid setup on it. Back navigation first tries this
 * activity's AdMob interstitial, then the editor's applovinAlbumAd if it is ready, and otherwise
 * goes straight back. Each path re-enables the current EditImageActivity's apply button when that
 * activity exists.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.AlbumPkg;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.templates.TemplateConfig;

import com.velritia.dorlaren.photoframeseditor.AppContext;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.CategoriesTabActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.google.android.material.snackbar.Snackbar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import saved.SavedTemplate;
import saved.TemplateLoader;

public class Album extends AppCompatActivity {
	/**
	 * This class sets it only in onCreate, so it points at the most recently created Album.
	 */
	public static Album instance = null;
	private RecyclerView recyclerView;
	public AlbumAdapter adapter;
	Button backButton;
	TextView noPosterText;
	private List<SavedTemplate> posters;
	private TemplateLoader templateLoader;
	public final String filterTag = "myfilters";
	private AdView adView;
	/**
	 * Set by onAdLoaded and set to null on a failed load, a shown ad or a failed show. A non-null
	 * value makes the next back press show it.
	 */
	public InterstitialAd interstitialAd;
	String[] permissions = new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

	public static boolean isDeviceRtl() {
		return isRtl(Locale.getDefault());
	}

	public static boolean isRtl(Locale locale) {
		// Takes the first character of the locale's display name. For example, a name starting
		// with "E" is left-to-right, so the result is false; a name starting with an Arabic letter
		// gives DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC, so the result is true.
		final int directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
		return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
				directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
	}

	private void loadBannerAd() {
		AdRequest adRequest =
				new AdRequest.Builder().build();
		// AdMob needs the ad size and the unit id set before loadAd. showBannerAd sets the unit id
		// and then calls this.
		adView.setAdSize(AdSize.BANNER);
		adView.loadAd(adRequest);
	}

	void hideSystemUi() {
		View decorView = getWindow().getDecorView();
		// Only the fullscreen flag is set, which hides the status bar. onResume calls this again
		// so the bar stays hidden when the user returns to the screen.
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
	}


	public void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		// The ad arrives asynchronously. A back press before onAdLoaded runs finds interstitialAd
		// null and takes the fallback branch.
		InterstitialAd.load(
				this, getResources().getString(R.string.interstitialAd_id_back),
				adRequest,
				new InterstitialAdLoadCallback() {

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						Log.i(filterTag, loadAdError.getMessage());
						interstitialAd = null;
					}

					@Override
					public void onAdLoaded(InterstitialAd ad) {
						interstitialAd = ad;
						Log.i(filterTag, "onAdLoaded");

					}


				});
	}

	@Override
	public void onBackPressed() {


		if (interstitialAd != null) {

			interstitialAd.show(Album.this);
			interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {
					// Called when fullscreen content is dismissed.
					Log.d("TAG", "The ad was dismissed.");
					// After dismissal the editor's apply button is re-enabled and Album finishes.
					// The editor is then asked to load a new album interstitial for the next
					// visit. getCurrent() is checked before each use.
					if (EditImageActivity.getCurrent() != null)
						EditImageActivity.getCurrent().applyButton.setEnabled(true);
					Album.this.finish();
					if (EditImageActivity.getCurrent() != null)
						EditImageActivity.getCurrent().loadAlbumInterstitial();

				}

				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError) {
					super.onAdFailedToShowFullScreenContent(adError);
					// Not shown: the ad is dropped and back goes on as after a dismissed ad.
					interstitialAd = null;
					onAdDismissedFullScreenContent();
				}

				@Override
				public void onAdShowedFullScreenContent() {
					// Cleared once the ad is on screen so that a later back press cannot try to
					// show it again.
					interstitialAd = null;
					Log.d("TAG", "The ad was shown.");
				}
			});
		} else {

			// Without its own interstitial, this falls back to EditImageActivity's
			// applovinAlbumAd, but only if it is ready.
			final EditImageActivity editActivity = EditImageActivity.getCurrent();
			if (editActivity != null && editActivity.applovinAlbumAd != null && editActivity.applovinAlbumAd.isReady()) {
				try {
					editActivity.applovinAlbumAd.showAd();
					EditImageActivity.getCurrent().applyButton.setEnabled(true);

				} catch (NullPointerException e) {
					// A NullPointerException from showAd or from the second getCurrent() lookup is
					// printed and the back navigation below still runs.
					e.printStackTrace();
				}
				// Runs whether or not showAd threw. loadAlbumApplovinAd follows the back navigation.
				super.onBackPressed();
				editActivity.loadAlbumApplovinAd();
			} else{
				// With no ad of either kind ready, the editor's button is re-enabled and the
				// activity goes back at once.
				if (EditImageActivity.getCurrent() != null)
					EditImageActivity.getCurrent().applyButton.setEnabled(true);
				super.onBackPressed();
			}

		}


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideSystemUi();

		Album.instance = this;
		// Right-to-left locales get the same layout orientation as the others.
		if (isDeviceRtl()) {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

			setContentView(R.layout.activity_album);
		} else {

			setContentView(R.layout.activity_album);
		}

		// Ads load only when CategoriesTabActivity exists and reports no purchase. With none,
		// neither ads nor disableAds run.
		if (CategoriesTabActivity.getInstance() != null) {

			if (!CategoriesTabActivity.getInstance().isPurchased()) {
				showBannerAd();
				loadInterstitialAd();
			}
			else
				AppContext.disableAds();
		}


		recyclerView = findViewById(R.id.recyclerViewGallery);

		noPosterText = findViewById(R.id.noposter);
		noPosterText.setVisibility(View.GONE);
		// The scan requests run in doInBackground. onPostExecute runs on the UI thread, so the
		// template loading, the adapter and the views are all set up there.
		new AsyncTask<Void, Void, Void>() {


			@Override
			protected Void doInBackground(Void... voids) {

				MediaScannerConnection.scanFile(Album.this, new String[]{String.valueOf(Uri.parse("file://" + Environment.getExternalStorageDirectory()))}, new String[]{".png"}, new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						Log.d("Album", "onClick:Album file:/" + Environment.getExternalStorageState());
					}
				});


				// The broadcast's data is the app's internal files directory path, parsed without
				// a scheme.
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				mediaScanIntent.setData(Uri.parse(getApplicationContext().getFilesDir().getAbsolutePath()));
				sendBroadcast(mediaScanIntent);
				Log.d("Album", "onClick: fragment called" + getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + TemplateConfig.templatesFolder + "/");


				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);

				posters = new ArrayList<>();
				templateLoader = new TemplateLoader(Album.this);
				// Templates are read from getFilesDir()/templatesPath/. The folder is created when
				// absent so that loadTemplates always gets a real directory. On a fresh install
				// the folder is empty, so posters is empty and both the "no poster" text and the
				// snackbar appear.
				File templatesDir = new File(getFilesDir() + "/" + TemplateConfig.templatesPath + "/");
				Log.d("", "st:" + templatesDir);
				if (!templatesDir.exists()) {
					templatesDir.mkdirs();
				}
				posters = templateLoader.loadTemplates(templatesDir);
				Log.d(filterTag, "template count" + posters.size());
				Log.d(filterTag, "/" + TemplateConfig.templatesFolder + "/");
				if (posters.size() == 0)
					noPosterText.setVisibility(View.VISIBLE);
				// The activity passes true as the adapter's third argument; AlbumFrag passes
				// false.
				adapter = new AlbumAdapter(posters, Album.this,true);
				GridLayoutManager layoutManager = new GridLayoutManager(Album.this, 2);
				layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
					@Override
					public int getSpanSize(int position) {
						// View types 0 and 2 span both grid columns; any other type takes one
						// column. For example, two consecutive type 1 items share a row, and a
						// type 0 item takes a row alone.
						int viewType = adapter.getItemViewType(position);
						if (viewType == 0
								|| viewType == 2
				)
							return 2;
						return 1;
					}
				});
				// Attach the layout manager to the recycler view
				recyclerView.setLayoutManager(layoutManager);
				recyclerView.setAdapter(adapter);

				if (adapter.getItemCount()==0){
					Snackbar.make(findViewById(R.id.cordinatorlayout), "No Template Saved", Snackbar.LENGTH_LONG).show();
				}

			}
		}.execute();
		// The on-screen back button goes through onBackPressed, so it gets the same ad handling as
		// the system back key.
		backButton = findViewById(R.id.back_btn);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				onBackPressed();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The toolbar home item calls the superclass back handler directly, skipping this
			// class's ad logic. The superclass option handling still runs afterwards.
			super.onBackPressed();
		}


		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rechecks the purchase on restart so that a purchase made after onCreate turns ads off
		// when the user returns.
		if (CategoriesTabActivity.getInstance() != null && CategoriesTabActivity.getInstance().isPurchased())
			AppContext.disableAds();
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideSystemUi();
	}

	@Override
	protected void onStart() {
		super.onStart();
		CategoriesTabActivity instance = CategoriesTabActivity.getInstance();
		// The same purchase check runs on every start, including the first.
		if (instance != null && instance.isPurchased())
			AppContext.disableAds();
	}

	public void showBannerAd() {
		// The AdView is built in code with the admob_banner_2 unit id and added to
		// banner_container1 before the load begins.
		LinearLayout adContainerView = findViewById(R.id.banner_container1);
		// Create a new ad view.
		adView = new AdView(this);

		adView.setAdUnitId(getResources().getString(R.string.admob_banner_2));

		adContainerView.addView(adView);

		// Start loading the ad in the background.
		loadBannerAd();
	}
}
