/*
 * Drives the three screens as a user would, without real transitions: a tap or a menu pick makes
 * the activity record an intent, and next builds the activity that the intent names. The helpers
 * chain. screens launches the categories, taps the second row, sorts that list A-Z and taps its
 * first row, so several tests start from the same three screens. The tests cover sorting by each
 * menu entry, up and back navigation, sharing, the suggest, rate and more-apps links, rotation,
 * the hidden ad banner and analytics hits.
 */
package sunrise.hindi.recipes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

	/** Starts the screen that the given screen started last, as the phone would. */
	static ActivityController<? extends Activity> next(Activity from) throws Exception {
		// getNextStartedActivity takes the intent out of the shadow's queue, so each call sees the
		// next start. If nothing was started it gives null, and the next line then throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		// The started intent itself is handed to buildActivity, so the new screen gets exactly the
		// extras the app put in.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup();
	}

	/** Taps a row of the screen's list and starts the screen that the tap opens. */
	static ActivityController<? extends Activity> tap(Activity screen, int list, int row)
			throws Exception {
		ListView listView = (ListView) screen.findViewById(list);
		// The id passed is the position, so a listener that reads either one gets the row index.
		listView.performItemClick(listView.getAdapter().getView(row, null, listView), row, row);
		// Opening the next screen is expected to finish the current one; a tap that leaves the
		// screen open fails here.
		assertTrue(screen.isFinishing());
		return next(screen);
	}

	/** Picks an entry of the screen's options menu, or the up button. */
	static void menu(Activity screen, int id) {
		// RoboMenu lets onCreateOptionsMenu inflate the screen's menu without a real action bar,
		// so findItem can look an entry up by its id.
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		// The up button is not in the inflated menu, so for android.R.id.home a bare item with
		// that id is made and passed straight to the screen.
		MenuItem item = id == android.R.id.home ? new RoboMenuItem(id) : menu.findItem(id);
		// An entry that is missing from this screen's menu fails here, not as a
		// NullPointerException on the next line.
		assertNotNull(item);
		screen.onOptionsItemSelected(item);
	}

	static String[] rows(Activity screen, int list) {
		return AppStart.rows((ListView) screen.findViewById(list));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The three screens, reached from the start: categories, the recipes of दाल, चना दाल. */
	static Activity[] screens() throws Exception {
		Activity category = AppStart.launch().get();
		// Row 1 of the launch order (सब्ज़ी, दाल, मिठाई) is दाल.
		Activity items = tap(category, R.id.lv_category, 1).get();
		// Sorting before the second tap makes the third screen independent of table order: the
		// default order puts मूंग दाल first, while A-Z puts चना दाल first.
		menu(items, R.id.action_sort_a_z);
		return new Activity[] { category, items, tap(items, R.id.lv_items, 0).get() };
	}

	/** Picks Old-New, A-Z, Z-A and New-Old in turn, each giving the rows in the next order. */
	private static void assertSorts(Activity screen, int list, String[]... orders) {
		// orders[i] is checked after sorts[i], so the arrays must come in this order; passing
		// fewer than four throws ArrayIndexOutOfBoundsException.
		int[] sorts = { R.id.action_sort_old_new, R.id.action_sort_a_z, R.id.action_sort_z_a,
				R.id.action_sort_new_old };
		for (int i = 0; i < sorts.length; i++) {
			menu(screen, sorts[i]);
			// The rows are read again after each pick, so the sort has to refresh the adapter that
			// is already shown.
			assertArrayEquals(orders[i], rows(screen, list));
		}
	}

	@Test
	public void categoriesSortByEachMenuEntry() throws Exception {
		Activity screen = AppStart.launch().get();
		// Worked case: the launch order सब्ज़ी, दाल, मिठाई is New-Old, and Old-New reverses it to
		// मिठाई, दाल, सब्ज़ी. The leading numbers are renumbered from 1 after every sort rather
		// than staying with their names.
		assertSorts(screen, R.id.lv_category,
				new String[] { "1 - मिठाई", "2 - दाल", "3 - सब्ज़ी" },
				new String[] { "1 - दाल", "2 - मिठाई", "3 - सब्ज़ी" },
				new String[] { "1 - सब्ज़ी", "2 - मिठाई", "3 - दाल" },
				new String[] { "1 - सब्ज़ी", "2 - दाल", "3 - मिठाई" });

		// After a sort a tap opens the row that was tapped.
		menu(screen, R.id.action_sort_a_z);
		// Row 0 is दाल only in A-Z order (in launch order it is सब्ज़ी), so this shows that a tap
		// reads the sorted data.
		assertEquals("दाल", AppStart.title(tap(screen, R.id.lv_category, 0).get()));
	}

	@Test
	public void aCategoryListsItsRecipesAndUpOrBackReturnsToTheCategories() throws Exception {
		Activity items = tap(AppStart.launch().get(), R.id.lv_category, 1).get();
		assertEquals("दाल", AppStart.title(items));
		assertArrayEquals(new String[] { "1 - मूंग दाल", "2 - चना दाल", "3 - दाल मखनी" },
				rows(items, R.id.lv_items));

		// Up has to finish the recipes screen and also start the categories screen, since next
		// reads the intent that was started.
		menu(items, android.R.id.home);
		assertTrue(items.isFinishing());
		assertEquals(RecipeCategory.class, next(items).get().getClass());

		items = tap(AppStart.launch().get(), R.id.lv_category, 1).get();
		// Back must act like up: it finishes the screen and starts the categories screen, which is
		// recognised by its title.
		items.onBackPressed();
		assertEquals("व्यंजन की श्रेणियाँ", AppStart.title(next(items).get()));
	}

	@Test
	public void recipesSortByEachMenuEntry() throws Exception {
		// Row 0 in launch order is सब्ज़ी.
		Activity items = tap(AppStart.launch().get(), R.id.lv_category, 0).get();
		// Old-New keeps the table order पालक पनीर, आलू गोभी, भिंडी मसाला, and New-Old reverses it.
		// A-Z puts आलू first because आ sorts before प and भ.
		assertSorts(items, R.id.lv_items,
				new String[] { "1 - पालक पनीर", "2 - आलू गोभी", "3 - भिंडी मसाला" },
				new String[] { "1 - आलू गोभी", "2 - पालक पनीर", "3 - भिंडी मसाला" },
				new String[] { "1 - भिंडी मसाला", "2 - पालक पनीर", "3 - आलू गोभी" },
				new String[] { "1 - भिंडी मसाला", "2 - आलू गोभी", "3 - पालक पनीर" });

		menu(items, R.id.action_sort_z_a);
		// After Z-A the last row, row 2, is आलू गोभी.
		assertEquals("आलू गोभी", AppStart.title(tap(items, R.id.lv_items, 2).get()));
	}

	@Test
	public void aRecipeShowsItsIngredientsAndMethodAndUpOrBackReturnsToItsCategory()
			throws Exception {
		Activity recipe = screens()[2];
		assertEquals("चना दाल", AppStart.title(recipe));
		assertEquals("सामग्री", text(recipe, R.id.lbl_recipe_items));
		// Only the start of each text is compared, so the rest of the ingredients and method can
		// change without breaking the test.
		assertTrue(text(recipe, R.id.tv_recipe_items).startsWith("चना दाल - 1 कप\n"));
		assertEquals("विधि", text(recipe, R.id.lbl_recipe_methods));
		assertTrue(text(recipe, R.id.tv_recipe_methods).startsWith("दाल को हल्दी"));

		// Up from a recipe goes back to its own category, shown by the title दाल.
		menu(recipe, android.R.id.home);
		assertTrue(recipe.isFinishing());
		assertEquals("दाल", AppStart.title(next(recipe).get()));

		recipe = screens()[2];
		recipe.onBackPressed();
		// Back must reopen a recipes screen that lists all three दाल recipes, not an empty list.
		assertEquals(3, rows(next(recipe).get(), R.id.lv_items).length);
	}

	@Test
	public void shareSendsTheRecipeAsText() throws Exception {
		Activity recipe = screens()[2];
		menu(recipe, R.id.action_share);

		// Share starts a chooser that wraps the send intent, so the inner intent is taken from
		// EXTRA_INTENT.
		Intent chooser = shadowOf(recipe).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// Expected layout: the name and " : ", a blank line, "सामग्री:" and the ingredients, then
		// a blank line, "विधि:" and the method.
		assertTrue(text.startsWith("चना दाल : \n\nसामग्री:\nचना दाल - 1 कप\n"));
		assertTrue(text.contains("\n\nविधि:\nदाल को हल्दी"));
	}

	@Test
	public void suggestRateAndMoreAppsInEveryScreen() throws Exception {
		for (Activity screen : screens()) {
			// Clears anything still queued on this screen, so the next intent read is the one that
			// the suggest pick starts.
			shadowOf(screen).clearNextStartedActivities();
			menu(screen, R.id.action_suggest);
			Intent suggest = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, suggest.getAction());
			Intent mail = suggest.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("mailto", mail.getData().getScheme());
			assertEquals("Suggest \"Hindi Recipes\"", mail.getStringExtra(Intent.EXTRA_SUBJECT));

			// Rate and more-apps start their market links directly, with no chooser, so the data
			// string is read from the started intent itself.
			menu(screen, R.id.action_rate_us);
			assertEquals("market://details?id=sunrise.hindi.recipes",
					shadowOf(screen).getNextStartedActivity().getDataString());

			menu(screen, R.id.action_more_apps);
			assertEquals("market://search?q=pub:ExampleStudio",
					shadowOf(screen).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void rotatingAScreenKeepsWhatItShows() throws Exception {
		ActivityController<? extends Activity> category = AppStart.launch();
		ActivityController<? extends Activity> items = tap(category.get(), R.id.lv_category, 2);
		ActivityController<? extends Activity> recipe = tap(items.get(), R.id.lv_items, 0);
		// A copy of the current configuration with only the orientation changed, so
		// configurationChange sees a real rotation.
		Configuration landscape = new Configuration(category.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

		// configurationChange may replace the activity with a new instance. get() is called again
		// after each change, so the checks read the screen that now exists.
		category.configurationChange(landscape);
		assertArrayEquals(new String[] { "1 - सब्ज़ी", "2 - दाल", "3 - मिठाई" },
				rows(category.get(), R.id.lv_category));
		items.configurationChange(landscape);
		assertEquals("मिठाई", AppStart.title(items.get()));
		// Row 2 of the launch list is मिठाई, and its first recipe in table order is रसगुल्ला.
		assertArrayEquals(new String[] { "1 - रसगुल्ला", "2 - खीर", "3 - गुलाब जामुन" },
				rows(items.get(), R.id.lv_items));
		recipe.configurationChange(landscape);
		assertEquals("रसगुल्ला", AppStart.title(recipe.get()));
		assertTrue(text(recipe.get(), R.id.tv_recipe_methods).startsWith("दूध उबालकर"));
	}

	@Test
	public void theAdBannerStaysHiddenWhenNoAdLoads() throws Exception {
		for (Activity screen : screens()) {
			// AdView's loadAd reports failure to the listener at once, so the app has to set the
			// banner to GONE when a load fails.
			assertEquals(View.GONE, screen.findViewById(R.id.ads).getVisibility());
		}
	}

	@Test
	public void screenViewsAndMenuEventsReachTheAnalyticsTracker() throws Exception {
		ActivityController<? extends Activity> category = AppStart.launch();
		menu(category.get(), R.id.action_suggest);
		// Stopping and destroying the screen must make the app dispatch its queued hits, because
		// GoogleAnalytics logs hits only in dispatchLocalHits.
		category.pause().stop().destroy();

		// Each logged hit is its map's toString, so parameters appear as key=value, e.g.
		// &t=screenview.
		String hits = ShadowLog.getLogsForTag("GoogleAnalytics").toString();
		assertTrue(hits.contains("&t=screenview"));
		// &cd is the screen name that the Tracker held when the hit was sent.
		assertTrue(hits.contains("&cd=Hindi Recipe - Recipe Category Activity"));
		assertTrue(hits.contains("&ec=Hindi Recipe - Recipe Category"));
		assertTrue(hits.contains("&el=Suggest"));
	}
}
