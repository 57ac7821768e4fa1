/*
 * Tests GpsBerechnung on a JPGCanvas over a blank 400x300 image: points added with putGpsPunkt set
 * a degrees-per-pixel scale, setzeStandort places an NMEA position on the canvas Standort, and
 * deleteGpsPunkt must also drop the matching canvas marks.
 */
package Model.compute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Model.Location;

import View.Canvas.JPG.JPGCanvas;
import View.Canvas.Standort;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

/**
 * Maßstab aus den Referenzpunkten, Standort aus NMEA-Werten und das Löschen von Punkten auf der
 * Karte.
 */
public class GpsBerechnungTest {

	private JPGCanvas karte;
	private GpsBerechnung berechnung;

	@Before
	public void setUp() throws Exception {
		File bild = File.createTempFile("karte", ".jpg", new File(System.getProperty("user.dir")));
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", bild);
		karte = new JPGCanvas(bild.getPath(), new Vector<Location>());
		berechnung = new GpsBerechnung(karte);
	}

	/**
	 * Returns the registered object itself so that a test can later delete it by reference.
	 */
	private GpsPunkt punkt(int x, int y, double laenge, double breite) {
		GpsPunkt p = new GpsPunkt();
		p.setPixelX(x);
		p.setPixelY(y);
		p.setGpsLaenge(laenge);
		p.setGpsBreite(breite);
		berechnung.putGpsPunkt(p);
		return p;
	}

	@Test
	public void massstabAusZweiPunkten() {
		punkt(0, 0, 10.0, 50.0);
		punkt(200, 100, 12.0, 49.0);
		// 2 degrees of longitude over 200 px is 0.01 per pixel, so x 100 gives 10 + 1 = 11;
		// latitude falls 1 degree over 100 px, so y 50 gives 50 - 0.5 = 49.5.
		assertEquals(11.0, berechnung.getLaengenGrad(100), 1e-9);
		assertEquals(49.5, berechnung.getBreitenGrad(50), 1e-9);
	}

	@Test
	public void massstabAusDreiPunktenIstMittelAllerPaare() {
		punkt(0, 0, 10.0, 50.0);
		punkt(100, 100, 11.0, 49.0);
		punkt(200, 300, 12.5, 47.0);
		// Längenverhältnisse der Paare: 0.01, 0.0125 und 0.015 Grad je Pixel
		assertEquals(10.0 + 0.0125 * 100, berechnung.getLaengenGrad(100), 1e-9);
		// All three latitude pairs give -0.01 per pixel (1/100, 3/300, 2/200), and the offsets
		// count from the first point at pixel 0.
		assertEquals(50.0 - 0.01 * 100, berechnung.getBreitenGrad(100), 1e-9);
	}

	@Test
	public void standortAusNmeaWertenErstAbZweiPunkten() {
		berechnung.setzeStandort("01030.000", "4930.000");
		Standort standort = karte.getAktuellenStandort();
		assertFalse(standort.isValid());

		punkt(0, 0, 10.0, 50.0);
		punkt(200, 100, 12.0, 49.0);
		berechnung.setzeStandort("01030.000", "4930.000");
		// The Standort fetched before any points existed must be updated in place: 10 degrees 30
		// minutes is 10.5, and (10.5 - 10) / 0.01 = 50; 49.5 gives (49.5 - 50) / -0.01 = 50.
		assertTrue(standort.isValid());
		assertEquals(50, standort.getPixelX());
		assertEquals(50, standort.getPixelY());
		assertEquals("01030.000", standort.getLaengenGrad());
	}

	@Test
	public void loeschenEntferntDieRichtigenMarken() {
		GpsPunkt erster = punkt(10, 10, 10.0, 50.0);
		GpsPunkt mitte = punkt(100, 100, 11.0, 49.0);
		GpsPunkt letzter = punkt(200, 300, 12.5, 47.0);

		berechnung.deleteGpsPunkt(erster);
		berechnung.deleteGpsPunkt(letzter);

		assertEquals(1, berechnung.getSize());
		assertEquals(1, karte.countStandpunkte());
		// Deletion matches points by identity, so the surviving mark must hold the middle point,
		// not whichever point now sits at its old index.
		assertSame(mitte, karte.getStandpunkt(0).getGpsPunkt());
	}
}
