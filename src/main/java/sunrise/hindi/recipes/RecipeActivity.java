/*
 * Shows one recipe's ingredients and method, loaded by id from the database, in a Hindi typeface
 * with user-chosen text settings. onCreate reads the category and id from the launching intent,
 * loads the recipe, builds the custom action bar title and the share text, applies settings, and
 * starts ad and analytics reporting. Menu choices open suggestion, rating, more-apps, settings or
 * share screens, and each one logs an analytics event. Returning from settings reapplies the text
 * settings. Back and Up both start the recipe list for the saved category and finish this
 * activity.
 */
package sunrise.hindi.recipes;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class RecipeActivity extends ActionBarActivity  {
	private DatabaseHelper DB;
	private SunriseCommons SC;
	/**
	 * Kept only so the back navigation can reopen the list on the same category.
	 */
	private String pageCategory;

	private String shareMessage;
	private Typeface tf;
	private Recipe recipe;
	private TextView lbl_recipe_items, tv_recipe_items, lbl_recipe_methods, tv_recipe_methods;
	/**
	 * Read from the STATUS extra; it defaults to 0 when the extra is missing, and getRecipeById
	 * then returns a blank Recipe unless a row with id 0 exists.
	 */
	private int recipeId = 0;
	/**
	 * Request code for the settings screen; onActivityResult matches on it.
	 */
	private static final int RESULT_SETTINGS = 1;
	private AdView ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipe_detail);
		DB = new DatabaseHelper(this);
		SC = new SunriseCommons(this);

		// get all the data from previous screen
		Intent intent = getIntent();
		pageCategory = intent.getStringExtra(SunriseCommons.Page.CATEGORY);
		recipeId = intent.getIntExtra(SunriseCommons.Page.STATUS, 0);

		tf = Typeface.createFromAsset(getAssets(), SunriseCommons.TYPEFACE_HINDI);

		// Must come before the action bar setup because the custom title uses the recipe name.
		recipe = DB.getRecipeById(recipeId);

		// Set Actionbar
		ActionBar actionBar = getSupportActionBar();
		// The default title is hidden and replaced by a custom view from SunriseCommons that shows
		// the recipe name in the Hindi typeface.
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(SC.getCustomActionBar(recipe.getName(), tf));

		// initialise all the controls with view
		lbl_recipe_items = (TextView) findViewById(R.id.lbl_recipe_items);
		tv_recipe_items = (TextView) findViewById(R.id.tv_recipe_items);
		lbl_recipe_methods = (TextView) findViewById(R.id.lbl_recipe_methods);
		tv_recipe_methods = (TextView) findViewById(R.id.tv_recipe_methods);

		tv_recipe_items.setText(recipe.getItems());
		tv_recipe_methods.setText(recipe.getMethod());		
		
		// set shareMessage
		shareMessage = recipe.getName() + " : \n\n"
				+ getString(R.string.recipes_items_label) + ":\n"
				+ recipe.getItems() + "\n\n"
				+ getString(R.string.recipes_methods_label) + ":\n"
				+ recipe.getMethod();

		// Runs only after the four TextViews are found, since it styles each of them.
		setUserSettings();
		
		ads = (AdView) findViewById(R.id.ads);
		// The listener shows the ad view when an ad loads and hides it again when a request fails.
		ads.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				ads.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorcode) {
				// Code to be executed when an ad request fails.
				ads.setVisibility(View.GONE);
			}
		});
		AdRequest adRequest = new AdRequest.Builder()
		.build();		
		ads.loadAd(adRequest);
		// Hidden right after the request so no empty ad space shows until onAdLoaded makes it
		// visible.
		ads.setVisibility(View.GONE);
		
		// Sends one screen-view hit each time onCreate runs.
		Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
		t.setScreenName("Hindi Recipe - Recipe Activity");
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * What to do when screen rotation changes
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This is called instead of recreating the activity, so onCreate does not run again for
		// the change.
		setContentView(R.layout.activity_recipe_detail);
	}
	// End onConfigurationChanged method

	/**
	 * Returns to the recipe list of the current category
	 */
	@Override
	public void onBackPressed() {
		// create intent for restartin activity
		Intent intBack = new Intent(getApplicationContext(), RecipeItems.class);
		// Passes the category back so RecipeItems reloads that list, and finish removes this
		// screen from the back stack.
		intBack.putExtra(SunriseCommons.Page.CATEGORY, pageCategory);
		startActivity(intBack);
		finish();
	}

	/**
	 * inflated menu xml file
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_recipe, menu);
		return true;
	}

	/**
	 * call when user clicks on any of menu option
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every branch returns true, including item ids not listed here.
		switch (item.getItemId()) {
		case android.R.id.home:
			analyticsEventHit("Menu", "Back");
			// Up goes through onBackPressed so both paths lead to the same list.
			onBackPressed();
			break;
		case R.id.action_suggest:
			analyticsEventHit("Menu", "Suggest");
			startActivity(Intent.createChooser(SC.getSuggestIntent(),
					"Send Suggestion.."));
			break;
		case R.id.action_rate_us:
			analyticsEventHit("Menu", "Rate Us");
			Intent intRateUs = SC.getRateUsIntent();
			startActivity(intRateUs);
			break;
		case R.id.action_more_apps:
			analyticsEventHit("Menu", "More Apps");
			Intent intMoreApps = SC.getMoreAppsIntent();
			startActivity(intMoreApps);
			break;
		case R.id.action_settings:
			analyticsEventHit("Menu", "Settings");
			Intent intSetting = new Intent(this, PrefernceActivity.class);
			// Started for a result so that onActivityResult can reapply the settings when the
			// settings screen closes.
			startActivityForResult(intSetting, RESULT_SETTINGS);
			break;
		case R.id.action_share:
			analyticsEventHit("Menu", "Share");
			// call intent for sharing messages
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
			startActivity(Intent.createChooser(intent, "Share via .."));
			break;
		}

		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, so the settings are reapplied however the settings
		// screen was closed.
		switch (requestCode) {
		case RESULT_SETTINGS:
			setUserSettings();
			break;
		}
	}
	
	/**
	 * change user settings for text, color and other stuff
	 */
	private void setUserSettings() {
		// font size
		lbl_recipe_items.setTextSize(SC.getTextSize());
		// The two labels get size, style and colour only; the two body views below also get
		// alignment and line spacing from the settings.
		lbl_recipe_items.setTypeface(tf, SC.getTextStyle());
		lbl_recipe_items.setTextColor(SC.getTextColor());
		
		tv_recipe_items.setTextSize(SC.getTextSize());
		tv_recipe_items.setTypeface(tf, SC.getTextStyle());
		tv_recipe_items.setGravity(SC.getTextAlignment());
		// Extra spacing is 0 and the setting is a multiplier, so a value of 1.5 gives lines one
		// and a half times their normal height.
		tv_recipe_items.setLineSpacing(0, (float) SC.getTextSpacing());
		tv_recipe_items.setTextColor(SC.getTextColor());
		
		lbl_recipe_methods.setTextSize(SC.getTextSize());
		lbl_recipe_methods.setTypeface(tf, SC.getTextStyle());
		lbl_recipe_methods.setTextColor(SC.getTextColor());
		
		tv_recipe_methods.setTextSize(SC.getTextSize());
		tv_recipe_methods.setTypeface(tf, SC.getTextStyle());
		tv_recipe_methods.setGravity(SC.getTextAlignment());
		tv_recipe_methods.setLineSpacing(0, (float) SC.getTextSpacing());
		tv_recipe_methods.setTextColor(SC.getTextColor());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with the stop report in onStop so the analytics library can track when the
		// activity is visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	@Override
    protected void onDestroy() {
        // Sends any queued hits before the activity is destroyed.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
        super.onDestroy();
    }
	
	private void analyticsEventHit(String hitAction, String hitLabel) {
		// A new tracker is created for each event from the same configuration, with the same
		// screen name as the screen view sent in onCreate.
		Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
		t.setScreenName("Hindi Recipe - Recipe Activity");
		t.send(new HitBuilders.EventBuilder()
			.setCategory("Hindi Recipe - Recipe")
			.setAction(hitAction)
			.setLabel(hitLabel)
			.build());
	}
}
