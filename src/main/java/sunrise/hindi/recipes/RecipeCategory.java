/*
 * Lists recipe categories from the local database and opens the recipe list for the tapped
 * category. onCreate prepares the database, builds the list and applies the user's text settings.
 * The options menu either re-queries the database in a chosen order or opens the suggest, rate,
 * more-apps and settings screens. Clicks index the outer dataList while rows are drawn from the
 * adapter's own reference, so the two must always point to the same list. Tapping a category
 * finishes this activity, so RecipeItems comes back here by starting it again. Screen views, menu
 * events and lifecycle reports go to Google Analytics.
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

import java.io.IOException;
import java.util.List;

public class RecipeCategory extends ActionBarActivity {

	private ListView mListView;
	private CustomAdapter adapter;
	/**
	 * Request code for the settings screen; onActivityResult matches it to reapply the text
	 * settings.
	 */
	private static final int RESULT_SETTINGS = 1;
	private List<String> dataList;
	private DatabaseHelper DB;
	private SunriseCommons SC;

	/**
	 * The ordering passed to DB.getCategory. The menu sets it to one of SunriseCommons.Sort. It is
	 * not saved, so a new instance always starts at NEW_OLD.
	 */
	private int sort = SunriseCommons.Sort.NEW_OLD;
	/**
	 * Display defaults, replaced in onCreate by setUserSettings with values from SunriseCommons;
	 * textStyle is passed as the style argument of setTypeface.
	 */
	private int textSize = 16;
	private int textStyle = 0;
	private int textColor = 0;
	private Typeface tf;
	private AdView ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipe_category);

		DB = new DatabaseHelper(this);
		// On a new install the prebuilt database is copied from the assets before the first query.
		try {
			DB.CreateDatabase();
		} catch (IOException e) {
			// A failure is only logged, and onCreate still goes on to query the database below.
			e.printStackTrace();
		}
		SC = new SunriseCommons(this);

		tf = Typeface.createFromAsset(getAssets(), SunriseCommons.TYPEFACE_HINDI);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(SC.getCustomActionBar(getString(R.string.title_category), tf));

		mListView = (ListView) findViewById(R.id.lv_category);
		// Runs with sort still at NEW_OLD, since a new instance never restores a saved order.
		dataList = DB.getCategory(sort);
		adapter = new CustomAdapter(dataList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intRecipesActivity = new Intent(RecipeCategory.this, RecipeItems.class);
				// The category name becomes the query key and title in RecipeItems; position
				// indexes the outer dataList, which must be the list the adapter shows.
				intRecipesActivity.putExtra(SunriseCommons.Page.CATEGORY, dataList.get(position));
				startActivity(intRecipesActivity);
				// Finishing leaves only one list screen on the back stack;
				// RecipeItems.onBackPressed starts this activity again instead of returning to it.
				finish();
			}
		});

		// Must run after setAdapter, because setUserSettings calls adapter.notifyDataSetChanged
		// and would fail on a null adapter.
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
		// The view is hidden right after the request; only onAdLoaded makes it visible, so a
		// pending or failed load takes no space.
		ads.setVisibility(View.GONE);

		// GA
		Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
		t.setScreenName("Hindi Recipe - Recipe Category Activity");
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.activity_recipe_category);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_index, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item logs an analytics event first; every item, unknown ones included, is
		// reported handled by the return true below.
		switch (item.getItemId()) {
			case android.R.id.home:
				analyticsEventHit("Menu", "Back");
				onBackPressed();
			break;
			case R.id.action_sort_new_old:
				analyticsEventHit("Menu", "Sort - New-Old");
				sort = SunriseCommons.Sort.NEW_OLD;
				// dataList and the adapter are replaced together so click positions keep matching
				// the rows shown in the new order.
				dataList = DB.getCategory(sort);
				adapter = new CustomAdapter(dataList);
				mListView.setAdapter(adapter);
			break;
			case R.id.action_sort_old_new:
				analyticsEventHit("Menu", "Sort - Old-New");
				sort = SunriseCommons.Sort.OLD_NEW;
				dataList = DB.getCategory(sort);
				adapter = new CustomAdapter(dataList);
				mListView.setAdapter(adapter);
			break;
			case R.id.action_sort_a_z:
				analyticsEventHit("Menu", "Sort - Z-A");
				sort = SunriseCommons.Sort.A_Z;
				dataList = DB.getCategory(sort);
				adapter = new CustomAdapter(dataList);
				mListView.setAdapter(adapter);
			break;
			case R.id.action_sort_z_a:
				analyticsEventHit("Menu", "Sort - A-Z");
				sort = SunriseCommons.Sort.Z_A;
				dataList = DB.getCategory(sort);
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
				// The request code brings control back to onActivityResult, which reapplies
				// settings whatever result code the settings screen returns.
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

		private List<String> dataList;

		public CustomAdapter(List<String> dataList) {
			this.dataList = dataList;
		}

		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int position) {
			return dataList.get(position);
		}

		/**
		 * The row id is just its position; the click listener indexes dataList by position and
		 * does not use this id.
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
			// Rows are numbered from 1 and the name is trimmed; for example position 0 holding "
			// Soups " shows "1 - Soups".
			holder.list_title.setText((position + 1) + " - " + dataList.get(position).trim());
			return convertView;
		}

		private class ViewHolder {
			private TextView list_title;
		}
	}

	/**
	 * Reads the current size, style and color, then redraws the visible rows with them without
	 * querying the database again.
	 */
	private void setUserSettings() {
		textSize = SC.getTextSize();
		textStyle = SC.getTextStyle();
		textColor = SC.getTextColor();
		adapter.notifyDataSetChanged();
	}

	private void analyticsEventHit(String hitAction, String hitLabel) {
		// A new tracker is built from the global_tracker config on each call; the category string
		// groups the events from this screen.
		Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
		t.setScreenName("Hindi Recipe - Recipe Category Activity");
		t.send(new HitBuilders.EventBuilder().setCategory("Hindi Recipe - Recipe Category").setAction(hitAction).setLabel(hitLabel).build());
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
