package View.Canvas.SVG;

import Model.Location;
import Model.Shapes.InterfaceShapeSelection;
import Model.Shapes.ShapeFactory;

import View.Canvas.GISCanvas;
import View.Canvas.InterfaceViewPoints;
import View.Canvas.JustagePunkt;
import View.Canvas.Standort;
import View.MainPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.swing.svg.GVTTreeBuilderAdapter;
import org.apache.batik.swing.svg.GVTTreeBuilderEvent;
import org.apache.batik.swing.svg.SVGDocumentLoaderAdapter;
import org.apache.batik.swing.svg.SVGDocumentLoaderEvent;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 *  Diese Klasse ist der Dienstleister für alle Objekte, welche Standort abhängig gezeichnet werden sollen. 
 *  Hierzu gehört die Anzeige und Löschung aller Standpunkte und Ziel-Standorte. 
 *  Sie ist zuständig für das Scalieren des Bildes bzw. für den verschiebbaren Standort Punkt. <br>
 * 
 *  <b>Hinweis: </b><br>Der Pfad der Karte wird im SVGCanvas in eine file-URI umgewandelt.
 */
public class SVGCanvas extends GISCanvas implements InterfaceViewPoints
{
	//*******
	// Attribute
	//*******
	
	/**
	   * Dieses Objekt  enthält das SVG Bild und verantwortet die Anzeige.
	   */
	  private JSVGCanvas canvas;
	       
	  /**
	   * Dieses Vektor enthält alle Standpunkte, welche auf die Karte gelegt wurden.
	   */
	  private Vector<JustagePunkt> standpunkte;
	         
	  /**
	   * Dieses Objekt enthält den Standort, welche auf die Karte gelegt wurden.
	   */
	  private Standort standOrt;
	  

	  /**
	   * Diese Vektordaten enhalten Standortdaten, wo bestimmte Sachen gleich gezeichnet werden sollen
	   * (Location,Loggerzuweisung,...)
	   */
	  private Vector<Location> locList;
	  
	  /**
	   * Hier ist das Schnittstellen Objekt hinterlegt, welches die Aufgaben erklärt, die JustagePunkte und
	   * Sender in den Karten Canvas malen zu sollen.
	   */
	  private InterfaceShapeSelection shapeInterface;
	    
	  /**
	   * Besitzt den alten Wert des MalenStates
	   */
	  private String oldState;
	 
	  /**
	   * Wenn dieses Flag gesetzt ist, werden die Sender neu Berechnet und an dem alten Ort geschaltet
	   * ansonsten bleiben diese alle auf den alten punkten stehen und werden beim malen nicht mehr neu
	   * angelegt.
	   */
	  private boolean locationChangeFlag;

	  /**
	   * Dieses Attribute dient nur als Hilfe. Da die Sender nicht jedes mal neu Erzeugt werden sollen, muss wenigstens 
	   * die veraenderte Zommsituation beobachtet und eine entsprechende Umschaltung implementiert werden.
	   */
	  private double oldZommfaktor;
	  
