/*
 * Checks what a new install shows first: the launcher activity is RecipeCategory, with the
 * categories title and rows numbered from 1 in the order सब्ज़ी, दाल, मिठाई.
 */
package sunrise.hindi.recipes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void newInstallListsTheShippedCategoriesUnderTheTitle() throws Exception {
		Activity screen = AppStart.launch().get();

		assertEquals(RecipeCategory.class, screen.getClass());
		assertEquals("व्यंजन की श्रेणियाँ", AppStart.title(screen));
		assertArrayEquals(new String[] { "1 - सब्ज़ी", "2 - दाल", "3 - मिठाई" },
				AppStart.rows((ListView) screen.findViewById(R.id.lv_category)));
	}
}
