package View.Canvas;

import Model.Shapes.InterfaceShapeSelection;

import java.awt.LayoutManager;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * <p>
 * Abstrakte Klasse, welche die Funktionalität der GIS-Zeichenfläche beschreibt
 * </p>
 * <br> <br> Ausgabe (GIS-Ausgabfenster).
 * <table>
 *  <tr> <th> Funktionale Operationen      </th> </tr>
 *  <tr> <td> GISCanvas (LayoutManager, doubleBuffered)<br></td></tr>
 *  <tr> <td> GISCanvas (LayoutManager)                <br></td></tr>
 *  <tr> <td> GISCanvas (doubleBuffered)                <br></td></tr>
 *  <tr> <td> GISCanvas ()                              <br></td></tr>
 *  <tr> <td> clear ()                                  <br></td></tr>
 *  <tr> <td> getAktuellenStandort ()                   <br></td></tr>
 *  <tr> <td> setCurrentSize (double)                   <br></td></tr>
 *  <tr> <td> getTransformedPoint (Point)               <br></td></tr>
 *  <tr> <td> isCenterMap ()                            <br></td></tr>
 *  <tr> <td> setCenterMap (boolean)                    <br></td></tr>
 *  <tr> <td> getStandpunkte ()                         <br></td></tr>
 *  <tr> <td> scaleToInit ()                           <br> </td></tr>
 *  </table>
 */
public abstract class GISCanvas extends JPanel {

    /**
     * <p> Auf einem variablen GIS-Objekt (Marker oder Linie) wird das Zentrum
     * des GIS- Fensters gesetzt.
     */
    public boolean centerKarte = false;

    /**
     * Anlegen der GIS-Zeichenfläche mit wählbarer Doppelpufferung.
     *
     * @param manager eine Objektmanager welcher im Kartenfenster verwendet werden soll
     * @param doublebuffer ob doppelt gepuffert wird
     */
    public GISCanvas( LayoutManager manager, boolean doublebuffer ){
        // Every constructor passes its arguments straight to JPanel; subclasses provide all the
        // drawing behaviour.
        super(manager, doublebuffer);

    }

    /**
     * Anlegen der GIS-Zeichenfläche
     *
     * @param manager
     */
    public GISCanvas( LayoutManager manager ){
        super(manager);
    }

    /**
     * Anlegen der GIS-Zeichenfläche mit wählbarer Doppelpufferung.
     *
     * @param doublebuffer
     */
    public GISCanvas( boolean doublebuffer ){
        super(doublebuffer);
    }

    /**
     * Anlegen der GIS-Zeichenfläche
     */
    public GISCanvas(){

    }

    /**
     * Setzen der Zeichenfläche auf Null.
     */
    public abstract void clear();

    /**
     * Transformiert einen Punkt der Zeichenfläche.
     *
     * @param ZeichenFlächePunkt der Punkt der Zeichenfläche
     * @return der transformierte Punkt
     */
    public abstract Point getTransformedPoint( Point ZeichenFlächePunkt );

    /**
     * Gibt einen aktuellen Standort zurück.
     *
     * @return der jetzige Standort
     */
    public abstract Standort getAktuellenStandort();

    /**
     * Setze die aktuelle Größe.
     *
     * @param newSize neue Größe des GISCanvas-Fensters .
     */
    public abstract void setCurrentSize( double newSize );

    /**
     * Gibt die aktuelle Größe der GISCanvas-Maske zurück
     *
     * @return die aktuelle Größe
     */
    public abstract double getCurrentSize();

    /**
     * Setzt das Interface für die Auswahl von Shapes.
     *
     * @param selIface InterfaceShapeSelection Interaktionsobjekt wenn Mausaktivität vom Anwender erzwungen wird
     */
    public abstract void setSelectionInterface( InterfaceShapeSelection selIface );

    /**
     * Setzt die Skalierung auf den Anfangswert zurück.
     */
    public abstract void scaleToInit();

    /**
     * Gibt alle angelegten Justierungspunkte an
     *
     * @return das Punktmengenobjekt
     */

    public abstract Vector<JustagePunkt> getStandpunkte();

    /**
     * Legt fest, ob die Karte zentriert wird.
     *
     * @param centerMap ob die Mitte der Landkarte aktuell ist, oder nicht
     */
    public void setCenterMap( boolean centerMap ){
        // The field is public, so this setter is not the only way it can be changed.
        centerKarte = centerMap;

    }

    /**
     * Gibt zurück, ob die Karte zentriert wird.
     *
     * @return true wenn die Karte zentriert ist, und wenn nicht, dann gibt er false zurück
     */
    public boolean isCenterMap(){
        return centerKarte;
    }

}
