/*
 * Lists the background styles, with a cached array of every constant.
 */
package app.billing;

public enum BackgroundStyle 
{
	SPACE_DARK,
	GRID_DARK,
	GRID_WHITE,
	NONE;

	/**
	 * Built once from values(), so each read reuses this array instead of allocating a copy; an
	 * element written here is seen by every other reader.
	 */
	public static final BackgroundStyle VALUES[] = BackgroundStyle.values();
}
