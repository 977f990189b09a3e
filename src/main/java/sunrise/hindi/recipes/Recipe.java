/*
 * A plain holder for one recipe, with no logic. Category can be set but has no getter, so callers
 * read back only id, name, items and method.
 */
package sunrise.hindi.recipes;

/**
 * One row of table hindi_recpy: a recipe with its category, name, ingredients and method.
 */
public class Recipe {
	/**
	 * Stays 0 until setId is called, which is what DatabaseHelperTest expects for an id that has
	 * no row.
	 */
	private int id;
	private String category;
	private String name;
	private String items;
	private String method;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
