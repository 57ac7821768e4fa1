package View.Canvas;

/**
 * Die Karte, auf der GpsBerechnung die Referenzpunkte und den Standort einträgt.
 */
public interface InterfaceViewPoints {

	void addStandpunkt(JustagePunkt punkt);

	JustagePunkt getStandpunkt(int index);

	JustagePunkt removeStandpunkt(int index);

	int countStandpunkte();

	void setStandOrt(int pixelX, int pixelY, boolean valid, String laengenGrad, String breitenGrad);

	void updateCanvas();
}
