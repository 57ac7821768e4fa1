package Model.Language;

/**
 * Hält einen Text, den LocationTransform durch den Text der Sprachdatei ersetzen kann.
 */
public class StringHolder {

	private String text;

	public StringHolder(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/**
	 * Package-private, so only classes in this package, such as LocationTransform, replace the
	 * text.
	 */
	void setText(String text) {
		this.text = text;
	}
}
