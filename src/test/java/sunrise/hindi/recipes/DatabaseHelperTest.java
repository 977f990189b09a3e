/*
 * Checks DatabaseHelper's queries against the database that CreateDatabase prepares before every
 * test: the distinct categories, all recipes, one recipe by id or by category, a random recipe,
 * and an id that has no row. The other lookups are compared with getRecipeById, so every query has
 * to fill the same fields in the same way.
 */
package sunrise.hindi.recipes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	private DatabaseHelper db;

	@Before
	public void newInstall() throws Exception {
		db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Runs before each test, so every query sees a freshly prepared database.
		db.CreateDatabase();
	}

	@Test
	public void listsEachCategoryOnce() {
		List<String> categories = db.getCategory();
		assertEquals(3, categories.size());
		// The size check catches a repeated category, and the TreeSet makes the order of the list
		// irrelevant.
		assertArrayEquals(new String[] { "दाल", "मिठाई", "सब्ज़ी" },
				new TreeSet<String>(categories).toArray());
	}

	@Test
	public void readsWholeRecipes() {
		List<Recipe> all = db.getRecipe();
		assertEquals(9, all.size());
		Recipe dalMakhani = db.getRecipeById(4);
		assertEquals(4, dalMakhani.getId());
		assertEquals("दाल मखनी", dalMakhani.getName());
		assertEquals("साबुत उड़द - 1 कप", dalMakhani.getItems().split("\n")[0]);
		// Index 3 is the fourth line, so the method text is stored with newline characters between
		// its steps.
		assertEquals("क्रीम डालकर गरम परोसें।", dalMakhani.getMethod().split("\n")[3]);

		List<Recipe> dal = db.getRecipeByCategory("दाल");
		assertEquals(3, dal.size());
		for (Recipe recipe : dal) {
			assertEquals(db.getRecipeById(recipe.getId()).getMethod(), recipe.getMethod());
		}

		Recipe random = db.getRandomRecipes();
		assertNotNull(random.getName());
		// Whatever row comes back at random must match the row stored under its id.
		assertEquals(db.getRecipeById(random.getId()).getName(), random.getName());
	}

	@Test
	public void anUnknownIdGivesARecipeWithItsFieldsUnset() {
		// With no row for 99 the helper gives a new Recipe rather than null, so its fields keep
		// their Java defaults of 0 and null.
		Recipe none = db.getRecipeById(99);
		assertEquals(0, none.getId());
		assertNull(none.getName());
		assertNull(none.getItems());
		assertNull(none.getMethod());
	}
}
