/*
 * Builds test projects on disk and in the JDO store and opens the program's panels in visible
 * dialogs. A project is a directory from neuesVerzeichnis, a map file, and a .fls properties file
 * naming it; Locations for a project are stored separately through the PersistenceManager. The
 * open and load helpers build on GuiHilfe and queue menu clicks with spaeter, because the file and
 * coordinate dialogs are modal.
 */
package View;

import Model.AcousticLogger;
import Model.District;
import Model.InterfaceCloseOperation;
import Model.Location;
import Model.Properties.ProgramProperties;

import View.Canvas.GISCanvas;
import View.Canvas.SVG.SVGCanvas;
import View.LoggerTracking.LoggerGisPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.jdo.PersistenceManager;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Legt Testprojekte an: Kartendatei, Projektdatei (*.fls) und die Standorte in der JDO-Datenbank,
 * und öffnet MainPanel in einem Dialog wie DemoGpsModul.
 */
public final class Projekte {

	/** Der Text des Übernehmen-Knopfs, wie die Dialoge ihn schreiben. */
	public static final String UEBERNEHMEN = "\u00c3\u0153bernehmen";

	/**
	 * Appended after the nanoTime so that two directories made in the same clock tick still
	 * differ.
	 */
	private static int zaehler;

	private Projekte() {
	}

	public static File neuesVerzeichnis() {
		// Created under the working directory and left there after the test.
		File dir = new File(System.getProperty("user.dir"), "projekt-" + System.nanoTime() + "-" + (++zaehler));
		dir.mkdirs();
		return dir;
	}

	/** Ein Bezirk mit zwei Standorten mit Position (einer mit Logger 4711) und einem ohne. */
	public static void speichereStandorte(String projekt, String bezirk) {
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		// One transaction stores three Locations that share one District; the logger 4711 and the
		// entry without a position are what the display tests later count on.
		pm.currentTransaction().begin();
		District district = new District(projekt, bezirk);
		pm.makePersistent(new Location(district, "Brunnen", new Point2D.Double(100, 80), Color.BLUE, new AcousticLogger(4711)));
		pm.makePersistent(new Location(district, "Schieber", new Point2D.Double(250, 200), Color.GREEN, null));
		pm.makePersistent(new Location(district, "Ohne Position", null, Color.RED, null));
		pm.currentTransaction().commit();
	}

	public static void speichereBezirkOhneStandorte(String projekt, String bezirk) {
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		pm.currentTransaction().begin();
		pm.makePersistent(new District(projekt, bezirk));
		pm.currentTransaction().commit();
	}

