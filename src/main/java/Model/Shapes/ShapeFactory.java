/*
 * Builds the marker graphics drawn on a map, either as SVG elements created in a caller's
 * SVGDocument or as AWT shapes for raster output. Callers share one instance obtained through
 * getInstance, so a zoom factor set by any caller changes every circle built afterwards. SVG
 * location and logger markers group a polygon outline with a text label sized from the supplied
 * FontMetrics. The raster variants are fixed-size polygons anchored on the given pixel.
 */
package Model.Shapes;

import java.awt.FontMetrics;
import java.awt.Polygon;
import java.awt.geom.Ellipse2D;

import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.w3c.dom.svg.SVGDocument;

public class ShapeFactory {
	
	/**
	 * Every createElementNS call passes this namespace so the elements are created as SVG
	 * elements.
	 */
	public final String SVG_NS = "http://www.w3.org/2000/svg";
	
	/**
	 * Created lazily inside the synchronized getInstance, so concurrent first calls still share
	 * one instance.
	 */
	private static ShapeFactory shapefactory=null;
	private int zoomFactor = 1;
	
	private ShapeFactory(){
	
	}
	
	public static synchronized ShapeFactory getInstance(){
		if (shapefactory == null){
			shapefactory = new ShapeFactory();
		}
		
		return shapefactory;
	}
	
	public Element getSvgCircleShape(SVGDocument document,double pixelx,double pixely, String paintcolor){
		// With the default zoom of 1 the radius is 1.4, and zoom 3 gives 4.2.
		double radius=1.4*this.zoomFactor;
		Element circle = document.createElementNS(SVG_NS, "circle");
		// The id is the coordinate pair, e.g. 12.0:34.5, so two circles at the same point get the
		// same id.
		circle.setAttribute("id", String.valueOf(pixelx)+":"+String.valueOf(pixely));
		circle.setAttribute("cx", new Double(pixelx).toString());
		circle.setAttribute("cy", new Double(pixely).toString());
		circle.setAttribute("r", new Double(radius).toString());
		circle.setAttribute("style", "fill-opacity:0.4; stroke:#000000; stroke-width:0.1; fill:"+paintcolor);
		return circle;
	}
	/**
	 * Draws a label box above the point with a notch pointing down to it. Example: point (100,50),
	 * stringWidth 40 and height 12 give textlength 42 and recty 44, so the box spans x 79..121 and
	 * y 32..44 and the notch runs from 103,44 to the tip at 100,50 and back to 97,44. Returns null
	 * when document is null.
	 */
	public Element getSVGLocationShape(SVGDocument document,double pixelx,double pixely, String locationname,FontMetrics fontMetric){
		if(document != null){
			Text text = document.createTextNode(locationname);
			int textlength = fontMetric.stringWidth(locationname)+2;
			int texthigth = fontMetric.getHeight();
			double rectx = pixelx;
			// Integer division, so a height of 13 also moves recty up by only 6.
			double recty = pixely - (texthigth/2);
			
			Element locationElement = document.createElementNS(SVG_NS, "g");
			locationElement.setAttribute("id", locationname);
			
			Element polygon = document.createElementNS(SVG_NS, "polygon");
			polygon.setAttribute("id", String.valueOf(pixelx)+":"+String.valueOf(pixely));
			polygon.setAttribute("points", new Double(rectx-(textlength/2)).toString()+","+new Double(recty).toString()+" "+
					new Double(rectx-(textlength/2)).toString()+","+new Double(recty-texthigth).toString()+" "+
					new Double(rectx+(textlength/2)).toString()+","+new Double(recty-texthigth).toString()+" "+
					new Double(rectx+(textlength/2)).toString()+","+new Double(recty).toString()+" "+
					new Double(pixelx+3).toString()+","+new Double(recty).toString()+" "+
					new Double(pixelx).toString()+","+new Double(pixely).toString()+" "+
					new Double(pixelx-3).toString()+","+new Double(recty).toString());
			polygon.setAttribute("style", "fill:#ffffff; fill-opacity:0.7; stroke:#000000; stroke-width:0.2");
			

			Element textElement = document.createElementNS(SVG_NS, "text");
			textElement.setAttribute("x", new Double(pixelx).toString());
			// The baseline sits 30% of the text height above the box bottom, which is 40.4 in the
			// example, and text-anchor middle centres the label on pixelx.
			textElement.setAttribute("y", new Double(recty-(texthigth*0.6/2)).toString());
			textElement.appendChild(text);
			textElement.setAttribute("style", "font-size:"+fontMetric.getFont().getSize()+"px;font-style:normal;font-weight:normal;fill:#000000;fill-opacity:1;stroke:none;stroke-width:1px;stroke-linecap:butt;stroke-linejoin:miter;stroke-opacity:1;font-family:"+fontMetric.getFont().getFamily()+";text-anchor:middle");
			
			locationElement.appendChild(polygon);
			locationElement.appendChild(textElement);
			return locationElement;
		}
		else{return null;}
	}
	/**
	 * Draws a flag up and to the right of the point. Example: point (100,50), stringWidth 40 and
	 * height 12 give rectXPosition 120 and rectYPosition 44, so the box spans x 120..165 and y
	 * 32..44 and its bottom edge dips to 100,50 between x 120 and about 139.05. Returns null when
	 * document is null.
	 */
	public Element getSvgLoggerShape(SVGDocument document,double pixelx,double pixely,String loggername,FontMetrics fontMetric){
		if(document != null){
			Element loggershape = document.createElementNS(SVG_NS, "g");
			loggershape.setAttribute("id",loggername);
			int stringLength = fontMetric.stringWidth(loggername);
			
			int stringHeight = fontMetric.getHeight();
			
			double rectXPosition = pixelx+(stringLength/2);
			double rectYPosition = pixely-(stringHeight/2);
			
			Element rect = document.createElementNS(SVG_NS, "polygon");
			rect.setAttribute("id", String.valueOf(pixelx)+":"+String.valueOf(pixely));
			rect.setAttribute("points",new Double(rectXPosition).toString()+","+new Double(rectYPosition-stringHeight).toString()+" "+
					new Double(rectXPosition+stringLength+5).toString()+","+new Double(rectYPosition-stringHeight).toString()+" "+
					new Double(rectXPosition+stringLength+5).toString()+","+new Double(rectYPosition).toString()+" "+
					new Double(rectXPosition+stringLength/2.1).toString()+","+new Double(rectYPosition).toString()+" "+
					new Double(pixelx).toString()+","+new Double(pixely).toString()+" "+
					new Double(rectXPosition).toString()+","+new Double(rectYPosition).toString());
			rect.setAttribute("style", "fill:#ffffff; fill-opacity:0.7; stroke:#000000; stroke-width:0.2");
			
			Element text = document.createElementNS(SVG_NS, "text");
			// (stringLength+5)/2 uses integer division, so in the example the label centre is 142
			// while the box middle is 142.5.
			text.setAttribute("x", new Double(rectXPosition+((stringLength+5)/2)).toString());
			text.setAttribute("y", new Double(rectYPosition-stringHeight/4).toString());
			text.appendChild(document.createTextNode(String.valueOf(loggername)));
			text.setAttribute("style", "text-anchor:middle;font-size:"+fontMetric.getFont().getSize()+"px;font-style:normal; font-weight:normal; fill:#000000; fill-opacity:1; stroke:none; stroke-width:1px; stroke-linecap:butt; stroke-linejoin:miter; stroke-opacity:1; font-family:"+fontMetric.getFont().getFamily());
			
			loggershape.appendChild(rect);
			loggershape.appendChild(text);
			return loggershape;
		
		}
		else{return null;}
	}
	/**
	 * The point is the top-left corner of the bounding box, not the centre. Zoom 3 gives a 13x13
	 * circle, and zoom 1 or less gives 10x10.
	 */
	public Ellipse2D.Double getJpgCircleShape(double pixelx, double pixely){
		if(zoomFactor > 1){
			return new Ellipse2D.Double((pixelx),(pixely),10+(this.zoomFactor),10+(this.zoomFactor));
		}else{
			return new Ellipse2D.Double((pixelx),(pixely),10,10);
		}
	}
	
