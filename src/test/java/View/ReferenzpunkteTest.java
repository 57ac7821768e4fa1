/*
 * Drives MainPanel on JPG and SVG maps built by Projekte, through its menus and synthetic mouse
 * and key events, checking the reference points in GpsBerechnung, the status bar, the display
 * options saved in ProgramProperties, and zoom and centering. Reference points are set by a double
 * click plus the coordinate dialog. SVG results are read from element ids in the Batik document,
 * and JPG results from canvas fields or a painted image.
 */
package View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Model.Properties.ProgramProperties;
import Model.Shapes.ShapeFactory;
import Model.compute.GpsBerechnung;
import Model.compute.GpsPunkt;

import View.Canvas.GISCanvas;
import View.Canvas.JustagePunktTable;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.apache.batik.swing.JSVGCanvas;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * Referenzpunkte, Statusleiste, Darstellungsmenüs und Zoom von MainPanel auf JPG- und SVG-Karten.
 */
public class ReferenzpunkteTest {

	private MainPanel panel;
	private File dir;
	private String projekt;

	@Before
	public void setUp() throws Exception {
		// getInstance returns a shared instance, and the display test changes these keys, so they
		// are reset before each test.
		ProgramProperties.getInstance().setProperty("GPSCanvasShowRefPoints", "true");
		ProgramProperties.getInstance().setProperty("GPSCanvasLocationShapeType", "Circles");
		ProgramProperties.getInstance().setProperty("GPSCanvasSlidePos", "1");
		ProgramProperties.getInstance().setProperty("GPSCanvasCenterMap", "false");
		dir = Projekte.neuesVerzeichnis();
		// The unique directory name keeps this test's District and Locations apart from those
		// stored by earlier tests.
		projekt = "Ref" + dir.getName();
		Projekte.speichereStandorte(projekt, "Ost");
		panel = Projekte.oeffneMainPanel();
	}

	@After
	public void tearDown() throws Exception {
		Projekte.schliesse(panel);
	}

	private void ladeJpg() throws Exception {
		Projekte.ladeKarte(panel, Projekte.jpgProjekt(dir, projekt, "Ost"));
		// The JPG project first opens a district table; row 0 is Ost, the only district in the
		// project.
		JDialog auswahl = GuiHilfe.warteAufDialog(JpgDisTable.class);
		GuiHilfe.edt(() -> GuiHilfe.finde(auswahl, JpgDisTable.class, t -> true).setRowSelectionInterval(0, 0));
		GuiHilfe.klicke(auswahl, Projekte.UEBERNEHMEN);
		// Waits until the canvas maps (50, 50) onto itself, so that later pixel positions are
		// taken untransformed.
		GuiHilfe.warteBis(() -> Projekte.canvas(panel) != null && Projekte.canvas(panel).getTransformedPoint(new java.awt.Point(50, 50)).x == 50);
	}

	private void ladeSvg() throws Exception {
		Projekte.ladeSvgKarte(panel, Projekte.svgProjekt(dir, projekt));
	}

	private GpsBerechnung berechnung() {
		return (GpsBerechnung) GuiHilfe.feld(panel, "gpsBerechnungen");
	}

	private SVGDocument svg() {
		// The cast only works with an SVG map, where the mouse target is the JSVGCanvas.
		return ((JSVGCanvas) Projekte.mausZiel(panel)).getSVGDocument();
	}

	private BufferedImage zeichneJpg() throws Exception {
		GISCanvas canvas = Projekte.canvas(panel);
		return GuiHilfe.edt(() -> {
			BufferedImage b = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
			// Paints on the event thread into an image the size of the canvas, so pixels can be
			// checked without the screen.
			canvas.paint(b.getGraphics());
			return b;
		});
	}

	private void zweiPunkte() throws Exception {
		// The points are 200 px apart with half a degree of difference on each axis, which is
		// 0.0025 degree per pixel, so (150, 150) lies at 13.75 = 13 degrees 45 minutes and 52.25 =
		// 52 degrees 15 minutes, as the status bar test expects.
		Projekte.setzeReferenzpunkt(panel, 50, 50, "13", "30", "00.00", "52", "30", "00.00");
		Projekte.setzeReferenzpunkt(panel, 250, 250, "14", "00", "00.00", "52", "00", "00.00");
		// The confirm clicks are queued, so both points are awaited.
		GuiHilfe.warteBis(() -> berechnung().getSize() == 2);
	}