	  //******************************
	  // Standard Methoden
	  //**************************
	  /**
	   *  Konstruktor um ein Bild darzustellen, welches mit einen Standort abhängigen Bild überlagert werden kann.
	   *  @param path : Ist der komplette Pfad zu dem Bild, welches im Canvas dargestellt werden soll.
	   *  @param mainPanel StateBar dieser Wert wird gesetzt, damit die Statusmeldungen, welche in der 
	   *         der StateBar bei reload einer SVG Datei gefüllt werden.
	   *  @param locationList Dieser Parameter ist necessaer, damit die SenderLocationPosition bekannt sind.
	   */
	  public SVGCanvas(String path,final MainPanel mainPanel, Vector<Location> locationList)
	  {      
	    setLayout(new BorderLayout());
	    standpunkte=new Vector<JustagePunkt>();
	    standOrt= new Standort();
	    canvas=new JSVGCanvas();
	    locList=locationList;    
	    oldState="";

    	      //*******************************
	      // Öffne und zeige das SVG Bild
	      //*******************************
	      
	      // Prüft ob die Stateobjket nicht Null und gibt entsprechnden Statustrings raus.
	  	  canvas.addSVGDocumentLoaderListener(new SVGDocumentLoaderAdapter()
	  	  {
	  		  public void documentLoadingStarted(SVGDocumentLoaderEvent e) 
	  		  {
	  			  if (mainPanel!=null)
	  			  {
	  				  mainPanel.setStateBarInfoText("Document Loading...");
	  			  }
	  		  }
	  		  
	  		  public void documentLoadingCompleted(SVGDocumentLoaderEvent e)
	  		  {
	  			  if (mainPanel!=null)
	  			  {
	  				  mainPanel.setStateBarInfoText("Document Loaded.");
	  			  }
	  			  // Each status listener detaches itself after its completion event, so a later
	  			  // reload of the canvas produces no further messages from it.
	  			  canvas.removeSVGDocumentLoaderListener(this);
	  		  }
	  	  });
		    	   	  
	  	  // Prüft ob die Stateobjket nicht Null und gibt entsprechnden Statustrings raus. 
		  canvas.addGVTTreeBuilderListener(new GVTTreeBuilderAdapter()
		  	  {
		  		public void gvtBuildStarted(GVTTreeBuilderEvent e)
		  			{
		  				if (mainPanel!=null)
		  				{
		  					mainPanel.setStateBarInfoText("Build Started...");
		  				}
		  			}
		  		public void gvtBuildCompleted(GVTTreeBuilderEvent e)
		  			{
		  				if (mainPanel!=null)
		  				{
		  					mainPanel.setStateBarInfoText("Build Done.");
		  				}
		  				canvas.removeGVTTreeBuilderListener(this);
		  			}
		  	  });
	  	  	  	  	  
	  	  // Prüft ob die Stateobjket nicht Null und gibt entsprechnden Statustrings raus.
	  	  canvas.addGVTTreeRendererListener(new GVTTreeRendererAdapter()
      	  {
      		  public void gvtRenderingPrepare(GVTTreeRendererEvent e)
      		  {
      			  if (mainPanel!=null)
      			  {
      				  mainPanel.setStateBarInfoText("Rendering Started...");
      			  }
      		  }
      		 
      		  // Locations and the remaining overlays can only be drawn once rendering has finished
      		  // and the document and update manager exist; the listener removes itself so this
      		  // runs once per load.
      		  public void gvtRenderingCompleted(GVTTreeRendererEvent e) 
      		  {
			  	  if (mainPanel!=null)
				  {
					  mainPanel.setStateBarInfoText("Rendering Finished...");
					  mainPanel.setStateBarInfoText("");
					  mainPanel.enableSvgButtons();
				  }
	  			  
				// Entferne das Objekt aus den Events
				canvas.removeGVTTreeRendererListener(this);
				
				paintSVGLocation(locationList);
				updateCanvas();
		      			  
      		  }
      	  });

        // Dynamic mode is needed so the document can be changed after loading and the update
        // manager used by schedule() is available.
        canvas.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
	    // The path is turned into a file URI, so it must be a plain file-system path.
	    canvas.setURI(new File(path).toURI().toString());
	    
	    add(canvas,BorderLayout.CENTER);
	      
	      try
	      {
	        jbInit();
	      }
	      catch(Exception e)
	      {
	        e.printStackTrace();
	      }    
	  }
	  
	
	//******************************
	// Kapselung
	//**************************
	  
	  /**
	   * Füge Runnable Properties hinzu, damit sie während des Update-Zyklus ausgeführt werden.
	   * @param r Runnable Obejket, welches den runtime Code enthält.
	   */
	  private void schedule(Runnable r) 
	  {
		 // Every DOM change goes through the update manager's queue; this throws if called before
		 // a document has been rendered.
		 canvas.getUpdateManager().getUpdateRunnableQueue().invokeLater(r);
	  }
	  
