package View.Canvas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * <p>
 * Darstellung des Standortes
 * </p>
 * <p> Kreuzform, realisiert durch zwei durchkreuzende Linien.
 * </p>
 * <br> Standortausgabe. <table>
 *  <tr> <th> Funktionale Operationen          </th> </tr>
 *  <tr> <td> Standort ()                          <br> </td> </tr>
 *  <tr> <td> setValid (boolean)                   <br> </td> </tr>
 *  <tr> <td> setPixelX (int)                      <br> </td> </tr>
 *  <tr> <td> setPixelY (int)                      <br> </td> </tr>
 *  <tr> <td> setLaengenGrad (String)                <br> </td> </tr>
 *  <tr> <td> setBreitenGrad (String)               <br> </td> </tr>
 *  <tr> <td> isValid ()                           <br> </td> </tr>
 *  <tr> <td> getPixelX ()                         <br> </td> </tr>
 *  <tr> <td> getPixelY ()                         <br> </td> </tr>
 *  <tr> <td> paintStandOrtForJPG (Graphics2D)     <br> </td> </tr>
 *  <tr> <td> getLaengenGrad ()                     <br> </td> </tr>
 *  <tr> <td> getBreitenGrad ()                     <br> </td> </tr>
 *  <tr> <td> paintStandOrtForSVG (SVGDocument)    <br> </td> </tr>
 *  </table>
 */

public class Standort {

    /**
     * Gültigkeit des Standortes
     */
    private boolean valid;

    /**
     * X-Koordinate in Pixeln
     */
    private int pixelX;

    /**
     * Y-Koordinate in Pixeln
     */

    private int pixelY;

    /**
     * Konturierte Nachzeichnung
     */

    private final Stroke stroke;

    /**
     * Längengrad
     */

    private String laengenGrad;

    /**
     * Breitengrad
     */
    private String breitenGrad;

    /**
     * SVG-Namensraum
     */

    private final String SVG_NS = "http://www.w3.org/2000/svg";

    /**
     * Anlegen eines Standortes
     */
    public Standort(){
        // A new location is invalid, so paintStandOrtForJPG draws nothing until setValid(true) is
        // called.
        this.valid = false;
        stroke = new BasicStroke(1.5f);
        laengenGrad = "";
        breitenGrad = "";
    }

    /**
     * Setzen der Gültigkeit des Standortes.
     *
     * @param valid
     */
    public void setValid( boolean valid ){
        this.valid = valid;

    }

    /**
     * Setzen des Bildschirmabstands nach rechts (Pixel).
     *
     * @param x
     */
    public void setPixelX( int x ){
        this.pixelX = x;

    }

    /**
     * Setzen des Bildschirmabstands nach unten (Pixel).
     *
     * @param y
     */
    public void setPixelY( int y ){
        this.pixelY = y;

    }

    /**
     * Setzen des Längengrads
     */
    public void setLaengenGrad( String longit ){
        this.laengenGrad = longit;
    }

    /**
     * Setzen des Breitengrads
     */

    public void setBreitenGrad( String latit ){
        this.breitenGrad = latit;

    }

    /**
     * Gibt zurück, ob der Standort gültig ist.
     */

    public boolean isValid(){
        return valid;
    }

    /**
     * Gib den x-Wert des Standortes an.
     */
    public int getPixelX(){
        return pixelX;
    }

    /**
     * Gib den y-Wert des Standortes an.
     */
    public int getPixelY(){
        return pixelY;
    }

    /**
     * Gibt den Längengrad zurück
     */

    public String getLaengenGrad(){
        return laengenGrad;
    }

    /**
     * Gibt den Breitengrad zurück
     */

    public String getBreitenGrad(){
        return breitenGrad;
    }

    /**
     * Standortausgabe "Kreuz"
     *
     * @param g2 der Grafikkontext
     */
    public Graphics2D paintStandOrtForJPG( Graphics2D g2 ){

        if( valid){
            g2.setColor(Color.RED);
            g2.setStroke(stroke);
            // The cross has 10-pixel arms and so spans 21 pixels in each direction.
            g2.drawLine(pixelX, pixelY - 10, pixelX, pixelY + 10);
            g2.drawLine(pixelX - 10, pixelY, pixelX + 10, pixelY);
        }
        return g2;
    }