	private void waehle(String menue) throws Exception {
		GuiHilfe.edt(() -> GuiHilfe.menue(panel, menue).doClick());
	}

	@Test
	public void doppelklickSetztReferenzpunktAufJpgKarte() throws Exception {
		ladeJpg();
		Projekte.setzeReferenzpunkt(panel, 50, 60, "13", "30", "00.00", "52", "30", "00.00");
		GuiHilfe.warteBis(() -> Projekte.canvasPunkte(panel) == 1);
		GpsPunkt punkt = berechnung().getGpsPunkt(0);
		// The stored pixel is the double-click position.
		assertEquals(50, punkt.getPixelX());
		assertEquals(13.5, punkt.getGpsLaenge(), 1e-9);
		// Die Fahne des Punkts steigt rot von (50, 60) nach oben.
		assertEquals(Color.RED.getRGB(), zeichneJpg().getRGB(50, 40));

		// An empty minute field makes the dialog report an error, and no second point is stored.
		Projekte.setzeReferenzpunkt(panel, 100, 100, "13", "", "00.00", "52", "30", "00.00");
		JOptionPane meldung = GuiHilfe.warteAufMeldung();
		assertTrue(meldung.getMessage().toString().startsWith("Es ist ein Fehler bei der Verarbeitung"));
		GuiHilfe.edt(() -> SwingUtilities.getWindowAncestor(meldung).dispose());
		assertEquals(1, berechnung().getSize());
	}

	@Test
	public void doppelklickSetztReferenzpunktAufSvgKarte() throws Exception {
		ladeSvg();
		Projekte.setzeReferenzpunkt(panel, 50, 60, "13", "30", "00.00", "52", "30", "00.00");
		GuiHilfe.warteBis(() -> berechnung().getSize() == 1);
		GpsPunkt punkt = berechnung().getGpsPunkt(0);
		String id = punkt.getPixelX() + ":" + punkt.getPixelY();
		// Reference points go into a JustagePunkte group, with one element per point whose id is
		// x:y.
		GuiHilfe.warteBis(() -> svg().getElementById("JustagePunkte") != null && svg().getElementById(id) != null);
	}

	@Test
	public void statusleisteZeigtKoordinatenErstAbZweiPunkten() throws Exception {
		ladeJpg();
		JLabel laenge = (JLabel) GuiHilfe.feld(panel, "laengeLabel");
		JLabel breite = (JLabel) GuiHilfe.feld(panel, "breiteLabel");
		bewegeMaus(150, 150);
		// The pixel label updates without reference points, but the longitude label shows ---
		// until two points exist.
		assertEquals("150.0", ((JLabel) GuiHilfe.feld(panel, "pointXLabel")).getText());
		assertEquals("---", laenge.getText());

		zweiPunkte();
		bewegeMaus(150, 150);
		assertEquals("13 \u00b0 45 ' 0.0 ''", laenge.getText());
		assertEquals("52 \u00b0 15 ' 0.0 ''", breite.getText());
	}

	private void bewegeMaus(int x, int y) throws Exception {
		java.awt.Component ziel = Projekte.mausZiel(panel);
		// Dispatched on the event thread and waited for, so the labels are already set when this
		// returns.
		GuiHilfe.edt(() -> ziel.dispatchEvent(new MouseEvent(ziel, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false)));
	}