	  /**
	   *  Hinterlegt die Sendeposition in der svg Datei.
	   */
	  private void paintSVGLocation(Vector<Location> locations)
	  {
		// Null or empty location lists leave the document untouched, including any group already
		// present.
		if (locations!=null && locations.size()!=0)
		{  
		  boolean locTargetGroupCreated=false;
		  SVGDocument doc=canvas.getSVGDocument();
		  Element locationGroup=doc.getElementById("Locations");
		  final Element svgRoot = doc.getDocumentElement();
		  
		  if (locationGroup==null)
		  {
			// Erstelle die Gruppe
		    locationGroup=doc.createElementNS("http://www.w3.org/2000/svg","g");
		    
		    // Lege die Objekt Id fest, damit die Gruppe wiedergefunden werden kann
		    locationGroup.setAttribute("id","Locations");
		    locTargetGroupCreated=true;
		  } 
		  else 
		  {
		    // Lösche den Inhalt der Group, wenn diese existiert hat, um Überlagerungen zu vermeiden.
			if (locationGroup!=null && locationGroup.hasChildNodes() && shapeInterface!=null && "NOLOKATIONSHAPE".equals(shapeInterface.getSelectedShape()))
			{	
			  // Children are removed one at a time from the front until none remain, which empties
			  // the group before anything is redrawn.
			  do
		      {
			    final Element ele=(Element)locationGroup.getFirstChild();
			    if (ele!=null)  locationGroup.removeChild(ele);
			  } while (locationGroup.hasChildNodes());
			  locationChangeFlag=false;
			  // The shapes are gone, so the next shape type is drawn anew even if it was the last one.
			  oldState="";
			}		    
		  }
		  
		  if (shapeInterface!=null)
		  {			  
		   /**
			* Anzeigen der Circle Shapes.
			*/
			if ( (shapeInterface.getSelectedShape()!=null) && (shapeInterface.getSelectedShape().equals("CIRCLESHAPE") ))
			{		
			  // Redrawing only happens on a change of shape type or zoom factor; the zoom is
			  // compared with ==, so any difference at all triggers a full redraw.
			  if ( (oldState.equals("CIRCLESHAPE")) && (oldZommfaktor==ShapeFactory.getInstance().getZoomFactor()))
			  {
				locationChangeFlag=false;
			  }
			  else
			  {
			    // Malen der Shape lohnt sich
				oldState="CIRCLESHAPE";
				locationChangeFlag=true;
				this.oldZommfaktor=ShapeFactory.getInstance().getZoomFactor();
										
				// lösche die Location bevor die neuen gemalt werden-
	            if(locationGroup!=null && locationGroup.hasChildNodes())
	            {	
	              do
		          {
				    final Element ele=(Element)locationGroup.getFirstChild();
				    if (ele!=null)
				    {
				      locationGroup.removeChild(ele);
				    }
				  } while (locationGroup.hasChildNodes());
				} 
		      }
				
			  Iterator<Location> it=locations.iterator();
			  
			  // When the shape type and zoom factor are unchanged since the last call, the flag is
			  // false and the loop body never runs, so the existing shapes stay as they are.
			  while (it.hasNext() && locationChangeFlag)
			  {
				Location loc=it.next();
				
				// Elements whose id is "x:y" already exist in the document, so a location at the
				// same coordinates is skipped and never drawn twice.
				if ( (loc.hasPosition()) && (doc.getElementById( loc.getPosition().getX()+":"+loc.getPosition().getY() )==null) )
				{
				  //nur machen wenn was zum Malen da ist
				  locationGroup.appendChild(ShapeFactory.getInstance().getSvgCircleShape( doc, loc.getPosition().getX(),loc.getPosition().getY(), loc.getColorString()));
				}
				
			  } 
		    }
 
			/**
			 * Anzeigen der Sender als Static Zahlenshape auf der Karte.
			 */
			if ( (shapeInterface.getSelectedShape()!=null || oldZommfaktor!=ShapeFactory.getInstance().getZoomFactor() ) && 
				 ("LOCATIONSHAPE".equals(shapeInterface.getSelectedShape())) ) 
			{
			  if ( (oldState.equals("LOCATIONSHAPE")) && (oldZommfaktor==ShapeFactory.getInstance().getZoomFactor()))
			  {
				locationChangeFlag=false;
			  }
			  else
			  {
			    // Malen der Shape lohnt sich
				oldState="LOCATIONSHAPE";
				locationChangeFlag=true;
				
				oldZommfaktor=ShapeFactory.getInstance().getZoomFactor();
										
				// lösche die Location bevor die neuen gemalt werden-
	            if(locationGroup!=null && locationGroup.hasChildNodes())
	            {	
	              do
		          {
				    final Element ele=(Element)locationGroup.getFirstChild();
				    if (ele!=null)
				    {
				      locationGroup.removeChild(ele);
				    }
				  } while (locationGroup.hasChildNodes());
				} 
			  }								
					
			  Iterator<Location> it=locations.iterator();
			
			  // Uses the non-short-circuit &, so hasNext() is always evaluated; the result is the
			  // same as && here because both operands are plain booleans.
			  while (it.hasNext() & locationChangeFlag)
			  {
			    final Location loc=it.next();
			  
			    if ( (loc.hasPosition()) && (doc.getElementById(loc.getPosition().getX()+":"+loc.getPosition().getY())==null))
				{
				  //nur machen wenn was zum Malen da ist
				  final Font font;		
			      // Font size grows with the zoom factor once it exceeds 1; at zoom 3 the font is
			      // 4 points, otherwise it stays at 1 point.
			      if (ShapeFactory.getInstance().getZoomFactor()>1)
				  {
				    font=new Font("Arial",Font.BOLD,1+ShapeFactory.getInstance().getZoomFactor());
				  }
				  else
				  {
					font=new Font("Arial",Font.BOLD,1);
				  }				
				  locationGroup.appendChild(ShapeFactory.getInstance().getSVGLocationShape( doc, loc.getPosition().getX(),loc.getPosition().getY(), loc.getName(),getFontMetrics(font)));
				}
			  } // ende while
		    } // ende Location
			
			/**
			 *	MessNode Shape anzeigen lassen
			 */
			if ( (shapeInterface.getSelectedShape()!=null ) && (shapeInterface.getSelectedShape().equals("LOGGERSHAPE")) ) 
			{
			  if ( (oldState.equals("LOGGERSHAPE") ) && (oldZommfaktor==ShapeFactory.getInstance().getZoomFactor()) )
				  {
					locationChangeFlag=false;
				  }
				  else
				  {
					// Malen bitte 
				    oldState="LOGGERSHAPE";
					locationChangeFlag=true;
					oldZommfaktor=ShapeFactory.getInstance().getZoomFactor();
											
					// lösche die Location bevor die neuen gemalt werden-
		            if(locationGroup!=null && locationGroup.hasChildNodes())
		            {	
		              do
			          {
					    final Element ele=(Element)locationGroup.getFirstChild();
					    if (ele!=null)
					    {
					      locationGroup.removeChild(ele);
					    }
					  } while (locationGroup.hasChildNodes());
					} 
				  }								
					
				  Iterator<Location> it=locations.iterator();
			
				  while (it.hasNext() && locationChangeFlag)
				  {
					Location loc=it.next();
				
					// Logger shapes are drawn only for locations that have both a position and an
					// acoustic logger, because the serial number is taken from the logger.
					if ( (loc.hasPosition()) && (doc.getElementById(loc.getPosition().getX()+":"+loc.getPosition().getY())==null)
							&& loc.hasAcousticLogger())
					{
					  //nur machen wenn was zum Malen da ist
					  Font font;		
			    	  if (ShapeFactory.getInstance().getZoomFactor()>1)
					  {
					    font=new Font("Arial",Font.BOLD,1+ShapeFactory.getInstance().getZoomFactor());
					  }
					  else
					  {
					    font=new Font("Arial",Font.BOLD,1);
					  }	
					  
					  locationGroup.appendChild(ShapeFactory.getInstance().getSvgLoggerShape(doc, loc.getPosition().getX(),
								 loc.getPosition().getY(),""+loc.getAcousticLogger().getSerialNumber(),getFontMetrics(font)));
					} 
				  } 
		    } 		
		  } 
		  // A group created in this call is not yet part of the document; attaching it is queued
		  // on the update manager so the live DOM is changed only on Batik's update thread.
		  if (locTargetGroupCreated==true)
		  {
			final Element newGroup=locationGroup;
			schedule(new Runnable() {
		        public void run() {		          
		          svgRoot.appendChild(newGroup);
		        }
		      });		
		  }
		}
	  }	  

