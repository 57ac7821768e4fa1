package View.Canvas;

import Model.compute.GpsPunkt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * <p>
 * Darstellung des justagepunktes.
 * </p>
 * <p> Der Punkt wird durch eine rote Linie mit einem Beschriftungskasten dargestellt, der Längen- und Breitengrad zeigt.
 * </p>
 * <br> Standort-Merkmal.
 * <table>
 *  <tr><th>Funktionale Operationen   </th></tr>
 *  <tr> <td> JustagePunkt (GpsPunkt)                 <br> </td> </tr>
 *  <tr> <td> paintJustagePunktForJPG (Graphics2D)    <br> </td> </tr>
 *  <tr> <td> paintJustagePunktForSVG (SVGDocument)   <br> </td> </tr>
 *  <tr> <td> setGpsPunkt (GpsPunkt)                  <br> </td> </tr>
 *  <tr> <td> getGpsPunkt ()                          <br> </td> </tr>
 *  </table>
 */
public class JustagePunkt {

    /**
     * SVG-Namensraum.
     */

    private final String SVG_NS = "http://www.w3.org/2000/svg";

    /**
     * GPS-Wegpunkt des Justagepunktes.
     */

    private GpsPunkt wegPunkt;

    /**
     * Linienstärke der Markierung
     */

    private final Stroke stroke;

    /**
     * Anlegen des Justagepunktes.
     *
     * @param just GPS-Merkpunkt
     */

    public JustagePunkt( GpsPunkt just ){
        // just may be null; both painters then draw nothing.
        this.wegPunkt = just;
        stroke = new BasicStroke(2.0f);
    }

    /**
     * Zeichnet den Justagepunkt in eine Rastergrafik.
     */
    public Graphics2D paintJustagePunktForJPG( Graphics2D g2 ){
        // The label box is sized from the current font, so it grows with the font size.
        FontMetrics fm = g2.getFontMetrics(g2.getFont());

        g2.setColor(Color.RED);
        g2.setStroke(stroke);
        // Wegpunkt zeichnen
        if( wegPunkt != null){
            int fmH = fm.getHeight();
            // The flag line runs 50 pixels up from the point, and the label box hangs from its top
            // end.
            int py = wegPunkt.getPixelY() - 50;

            int fmW = fm.stringWidth(wegPunkt.getStringGpsLaenge()) + 4;
            g2.drawLine(wegPunkt.getPixelX(), wegPunkt.getPixelY(), wegPunkt.getPixelX(), py);
            g2.setColor(Color.white);
            // The box holds two text lines: with a font height of 15 it is 27 pixels high, and its
            // width is the longitude text width plus 4.
            g2.fill3DRect(wegPunkt.getPixelX(), py, fmW, fmH * 2 - 3, true);
            g2.setColor(Color.RED);
            g2.draw3DRect(wegPunkt.getPixelX(), py, fmW, fmH * 2 - 3, true);
            g2.setColor(Color.BLACK);
            // The first baseline sits one font height below the box top, and the second text line
            // follows one height minus 3 further down.
            py = py - 3 + fm.getHeight();
            g2.drawString(wegPunkt.getStringGpsLaenge(), wegPunkt.getPixelX() + 2, py);
            g2.drawString(wegPunkt.getStringGpsBreite(), wegPunkt.getPixelX() + 2,
                    py + fm.getHeight() - 3);
        }
        return g2;
    }

    /**
     * Zeichnet den Justagepunkt in das SVG-Dokument, sofern er dort noch nicht vorhanden ist.
     */
    public void paintJustagePunktForSVG( SVGDocument svgDoc ){
        // All points share one group with this id; it is created on the first call and reused
        // after that.
        Element layer = svgDoc.getElementById("JustagePunkte");
        if( null == layer){
            layer = svgDoc.createElementNS(SVG_NS, "g");
            layer.setAttribute("id", "JustagePunkte");
            Element root = svgDoc.getDocumentElement();
            root.appendChild(layer);
        }

        // Points are identified by their pixel position, so a second point at the same pixels is
        // never drawn, even with different coordinates. Without a GPS point nothing is drawn.
        if( wegPunkt == null || null != svgDoc.getElementById(wegPunkt.getPixelX() + ":" + wegPunkt.getPixelY()) ){
            return;
        }
        Element just = svgDoc.createElementNS(SVG_NS, "g");
        just.setAttribute("id", wegPunkt.getPixelX() + ":" + wegPunkt.getPixelY());

        Element rect;
        // Linie
        rect = svgDoc.createElementNS(SVG_NS, "line");
        rect.setAttribute("x1", (new Double(wegPunkt.getPixelX())).toString());
        // The SVG flag is 80 units tall, not 50 as in the raster version, and the label size is
        // fixed at 85 by 35 instead of following the text.
        rect.setAttribute("y1", (new Double(wegPunkt.getPixelY() - 80)).toString());
        rect.setAttribute("x2", (new Double(wegPunkt.getPixelX())).toString());
        rect.setAttribute("y2", (new Double(wegPunkt.getPixelY())).toString());
        rect.setAttribute("style", "stroke:#ff0000; stroke-width:2");
        just.appendChild(rect);

        // der weiße Background der Beschriftung
        rect = svgDoc.createElementNS(SVG_NS, "rect");
        // The rect is given the same id as its group, so the id is not unique in the document; the
        // duplicate check above finds whichever element the lookup returns first.
        rect.setAttribute("id", wegPunkt.getPixelX() + ":" + wegPunkt.getPixelY());
        rect.setAttribute("x", (new Double(wegPunkt.getPixelX())).toString());
        rect.setAttribute("y", (new Double(wegPunkt.getPixelY() - 80)).toString());
        rect.setAttribute("width", (new Double(85)).toString());
        rect.setAttribute("height", (new Double(35)).toString());
        rect.setAttribute("style",
                "fill:#ffffff; fill-opacity:1.0; stroke:#ff0000; stroke-opacity:1.0; stroke-width:2");
        just.appendChild(rect);

        // Der Gps-Text
        rect = svgDoc.createElementNS(SVG_NS, "text");
        rect.setAttribute("x", (new Double(wegPunkt.getPixelX() + 5)).toString());
        rect.setAttribute("y", (new Double(wegPunkt.getPixelY() - 65)).toString());
        rect.appendChild(svgDoc.createTextNode((wegPunkt.getStringGpsLaenge())));
        rect.setAttribute("style", "fill:#000000; font-size:12px");
        just.appendChild(rect);

        rect = svgDoc.createElementNS(SVG_NS, "text");
        rect.setAttribute("x", (new Double(wegPunkt.getPixelX() + 5)).toString());
        rect.setAttribute("y", (new Double(wegPunkt.getPixelY() - 50)).toString());
        rect.appendChild(svgDoc.createTextNode((wegPunkt.getStringGpsBreite())));
        rect.setAttribute("style", "fill:#000000; font-size:12px");
        just.appendChild(rect);

        layer.appendChild(just);
    }

    /**
     * Setze den aktuellen Gps- Wegpunkt.
     *
     * @param just der neue Wegpunkt
     */
    public void setGpsPunkt( GpsPunkt just ){
        this.wegPunkt = just;

    }

    /**
     * Gib den aktuellen Merkpunkte zurück.
     */
    public GpsPunkt getGpsPunkt(){
        return this.wegPunkt;
    }
}