	@Test
	public void referenzpunktBearbeitenUndLoeschen() throws Exception {
		ladeSvg();
		zweiPunkte();

		// Die Minuten werden im vorbelegten Dialog über die Tastatur geändert.
		GuiHilfe.spaeter(() -> GuiHilfe.menue(panel, "Bearbeiten").doClick());
		waehleErstenPunkt();
		JDialog bearbeiten = GuiHilfe.warteAufDialog(JFormattedTextField.class);
		// Typed like a user so that the prefilled formatted field takes the new minutes; 13 +
		// 40/60 is then the expected longitude.
		GuiHilfe.edt(() -> tippe((JFormattedTextField) GuiHilfe.feld(bearbeiten, "laengeMinute"), "40"));
		GuiHilfe.klickeSpaeter(bearbeiten, Projekte.UEBERNEHMEN);
		GuiHilfe.warteBis(() -> Math.abs(berechnung().getGpsPunkt(0).getGpsLaenge() - (13 + 40 / 60.0)) < 1e-9);

		// This entry also asks for a point first and then confirms with a yes/no pane.
		GuiHilfe.spaeter(() -> GuiHilfe.menue(panel, "L\u00c3\u00b6schen").doClick());
		waehleErstenPunkt();
		JOptionPane frage = GuiHilfe.warteAufMeldung();
		GuiHilfe.edt(() -> frage.setValue(JOptionPane.YES_OPTION));
		GuiHilfe.warteBis(() -> berechnung().getSize() == 1 && Projekte.canvasPunkte(panel) == 1);
		assertNull(berechnung().getGpsPunkt(0));
		// The x:y ids show that the point at (50, 50) is gone from the SVG and the point at (250,
		// 250) is kept.
		GuiHilfe.warteBis(() -> svg().getElementById("50:50") == null && svg().getElementById("250:250") != null);

		// Die Auswahl über den Fensterknopf geschlossen: kein Punkt, keine Frage.
		GuiHilfe.spaeter(() -> GuiHilfe.menue(panel, "L\u00c3\u00b6schen").doClick());
		JDialog auswahl = GuiHilfe.warteAufDialog(JustagePunktTable.class);
		// WINDOW_CLOSING imitates the close button in the title bar; afterwards no showing window
		// may contain an option pane.
		GuiHilfe.edt(() -> auswahl.dispatchEvent(new WindowEvent(auswahl, WindowEvent.WINDOW_CLOSING)));
		assertFalse(GuiHilfe.edt(() -> Arrays.stream(Window.getWindows())
				.anyMatch(w -> w.isShowing() && GuiHilfe.finde(w, JOptionPane.class, o -> true) != null)));
		assertEquals(1, berechnung().getSize());
	}