    /**
     * Standortausgabe "Kreuz" für SVG
     */

    public void paintStandOrtForSVG( SVGDocument svgDoc ){

        // The arm length is divided by the document's current scale so the cross keeps the same
        // size on screen. At zoom 2 each arm is 7.5 units long; a zoom of 0 would give Infinity
        // coordinates.
        float zoom = svgDoc.getRootElement().getCurrentScale();

        // The group with id "Standort" holds exactly two lines, horizontal first and vertical
        // last; the update branch below depends on that order.
        Element layer = svgDoc.getElementById("Standort");
        Element standort;
        // The SVG output ignores valid and draws or moves the cross in any case.
        boolean neu = false;
        if( null == layer){
            layer = svgDoc.createElementNS(SVG_NS, "g");
            layer.setAttribute("id", "Standort");
            Element root = svgDoc.getDocumentElement();
            root.appendChild(layer);
            neu = true;
        }

        // Standortmerkmal
        if( neu){
            // erste Linie
            standort = svgDoc.createElementNS(SVG_NS, "line");
            standort.setAttribute("x1",
                    (new Double(pixelX - (15 / zoom))).toString());
            standort.setAttribute("y1", (new Double(pixelY)).toString());
            standort.setAttribute("x2",
                    (new Double(pixelX + (15 / zoom))).toString());
            standort.setAttribute("y2", (new Double(pixelY)).toString());
            standort.setAttribute("style",
                    "fill:none;fill-rule:evenodd;stroke:#ff0000;stroke-width:1;stroke-linecap:butt;stroke-linejoin:miter;stroke-miterlimit:4;stroke-dasharray:none;stroke-opacity:1");
            layer.appendChild(standort);

            // Zweite Linie
            standort = svgDoc.createElementNS(SVG_NS, "line");
            standort.setAttribute("x1", (new Double(pixelX)).toString());
            standort.setAttribute("y1",
                    (new Double(pixelY - (15 / zoom))).toString());
            standort.setAttribute("x2", (new Double(pixelX)).toString());
            standort.setAttribute("y2",
                    (new Double(pixelY + (15 / zoom))).toString());
            standort.setAttribute("style",
                    "fill:none;fill-rule:evenodd;stroke:#ff0000;stroke-width:1;stroke-linecap:butt;stroke-linejoin:miter;stroke-miterlimit:4;stroke-dasharray:none;stroke-opacity:1");
            layer.appendChild(standort);

        }
        else{
            // Erste Linie
            standort = (Element)layer.getFirstChild();
            if( standort != null){
                standort.setAttribute("x1",
                        (new Double(pixelX - (15 / zoom))).toString());
                standort.setAttribute("y1", (new Double(pixelY)).toString());
                standort.setAttribute("x2",
                        (new Double(pixelX + (15 / zoom))).toString());
                standort.setAttribute("y2", (new Double(pixelY)).toString());
                // A cross that is updated gets stroke width 0.5, while a newly created one has
                // width 1.
                standort.setAttribute("style",
                        "fill:none;fill-rule:evenodd;stroke:#ff0000;stroke-width:" + ( 0.5 ) + ";stroke-linecap:butt;stroke-linejoin:miter;stroke-miterlimit:4;stroke-dasharray:none;stroke-opacity:1");
            }

            // Zweite Linie
            // The vertical line is found as the last child, so any other element appended to this
            // group would be moved in its place.
            standort = (Element)layer.getLastChild();
            if( standort != null){
                standort.setAttribute("x1", (new Double(pixelX)).toString());
                standort.setAttribute("y1",
                        (new Double(pixelY - (15 / zoom))).toString());
                standort.setAttribute("x2", (new Double(pixelX)).toString());
                standort.setAttribute("y2",
                        (new Double(pixelY + (15 / zoom))).toString());
                standort.setAttribute("style",
                        "fill:none;fill-rule:evenodd;stroke:#ff0000;stroke-width:" + ( 0.5 ) + ";stroke-linecap:butt;stroke-linejoin:miter;stroke-miterlimit:4;stroke-dasharray:none;stroke-opacity:1");
            }
        }
    }
}
