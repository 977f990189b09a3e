/*
 * Ships a prebuilt SQLite file from the app's assets into the app's databases directory and reads
 * recipe rows from its hindi_recpy table. CreateDatabase must run before any query. CheckDatabase
 * tries to open the file at DATABASE_PATH, and if that fails the helper opens and closes an empty
 * database, then CopyDatabase streams the asset over it. When the stored version is below
 * DATABASE_VERSION, onUpgrade deletes the file and copies the asset again, so any local changes
 * are replaced. Each query method opens the database through the helper, fills Recipe objects or
 * strings from a cursor, then closes both the cursor and the database.
 */
package sunrise.hindi.recipes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Static and assigned only in the constructor, so it holds the path from the most recently
	 * built helper; it ends with a slash so DATABASE_NAME can be appended directly.
	 */
	private static String DATABASE_PATH = null;
	/**
	 * Raising this number makes the helper call onUpgrade on the next open, which replaces the
	 * on-device file with the asset copy.
	 */
	private static final int DATABASE_VERSION = 3;
	/**
	 * The same name is used both as the asset file name in CopyDatabase and as the on-device
	 * database file name.
	 */
	public static String DATABASE_NAME = "hindi_recpy_v1";
	private final Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// The parent of the files directory is the app's data directory, so the path becomes that
		// directory plus /databases/, which is where the helper keeps DATABASE_NAME.
		DATABASE_PATH = context.getFilesDir().getParent()+"/databases/";
	}

	/**
	 * Left empty because the tables come from the copied asset, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Deletes the current file and rewrites it from the asset; exceptions from the copy are
		// caught and ignored, so the upgrade itself does not fail.
		if (oldVersion < newVersion) {
			String CopyFileName = context.getFilesDir().getParent() + 
				"/databases/" + DATABASE_NAME;
			File fi = new File(CopyFileName);
			if (fi.exists()) {
				fi.delete();
			}
			try {
				this.CopyDatabase();
			} catch (Exception ex) {
			}
		}
	}
	
	public void CreateDatabase() throws IOException{
		// False when the file cannot be opened read-write, as on first launch before any copy
		// exists.
		boolean dbExist = CheckDatabase();
		if(!dbExist) {
			// Opening through the helper first creates the databases directory and an empty file.
			// It is closed before the copy below overwrites that file, so that the next query
			// opens the copy.
			this.getReadableDatabase().close();
			try {
				this.CopyDatabase();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true only if the open succeeds; any exception counts as a missing database, and a
	 * successful handle is closed at once.
	 */
	public boolean CheckDatabase() {
		SQLiteDatabase checkData = null;
		try {
			checkData = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
		}
		if (checkData != null) {
			checkData.close();
		}
		return checkData != null;
	}

	/**
	 * Overwrites the file at DATABASE_PATH in 1048-byte chunks; read returns -1 at the end of the
	 * asset, so the loop stops on any non-positive count.
	 */
	public void CopyDatabase() throws IOException {
		String CopyFileName = DATABASE_PATH + DATABASE_NAME;
		InputStream fin = context.getAssets().open(DATABASE_NAME);
		OutputStream fout = new FileOutputStream(CopyFileName);
		byte[] Buffer = new byte[1048];
		int length;
		while ((length = fin.read(Buffer)) > 0) {
			fout.write(Buffer, 0, length);
		}
		fout.flush();
		fout.close();
		fin.close();
	}

	/**
	 * GROUP BY makes each distinct category appear once, in whatever order SQLite returns the
	 * groups.
	 */
	public List<String> getCategory() {
		SQLiteDatabase db = this.getReadableDatabase();
		String sqlQuery = "SELECT category FROM hindi_recpy GROUP BY category";
		Cursor c = db.rawQuery(sqlQuery, null);
		
		// looping through all rows and adding to list
		ArrayList<String> categoryList = new ArrayList<String>();
		// moveToFirst returns false on an empty result, so an empty table gives an empty list.
		if (c != null && c.moveToFirst()) {
			do {
				categoryList.add(c.getString(0));
			} while (c.moveToNext());
		}
		c.close();
		// Closing here closes the helper's connection; the next getReadableDatabase call opens it
		// again.
		db.close();

		return categoryList;
	}
	
	/**
	 * sortBy takes the SunriseCommons.Sort codes: OLD_NEW sorts by id, A_Z by name ascending, Z_A
	 * by name descending, and any other value (NEW_OLD) by id descending.
	 */
	public List<String> getCategory(int sortBy) {
		SQLiteDatabase db = this.getReadableDatabase();
		String sqlQuery;
		// With GROUP BY category, the id used for ordering is taken from one row of each group as
		// chosen by SQLite.
		if (sortBy == SunriseCommons.Sort.OLD_NEW) {
			// sort by Id
			sqlQuery = "SELECT category FROM hindi_recpy GROUP BY category ORDER BY id";
		} else if (sortBy == SunriseCommons.Sort.A_Z) {
			// sort by name ascending
			sqlQuery = "SELECT category FROM hindi_recpy GROUP BY category ORDER BY category";
		} else if (sortBy == SunriseCommons.Sort.Z_A) {
			// sort by name desc
			sqlQuery = "SELECT category FROM hindi_recpy GROUP BY category ORDER BY category DESC";
		} else {
			// sort by id desc
			sqlQuery = "SELECT category FROM hindi_recpy GROUP BY category ORDER BY id DESC";
		}

		Cursor c = db.rawQuery(sqlQuery, null);

		// looping through all rows and adding to list
		ArrayList<String> categoryList = new ArrayList<String>();
		if (c != null && c.moveToFirst()) {
			do {
				categoryList.add(c.getString(0));
			} while (c.moveToNext());
		}
		c.close();
		db.close();

		return categoryList;
	}

	/**
	 * Returns a Recipe with default fields, never null, when no row matches; if several rows
	 * matched, the last one would win.
	 */
	public Recipe getRecipeById(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		
		String table = "hindi_recpy";
		String[] columns = { "id", "category", "name", "items", "method" };
		String selection = "id = ?";
		String[] selectionArgs = { String.valueOf(id) };
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String limit = null;
		Cursor c = db.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit);

		Recipe rcp = new Recipe();
		if (c != null && c.moveToFirst()) {
			do {
				rcp.setId(c.getInt(0));
				rcp.setCategory(c.getString(1));
				rcp.setName(c.getString(2));
				rcp.setItems(c.getString(3));
				rcp.setMethod(c.getString(4));
			} while (c.moveToNext());
		}
		c.close();
		db.close();

		return rcp;
	}

	public List<Recipe> getRecipe() {
		SQLiteDatabase db = this.getReadableDatabase();
		
		String table = "hindi_recpy";
		String[] columns = { "id", "category", "name", "items", "method" };
		String selection = null;
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String limit = null;

		Cursor c = db.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit);

		List<Recipe> allRecipes = new ArrayList<Recipe>();
		if (c != null && c.moveToFirst()) {
			do {
				Recipe recipe = new Recipe();
				// The id is read as text and parsed, so a non-numeric id column throws
				// NumberFormatException.
				recipe.setId(Integer.parseInt(c.getString(0)));
				recipe.setCategory(c.getString(1));
				recipe.setName(c.getString(2));
				recipe.setItems(c.getString(3));
				recipe.setMethod(c.getString(4));
				// Adding Recipes to list
				allRecipes.add(recipe);
			} while (c.moveToNext());
		}
		c.close();
		db.close();

		return allRecipes;
	}

	public List<Recipe> getRecipeByCategory(String category) {
		SQLiteDatabase db = this.getReadableDatabase();
		
		List<Recipe> allRecipes = new ArrayList<Recipe>();
		String table = "hindi_recpy";
		String[] columns = { "id", "category", "name", "items", "method" };
		String selection = "category = ?";
		String[] selectionArgs = { category };
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String limit = null;

		Cursor c = db.query(table, columns, selection, selectionArgs, groupBy, having,
				orderBy, limit);

		if (c != null && c.moveToFirst()) {
			do {
				Recipe recipe = new Recipe();
				recipe.setId(Integer.parseInt(c.getString(0)));
				recipe.setCategory(c.getString(1));
				recipe.setName(c.getString(2));
				recipe.setItems(c.getString(3));
				recipe.setMethod(c.getString(4));

				// Adding Recipes to list
				allRecipes.add(recipe);
			} while (c.moveToNext());
		}
		c.close();
		db.close();

		return allRecipes;
	}

	/**
	 * Fills only id and name, leaving the other Recipe fields at their defaults; the category is
	 * bound as a parameter rather than concatenated into the SQL.
	 */
	public List<Recipe> getRecipeByCategory(String category, int sortBy) {
		SQLiteDatabase db = this.getReadableDatabase();
		String sqlQuery;
		if (sortBy == SunriseCommons.Sort.OLD_NEW) {
			// sort by Id
			sqlQuery = "SELECT id, name FROM hindi_recpy WHERE category=?"
					+ " ORDER BY id";
		} else if (sortBy == SunriseCommons.Sort.A_Z) {
			// sort by name ascending
			sqlQuery = "SELECT id, name FROM hindi_recpy WHERE category=?"
					+ " ORDER BY name";
		} else if (sortBy == SunriseCommons.Sort.Z_A) {
			// sort by name desc
			sqlQuery = "SELECT id, name FROM hindi_recpy WHERE category=?"
					+ " ORDER BY name DESC";
		} else {
			// sort by id desc
			sqlQuery = "SELECT id, name FROM hindi_recpy WHERE category=?"
					+ " ORDER BY id DESC";
		}

		Cursor c = db.rawQuery(sqlQuery, new String[] { String.valueOf(category) });

		// looping through all rows and adding to list
		ArrayList<Recipe> recipeList = new ArrayList<Recipe>();
		if (c != null && c.moveToFirst()) {
			do {
				Recipe rcp = new Recipe();
				rcp.setId(c.getInt(0));
				rcp.setName(c.getString(1));
				recipeList.add(rcp);
			} while (c.moveToNext());
		}
		c.close();
		db.close();

		return recipeList;
	}

	/**
	 * ORDER BY RANDOM() with LIMIT 1 picks one row; an empty table yields a Recipe with default
	 * fields.
	 */
	public Recipe getRandomRecipes() {
		SQLiteDatabase db = this.getReadableDatabase();
		String table = "hindi_recpy";
		String[] columns = { "id", "category", "name", "items", "method" };
		String selection = null;
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		String orderBy = "RANDOM()";
		String limit = "1";
		Cursor c = db.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit);

		Recipe rcp = new Recipe();
		if (c != null && c.moveToFirst()) {
			do {
				rcp.setId(c.getInt(0));
				rcp.setCategory(c.getString(1));
				rcp.setName(c.getString(2));
				rcp.setItems(c.getString(3));
				rcp.setMethod(c.getString(4));
			} while (c.moveToNext());
		}
		c.close();
		db.close();

		return rcp;
	}
}