	  /**
	   * Diese Methode übersetzt die aktuellen Koordinaten
	   * des Punktes in den realen Punkt der Karte.
	   * @param punkt ist der derzeitig als Pixel anfallende Punkt.
	   * @return Der Point der den Punkt beinhaltet, welcher auf der Karte liegt. Wenn Probleme mit der
	   * Transformation aufgetreten sind, wird ein Punkt (0,0) retourniert
	   */
	  public Point getTransformedPoint(Point punkt) 
	  {
	    Point2D point = null;
	    try
	    {
	      // The view-box transform maps SVG user units to screen pixels, so its inverse maps a
	      // mouse pixel back to map coordinates; the result is truncated toward zero by the int
	      // casts, not rounded.
	      point = canvas.getViewBoxTransform().createInverse().transform(punkt, null);
	      return new Point((int)point.getX(),(int)point.getY());
	    }
	    catch(NoninvertibleTransformException e)
	    {
	      // A singular view box (for example a zero scale) cannot be inverted; callers then get
	      // (0,0) and cannot tell it from a real click at the map origin.
	      return new Point(0,0);
	    }
	  }
	  
	  /**
	   * @return Gibt den aktuellen Standort zurück.
	   * 
	   */
	  public Standort getAktuellenStandort()
	  {
	    return standOrt;
	  }
	  
