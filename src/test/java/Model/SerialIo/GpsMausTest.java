/*
 * Uses a pseudo-terminal made with Socat as a GPS mouse and checks the receive path at four
 * points. These are the Com-Port dialog storing the port settings, the map panel moving its cross
 * and signal icon, the logger panel showing coordinates, and SerialIoGpsMausConnection filtering
 * sentences directly. The panels take the port settings from ProgramProperties, so tests set or
 * remove GPSMausCommPort and GPSMausBaud there.
 */
package Model.SerialIo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Model.ComGps.SerialParametersGPSMaus;
import Model.Properties.ProgramProperties;
import Model.compute.GpsBerechnung;

import View.Canvas.Standort;
import View.GuiHilfe;
import View.JpgDisTable;
import View.LoggerTracking.LoggerGisPanel;
import View.MainPanel;
import View.Projekte;
import View.Utility.GpsEvent;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * Empfang einer GPS-Maus über ein socat-Pseudo-Terminal, in beiden Fenstern.
 */
public class GpsMausTest {

	/** 13°45' Ost, 52°15' Nord bei 8 Satelliten. */
	private static final String FIX = "GPGGA,120000.00,5215.000,N,01345.000,E,1,08,0.9,40.0,M,0.0,M,,";

	private String port;

	@Before
	public void setUp() {
		// nanoTime gives each test its own port path in the working directory.
		port = new File(System.getProperty("user.dir"), "ttyGps-" + System.nanoTime()).getPath();
		ProgramProperties.getInstance().setProperty("GPSMausCommPort", port);
	}

	@Test
	public void comPortDialogListetPortsUndBehaeltDieWahl() throws Exception {
		// Removing both settings makes the dialog start from defaults, so the Socat port and 9600
		// chosen below are what gets saved.
		ProgramProperties.getInstance().remove("GPSMausCommPort");
		ProgramProperties.getInstance().remove("GPSMausBaud");
		MainPanel karte = Projekte.oeffneMainPanel();
		LoggerGisPanel logger = Projekte.oeffneLoggerPanel(null);
		try (Socat maus = new Socat("/dev/ttyUSB7")) {
			GuiHilfe.spaeter(() -> GuiHilfe.menue(karte, "Com-Port").doClick());
			JDialog dialog = GuiHilfe.warteAufDialog(JComboBox.class);
			JComboBox<?> ports = (JComboBox<?>) GuiHilfe.feld(dialog, "commPort");
			GuiHilfe.edt(() -> {
				ports.setSelectedItem("/dev/ttyUSB7");
				((JComboBox<?>) GuiHilfe.feld(dialog, "baud")).setSelectedItem("9600");
			});
			assertEquals("/dev/ttyUSB7", ports.getSelectedItem());
			GuiHilfe.klicke(dialog, "Speichern");

			// A newly built SerialParametersGPSMaus sees the saved choice.
			assertEquals("/dev/ttyUSB7", new SerialParametersGPSMaus().getPortName());
			assertEquals(9600, new SerialParametersGPSMaus().getBaudRate());

			// The logger panel's own dialog shows the same port and baud, because both windows
			// read the same settings.
			GuiHilfe.spaeter(() -> GuiHilfe.menue(logger, "Com-Port").doClick());
			JDialog wieder = GuiHilfe.warteAufDialog(JComboBox.class);
			assertEquals("/dev/ttyUSB7", ((JComboBox<?>) GuiHilfe.feld(wieder, "commPort")).getSelectedItem());
			assertEquals("9600", ((JComboBox<?>) GuiHilfe.feld(wieder, "baud")).getSelectedItem());
			GuiHilfe.klicke(wieder, "Abbrechen");
		} finally {
			// Baud is removed so that later tests use the default rate again.
			ProgramProperties.getInstance().remove("GPSMausBaud");
			Projekte.schliesse(karte);
			Projekte.schliesse(logger);
		}
	}

