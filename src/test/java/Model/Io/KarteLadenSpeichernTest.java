/*
 * Drives a real MainPanel through the helpers in Projekte and GuiHilfe. Each test writes locations
 * and a project file into a fresh directory, loads it with Projekte.ladeKarte, and checks the
 * canvas, the district dialog or the message shown. JPG projects open the JpgDisTable dialog
 * first, and a loaded map is recognised by the Zoom menu becoming enabled. Messages are awaited
 * and closed through schliesseMeldung.
 */
package Model.Io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Model.Properties.ProgramProperties;

import View.Canvas.JPG.JPGCanvas;
import View.Canvas.SVG.SVGCanvas;
import View.GuiHilfe;
import View.JpgDisTable;
import View.MainPanel;
import View.Projekte;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.batik.swing.JSVGCanvas;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Datei > Karte laden und Karte speichern über MainPanel, LoadMap und SaveMap.
 */
public class KarteLadenSpeichernTest {

	/**
	 * The message for a project that yields no usable map; several cases below share it.
	 */
	private static final String KEINE_KARTE = "Das ausgewÃ¤hlte Projekt enthÃ¤lt keine Karte, die genutzt werden kann.";

	private MainPanel panel;
	private File dir;

	@Before
	public void setUp() throws Exception {
		// Circles makes locations render as circle elements, which the SVG test checks by tag
		// name.
		ProgramProperties.getInstance().setProperty("GPSCanvasLocationShapeType", "Circles");
		// A fresh directory per test keeps the files of different tests apart, and its name makes
		// the project names unique.
		dir = Projekte.neuesVerzeichnis();
		panel = Projekte.oeffneMainPanel();
	}

	@After
	public void tearDown() throws Exception {
		Projekte.schliesse(panel);
	}

	@Test
	public void svgProjektZeigtKarteMitStandorten() throws Exception {
		String projekt = "Svg" + dir.getName();
		Projekte.speichereStandorte(projekt, "Mitte");
		Projekte.ladeSvgKarte(panel, Projekte.svgProjekt(dir, projekt));

		assertTrue(Projekte.canvas(panel) instanceof SVGCanvas);
		assertEquals(MainPanel.SVG_VIEWING, panel.getVersion());
		JSVGCanvas svg = (JSVGCanvas) Projekte.mausZiel(panel);
		// JSVGCanvas renders asynchronously, so the test polls until the Locations group exists
		// with two child nodes before reading elements.
		GuiHilfe.warteBis(() -> svg.getSVGDocument().getElementById("Locations") != null
				&& svg.getSVGDocument().getElementById("Locations").getChildNodes().getLength() == 2);
		// The id 100.0:80.0 matches the position 100, 80 of location Brunnen named in the JPG test
		// below.
		Element kreis = svg.getSVGDocument().getElementById("100.0:80.0");
		assertEquals("circle", kreis.getLocalName());
		assertTrue(kreis.getAttribute("style").endsWith("fill:#0000ff"));
	}

