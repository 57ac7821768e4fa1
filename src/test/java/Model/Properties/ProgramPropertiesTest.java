/*
 * Tests that settings survive a fresh ProgramProperties and how LocationTransform looks up texts.
 */
package Model.Properties;

import static org.junit.Assert.assertEquals;

import Model.Language.LocationTransform;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Einstellungen überdauern einen Neustart; Texte kommen aus der Sprachdatei, sonst der Vorgabewert.
 */
public class ProgramPropertiesTest {

	@Test
	public void gespeicherteEinstellungKommtNachNeustartWieder() throws Exception {
		ProgramProperties.getInstance().setProperty("LastOpeningPath", "/tmp/projekte");
		// Writes the properties file in the working directory, the same file a new instance loads.
		ProgramProperties.getInstance().saveProperties();

		Field instanz = ProgramProperties.class.getDeclaredField("instance");
		instanz.setAccessible(true);
		Object laufend = instanz.get(null);
		// Clearing the private singleton field forces getInstance to build a new instance that
		// reads the file again. The old instance is restored in finally so other tests keep the
		// shared state.
		instanz.set(null, null);
		try {
			assertEquals("/tmp/projekte", ProgramProperties.getInstance().getProperty("LastOpeningPath"));
		} finally {
			instanz.set(null, laufend);
		}
	}

	@Test
	public void textAusSpracheDateiSonstVorgabe() {
		assertEquals("Projekt laden", LocationTransform.getInstance().getLangValue("LoadProjectFileFailFrameText", "FrameText"));
		// The key carries two trailing spaces and is looked up exactly as written; the expected
		// text equals the given default.
		assertEquals("Speichern", LocationTransform.getInstance().getLangValue("GuiCommSaveButton  ", "Speichern"));
	}
}