	 /**
	  * Setze den Zoom Faktor des Bildes.
	  * @param size beziehungsweise der Faktor ist ein Double
	  */
	 public void setCurrentSize(double size)
	 {	 	    
	     AffineTransform at=new AffineTransform();
	     // Replaces the whole rendering transform, so any earlier translation from centring the
	     // map is discarded.
	     at.setToScale(size, size);
	     canvas.setRenderingTransform(at);
	 }
	  
	  /**
	   * Hole die Zoom Faktoren des Bildes
	   */
	  public double getCurrentSize()
	  {
	    // Reads the scale from the SVG root element, which may differ from the value passed to
	    // setCurrentSize because that only changes the rendering transform.
	    return canvas.getSVGDocument().getRootElement().getCurrentScale();
	  }
	  
	  /**
	   * Füge einen Standpunkt den vorhandenen Vektor hinzu.
	   * @param punkt ist der neue Standpunkt.
	   */
	  public void addStandpunkt(JustagePunkt punkt)
	  {
	    if (standpunkte!=null)  standpunkte.add(punkt);
	  }
	  
	  /**
	   * Lösche alle aktuellen Standpunkte.
	   *
	   */
	  public void clearStandpunkte()
	  {
	    if (standpunkte!=null)
	    {
	      standpunkte.clear();
	    }
	  } 
	  
	  /**
	   * Gibt die aktuelle Lage der Counts Standpunkte zurück.
	   * @return Anzahl der Standpunkte, welche sich derzeit im Standpunkt Vactor befinden.
	   */
	  public int countStandpunkte()
	  {
	    if (standpunkte!=null) return standpunkte.size();
	    else return 0;
	  }
	  
	  /**
	   * Lese einen spezififschen Standpunkt aus.
	   * @param index ist die Position im Standpunkte Vektor.
	   * @return gibt den spezifischen Standpunkt aus dem Vektor mit Hilfe der position wieder.
	   */
	  public JustagePunkt getStandpunkt(int index)
	  {
	    // Passes the index straight through; an index outside 0..size-1 throws.
	    if (standpunkte!=null) return standpunkte.get(index);
	    else return null;
	  }
	  
	  /**
	   * Lösche einen spezififischen Standpunkt
	   * @param index ist die Position im Standpunkte Vektor.
	   * @return gibt den gelöschten Standpunkt aus dem Vektor mit Hilfe der position wieder.
	   */
	  public JustagePunkt removeStandpunkt(int index)
	  {
	    if (standpunkte!=null) return standpunkte.remove(index);
	    else return null;
	  } 
	  
	  /**
	   * Setze den Standort bei bekannter Mausposition.
	   * @param pixelX ist Pixel X Koordinate im Fenster, wo der Punkt hingesetzt werden soll.
	   * @param pixelY ist Pixel Y Koordinate im Fenster, wo der Punkt hingesetzt werden soll.
	   * @param valueFlag ist Flag, welches über die Gültigkeit des Standortes Aufschluss gibt.
	   * @param laengenGradString ist ein String, der die Längengradinformationen über den Standort beinhaltet.
	   * @param breitenGradString ist ein String, der die Breitengradinformationen über den Standort beinhaltet.
	   */
	  public void setStandOrt(int pixelX,int pixelY, boolean valueFlag,String laengenGradString,String breitenGradString)
	  {
	    if (standOrt!=null)
	    {
	      standOrt.setPixelX(pixelX);
	      standOrt.setPixelY(pixelY);
	      standOrt.setValid(valueFlag);
	      standOrt.setLaengenGrad(laengenGradString);
	      standOrt.setBreitenGrad(breitenGradString);
	               
	      //Bewege die Karte so das es in der Mitte liegt
	      moveMaptoKreuz(pixelX,pixelY);
	           
	      updateCanvas();
	    }     
	  }
	  
