package Model.Language;

import Model.Properties.ProgramProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Liefert die Texte der Oberfläche aus der Sprachdatei language/Deutsch.properties (UTF-8).
 * Schlüssel werden genau so gesucht, wie sie geschrieben sind.
 */
public class LocationTransform {

	private static LocationTransform instance;

	private final Properties texte = new Properties();
	private StringHolder letzterHolder;
	private String letzterKey;

	private LocationTransform() {
		// If the language file is absent, texte stays empty and every lookup returns its default
		// value.
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("language/Deutsch.properties")) {
			if (in != null) {
				texte.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			ProgramProperties.getInstance().loggException("LocationTransform LocationTransform Methode", e);
		}
	}

	public static synchronized LocationTransform getInstance() {
		if (instance == null) {
			instance = new LocationTransform();
		}
		return instance;
	}

	public String getLangValue(String key, String defaultValue) {
		return texte.getProperty(key, defaultValue);
	}

	/**
	 * Merkt sich den Holder mit seinem Schlüssel; updateLastObject setzt dann dessen Text.
	 */
	public void addItem(StringHolder holder, String key) {
		// Only the last holder and key are kept; a second addItem replaces the first before
		// updateLastObject runs.
		this.letzterHolder = holder;
		this.letzterKey = key;
	}

	public void updateLastObject() {
		if (letzterHolder != null) {
			// A key missing from the language file leaves the holder's current text unchanged.
			letzterHolder.setText(getLangValue(letzterKey, letzterHolder.getText()));
		}
	}
}