	@Test
	public void jpgProjektZeigtGewaehltenBezirkMitStandorten() throws Exception {
		String projekt = "Jpg" + dir.getName();
		Projekte.speichereStandorte(projekt, "Nord");
		Projekte.speichereStandorte(projekt, "Sued");
		Projekte.ladeKarte(panel, Projekte.jpgProjekt(dir, projekt, "Nord", "Sued"));

		JDialog auswahl = GuiHilfe.warteAufDialog(JpgDisTable.class);
		JpgDisTable tabelle = GuiHilfe.finde(auswahl, JpgDisTable.class, t -> true);
		assertEquals(2, tabelle.getRowCount());
		GuiHilfe.edt(() -> {
			// The test does not rely on row order: it selects the row whose column 1 reads Sued.
			int zeile = "Sued".equals(tabelle.getValueAt(0, 1)) ? 0 : 1;
			tabelle.setRowSelectionInterval(zeile, zeile);
		});
		GuiHilfe.klicke(auswahl, Projekte.UEBERNEHMEN);

		// Waiting for the Zoom menu ensures the chosen district's map is loaded before the canvas
		// is read.
		GuiHilfe.warteBis(() -> GuiHilfe.menue(panel, "Zoom").isEnabled());
		JPGCanvas canvas = (JPGCanvas) Projekte.canvas(panel);
		assertEquals("Sued", panel.getJpgDistrictName());
		assertEquals(400, canvas.getPictureWidth());
		// Painting into an offscreen image on the event thread lets the test sample pixel colours.
		BufferedImage bild = GuiHilfe.edt(() -> {
			BufferedImage b = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
			canvas.paint(b.getGraphics());
			return b;
		});
		// Der Kreis von Standort "Brunnen" (100, 80) ist blau gezeichnet, die Karte selbst ist schwarz.
		assertTrue(new Color(bild.getRGB(105, 85)).getBlue() > 100);
		// (30, 30) lies away from the location, so it shows the black map.
		assertTrue(new Color(bild.getRGB(30, 30)).getBlue() < 20);

		// Die Bezirkswahl über den Fensterknopf geschlossen: kein Bezirk, auch nicht der vorige.
		Projekte.ladeKarte(panel, Projekte.jpgProjekt(dir, projekt, "Nord", "Sued"));
		JDialog wieder = GuiHilfe.warteAufDialog(JpgDisTable.class);
		// Closing the dialog through the window close event, not a button, must count as no
		// choice.
		GuiHilfe.spaeter(() -> wieder.dispatchEvent(new WindowEvent(wieder, WindowEvent.WINDOW_CLOSING)));
		assertEquals(KEINE_KARTE, schliesseMeldung().getMessage());
		assertNull(Projekte.canvas(panel));
	}

	@Test
	public void jpgProjektOhneBezirkswahlOderOhneStandorteZeigtKeineKarte() throws Exception {
		String projekt = "JpgLeer" + dir.getName();
		// The district is stored without locations, so even a chosen district yields no map.
		Projekte.speichereBezirkOhneStandorte(projekt, "Leer");
		File fls = Projekte.jpgProjekt(dir, projekt, "Leer");

		Projekte.ladeKarte(panel, fls);
		// Cancel in the district dialog gives the same no-map message.
		GuiHilfe.klicke(GuiHilfe.warteAufDialog(JpgDisTable.class), "Abbrechen");
		assertEquals(KEINE_KARTE, schliesseMeldung().getMessage());

		Projekte.ladeKarte(panel, fls);
		JDialog auswahl = GuiHilfe.warteAufDialog(JpgDisTable.class);
		GuiHilfe.edt(() -> GuiHilfe.finde(auswahl, JpgDisTable.class, t -> true).setRowSelectionInterval(0, 0));
		GuiHilfe.klickeSpaeter(auswahl, Projekte.UEBERNEHMEN);
		assertEquals(KEINE_KARTE, schliesseMeldung().getMessage());
		assertNull(Projekte.canvas(panel));
	}