	/** Tippt in ein Feld wie ein Benutzer: Fokus, Tasten ab Anfang, Fokus weg. */
	private static void tippe(JFormattedTextField feld, String text) {
		// A JFormattedTextField commits or reverts its text on focus loss by default, so the key
		// events are bracketed by focus events.
		feld.dispatchEvent(new FocusEvent(feld, FocusEvent.FOCUS_GAINED));
		feld.setCaretPosition(0);
		for (char c : text.toCharArray()) {
			feld.dispatchEvent(new KeyEvent(feld, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
		}
		feld.dispatchEvent(new FocusEvent(feld, FocusEvent.FOCUS_LOST));
	}

	private void waehleErstenPunkt() throws Exception {
		JDialog auswahl = GuiHilfe.warteAufDialog(JustagePunktTable.class);
		JustagePunktTable tabelle = GuiHilfe.finde(auswahl, JustagePunktTable.class, t -> true);
		// Row 0 is the first point that was set, at (50, 50).
		GuiHilfe.edt(() -> tabelle.setRowSelectionInterval(0, 0));
		GuiHilfe.klicke(auswahl, "Ausw\u00c3\u00a4hlen");
	}

	@Test
	public void darstellungUndAnzeigemodusZeichnenNeuUndBleibenErhalten() throws Exception {
		ladeSvg();
		zweiPunkte();
		GuiHilfe.warteBis(() -> svg().getElementById("JustagePunkte") != null);

		waehle("Standortname");
		// Standortname turns each Location into a g group instead of a shape.
		GuiHilfe.warteBis(() -> "g".equals(ersterStandort().getLocalName()));
		waehle("Logger-Ser.Nr.");
		GuiHilfe.warteBis(() -> ersterStandort().getTextContent().contains("4711")
				&& svg().getElementById("Locations").getChildNodes().getLength() == 1);
		waehle("Aus");
		GuiHilfe.warteBis(() -> svg().getElementById("JustagePunkte") == null);
		JSlider slider = GuiHilfe.finde(GuiHilfe.menue(panel, "Markierungsgr\u00c3\u00b6\u00c3\u0178e"), JSlider.class, s -> true);
		GuiHilfe.edt(() -> slider.setValue(5));
		waehle("Standortpunkte");
		// With slider value 5, the circles are redrawn with radius 7.0.
		GuiHilfe.warteBis(() -> "7.0".equals(ersterStandort().getAttribute("r")));
		// Standorte ausblenden und dieselbe Darstellung wieder wählen
		waehle("Auswahl entfernen");
		// Auswahl entfernen empties Locations, so choosing the same display again must redraw it.
		GuiHilfe.warteBis(() -> !svg().getElementById("Locations").hasChildNodes());
		waehle("Standortpunkte");
		GuiHilfe.warteBis(() -> "7.0".equals(ersterStandort().getAttribute("r")));

		assertEquals("Circles", ProgramProperties.getInstance().getProperty("GPSCanvasLocationShapeType"));
		assertEquals("false", ProgramProperties.getInstance().getProperty("GPSCanvasShowRefPoints"));
		assertEquals("5", ProgramProperties.getInstance().getProperty("GPSCanvasSlidePos"));

		waehle("Standortname");
		ladeJpg();
		// Loading a JPG map keeps the menu ticks and the slider, and ShapeFactory carries the
		// slider value as its zoom factor.
		assertTrue(GuiHilfe.menue(panel, "Standortname").isSelected());
		assertTrue(GuiHilfe.menue(panel, "Aus").isSelected());
		assertEquals(5, slider.getValue());
		assertEquals(5, ShapeFactory.getInstance().getZoomFactor());
	}

	private Element ersterStandort() {
		Element gruppe = svg().getElementById("Locations");
		// When the group is missing or empty, a new element outside the document is returned, so
		// polled conditions read blank values instead of throwing.
		return gruppe == null || gruppe.getFirstChild() == null ? svg().createElementNS(null, "leer") : (Element) gruppe.getFirstChild();
	}

	@Test
	public void zoomUndKreuzZentrieren() throws Exception {
		ladeJpg();
		GISCanvas canvas = Projekte.canvas(panel);
		// Erst die Maustaste, dann Shift beim Ziehen: die Karte folgt der Maus ab dem Druckpunkt.
		GuiHilfe.edt(() -> {
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, 100, 100, 1, false, MouseEvent.BUTTON1));
			// The press sets the anchor before Shift is down; dragging to (130, 120) moves the
			// center by 30 and 20.
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK, 130, 120, 0, false));
		});
		assertEquals(30, GuiHilfe.feld(canvas, "centerX"));
		assertEquals(20, GuiHilfe.feld(canvas, "centerY"));
		waehle("Zoom In");
		assertEquals(2.0, canvas.getCurrentSize(), 1e-9);
		// Strg+O über die Tastenbelegung der Menüleiste
		GuiHilfe.edt(() -> canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
				KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_O, KeyEvent.CHAR_UNDEFINED)));
		assertEquals(1.0, canvas.getCurrentSize(), 1e-9);
		waehle("Zoom Out");
		assertEquals(0.8, canvas.getCurrentSize(), 1e-9);
		waehle("Zoom zur\u00c3\u00bccksetzen");
		assertEquals(1.0, canvas.getCurrentSize(), 1e-9);

		// Ohne zwei Referenzpunkte bleibt die Karte unzentriert, auch wenn der Haken gesetzt ist.
		waehle("Kreuz zentrierent");
		// Without two reference points, ticking centering leaves it off; the second toggle clears
		// the tick before the points are set.
		assertFalse(canvas.isCenterMap());
		waehle("Kreuz zentrierent");
		zweiPunkte();
		waehle("Kreuz zentrierent");
		assertTrue(canvas.isCenterMap());
		assertEquals("true", ProgramProperties.getInstance().getProperty("GPSCanvasCenterMap"));

		ladeSvg();
		waehle("Zoom In");
		// Loading replaces the canvas, so the current canvas is fetched again in each check.
		GuiHilfe.warteBis(() -> Projekte.canvas(panel).getCurrentSize() == 2.0);
	}
}