	public static File svgProjekt(File dir, String projekt) throws Exception {
		// A 400x300 light grey SVG with no other content.
		Files.write(new File(dir, "karte.svg").toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"400\" height=\"300\">"
				+ "<rect width=\"400\" height=\"300\" fill=\"#eeeeee\"/></svg>").getBytes(StandardCharsets.UTF_8));
		Properties p = projektProperties(dir, projekt, "karte.svg");
		return schreibeProjekt(dir, projekt, p);
	}

	/** JPG-Projekt; jeder Bezirk bekommt ein eigenes Bild. */
	public static File jpgProjekt(File dir, String projekt, String... bezirke) throws Exception {
		Properties p = projektProperties(dir, projekt, "uebersicht.jpg");
		for (String bezirk : bezirke) {
			ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, bezirk + ".jpg"));
			// The per-district keys District<name>Path and District<name>Pic point to that
			// district's own image in the project directory.
			p.setProperty("District" + bezirk + "Path", dir.getPath());
			p.setProperty("District" + bezirk + "Pic", bezirk + ".jpg");
		}
		return schreibeProjekt(dir, projekt, p);
	}

	public static Properties projektProperties(File dir, String projekt, String bild) {
		Properties p = new Properties();
		p.setProperty("ProjectName", projekt);
		p.setProperty("Pojectpath", dir.getPath());
		p.setProperty("PojectPic", bild);
		return p;
	}

	public static File schreibeProjekt(File dir, String projekt, Properties p) throws Exception {
		File fls = new File(dir, projekt + ".fls");
		// store(Writer) writes characters as they are, in the writer's UTF-8, without unicode
		// escapes; leseProjekt reads them back with the same charset.
		try (Writer w = new OutputStreamWriter(new FileOutputStream(fls), StandardCharsets.UTF_8)) {
			p.store(w, null);
		}
		return fls;
	}

	public static Properties leseProjekt(File fls) throws Exception {
		Properties p = new Properties();
		try (java.io.Reader r = Files.newBufferedReader(fls.toPath(), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		return p;
	}

	/** MainPanel in einem sichtbaren JDialog als Besitzer, wie DemoGpsModul es zusammensetzt. */
	public static MainPanel oeffneMainPanel() throws Exception {
		return GuiHilfe.edt(() -> {
			// A JDialog made with the no-argument constructor is modeless, so setVisible returns
			// and edt can hand back the panel.
			JDialog owner = new JDialog();
			MainPanel panel = new MainPanel(null, owner);
			owner.getContentPane().add(panel);
			owner.setSize(800, 600);
			owner.setVisible(true);
			return panel;
		});
	}

	/** LoggerGisPanel in einem sichtbaren JDialog, wie DemoLoggerTrakking es zusammensetzt. */
	public static LoggerGisPanel oeffneLoggerPanel(InterfaceCloseOperation schliessen) throws Exception {
		return GuiHilfe.edt(() -> {
			JDialog owner = new JDialog();
			LoggerGisPanel panel = new LoggerGisPanel(owner, schliessen);
			owner.getContentPane().add(panel);
			// pack sizes the dialog to the panel's preferred size, unlike the fixed 800x600 used
			// for MainPanel.
			owner.pack();
			owner.setVisible(true);
			return panel;
		});
	}

	public static void schliesse(JPanel panel) throws Exception {
		// Disposing the owning window tears down the panel together with it.
		GuiHilfe.edt(() -> SwingUtilities.getWindowAncestor(panel).dispose());
	}

	/** Datei > Karte laden und die Projektdatei im Dateidialog wählen. */
	public static void ladeKarte(MainPanel panel, File fls) throws Exception {
		// Queued because the file chooser is modal; waehleDatei then finds it and approves it.
		GuiHilfe.spaeter(() -> GuiHilfe.menue(panel, "Karte laden").doClick());
		GuiHilfe.waehleDatei(fls);
	}

	/** Lädt ein SVG-Projekt und wartet, bis die Karte gezeichnet ist. */
	public static void ladeSvgKarte(MainPanel panel, File fls) throws Exception {
		ladeKarte(panel, fls);
		// The Zoom menu becoming enabled is taken as the sign that the map has loaded.
		GuiHilfe.warteBis(() -> GuiHilfe.menue(panel, "Zoom").isEnabled());
	}

	public static GISCanvas canvas(MainPanel panel) {
		// Private field; ReferenzpunkteTest allows it to be null before a map is loaded.
		return (GISCanvas) GuiHilfe.feld(panel, "canvas");
	}

	public static int canvasPunkte(MainPanel panel) {
		return canvas(panel).getStandpunkte().size();
	}

	/** Die Komponente, an der MainPanel die Maus hört: bei SVG der innere JSVGCanvas. */
	public static Component mausZiel(MainPanel panel) {
		GISCanvas canvas = canvas(panel);
		// SVGCanvas keeps the component that receives mouse events in a private field of the same
		// name.
		return canvas instanceof SVGCanvas ? (Component) GuiHilfe.feld(canvas, "canvas") : canvas;
	}

	public static void doppelklick(MainPanel panel, int x, int y) throws Exception {
		Component ziel = mausZiel(panel);
		// One MOUSE_CLICKED event with click count 2 stands for a double click; it is queued
		// because it opens the modal coordinate dialog.
		GuiHilfe.spaeter(() -> ziel.dispatchEvent(new MouseEvent(ziel, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
				InputEvent.BUTTON1_MASK, x, y, 2, false, MouseEvent.BUTTON1)));
	}

	/** Doppelklick auf die Karte, Grad, Minute, Sekunde von Länge und Breite eintragen, Übernehmen. */
	public static void setzeReferenzpunkt(MainPanel panel, int x, int y, String... werte) throws Exception {
		doppelklick(panel, x, y);
		trageKoordinatenEin(werte);
	}

	/** Füllt den offenen GuiKoordinaten-Dialog aus und übernimmt ihn. */
	public static void trageKoordinatenEin(String... werte) throws Exception {
		// The coordinate dialog is recognised by its formatted text fields; the values fill the
		// fields in the order of felder, so werte needs at least six entries.
		JDialog dialog = GuiHilfe.warteAufDialog(JFormattedTextField.class);
		String[] felder = { "laengeGrad", "laengeMinute", "laengeSekunde", "breiteGrad", "breiteMinute", "breiteSekunde" };
		GuiHilfe.edt(() -> {
			for (int i = 0; i < felder.length; i++) {
				((JFormattedTextField) GuiHilfe.feld(dialog, felder[i])).setText(werte[i]);
			}
		});
		// Queued because a bad entry makes the dialog show a modal error message, which
		// ReferenzpunkteTest waits for.
		GuiHilfe.klickeSpaeter(dialog, UEBERNEHMEN);
	}
}
