/*
 * Exercises LoggerGisPanel in a visible dialog: fix feeds GPS events straight into the panel,
 * erfasse drives the modal add dialog, and the tests read the private logger table to check row
 * order, checkboxes, deletion, XML save and load, and the close callback. Each test opens a new
 * panel, and tearDown disposes it.
 */
package View.LoggerTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import View.GuiHilfe;
import View.Projekte;
import View.Utility.GPSCoordinates;
import View.Utility.GpsEvent;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Logger an GPS-Fixes erfassen, ankreuzen, löschen, als XML speichern und laden.
 */
public class LoggerGisPanelTest {

	/**
	 * Set by the close operation handed to the panel; the Beenden test reads it.
	 */
	private final AtomicBoolean beendet = new AtomicBoolean();
	private LoggerGisPanel panel;
	private JTable tabelle;

	@Before
	public void setUp() throws Exception {
		panel = Projekte.oeffneLoggerPanel(() -> beendet.set(true));
		// Private table field; listeSpeichernUndLaden has to read it again for its new panel.
		tabelle = (JTable) GuiHilfe.feld(panel, "tbLogger");
	}

	@After
	public void tearDown() throws Exception {
		Projekte.schliesse(panel);
	}

	private void fix(double breite, double laenge, String utc) throws Exception {
		// Simulates a receiver fix; GPSCoordinates takes longitude before latitude, and later
		// captures use the most recent fix.
		GuiHilfe.edt(() -> panel.gpsObjectHasChanged(new GpsEvent(this, null, new GPSCoordinates(laenge, "E", breite, "N", utc))));
	}

	/** Add, Seriennummer und Info eintragen, dann den Knopf drücken. */
	private JDialog erfasse(String serie, String info, String knopf) throws Exception {
		// Add opens a modal dialog, so the click is queued and the dialog is then awaited.
		GuiHilfe.klickeSpaeter(panel, "Add");
		JDialog dialog = GuiHilfe.warteAufDialog(LoggerAddPanel.class);
		GuiHilfe.edt(() -> {
			// The dialog's first text field takes the serial number and its first text area takes
			// the info.
			GuiHilfe.finde(dialog, JTextField.class, t -> true).setText(serie);
			GuiHilfe.finde(dialog, JTextArea.class, t -> true).setText(info);
		});
		// The dialog is returned so that a caller can check whether it stayed open after the
		// click.
		GuiHilfe.klicke(dialog, knopf);
		return dialog;
	}

	@Test
	public void addErfasstLoggerAlsObersteZeile() throws Exception {
		fix(52.25, 13.75, "120000.00");
		erfasse("4711", "Hydrant", Projekte.UEBERNEHMEN);
		fix(52.5, 13.5, "120100.00");
		erfasse("4712", "Schieber", Projekte.UEBERNEHMEN);
		assertEquals(2, tabelle.getRowCount());
		// The newest capture is row 0; column 2 holds the longitude as text and column 4 holds the
		// UTC time.
		assertEquals("4712", tabelle.getValueAt(0, 1));
		assertEquals("13.5", tabelle.getValueAt(0, 2));
		assertEquals("120100.00", tabelle.getValueAt(0, 4));

		erfasse("4712", "Schieber", Projekte.UEBERNEHMEN);
		erfasse("4713", "", "Abbrechen");
		// Neither a repeated serial number nor a cancelled dialog adds a row.
		assertEquals(2, tabelle.getRowCount());

		JDialog offen = erfasse("", "ohne Nummer", Projekte.UEBERNEHMEN);
		// An empty serial number keeps the dialog open and adds nothing.
		assertTrue(offen.isShowing());
		GuiHilfe.klicke(offen, "Abbrechen");
		assertEquals(2, tabelle.getRowCount());

		// Eine zu lange Nummer wird gemeldet, der Dialog bleibt offen.
		GuiHilfe.klickeSpaeter(panel, "Add");
		JDialog zuLang = GuiHilfe.warteAufDialog(LoggerAddPanel.class);
		GuiHilfe.edt(() -> GuiHilfe.finde(zuLang, JTextField.class, t -> true).setText("12345678901"));
		// Queued because the complaint about the 11-digit number is itself a modal message.
		GuiHilfe.klickeSpaeter(zuLang, Projekte.UEBERNEHMEN);
		assertTrue(GuiHilfe.warteAufMeldung().getMessage().toString().contains("Seriennummer"));
		schliesseMeldung();
		assertTrue(zuLang.isShowing());
		GuiHilfe.klicke(zuLang, "Abbrechen");
		assertEquals(2, tabelle.getRowCount());
	}

	private void klickeKopfDerErstenSpalte() throws Exception {
		GuiHilfe.edt(() -> {
			Rectangle kopf = tabelle.getTableHeader().getHeaderRect(0);
			// Sends a click 2 px inside the header rectangle of column 0; the header toggles the
			// checkbox of every row.
			tabelle.getTableHeader().dispatchEvent(new MouseEvent(tabelle.getTableHeader(), MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, kopf.x + 2, kopf.y + 2, 1, false, MouseEvent.BUTTON1));
		});
	}