	/**
	 * Pin shape: a box from y-45 to y-20, width+20 wide and centred on pixelx, with a spike that
	 * runs from x+5 down to the tip at (pixelx+2, pixely+5) and back up at x-2.
	 */
	public Polygon getJPGLocationGraphic(int pixelx, int pixely, int width){
		int corPointXVal[]= {pixelx-10-(width/2),pixelx-10-(width/2),pixelx+10+(width/2),pixelx+10+(width/2),pixelx+5,pixelx+2,pixelx-2};
		int corPointYVal[]= {pixely-20,pixely-45,pixely-45,pixely-20,pixely-20,pixely+5,pixely-20};
		int sumofCorners = corPointXVal.length;
		Polygon locationGraphic = new Polygon(corPointXVal,corPointYVal,sumofCorners);
		return locationGraphic;
	}
	
	/**
	 * Flag shape: a 40x20 box spanning x+20..x+60 and y-40..y-20, whose lower-left edge drops to
	 * the point itself.
	 */
	public Polygon getJPGLoggerGraphic(int pixelx, int pixely){
		int corPointXVal[]= {pixelx+20,pixelx+60,pixelx+60,pixelx+30,pixelx,pixelx+20};
		int corPointYVal[]= {pixely-40,pixely-40,pixely-20,pixely-20,pixely,pixely-20};
		int sumofCorners = corPointXVal.length;
		Polygon locationGraphic = new Polygon(corPointXVal,corPointYVal,sumofCorners);
		return locationGraphic;
	}
	
	/**
	 * No range check is made. The SVG radius scales linearly with any value, while the raster
	 * circle grows only for values above 1.
	 */
	public void setZoomFactor(int newZoom){
		this.zoomFactor = newZoom;
	}
	
	public int getZoomFactor(){
		return this.zoomFactor;
	}
	
}
