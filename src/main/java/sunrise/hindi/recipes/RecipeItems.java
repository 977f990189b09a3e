/*
 * Shows the recipes of one category, named by the CATEGORY extra, and opens the tapped recipe.
 * onCreate reads the category, queries its recipes in the current sort order, fills the list and
 * applies the user's text settings. The options menu re-queries in another order or opens the
 * suggest, rate, more-apps and settings screens. The outer dataList and the adapter must always
 * share one list, because clicks read recipe ids from the outer one. Both opening a recipe and
 * going back finish this activity, so only one list screen stays alive at a time.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class RecipeItems extends ActionBarActivity {

	private ListView mListView;
	private CustomAdapter adapter;
	/**
	 * Request code for the settings screen; onActivityResult matches it to reapply the text
	 * settings.
	 */
	private static final int RESULT_SETTINGS = 1;
	private List<Recipe> dataList;
	private DatabaseHelper DB;
	private SunriseCommons SC;
	/**
	 * Category from the launching intent; it is used as the title, as the query key and as the
	 * extra passed on to RecipeActivity.
	 */
	private String pageCategory;

	/**
	 * The ordering passed to DB.getRecipeByCategory, one of SunriseCommons.Sort, reset to NEW_OLD
	 * on each new instance.
	 */
	private int sort = SunriseCommons.Sort.NEW_OLD;
	/**
	 * Display defaults, replaced in onCreate by setUserSettings; textStyle is passed as the style
	 * argument of setTypeface.
	 */
	private int textSize = 16;
	private int textStyle = 0;
	private int textColor = 0;
	private Typeface tf;
	private AdView ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipe_items);

		DB = new DatabaseHelper(this);
		SC = new SunriseCommons(this);
		// Must be read before the action bar and the query below, which both use it.
		pageCategory = getIntent().getStringExtra(SunriseCommons.Page.CATEGORY);

		tf = Typeface.createFromAsset(getAssets(), SunriseCommons.TYPEFACE_HINDI);
		ActionBar actionBar = getSupportActionBar();
		// Unlike RecipeCategory the home button is on, and the home case in the menu handler
		// routes it through onBackPressed.
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(SC.getCustomActionBar(pageCategory, tf));

		mListView = (ListView) findViewById(R.id.lv_items);
		dataList = DB.getRecipeByCategory(pageCategory, sort);
		adapter = new CustomAdapter(dataList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intRecipesActivity = new Intent(RecipeItems.this, RecipeActivity.class);
				intRecipesActivity.putExtra(SunriseCommons.Page.CATEGORY, pageCategory);
				// RecipeActivity gets both the category and the recipe's id under the STATUS key;
				// the id comes from the outer dataList by position.
				intRecipesActivity.putExtra(SunriseCommons.Page.STATUS, dataList.get(position).getId());
				startActivity(intRecipesActivity);
				// Finishing here means RecipeActivity does not return to this instance on back.
				finish();
			}
		});
		// Must come after setAdapter, since setUserSettings calls adapter.notifyDataSetChanged.
		setUserSettings();

		ads = (AdView) findViewById(R.id.ads);
		ads.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				ads.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorcode) {
				ads.setVisibility(View.GONE);
			}
		});
		ads.loadAd(new AdRequest.Builder()
				.build());
		// Hidden at once; only onAdLoaded shows the ad, so a pending or failed load takes no
		// space.
		ads.setVisibility(View.GONE);

		// GA
		Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
		t.setScreenName("Hindi Recipe - Recipe Items Activity");
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.activity_recipe_items);
	}

	@Override
	public void onBackPressed() {
		// RecipeCategory finished itself when it opened this screen, so back starts it anew rather
		// than popping the stack.
		Intent intBack = new Intent(getApplicationContext(), RecipeCategory.class);
		startActivity(intBack);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_index, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item logs an analytics event first, and the method returns true for every
		// item, unknown ones included.
		switch (item.getItemId()) {
			case android.R.id.home:
				analyticsEventHit("Menu", "Back");
				onBackPressed();
			break;
			case R.id.action_sort_new_old:
				analyticsEventHit("Menu", "Sort - New-Old");
				sort = SunriseCommons.Sort.NEW_OLD;
				// The category stays fixed; only the order changes, and dataList and the adapter
				// are replaced together so positions stay aligned.
				dataList = DB.getRecipeByCategory(pageCategory, sort);
				adapter = new CustomAdapter(dataList);
				mListView.setAdapter(adapter);
			break;
			case R.id.action_sort_old_new:
				analyticsEventHit("Menu", "Sort - Old-New");
				sort = SunriseCommons.Sort.OLD_NEW;
				dataList = DB.getRecipeByCategory(pageCategory, sort);
				adapter = new CustomAdapter(dataList);
				mListView.setAdapter(adapter);
			break;
			case R.id.action_sort_a_z:
				analyticsEventHit("Menu", "Sort - Z-A");
				sort = SunriseCommons.Sort.A_Z;
				dataList = DB.getRecipeByCategory(pageCategory, sort);
				adapter = new CustomAdapter(dataList);
				mListView.setAdapter(adapter);
			break;
			case R.id.action_sort_z_a:
				analyticsEventHit("Menu", "Sort - A-Z");
				sort = SunriseCommons.Sort.Z_A;
				dataList = DB.getRecipeByCategory(pageCategory, sort);
				adapter = new CustomAdapter(dataList);
				mListView.setAdapter(adapter);
			break;
			case R.id.action_suggest:
				analyticsEventHit("Menu", "Suggest");
				startActivity(Intent.createChooser(SC.getSuggestIntent(), "Send Suggestion.."));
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
				// Whatever the settings screen returns, onActivityResult reapplies the text
				// settings for this request code.
				startActivityForResult(intSetting, RESULT_SETTINGS);
			break;
			default:
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case RESULT_SETTINGS:
				setUserSettings();
			break;
		}
	}

	// Custom Adapter
	class CustomAdapter extends BaseAdapter {

		private List<Recipe> dataList;

		public CustomAdapter(List<Recipe> dataList) {
			this.dataList = dataList;
		}

		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int position) {
			return dataList.get(position);
		}

		/**
		 * The row id is its position; the click listener reads the real recipe id from the Recipe
		 * object instead.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {// No recycled row available, inflate a new one
				convertView = getLayoutInflater().inflate(R.layout.custom_index_item, parent, false);
				holder = new ViewHolder();
				holder.list_title = (TextView) convertView.findViewById(R.id.tv_list_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.list_title.setTextSize(textSize);
			holder.list_title.setTypeface(tf, textStyle);
			holder.list_title.setTextColor(textColor);
			// Rows are numbered from 1 followed by the recipe name; for example the third recipe,
			// named "Kheer", shows "3 - Kheer".
			holder.list_title.setText((position + 1) + " - " + dataList.get(position).getName());
			return convertView;
		}

		private class ViewHolder {
			private TextView list_title;
		}
	}

	/**
	 * Reads the current size, style and color, then redraws the visible rows without querying the
	 * database again.
	 */
	private void setUserSettings() {
		textSize = SC.getTextSize();
		textStyle = SC.getTextStyle();
		textColor = SC.getTextColor();
		adapter.notifyDataSetChanged();
	}

	private void analyticsEventHit(String hitAction, String hitLabel) {
		// A new tracker is built from the global_tracker config on each call; the category string
		// groups this screen's events.
		Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
		t.setScreenName("Hindi Recipe - Recipe Items Activity");
		t.send(new HitBuilders.EventBuilder().setCategory("Hindi Recipe - Recipe Items").setAction(hitAction).setLabel(hitLabel).build());
	}

	// Start
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	// Stop
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	// Destroy
	@Override
	protected void onDestroy() {
		// Queued hits are sent before the activity is torn down.
		GoogleAnalytics.getInstance(this).dispatchLocalHits();
		super.onDestroy();
	}

}