	@Test
	public void unbekanntesBildOderUnlesbareProjektdateiWirdGemeldet() throws Exception {
		// A project whose map file is a PNG gets the no-map message.
		Properties p = Projekte.projektProperties(dir, "Png", "karte.png");
		Projekte.ladeKarte(panel, Projekte.schreibeProjekt(dir, "Png", p));
		assertEquals(KEINE_KARTE, schliesseMeldung().getMessage());

		// A project file that does not exist gives a different message, starting with the load
		// failure sentence.
		Projekte.ladeKarte(panel, new File(dir, "fehlt.fls"));
		JOptionPane meldung = schliesseMeldung();
		assertTrue(meldung.getMessage().toString().startsWith("Die Projektdatei konnte nicht geladen werden."));
		assertNull(Projekte.canvas(panel));

		// Das Bild des Bezirks fehlt: keine Karte, die Kartenmenüs bleiben gesperrt.
		String projekt = "OhneBild" + dir.getName();
		Projekte.speichereStandorte(projekt, "Weg");
		File fls = Projekte.jpgProjekt(dir, projekt, "Weg");
		// The image is removed after the project is written, so loading fails only at the image
		// step.
		new File(dir, "Weg.jpg").delete();
		Projekte.ladeKarte(panel, fls);
		JDialog auswahl = GuiHilfe.warteAufDialog(JpgDisTable.class);
		GuiHilfe.edt(() -> GuiHilfe.finde(auswahl, JpgDisTable.class, t -> true).setRowSelectionInterval(0, 0));
		GuiHilfe.klicke(auswahl, Projekte.UEBERNEHMEN);
		// edt returns the task's result, so it waits for it. This empty task runs after the events
		// queued by the accept click, so the assertions see their outcome.
		GuiHilfe.edt(() -> null);
		assertNull(Projekte.canvas(panel));
		assertFalse(GuiHilfe.menue(panel, "Zoom").isEnabled());
	}

	@Test
	public void karteSpeichernSchreibtReferenzpunkteUndLadenBringtSieZurueck() throws Exception {
		String projekt = "Save" + dir.getName();
		Projekte.speichereStandorte(projekt, "West");
		File fls = Projekte.jpgProjekt(dir, projekt, "West");
		ladeBezirk(fls);
		// Longitude and then latitude are given as degree, minute and second strings, at pixels
		// 50,50 and 300,250.
		Projekte.setzeReferenzpunkt(panel, 50, 50, "13", "20", "00.00", "52", "30", "00.00");
		Projekte.setzeReferenzpunkt(panel, 300, 250, "13", "25", "00.00", "52", "28", "00.00");
		// Waits until both the panel's list and the canvas hold the points before saving.
		GuiHilfe.warteBis(() -> !panel.isPunkteListeEmpty() && Projekte.canvasPunkte(panel) == 2);

		GuiHilfe.edt(() -> GuiHilfe.menue(panel, "Karte speichern").doClick());

		// The point file is named project + Gps-Points + district + .agp in the project directory.
		// Its path is recorded in the project file under ProjectGpsFile + district.
		File agp = new File(dir, projekt + "Gps-PointsWest.agp");
		assertTrue(agp.exists());
		assertEquals(agp.getPath(), Projekte.leseProjekt(fls).getProperty("ProjectGpsFileWest"));
		ladeBezirk(fls);
		// Reloading the district reads the points back from that file.
		assertEquals(2, Projekte.canvasPunkte(panel));
	}

	/**
	 * Loads the single district of a JPG project and returns only once the map accepts clicks.
	 */
	private void ladeBezirk(File fls) throws Exception {
		Projekte.ladeKarte(panel, fls);
		JDialog auswahl = GuiHilfe.warteAufDialog(JpgDisTable.class);
		GuiHilfe.edt(() -> GuiHilfe.finde(auswahl, JpgDisTable.class, t -> true).setRowSelectionInterval(0, 0));
		GuiHilfe.klicke(auswahl, Projekte.UEBERNEHMEN);
		GuiHilfe.warteBis(() -> GuiHilfe.menue(panel, "Zoom").isEnabled());
		// Erst nach dem ersten Zeichnen rechnet die Karte Mausklicks in Bildpixel um.
		GuiHilfe.warteBis(() -> Projekte.canvas(panel).getTransformedPoint(new Point(50, 50)).x == 50);
	}

	/**
	 * Waits for the next option pane, closes its window on the event thread, and returns the pane
	 * so its message can be checked afterwards.
	 */
	private static JOptionPane schliesseMeldung() throws Exception {
		JOptionPane meldung = GuiHilfe.warteAufMeldung();
		GuiHilfe.edt(() -> SwingUtilities.getWindowAncestor(meldung).dispose());
		return meldung;
	}
}