	@Test
	public void empfangBewegtKreuzUndSignalAufDerKarteOderMeldetFehlendenPort() throws Exception {
		MainPanel panel = Projekte.oeffneMainPanel();
		File dir = Projekte.neuesVerzeichnis();
		String projekt = "Gps" + dir.getName();
		Projekte.speichereStandorte(projekt, "Mitte");
		try (Socat maus = new Socat(port)) {
			Projekte.ladeKarte(panel, Projekte.jpgProjekt(dir, projekt, "Mitte"));
			JDialog auswahl = GuiHilfe.warteAufDialog(JpgDisTable.class);
			GuiHilfe.edt(() -> GuiHilfe.finde(auswahl, JpgDisTable.class, t -> true).setRowSelectionInterval(0, 0));
			GuiHilfe.klicke(auswahl, Projekte.UEBERNEHMEN);
			GuiHilfe.warteBis(() -> Projekte.canvas(panel) != null && Projekte.canvas(panel).getTransformedPoint(new java.awt.Point(50, 50)).x == 50);
			// Pixel 50,50 is at 13°30' E 52°30' N and pixel 250,250 at 14°00' E 52°00' N. The fix
			// at 13°45' E 52°15' N lies halfway in both axes, so the cross is expected at 150,150.
			Projekte.setzeReferenzpunkt(panel, 50, 50, "13", "30", "00.00", "52", "30", "00.00");
			Projekte.setzeReferenzpunkt(panel, 250, 250, "14", "00", "00.00", "52", "00", "00.00");
			GuiHilfe.warteBis(() -> Projekte.canvasPunkte(panel) == 2);

			// A missing device must produce a message naming the port and leave Start and map
			// loading usable.
			ProgramProperties.getInstance().setProperty("GPSMausCommPort", "/dev/ttyGpsFehlt");
			GuiHilfe.spaeter(() -> GuiHilfe.menue(panel, "Start").doClick());
			JOptionPane meldung = GuiHilfe.warteAufMeldung();
			assertTrue(meldung.getMessage().toString().contains("/dev/ttyGpsFehlt"));
			GuiHilfe.edt(() -> SwingUtilities.getWindowAncestor(meldung).dispose());
			assertTrue(GuiHilfe.menue(panel, "Start").isEnabled());
			assertTrue(GuiHilfe.menue(panel, "Karte laden").isEnabled());

			ProgramProperties.getInstance().setProperty("GPSMausCommPort", port);
			GuiHilfe.edt(() -> GuiHilfe.menue(panel, "Start").doClick());
			maus.sende(FIX);
			Standort kreuz = Projekte.canvas(panel).getAktuellenStandort();
			GuiHilfe.warteBis(kreuz::isValid);
			assertEquals(150, kreuz.getPixelX(), 1);
			assertEquals(150, kreuz.getPixelY(), 1);
			// Eight satellites give the highest level, shown as full.png.
			assertTrue(signalBild(panel).endsWith("images/full.png"));

			GuiHilfe.edt(() -> GuiHilfe.menue(panel, "Stop").doClick());
			// Stop must close the connection and reset the icon to none.png.
			assertFalse(((SerialGpsMausConInterface) GuiHilfe.feld(panel, "con")).isOpen());
			assertTrue(signalBild(panel).endsWith("images/none.png"));
		} finally {
			Projekte.schliesse(panel);
		}
	}

	/**
	 * The icon's description holds its image path.
	 */
	private static String signalBild(MainPanel panel) {
		return ((ImageIcon) ((JLabel) GuiHilfe.feld(panel, "lbGpsState")).getIcon()).getDescription();
	}

	@Test
	public void empfangZeigtFixImLoggerFenster() throws Exception {
		LoggerGisPanel panel = Projekte.oeffneLoggerPanel(null);
		JLabel breite = (JLabel) GuiHilfe.feld(panel, "lbLatitudeValue");
		JButton add = (JButton) GuiHilfe.feld(panel, "btAdd");
		try (Socat maus = new Socat(port)) {
			GuiHilfe.edt(() -> GuiHilfe.menue(panel, "Start").doClick());
			maus.sende(FIX);
			// The add button becoming enabled marks that the logger panel got a fix.
			GuiHilfe.warteBis(add::isEnabled);
			// 52°15' and 13°45' become 52.25 and 13.75 in decimal degrees.
			assertEquals("52.25 - N", breite.getText());
			assertEquals("13.75 - E", ((JLabel) GuiHilfe.feld(panel, "lbLongitudeValue")).getText());

			GuiHilfe.edt(() -> GuiHilfe.menue(panel, "Stop").doClick());
			// Stop clears the coordinates and disables adding again.
			assertEquals("", breite.getText());
			assertFalse(add.isEnabled());
		} finally {
			Projekte.schliesse(panel);
		}
	}

	@Test
	public void nurGueltigeGgaSaetzeZaehlen() throws Exception {
		// No view is passed, because only parsing and the stored signal state are checked.
		GpsBerechnung berechnung = new GpsBerechnung(null);
		SerialIoGpsMausConnection con = new SerialIoGpsMausConnection(new SerialParametersGPSMaus(), berechnung);
		// Events are added on the Swing event thread while the test thread polls, hence a
		// concurrent list.
		List<GpsEvent> events = new CopyOnWriteArrayList<>();
		con.setGpsStateChangeListener(events::add);
		try (Socat maus = new Socat(port)) {
			con.openConnection();
			// Five inputs follow: an RMC sentence, a fix sent with checksum 00, a cut-off GGA line
			// without checksum, a GGA without fix, and a fix with 5 satellites. Only the last two
			// are expected to produce events.
			maus.sende("GPRMC,120000.00,A,5215.000,N,01345.000,E,0.0,0.0,121226,,");
			maus.sendeRoh("$" + FIX + "*00");
			maus.sendeRoh("$GPGGA,120000.00,5215.0");
			maus.sende("GPGGA,120001.00,,,,,0,00,,,M,,M,,");
			maus.sende(FIX.replace(",08,", ",05,"));
			GuiHilfe.warteBis(() -> events.size() == 2);
			con.closeConnection();
		}
		// The no-fix event has no coordinates. The fix event has 52.25 and its UTC field, and its
		// 5 satellites leave signal state 2.
		assertNull(events.get(0).getCoordinates());
		assertEquals(52.25, events.get(1).getCoordinates().getLatitude(), 1e-9);
		assertEquals("120000.00", events.get(1).getCoordinates().getUtc());
		assertEquals(2, berechnung.getGpsSignalState());
		assertFalse(con.isOpen());
	}
}