	  /**
	   * Diese Funktion verschiebt das SVGDokument so, dass der Punkt x,y in der Mitte des Fensters liegt,
	   * sofern die Karte zentriert werden soll.
	   * @param pixelX ist Pixel X Koordinate im Fenster, wo der Punkt hingesetzt werden soll.
	   * @param pixelY ist Pixel Y Koordinate im Fenster, wo der Punkt hingesetzt werden soll.
	   * Sie wird von setStandOrt aufgerufen.
	   */
	  public void moveMaptoKreuz(int pixelX, int pixelY)
	  {
	    // Read before the centring branch although only used inside it; this throws if no SVG
	    // document has been loaded yet.
	    double zoomFaktor=canvas.getSVGDocument().getRootElement().getCurrentScale();
	    
	    if (centerKarte==true)
	    {
		    //  ScreenCTM um die Berechnungen bei Größenverändernden Prozessen aufrecht zuerhalten.
		    double sctm11=canvas.getSVGDocument().getRootElement().getScreenCTM().getA();
		    double sctm22=canvas.getSVGDocument().getRootElement().getScreenCTM().getD();
		    double sctm13=canvas.getSVGDocument().getRootElement().getScreenCTM().getE();
		    double sctm23=canvas.getSVGDocument().getRootElement().getScreenCTM().getF();
		   
		    // Berechne die Differenz zwischen dem Aktuellen Transformationspunkt, um das X zur Mitte zubekommen
		    double translatetox=getWidth()/2.0-(sctm11*pixelX + sctm13);
		    double translatetoy=getHeight()/2.0-(sctm22*pixelY + sctm23);
		  		
		    // Hole das aktuelle Rendering Transform des Bildes
		    AffineTransform at=canvas.getRenderingTransform();		
		   
		    // Translate schiebt das Bild und setze das änderden Bild auf das Canvas
		   	at.translate(translatetox/zoomFaktor,translatetoy/zoomFaktor); 	
		    canvas.setRenderingTransform(at);
	    }
	  }
	  
      //************************************
	  // Ende Kapselung
	  //******************
	  
	  /**
	   * @return Gibt die Höhe des zu bearbeitenden Bildes zurück.
	   */
	  public int getPictureHeight()
	  {    
	    return (int)canvas.getSVGDocumentSize().getHeight();
	  }
	  
	  /**
	   * @return Gibt die Breite des zu bearbeitenden Bildes zurück.
	   */
	  public int getPictureWidth()
	  {
	    return (int)canvas.getSVGDocumentSize().getWidth();    
	  }
	  
	  /**
	   * Derzeit ohne Funktion.
	   */
	  public void updateSVG() 
	  {
	  }
	  
	  /**
	   * Lösche den Inhalt JustagePunktGruppe der SVG Zeichnung.
	   */
	  public void removeStandpunkteFromMap()
	  {
		  if (canvas!=null)
		  {
			SVGDocument doc=canvas.getSVGDocument();
			if (doc!=null)
			{  
			  Element justageRoot =doc.getElementById( "JustagePunkte");
			  // The group is looked up by its id and removed from the root element; without that
			  // group this does nothing.
			  if (justageRoot!=null)  doc.getRootElement().removeChild(justageRoot);
			}
		  }
	  }
	  
