package kr.mirino.phoneusage.activity.ui;

/**
 * One row of a SelectListView: key is the text shown, value what the row stands for.
 */
public class KeyValue {
	public String key;
	public String value;

	public KeyValue(String key, Object value) {
		this.key = key;
		this.value = String.valueOf(value);
	}

	/**
	 * The list adapter shows a row's toString, so rows show their key.
	 */
	@Override
	public String toString() {
		return key;
	}
}