	@Test
	public void kopfKreuztAlleAnUndDelEntferntAngekreuzte() throws Exception {
		GuiHilfe.klickeSpaeter(panel, "Del");
		assertTrue(GuiHilfe.warteAufMeldung().getMessage().toString().contains("keine Logger"));
		schliesseMeldung();

		fix(52.25, 13.75, "120000.00");
		erfasse("1", "a", Projekte.UEBERNEHMEN);
		erfasse("2", "b", Projekte.UEBERNEHMEN);
		erfasse("3", "c", Projekte.UEBERNEHMEN);
		klickeKopfDerErstenSpalte();
		// The first header click ticks all three rows, and the second clears them all.
		assertEquals(3, ((LoggerTrekkingTableModel) tabelle.getModel()).getSelectedValues().length);
		klickeKopfDerErstenSpalte();
		assertFalse(((LoggerTrekkingTableModel) tabelle.getModel()).isLoggerSelected());

		// Der Haken bleibt bei seinem Logger, auch wenn danach ein neuer oben hinzukommt.
		GuiHilfe.edt(() -> tabelle.getModel().setValueAt(Boolean.TRUE, 0, 0));
		erfasse("4", "d", Projekte.UEBERNEHMEN);
		// Row 0 was logger 3; once logger 4 is added on top, its tick is found at row 1, so ticks
		// follow loggers, not rows.
		assertEquals(Boolean.FALSE, tabelle.getValueAt(0, 0));
		assertEquals(Boolean.TRUE, tabelle.getValueAt(1, 0));
		GuiHilfe.klickeSpaeter(panel, "Del");
		JOptionPane frage = GuiHilfe.warteAufMeldung();
		// Setting the value closes the option pane's dialog as if Yes had been pressed; the
		// deletion finishes afterwards, hence the wait.
		GuiHilfe.edt(() -> frage.setValue(JOptionPane.YES_OPTION));
		GuiHilfe.warteBis(() -> tabelle.getRowCount() == 3);
		assertEquals("4", tabelle.getValueAt(0, 1));
		assertEquals("2", tabelle.getValueAt(1, 1));
		assertEquals("1", tabelle.getValueAt(2, 1));
	}

	private static void schliesseMeldung() throws Exception {
		JOptionPane meldung = GuiHilfe.warteAufMeldung();
		// Disposes the message window directly, without choosing an option.
		GuiHilfe.edt(() -> SwingUtilities.getWindowAncestor(meldung).dispose());
	}

	@Test
	public void listeSpeichernUndLaden() throws Exception {
		fix(52.25, 13.75, "120000.00");
		erfasse("4711", "Hydrant am Markt", Projekte.UEBERNEHMEN);
		erfasse("4712", "nicht gespeichert", Projekte.UEBERNEHMEN);
		// Row 1 is the older entry, 4711, and it is the only ticked logger expected back after
		// loading.
		GuiHilfe.edt(() -> tabelle.getModel().setValueAt(Boolean.TRUE, 1, 0));
		// No extension is given; the saved file is awaited at this path plus .xml.
		File datei = new File(Projekte.neuesVerzeichnis(), "logger");

		// In einen Ordner, den es nicht gibt, wird nicht gespeichert, und das wird gemeldet.
		GuiHilfe.spaeter(() -> GuiHilfe.menue(panel, "Liste speichern").doClick());
		// The folder fehlt does not exist, so saving fails and the failure is reported in a
		// message.
		GuiHilfe.waehleDatei(new File(datei, "fehlt/logger"));
		assertTrue(GuiHilfe.warteAufMeldung().getMessage().toString().contains("nicht gespeichert"));
		schliesseMeldung();

		GuiHilfe.spaeter(() -> GuiHilfe.menue(panel, "Liste speichern").doClick());
		GuiHilfe.waehleDatei(datei);
		File xml = new File(datei.getPath() + ".xml");
		GuiHilfe.warteBis(xml::exists);

		Projekte.schliesse(panel);
		// The field is reassigned so that tearDown disposes the new panel; this panel gets no
		// close callback.
		panel = Projekte.oeffneLoggerPanel(null);
		GuiHilfe.spaeter(() -> GuiHilfe.menue(panel, "Liste laden").doClick());
		GuiHilfe.waehleDatei(xml);
		JTable geladen = (JTable) GuiHilfe.feld(panel, "tbLogger");
		GuiHilfe.warteBis(() -> geladen.getRowCount() == 1);
		assertEquals("4711", geladen.getValueAt(0, 1));
		assertEquals("13.75", geladen.getValueAt(0, 2));
		assertEquals("52.25", geladen.getValueAt(0, 3));
		assertEquals("120000.00", geladen.getValueAt(0, 4));
		assertEquals("Hydrant am Markt", geladen.getValueAt(0, 5));
	}

	@Test
	public void beendenRuftDieSchliessOperation() throws Exception {
		// The click runs synchronously, so the callback has already run when edt returns.
		GuiHilfe.edt(() -> GuiHilfe.menue(panel, "Beenden").doClick());
		assertTrue(beendet.get());
	}
}