	  /**
	   * Auffrischen des Fensters, des in Standpunkten definierten.
	   */
	  public void updateCanvas()
	  {
	    // Nothing is drawn until a document exists; all drawing below is queued and runs later on
	    // the update thread in the order it was scheduled.
	    if (canvas!=null && canvas.getSVGDocument()!=null)
	    {
			/**
	         * Zeichne den Standpunkt in den SVG
	         */
			if ( (standpunkte!=null)&&(standpunkte.size()>0))
	        {
				// Prüfe ob null, oder DARSTELLUNG Creation Flag vorhanden ist
				if (shapeInterface==null)
				{
					// Without a selection object all adjustment points are painted, without first
					// removing the previously drawn group.
					schedule(new Runnable() {
				        public void run() {
			        		/**
				        	* Malt alle Justagepunkte
				        	*/
				            for (int i=0;i<standpunkte.size();i++)
				            {
				              JustagePunkt just= standpunkte.get(i);
				              just.paintJustagePunktForSVG(canvas.getSVGDocument());	            	
				            }
		      		      }
				    });
				}
				else
				{
					/**
					 * Darstellungsentscheider wird implemtiert
					 */
					if (shapeInterface.getJustageShape().equals("JUSTAGESHAPE"))
					{
						// The old group is removed before repainting, so points deleted from the
						// vector also vanish from the map.
						schedule(new Runnable() {
					        public void run() {
			        		/**
					        	* Entfernt die alten Justagepunkte und malt alle Justagepunkte neu
					        	*/
					        	removeStandpunkteFromMap();				        	 
			        		    for (int i=0;i<standpunkte.size();i++)
			            		{
			            		  JustagePunkt just= standpunkte.get(i);
			            		  just.paintJustagePunktForSVG(canvas.getSVGDocument());	            	
			            		}
			      		      }
						});
					}
					else
					{
						// Any other adjustment-shape setting only hides the points; they remain in
						// the vector.
						schedule(new Runnable() {
					        public void run() {
					        	removeStandpunkteFromMap();				        	 
			      		      }
						});
					}
				}
	        }
			else
			{
				schedule(new Runnable() {
			        public void run() {
		        		 removeStandpunkteFromMap();				        	 
	      		  }
				});
				
			}	
			/**
			 * Locations malen
			 */
			if (locList!=null)
			{
				schedule(new Runnable() {
			        public void run() {
			        	paintSVGLocation(locList);
	      		    }
				}); 
				updateSVG();
			}
			/**
			 * Standort malen
			 */
		    if (standOrt!=null)
		    {
		    	// Queued last, so the location marker is painted after the adjustment points and
		    	// location shapes.
		    	canvas.getUpdateManager().getUpdateRunnableQueue().invokeLater(new Runnable()
		    	{
		    		public void run() 
		    		{
                	    standOrt.paintStandOrtForSVG(canvas.getSVGDocument());
		    		}
		    	});
		    }	  	 
	    }
	  }
	  
	  // Virtuelle Swing Methoden

	  /**
	   * Die Funktion leitet den MouseMotionListener an das SVG-Canvas weiter.
	   * @param l ist der neue MouseMotionListener.
	   */
	  public synchronized void addMouseMotionListener(final MouseMotionListener l)
	  {
		// Listeners go to the inner Batik canvas because it receives the mouse events, not this
		// panel.
		if (canvas!=null) canvas.addMouseMotionListener(l);
	  }
		
	  /**
	   * Die Funktion leitet den MouseListener an das SVG-Canvas weiter.
	   * @param l ist der neue MouseListener.
	   */
	  public synchronized void addMouseListener(final MouseListener l)
	  {
		if (canvas!=null) canvas.addMouseListener(l);
	  }
	    
	  /**
	   * Dient der Einrichtung der Gui des SVG- Panels.
	   * @throws Exception
	   */
	  private void jbInit() throws Exception
	  {
	    this.setBackground(SystemColor.desktop);
	  }

	  /**
	   * Entfernt alle Objekte aus dem SVGCanvas.
	   * 
	   */
	  public void clear()
	  { 
	    if (canvas!=null) 
	    {
		  canvas.removeAll();
		  // After this the canvas is null; methods that use it without a null check, such as
		  // scaleToInit or getCurrentSize, will throw.
		  canvas=null;
	    }
	    standpunkte=null;
	        
	    standOrt=null;
	        
	    locList=null;
	    
	    removeAll();
	    
	    this.updateUI();
	  }
	     
	  /**
	   * Initialisiere das angezeigte Bild
	   */
	  public void scaleToInit()
	  {
	    if (canvas.getSVGDocument()!=null)
	    {
		      AffineTransform at=canvas.getRenderingTransform();
		      // setToScale resets translation as well, returning the view to its unscrolled,
		      // unzoomed start.
		      at.setToScale(1, 1);
		      canvas.setRenderingTransform(at);
	    }
	  }

	  /**
	   * Setze das Objekt, welches den ShapeType auswählbar macht.
	   * @param shapeInterface
	   */
	  public void setSelectionInterface(InterfaceShapeSelection shapeInterface) 
	  {
		this.shapeInterface=shapeInterface;
	  }

	  public Vector<JustagePunkt> getStandpunkte()
	  {
	    return standpunkte;
	  }
}
