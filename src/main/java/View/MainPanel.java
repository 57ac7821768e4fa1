/*
 * Builds the main Swing panel of a map viewer. It shows a JPG or SVG map, tracks the mouse in map
 * coordinates and, once enough GPS reference points exist, in longitude and latitude, and receives
 * positions over a serial connection. jbInit assembles a menu bar, a status bar and the signal
 * icon. addJpgCanvas or addSvgCanvas then attaches a map in the center: each installs zoom actions
 * and mouse listeners and creates a GpsBerechnung bound to that canvas, and lockGui tears all of
 * this down before the next map. Every menu event arrives in actionPerformed, which saves display
 * choices to ProgramProperties, and loadSettings reads them back after a load. The panel also
 * serves as the canvas's shape-selection source and as the serial connection's signal listener.
 */
package View;

import Model.Actions.ZoomInAction;
import Model.Actions.ZoomOutAction;
import Model.ComGps.SerialConnectionException;
import Model.ComGps.SerialParametersGPSMaus;
import Model.InterfaceCloseOperation;
import Model.Io.LoadMap;
import Model.Io.SaveMap;
import Model.Language.LocationTransform;
import Model.Location;
import Model.Properties.ProgramProperties;
import Model.SerialIo.SerialGpsMausConInterface;
import Model.SerialIo.SerialIoGpsMausConnection;
import Model.Shapes.InterfaceShapeSelection;
import Model.Shapes.ShapeFactory;
import Model.compute.GpsBerechnung;
import Model.compute.GpsPunkt;

import View.Canvas.EditStandort;
import View.Canvas.GISCanvas;
import View.Canvas.InterfaceViewPoints;
import View.Canvas.JPG.JPGCanvas;
import View.Canvas.JustagePunkt;
import View.Canvas.SVG.SVGCanvas;
import View.Canvas.Standort;
import View.GuiComm.GuiCom;
import View.Utility.GpsEvent;
import View.Utility.GpsReciveEventInterface;
import View.Utility.StatusBarSeparator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements the listener interfaces itself, so menu items, canvas mouse events, the slider,
 * component visibility and GPS state events all reach methods of this one object. Each handler
 * tells its sources apart by object identity, not by action command.
 */
public class MainPanel extends JPanel implements MouseMotionListener, MouseListener, ActionListener, Serializable, InterfaceShapeSelection, ChangeListener, ComponentListener, GpsReciveEventInterface {

    
    public static final String PROGRAMM_VERSION = "3.0.0.15";
    /**
     * Values kept in version: JPG_VIEWING after a JPG map is attached, SVG_VIEWING after an SVG
     * map, and -1 (set in jbInit and lockGui) while no map is present.
     */
    public static final int JPG_VIEWING = 0;
    public static final int SVG_VIEWING = 1;
    
    
    /**
     * Map shown in the CENTER region, or null while no map is loaded or when creating the canvas
     * failed; most handlers check it before use.
     */
    private GISCanvas canvas;
    private JPanel statbar;
    private JLabel pointXLabel;
    private JLabel pointYLabel;
    private JLabel laengeLabel;
    private JLabel breiteLabel;
    /**
     * Computation bound to the current canvas. It is replaced on every map load and set to null by
     * lockGui. Its point count decides whether geographic coordinates are shown and whether map
     * centering may be switched on.
     */
    private GpsBerechnung gpsBerechnungen;
    /**
     * Created anew on each start of reception and kept after closing, so stopSerialReciving checks
     * isOpen before closing it.
     */
    private SerialGpsMausConInterface con;
    
    //**** Menüleisten Variablen ********
    private JMenuBar mbar;
    /**
     * Disabled until a map exists, because a connection is built with the map's computation.
     */
    private JMenu reciving;
    private JMenuItem reciveStart;
    private JMenuItem reciveStop;
    private JMenu settings;
    private JMenu datei;
    private JMenuItem speichern;
    private JMenuItem beenden;
    private JMenu communication;
    private JMenuItem serially;
    private JMenu zoom;
    private JMenuItem zoomIn;
    private JMenuItem zoomOut;
    /**
     * Checkbox whose state is mirrored to the property GPSCanvasCenterMap and to the canvas.
     */
    private JCheckBoxMenuItem center;
    private JMenuItem laden;
    private int version;
    private JLabel infoLabelState;
    /**
     * Callback run by the Beenden item after reception stops; when null, quitting only stops
     * reception.
     */
    private InterfaceCloseOperation interClosOper;
    private JMenuItem resetZoom;
    /**
     * Parent for the dialogs opened here. When null, GuiCom and the double-click GuiKoordinaten
     * are built through their owner-less constructors.
     */
    private JDialog owner;
    /**
     * Makes the four location display modes exclusive, so getSelectedShape finds at most one
     * selected item.
     */
    private ButtonGroup bg;
    private JMenu standortAuswahl;
    private JMenuItem circleListe;
    private JMenuItem locationName;
    private JMenuItem loggerNummer;
    private JMenuItem keineAuswahl;
    private JMenuItem positionMenu;
    private JRadioButtonMenuItem positionsShapeAn;
    private JRadioButtonMenuItem positionsShapeAus;
    private JMenu shapeStyle;
    private JMenuItem slideItem;
    /**
     * Marker size factor from 1 to 10. It is passed to ShapeFactory on every change and saved as
     * GPSCanvasSlidePos.
     */
    private JSlider slide;
    /**
     * District name of the current JPG map. It is empty for SVG maps and whenever no JPG canvas
     * could be created.
     */
    private String jpgDistrictName;
    private JMenuItem changeRefPunkt;
    private JMenuItem deleteRefPunkt;
    private JMenu viewingRefPunkte;

    
    

    /**************************************************************************************************************************
    **************************************************************************************************************************
    *                                             Konstruktor des Panels 
    **************************************************************************************************************************
    *************************************************************************************************************************/
    public MainPanel(boolean isDoubleBuffered, InterfaceCloseOperation interClosOper, JDialog owner) 
    {
        // Forwards the buffering choice to JPanel; the two-argument constructor keeps JPanel's
        // default instead.
        super(isDoubleBuffered);
        this.interClosOper = interClosOper;
        this.owner = owner;
        this.jpgDistrictName = "";
        
        
        try 
        {
            // A failure while building the GUI is logged rather than rethrown, so construction
            // still completes.
            jbInit();
        } 
        catch (Exception ex) 
        {
            ProgramProperties.getInstance().loggException("MainPanel MainPanel Methode", ex);
        }
        
    }
    
    
    /**************************************************************************************************************************
    **************************************************************************************************************************
    *                                             Konstruktor des Panels 
    **************************************************************************************************************************
    *************************************************************************************************************************/
    public MainPanel(InterfaceCloseOperation interClosOper, JDialog owner) 
    {
        this.interClosOper = interClosOper; //Defaultklose operation wird gespeichert/ampfangen/Ubergeben
        this.owner = owner;
        this.jpgDistrictName = "";
        
        try 
        {
            jbInit();
        } 
        catch (Exception ex) 
        {
           ProgramProperties.getInstance().loggException("MainPanel MainPanel Methode", ex);
        }
        
    }
    
    /***************************************************************************
     * Methode erzeugt die GUI 
     * @exception Exception es ein fehler aufgetreten ist
     **************************************************************************/
    private void jbInit() throws Exception 
    {
        
        // Class loader used to find the signal icon images on the class path.
        ClassLoader loader = this.getClass().getClassLoader();
        // Starts with no map: no computation, no canvas and version -1, the same state lockGui
        // restores.
        gpsBerechnungen = null;
        canvas = null;
        version = -1;
        
        mbar = new JMenuBar();

        // Every label comes from LocationTransform by key, with the second argument as the
        // fallback text. Saving starts disabled and is enabled once a map is attached.
        speichern = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulSaveMap", "Karte speichern"));
        speichern.setEnabled(false);
        laden = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulLoadMap", "Karte laden"));
        beenden = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulClose", "Beenden"));
        datei = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulMenueFile", "Datei"));
        // Zuweisungen der Datei JMenuitems
        datei.add(speichern);
        datei.add(laden);
        datei.add(beenden);
        mbar.add(datei);

        //**************************** Empfangwtyp ************
        reciving = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulMenueRecive", "Empfang"));
        // Start and Stop sit in this menu; only one of them is enabled at a time, and
        // startSerialReciving and stopSerialReciving swap them.
        reciving.setEnabled(false);
        reciveStart = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulMenueReciveStart", "Start"));
        reciveStop = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulMenueReciveStop", "Stop"));
        reciveStop.setEnabled(false);
        reciving.add(reciveStart);
        reciving.add(reciveStop);
        mbar.add(reciving);
        

        //***************************** Einstellungen ********************************
        settings = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulMenueSettings", "Einstellungen"));

        //**************************** Kommunikation ******************************************
        communication = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulComunication", "Kommunikation"));
        serially = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulComPort", "Com-Port"));
        positionMenu = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulReferenzPunkte", "Referenzpunkte"));
        // Reference point options only make sense with a map, so they are unlocked by the map
        // loaders.
        positionMenu.setEnabled(false);
        viewingRefPunkte = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulReferenzPunkteAnzeige", "Darstellung"));
        positionsShapeAn = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue("GpsModulReferenzPunkteAn", "An"));
        positionsShapeAus = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue("GpsModulReferenzPunkteAus", "Aus"));
        viewingRefPunkte.add(positionsShapeAn);
        viewingRefPunkte.add(positionsShapeAus);
        // Local group that makes the On/Off display of reference points exclusive; loadSettings
        // decides which one is selected.
        ButtonGroup posMenue = new ButtonGroup();
        posMenue.add(positionsShapeAn);
        posMenue.add(positionsShapeAus);
        
        changeRefPunkt = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulReferenzPunkteChange", "Bearbeiten"));
        deleteRefPunkt = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulReferenzPunkteDelete", "L\u00c3\u00b6schen"));
        
        positionMenu.add(viewingRefPunkte);
        positionMenu.add(changeRefPunkt);
        positionMenu.add(deleteRefPunkt);
        standortAuswahl = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulStandorAnzeige", "Anzeigemodus Standort"));
        // The location display modes are locked until a map is attached; each choice is saved
        // under GPSCanvasLocationShapeType.
        standortAuswahl.setEnabled(false);
        circleListe = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue("GpsModulStandorCircleliste", "Standortpunkte"));
        locationName = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue("GpsModulStandorLocationname", "Standortname"));
        loggerNummer = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue("GpsModulStandorLoggernummer", "Logger-Ser.Nr."));
        keineAuswahl = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue("GpsModulStandorKeineAnzeige", "Auswahl entfernen"));
        standortAuswahl.add(circleListe);
        standortAuswahl.add(locationName);
        standortAuswahl.add(loggerNummer);
        standortAuswahl.add(new JSeparator());
        standortAuswahl.add(keineAuswahl);
        bg = new ButtonGroup();
        bg.add(circleListe);
        bg.add(locationName);
        bg.add(loggerNummer);
        bg.add(keineAuswahl);
        
        shapeStyle = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulShapeGroesse", "Markierungsgr\u00c3\u00b6\u00c3\u0178e"));
        // The marker size slider is reachable only while a map is shown.
        shapeStyle.setEnabled(false);
        slideItem = new JMenuItem();
        // Range 1 to 10, vertical. The listener is added before setValue(1), but
        // stateChanged ignores it because there is no canvas yet.
        slide = new JSlider(1, 10);
        slide.setOrientation(JSlider.VERTICAL);
        slide.setPreferredSize(new Dimension(30, 150));
        slide.addChangeListener(this);
        slide.setValue(1);
        JPanel slidePnl = new JPanel();
        slidePnl.add(slide);
        // The slider sits inside a panel inside a menu item, so it drops down from the marker size
        // menu.
        slideItem.add(slidePnl);
        slideItem.setPreferredSize(new Dimension(30, 170));
        shapeStyle.add(slideItem);
        
        
        
        communication.add(serially);
        
        

        // Settings holds the port dialog, the location display modes, the reference point options
        // and the marker size.
        settings.add(communication);
        settings.add(new JSeparator());
        settings.add(standortAuswahl);
        settings.add(positionMenu);
        settings.add(shapeStyle);
        mbar.add(settings);
        
        
        //****************************** Zoom Menu **********************************
        zoom = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulMenueZoom", "Zoom"));
        // Zoom stays disabled until a canvas exists, because the zoom actions are bound to a
        // particular canvas.
        zoom.setEnabled(false);
        zoomIn = new JMenuItem();
        zoomIn.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomIn", "Zoom In"));
        zoomIn.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK));
        zoomOut = new JMenuItem();
        zoomOut.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomOut", "Zoom Out"));
        zoomOut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        center = new JCheckBoxMenuItem();
        center.setText(LocationTransform.getInstance().getLangValue("GpsModulCenterCross", "Kreuz zentrierent"));
        center.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
        // The item is enabled; its listener is only added once a map is loaded.
        this.resetZoom = new JMenuItem();
        this.resetZoom.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomReset", "Zoom zur\u00c3\u00bccksetzen"));        
        zoom.add(resetZoom);
        zoom.add(zoomIn);
        zoom.add(zoomOut);
        zoom.add(center);
        mbar.add(zoom);

        mbar.setVisible(true);


        //****************** Listener anmelden ***********************
        serially.addActionListener(this);
        // All menu items report to actionPerformed; resetZoom is the exception and gets its
        // listener in the map loaders.
        reciveStart.addActionListener(this);
        reciveStop.addActionListener(this);
        speichern.addActionListener(this);
        laden.addActionListener(this);
        center.addActionListener(this);
        beenden.addActionListener(this);
        circleListe.addActionListener(this);
        locationName.addActionListener(this);
        loggerNummer.addActionListener(this);
        keineAuswahl.addActionListener(this);
        positionsShapeAn.addActionListener(this);
        positionsShapeAus.addActionListener(this);
        changeRefPunkt.addActionListener(this);
        deleteRefPunkt.addActionListener(this);


        //************************ Status Bar ****************************
        statbar = new JPanel();
        // Left-aligned flow layout with 5-pixel gaps, inside a lowered bevel border.
        statbar.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        statbar.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        
        JLabel pointXLabelTEXT = new JLabel(LocationTransform.getInstance().getLangValue("GpsModulCenterLabelX", "X: "));
        JLabel pointYLabelTEXT = new JLabel(LocationTransform.getInstance().getLangValue("GpsModulCenterLabelY", "Y: "));
        JLabel laengeLabelTEXT = new JLabel(LocationTransform.getInstance().getLangValue("GpsModulCenterLabelLength", "L\u00c3\u00a4nge: "));
        JLabel breiteLabelTEXT = new JLabel(LocationTransform.getInstance().getLangValue("GpsModulCenterLabelWidth", "Breite: "));

        // Font auslesen und fett auf die Beschriftungen setzen
        Font f = UIManager.getFont("Label.font");            // Font auslesen
        
        // If the look and feel supplies no label font, the captions keep their default style
        // instead of bold.
        if(f != null)
        {
            pointXLabelTEXT.setFont(new Font(f.getFontName(),Font.BOLD,f.getSize()));   //Settings in Bold
            pointYLabelTEXT.setFont(new Font(f.getFontName(),Font.BOLD,f.getSize()));   //Settings in Bold
            laengeLabelTEXT.setFont(new Font(f.getFontName(),Font.BOLD,f.getSize()));   //Settings in Bold
            breiteLabelTEXT.setFont(new Font(f.getFontName(),Font.BOLD,f.getSize()));   //Settings in Bold
        }
        this.infoLabelState = new JLabel();
        // Value labels filled by mouseMoved with canvas coordinates and formatted degrees, or with
        // "---".
        this.pointXLabel = new JLabel(" ");
        this.pointYLabel = new JLabel(" ");
        this.laengeLabel = new JLabel(" ");
        this.breiteLabel = new JLabel(" ");
        statbar.add(pointXLabelTEXT);
        statbar.add(pointXLabel);
        statbar.add(new StatusBarSeparator());
        statbar.add(pointYLabelTEXT);
        statbar.add(pointYLabel);
        statbar.add(new StatusBarSeparator());
        statbar.add(laengeLabelTEXT);
        statbar.add(laengeLabel);
        statbar.add(new StatusBarSeparator());
        statbar.add(breiteLabelTEXT);
        statbar.add(breiteLabel);
        statbar.add(new StatusBarSeparator());
        statbar.add(new JLabel(""));
        statbar.add(this.infoLabelState);
        // Signal icon starts as the none image; gpsObjectHasChanged and the Stop item replace it.
        // The glue added next pushes it to the right end of the menu bar.
        this.lbGpsState = new JLabel(new ImageIcon(loader.getResource("images/none.png")));
        mbar.add(Box.createGlue());
        mbar.add(this.lbGpsState);
        
        //************ Hauptpanel ****************
        this.setLayout(new BorderLayout());
        this.add(mbar, BorderLayout.NORTH);
        this.add(statbar, BorderLayout.SOUTH);
        // Listening to its own component events lets componentHidden end serial reception when the
        // panel is hidden.
        this.addComponentListener(this);
        this.setVisible(true);

    }//end of JBInit()
    
    
    
    /**
     *************************************************************************
     * Methode zum setzen der InfoText in der Untere Statusbar
     * @param state in String. Parameter mit dem Infotext
     ************************************************************************
     */
     public void setStateBarInfoText(String state)
    {
        this.infoLabelState.setText("");
        this.infoLabelState.setText(state);
        // updateUI refreshes the panel after the text change.
        updateUI();
    }
    
    
    
    
     
     /**
     *************************************************************************
     * Methode setzt die GUI beim Erzeugen einer neuen Karte zurück
     ************************************************************************
     */
    public void lockGui()
    {
        // Reception stops first, because the connection was given the very computation that is
        // cleared and dropped next.
        this.stopSerialReciving();
        // Only a computation that holds points is cleared; the reference is dropped in either
        // case.
        if((gpsBerechnungen != null) && (gpsBerechnungen.getSize()>0))
        {    
            gpsBerechnungen.clear();
        }
        gpsBerechnungen = null;
        if(this.canvas != null)
        {
            // The canvas is cleared and taken out of the CENTER region, so the next loader can add
            // a new one without two maps overlapping.
            this.canvas.clear();
            this.remove(this.canvas);
        }
        this.canvas = null;
        // Back to "no map", the same value jbInit sets.
        this.version = -1;
        this.reciving.setEnabled(false);
        this.speichern.setEnabled(false);
        this.zoom.setEnabled(false);
        // stopSerialReciving enables these map menus; without a map they are locked again.
        this.positionMenu.setEnabled(false);
        this.shapeStyle.setEnabled(false);
        this.standortAuswahl.setEnabled(false);
        updateUI();
    }
    
    
    /**
     *************************************************************************
     * Methode um ein Jpg Cancas zu bedienen
     ************************************************************************
     */
    public void addJpgCanvas(String path, String savePath, Vector<Location> alleStandortList,String districtName)
    { 
        // Reset first, so a failed load leaves no stale district name behind.
        this.jpgDistrictName = "";
        
        
        /**********************************************************************
         ************************* Canvas erzeugen ****************************
         *********************************************************************/
        try 
        { 
            // Any exception while creating the canvas is logged and leaves canvas null. In that
            // case nothing else in this method runs, and the menus keep their current state.
            this.canvas = new JPGCanvas(path,alleStandortList);
        }
        catch (Exception ex) 
        {
            this.canvas = null;
            ProgramProperties.getInstance().loggException("MainPanel addJpgCanvas Methode", ex);
        }
        
        if(this.canvas != null)
        {
            this.jpgDistrictName = districtName;    //Haupt Canvas Bezirk speichern
            // The district name and the JPG version are only recorded once the canvas exists.
            version = JPG_VIEWING;
            
            // Registers this panel as the InterfaceShapeSelection of the canvas, which exposes
            // getSelectedShape and getJustageShape.
            this.canvas.setSelectionInterface(this);
            
            //Zoom buttons und Events einrichten
            ZoomOutAction zoomOutAction = new ZoomOutAction(this.canvas);
            zoomOut.setAction(zoomOutAction);
            zoomOut.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomOut", "Zoom Out"));
            zoomOut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
            ZoomInAction zoomInAction = new ZoomInAction(this.canvas);
            zoomIn.setAction(zoomInAction);
            zoomIn.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomIn", "Zoom In"));
            zoomIn.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK));
            // Removed first, so the listener is registered once however many maps are loaded.
            this.resetZoom.removeActionListener(this);
            this.resetZoom.addActionListener(this);
            // Canvas mouse events feed mouseMoved (status bar coordinates) and mouseClicked
            // (double-click coordinate dialog). A new canvas gets these listeners once per load.
            this.canvas.addMouseMotionListener(this);
            this.canvas.addMouseListener(this);

            // The canvas fills the CENTER region between the menu bar and the status bar.
            this.add(this.canvas, BorderLayout.CENTER);
            /**********************************************************************/


            /**********************************************************************
             ************************* GPS-Berechnungen **************************
            *********************************************************************/
            if(savePath.equals(""))
            {
                // An empty savePath means no stored points, so a new computation is made for the
                // canvas. Otherwise the points are read from savePath, and a read error shows a
                // message before falling back below.
                this.gpsBerechnungen = new GpsBerechnung((InterfaceViewPoints)this.canvas);
            }
            else 
            {
                try 
                {
                    this.gpsBerechnungen = new GpsBerechnung((InterfaceViewPoints)this.canvas, savePath);
                }
                catch (IOException ex) 
                {
                    String title = LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader", "Achtung !");
                    String text = LocationTransform.getInstance().getLangValue("GpsModulExceptionReadFile", "Es ist ein Fehler beim Einlesen der GPS-Punkte aufgetreten.");
                    // A null parent places the message independently of this panel.
                    JOptionPane.showMessageDialog(null, text + "\n\n" + ex.getMessage(),title, JOptionPane.ERROR_MESSAGE);
                    // The map is used without the saved points.
                    this.gpsBerechnungen = new GpsBerechnung((InterfaceViewPoints)this.canvas);
                }
            }

            /*********************************************************************/
            //Menu buttons freigeben
            this.reciving.setEnabled(true);
            // With a map present, reception, saving, zoom and the three settings submenus become
            // usable, the reverse of lockGui.
            this.speichern.setEnabled(true);
            this.zoom.setEnabled(true);
            this.positionMenu.setEnabled(true);
            this.shapeStyle.setEnabled(true);
            this.standortAuswahl.setEnabled(true);

            // Refreshes the panel so the new canvas and the enabled menus appear at once.
            updateUI(); //ganzes GUI zeichnen            
        }
        
    }//end of addJpgCanvas
    
     
     
     /**
     *************************************************************************
     * Methode um ein SVG Cancas zu bedienen
     ************************************************************************
     */
    public void addSvgCanvas(String path, String savePath, Vector<Location> alleStandortList)
    { 
        // SVG maps carry no district name, so it stays empty.
        this.jpgDistrictName = "";
        
        /*******************************************************************
         ************************* Cancas erzeugen ***********************
         ******************************************************************/
        try 
        {
            // Unlike the JPG canvas, the SVG canvas is handed this panel in its constructor.
            this.canvas = new SVGCanvas(path, this, alleStandortList);
        }
        catch (Exception ex) 
        {
            this.canvas = null;
            ProgramProperties.getInstance().loggException("MainPanel addSvgCanvas Methode", ex);
        }
        
        // Unlike addJpgCanvas, this method leaves the menus locked; they are unlocked only by
        // enableSvgButtons.
        if(this.canvas != null)
        {
            this.version = SVG_VIEWING;
            
            this.canvas.setSelectionInterface(this);
            
            ZoomOutAction zoomOutAction = new ZoomOutAction(this.canvas);
            zoomOut.setAction(zoomOutAction);
            zoomOut.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomOut", "Zoom Out"));
            zoomOut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
            ZoomInAction zoomInAction = new ZoomInAction(this.canvas);
            zoomIn.setAction(zoomInAction);
            zoomIn.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomIn", "Zoom In"));
            zoomIn.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK));
            // Removing before adding keeps resetZoom at one listener, as in addJpgCanvas.
            this.resetZoom.removeActionListener(this);
            this.resetZoom.addActionListener(this);
            this.canvas.addMouseMotionListener(this);
            this.canvas.addMouseListener(this);
            this.add(this.canvas, BorderLayout.CENTER);
            /******************************************************************/


            /******************************************************************
             ************************* GPS-Berechnungen **********************
            ******************************************************************/
            if(savePath.equals(""))
            {
                // Same choice as in addJpgCanvas: an empty savePath gives a computation without
                // stored points.
                this.gpsBerechnungen = new GpsBerechnung((InterfaceViewPoints)this.canvas);
            }
            else 
            {
                try 
                {
                    this.gpsBerechnungen = new GpsBerechnung((InterfaceViewPoints)this.canvas, savePath);
                }
                catch (IOException ex) 
                {
                    String title = LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader", "Achtung !");
                    String text = LocationTransform.getInstance().getLangValue("GpsModulExceptionReadFile", "Es ist ein Fehler beim Einlesen der GPS-Punkte aufgetreten.");
                    JOptionPane.showMessageDialog(null, text + "\n\n" + ex.getMessage(),title, JOptionPane.ERROR_MESSAGE);
                    // The map is used without the saved points.
                    this.gpsBerechnungen = new GpsBerechnung((InterfaceViewPoints)this.canvas);
                }
            }
            /*****************************************************************/
            updateUI();            
        }
    }
    
    /**
     * Methode schaltet alle SVG relevanten Buttons frei
     */
    public void enableSvgButtons()
    {
        //Menu buttons freigeben
        this.reciving.setEnabled(true);
        // Unlocks the same menus addJpgCanvas unlocks for a JPG map: reception, saving, zoom and
        // the settings submenus.
        this.speichern.setEnabled(true);
        this.zoom.setEnabled(true);
        this.positionMenu.setEnabled(true);
        this.shapeStyle.setEnabled(true);
        this.standortAuswahl.setEnabled(true);
    }
    
    
    /**
     * Writes the points of the current computation to path and shows an error dialog when
     * saveToPath reports failure. Without a computation nothing is written and no message appears.
     */
    public void saveGpsPointList(String path)
    {
        if(gpsBerechnungen != null)
        {
            boolean ok = gpsBerechnungen.saveToPath(path);

            if(ok == false)
            {
                String title = LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader", "Achtung !");
                String text = LocationTransform.getInstance().getLangValue("GpsModulExceptionSaveFile", "Es ist ein Fehler beim Speichern der GPS-Punkte aufgetreten. \nDie Daten wurden eventuell nicht gespeichert.");
                JOptionPane.showMessageDialog(null, text,title, JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Returns true both when there is no computation or list and when the list has no entries, so
     * callers cannot tell these cases apart.
     */
    public boolean isPunkteListeEmpty()
    {
        if(gpsBerechnungen != null && gpsBerechnungen.getGpsPunkteList() != null)
        {
            return gpsBerechnungen.getGpsPunkteList().isEmpty();
        }
        return true;
    }
    
    
    
    /**************************************************************************************************************************
    **************************************************************************************************************************
    *                        Implementierungen der Funktionen aus MouseMotionListener und MouseListener
    **************************************************************************************************************************
    *************************************************************************************************************************/
    @Override
    public void mouseDragged(MouseEvent e) 
    {
    }

    /**
     * Converts the cursor position to map coordinates through the canvas and shows them.
     * Geographic values also need at least two points in the computation. Example: with one point
     * stored, X and Y change as the mouse moves, while the longitude and latitude labels read
     * "---".
     */
    @Override
    public void mouseMoved(MouseEvent e) 
    {

        Point p = e.getPoint();
        Point tPoint = null;

        if(this.canvas != null)
        {
            // tPoint stays null without a canvas, which also blocks the geographic branch below.
            tPoint = this.canvas.getTransformedPoint(p);
            pointXLabel.setText(Double.toString(tPoint.getX()));
            pointYLabel.setText(Double.toString(tPoint.getY()));
        }
        else
        {
            pointXLabel.setText("---");
            pointYLabel.setText("---");
        }
                

        if((this.gpsBerechnungen != null) && (this.gpsBerechnungen.getSize() >=2) && (tPoint != null))
        {
            double laenge;
            double breite;
            // X is converted to longitude and Y to latitude, and each is formatted by the
            // computation.
            laenge = gpsBerechnungen.getLaengenGrad(tPoint.getX());
            breite = gpsBerechnungen.getBreitenGrad(tPoint.getY());
            laengeLabel.setText(gpsBerechnungen.getFormatedGps(laenge));
            breiteLabel.setText(gpsBerechnungen.getFormatedGps(breite));
        }
        else
        {
            this.laengeLabel.setText("---");
            this.breiteLabel.setText("---");
        }
                
    }

    /**
     * Reacts only to a double click with the left button alone. getModifiers must equal
     * BUTTON1_MASK exactly, so a double click with Ctrl or Shift held is ignored. A GuiKoordinaten
     * is then built for the clicked map point.
     */
    @Override
    public void mouseClicked(MouseEvent e) 
    {

        if ((e.getModifiers() == InputEvent.BUTTON1_MASK)
                && (e.getClickCount() == 2)) 
        {
            Point currentPoint = e.getPoint();
            Point tPoint = null;
            Standort currentStandort = null;

            if(this.canvas != null)
            {
                tPoint = this.canvas.getTransformedPoint(currentPoint);
                // The location the canvas currently reports; when there is one, it is passed on
                // with the point.
                currentStandort = this.canvas.getAktuellenStandort();
            }

            // Needs both a transformed point and a computation; without a map nothing is opened.
            if ((tPoint != null) && (this.gpsBerechnungen != null)) 
            {
                if(currentStandort != null) //Standort gefunden
                {
                    if(this.owner != null) 
                    {
                        // With an owner, the owner and true are passed; without one, the
                        // owner-less constructor is used. The same holds for the branch without a
                        // location.
                        new GuiKoordinaten(this.owner,true,tPoint,this.gpsBerechnungen,currentStandort);
                    }
                    else 
                    {
                       new GuiKoordinaten(tPoint,this.gpsBerechnungen,currentStandort);
                    }
                }
                else //kein Standort gefunden
                {
                    if(this.owner != null)
                    {
                        new GuiKoordinaten(this.owner,true,tPoint,this.gpsBerechnungen);
                    }
                    else 
                    {
                        new GuiKoordinaten(tPoint,this.gpsBerechnungen);
                    }
                }
            }
        }

        // The event is consumed whether or not a dialog was opened.
        e.consume();
    }

    /**
     * Presses, releases, entering and leaving have no effect; only moves and clicks do.
     */
    @Override
    public void mousePressed(MouseEvent e)
    {
    }

    @Override
    public void mouseReleased(MouseEvent e) 
    {
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public void mouseExited(MouseEvent e) 
    {
    }
    /**************************************************************************************************************************
    **************************************************************************************************************************
    *                               Ende Implementierung der Maus Funktionen
    **************************************************************************************************************************
    *************************************************************************************************************************/
    
    
   

    
    /**************************************************************************************************************************
    **************************************************************************************************************************
    *                                        Implementierungen der Aktions Funktionen 
    **************************************************************************************************************************
    *************************************************************************************************************************/
    
    @Override
    public void actionPerformed(ActionEvent e) 
    {
        

        // Each block compares the event source with one menu item. Because the items are distinct
        // objects, an event runs only the block for its own source.
        if (e.getSource() == this.serially) 
        {
            if(this.owner != null)
            {
                // The port settings are handled by GuiCom, with the owner and true when an owner
                // exists.
                new GuiCom(this.owner, true);
            }
            else 
            {
                new GuiCom();    
            }
        } 
        
        //Karte laden
        if (e.getSource() == this.laden) 
        {
            // The old map, its points and any running reception are removed before LoadMap runs.
            // loadSettings then applies the stored display preferences to whatever canvas exists
            // afterwards, or does nothing if none does.
            this.lockGui();
            new LoadMap(this);
            loadSettings();
        }
        
        //KArte speichern
        if (e.getSource() == this.speichern) 
        {
            // SaveMap is built with this panel.
            new SaveMap(this);
            
        }
        
        //Center Map button
        if (e.getSource() == center) 
        {
            // Centering is only allowed once more than one GPS point exists. Otherwise the
            // checkbox is cleared and "false" is stored. In both branches canvas is
            // dereferenced without a null check, while the zoom menu holding this item is only
            // enabled once a map exists.
            if (this.gpsBerechnungen != null && this.gpsBerechnungen.getSize() >1) 
            { 
                // The checkbox has already toggled when the action fires, so isSelected gives the
                // new state.
                if (this.center.isSelected()) 
                {
                    canvas.setCenterMap(true);
                    
                    // The preference is written and saved at once; a save error is only logged,
                    // and the checkbox keeps its state.
                    ProgramProperties.getInstance().put("GPSCanvasCenterMap", String.valueOf(true));
                } 
                else 
                {
                    canvas.setCenterMap(false);
                    ProgramProperties.getInstance().put("GPSCanvasCenterMap", String.valueOf(false));
                }
                try 
                {
                    ProgramProperties.getInstance().saveProperties();
                } 
                catch (IOException ex) 
                {
                    ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed", ex);
                }

            }
            else 
            {
                // With fewer than two points, the click is undone: the checkbox is cleared and
                // false is applied and saved.
                canvas.setCenterMap(false);
                this.center.setSelected(false);
                ProgramProperties.getInstance().put("GPSCanvasCenterMap", String.valueOf(false));
                try 
                {
                    ProgramProperties.getInstance().saveProperties();
                } 
                catch (IOException ex) 
                {
                    ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed", ex);
                }
                
            }
        }
        
        //Beenden
        if (e.getSource() == this.beenden) 
        {
            // Reception stops before the close callback runs, and also when there is no callback.
            this.stopSerialReciving();

            if (this.interClosOper != null) 
            {
                this.interClosOper.close();
            }
        }
        
        //COm-Port starten
        if (e.getSource() == this.reciveStart) 
        {
            // Opening may fail; startSerialReciving then restores the menus and reports the error
            // itself.
            this.startSerialReciving();
        }
        
        //Com-Port stoppen
        if (e.getSource() == this.reciveStop) 
        {
            this.stopSerialReciving();
            
            //Gps Logo setzten
            ClassLoader loader = this.getClass().getClassLoader();
            // The signal icon returns to none once reception is stopped by hand.
            this.lbGpsState.setIcon(new ImageIcon(loader.getResource("images/none.png")));
            lbGpsState.updateUI();
        }
        
        
        //Zoom reset
        if ((e.getSource() == resetZoom) && this.canvas != null) 
        {
            // Only acts with a canvas; it is scaled back to its initial zoom.
            this.canvas.scaleToInit();
        }
        
        //Location nur Circle
        if ((e.getSource() == circleListe) && this.canvas != null) 
        {
            ((InterfaceViewPoints)this.canvas).updateCanvas();
            // The button group already marks the new item when the action fires, so the canvas is
            // redrawn under the new choice through getSelectedShape. The stored strings Circles,
            // LoggerNumbers, LocationName and None are the ones loadSettings compares against.
            ProgramProperties.getInstance().put("GPSCanvasLocationShapeType", "Circles");
            try 
            {
                ProgramProperties.getInstance().saveProperties();
            } 
            catch (IOException ex) 
            {
                ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed", ex);
            }
        }
        //Location nur Loggernumme
        if ((e.getSource() == loggerNummer) && this.canvas != null) 
        {
            ((InterfaceViewPoints)this.canvas).updateCanvas();
            // Same pattern as Circles: redraw, then save LoggerNumbers.
            ProgramProperties.getInstance().put("GPSCanvasLocationShapeType", "LoggerNumbers");
            try 
            {
                ProgramProperties.getInstance().saveProperties();
            } 
            catch (IOException ex) 
            {
                ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed", ex);
            }
        }
        
        
        //Location nur Name
        if ((e.getSource() == locationName) && this.canvas != null) 
        {
            ((InterfaceViewPoints)this.canvas).updateCanvas();
            // Same pattern: redraw, then save LocationName.
            ProgramProperties.getInstance().put("GPSCanvasLocationShapeType", "LocationName");
            try 
            {
                ProgramProperties.getInstance().saveProperties();
            } 
            catch (IOException ex) 
            {
                ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed", ex);
            }
        }
        
        //keine anzeige
        if ((e.getSource() == keineAuswahl) && this.canvas != null) 
        {
            ((InterfaceViewPoints)this.canvas).updateCanvas();
            // None selects the mode that getSelectedShape reports as NOLOKATIONSHAPE.
            ProgramProperties.getInstance().put("GPSCanvasLocationShapeType", "None");
            try 
            {
                ProgramProperties.getInstance().saveProperties();
            } 
            catch (IOException ex) 
            {
                ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed", ex);
            }
        }
        
        
        //Position Re Point AN
        if ((e.getSource() == positionsShapeAn) && this.canvas != null) 
        {
            ((InterfaceViewPoints)this.canvas).updateCanvas();
           // Saved as "true" or "false"; loadSettings selects On or Off from it, and
           // getJustageShape reports the choice.
           ProgramProperties.getInstance().put("GPSCanvasShowRefPoints", String.valueOf(true));
            try 
            {
                ProgramProperties.getInstance().saveProperties();
            } 
            catch (IOException ex) 
            {
                ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed", ex);
            }
        }
        //Position Re Point AUS
        if ((e.getSource() == positionsShapeAus) && this.canvas != null) 
        {
            ((InterfaceViewPoints)this.canvas).updateCanvas();
            // Off makes getJustageShape return the empty string from the next redraw on.
            ProgramProperties.getInstance().put("GPSCanvasShowRefPoints", String.valueOf(false));
            try 
            {
                ProgramProperties.getInstance().saveProperties();
            } 
            catch (IOException ex) 
            {
                ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed", ex);
            }
        }
        
        
        //Referenzpunkt ändern
        if ((e.getSource() == this.changeRefPunkt) && this.canvas != null) 
        {
            // The user picks a reference point from the canvas's Standpunkte; a null result means
            // nothing was chosen and nothing else happens.
            String title = LocationTransform.getInstance().getLangValue("GpsModulChangeRefPointsFrameText", "Referenzpunkt \u00c3\u00a4ndern");
            JustagePunkt punkt = EditStandort.showStandortSelection(this.owner,true,this.canvas.getStandpunkte(),title);
            
            if(punkt != null)
            {
                Point p = new Point();
                // The point's stored pixel position becomes the Point passed to GuiKoordinaten
                // along with the point and the computation.
                p.x = punkt.getGpsPunkt().getPixelX();
                p.y = punkt.getGpsPunkt().getPixelY();
                
                new GuiKoordinaten(this.owner,true,p,punkt,this.gpsBerechnungen);
            }
        }
        //Referenzpunkt löschen
        if ((e.getSource() == this.deleteRefPunkt) && this.canvas != null) 
        {
            // The same selection dialog is shown, this time with the delete title.
            String title = LocationTransform.getInstance().getLangValue("GpsModulDeleteRefPointsFrameText", "Referenzpunkt l\u00c3\u00b6schen");
            JustagePunkt punkt = EditStandort.showStandortSelection(this.owner,true,this.canvas.getStandpunkte(),title);
            
            title = LocationTransform.getInstance().getLangValue("GpsModulDeleteGPSPointQuestionHeader", "Achtung!");
            String msgText = LocationTransform.getInstance().getLangValue("GpsModulDeleteGPSPointQuestionMessage", "Wollen Sie den Referenzpunkt wirklich l\u00c3\u00b6schen?");
            
            if(punkt != null)
            {
                // Deletion needs an explicit Yes; No or closing the dialog keeps the point.
                int msg = JOptionPane.showOptionDialog(this.owner, msgText, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
        
                if(msg == JOptionPane.YES_OPTION)
                {
                    GpsPunkt p = punkt.getGpsPunkt();
                    // The underlying GpsPunkt is removed from the computation, which lowers its
                    // point count.
                    this.gpsBerechnungen.deleteGpsPunkt(p);
                }
            }
        }
        
    }

    /**
     * Einstellungen der Karte auf die Anwendungen draufladen
     */
    private void loadSettings() 
    {
        // Does nothing without a canvas, so a failed load leaves the menu selections as they were.
        if(this.canvas != null)
        {
            //*************************************************************************************
            //Center Map button
            if(new Boolean(ProgramProperties.getInstance().getProperty("GPSCanvasCenterMap","false")) == true)
            {
                // Parsing follows Boolean: only "true", in any letter case, counts as true, and a
                // missing key defaults to false. The canvas receives the same value as the
                // checkbox.
                center.setSelected(true);
                canvas.setCenterMap(true);
            }
            else
            {
                center.setSelected(false);
                canvas.setCenterMap(false);
            }

             //************************************************************************************
            //Anzeigen Position Referenzpunkte
            String valueJustagePositionShow = ProgramProperties.getInstance().getProperty("GPSCanvasShowRefPoints", "false");
            // Either On or Off ends up selected, since any value other than true selects Off.
            if(new Boolean(valueJustagePositionShow) == true)
            {
                positionsShapeAn.setSelected(true);
            }
            else 
            {
                positionsShapeAus.setSelected(true);
            }
             //************************************************************************************
             

            //Anzeigen Position Selection Punkte
            String selection = ProgramProperties.getInstance().getProperty("GPSCanvasLocationShapeType", "Circles");
            // A missing key selects Circles. An unknown stored value matches none of the four
            // checks and leaves the group's previous selection in place.
            if(selection.equals("Circles"))
            {
                circleListe.setSelected(true);
            }
            if(selection.equals("LoggerNumbers"))
            {
                loggerNummer.setSelected(true);
            }
            if(selection.equals("LocationName"))
            {
                locationName.setSelected(true);
            }
            if(selection.equals("None"))
            {
                keineAuswahl.setSelected(true);
            }

            
            //Slider ersetzten
            String szValue = ProgramProperties.getInstance().getProperty("GPSCanvasSlidePos", "0");
            try
            {
                // Setting the slider fires stateChanged only when the value differs from the
                // current one. Unparsable text falls back to 0, and the slider model clamps 0 to
                // its minimum of 1, as it does for the missing-key default "0".
                int value = Integer.parseInt(szValue);
                this.slide.setValue(value);
            }
            catch(Exception ex)
            {
                this.slide.setValue(0);
            }
            
            ((InterfaceViewPoints)this.canvas).updateCanvas();
        }
    }
    
    
    
    
    
    
    
      /**************************************************************************
     * Methode zum Start des Empfanges  und setzten der Buttons
     *************************************************************************/
      private void startSerialReciving() 
      {

          // Each start builds a new connection from a new SerialParametersGPSMaus and the current
          // computation, and registers this panel for signal state changes.
          con = new SerialIoGpsMausConnection(new SerialParametersGPSMaus(), this.gpsBerechnungen );
          ((SerialIoGpsMausConnection)con).setGpsStateChangeListener(this);
          try 
          {
                // Start, the port settings, map loading and the map settings menus are locked only
                // after openConnection succeeds, leaving Stop as the way out.
                con.openConnection();
                this.reciveStart.setEnabled(false);
                this.reciveStop.setEnabled(true);
                this.communication.setEnabled(false);
                this.laden.setEnabled(false);
                this.positionMenu.setEnabled(false);
                this.shapeStyle.setEnabled(false);
                this.standortAuswahl.setEnabled(false);
          } 
          catch (SerialConnectionException ex) 
          {
            // On failure, a half-opened connection is closed and the menus return to their idle
            // state before the error is shown.
            if ((con != null)&&(con.isOpen())) 
            {
                con.closeConnection();
            }
            this.reciveStart.setEnabled(true);
            this.reciveStop.setEnabled(false);
            this.communication.setEnabled(true);
            this.laden.setEnabled(true);
            this.positionMenu.setEnabled(true);
            this.shapeStyle.setEnabled(true);
            this.standortAuswahl.setEnabled(true);
            String title = LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader", "Achtung !");
            String text = LocationTransform.getInstance().getLangValue("GpsModulExceptionOpenComPort", "Es ist ein Fehler beim \u00c3\u00b6ffnen der Seriellen Schnittstelle aufgetreten.");
            JOptionPane.showMessageDialog(null, text+"\n\n"+ ex.getMessage()+"\n\n",title, JOptionPane.ERROR_MESSAGE);
          }
      }

      /**************************************************************************
     * Methode zum Stop des Empfanges  und setzten der Buttons
     *************************************************************************/
     private void stopSerialReciving() 
     {
        // Closes only an open connection, so calling this before any start, or twice in a row,
        // only resets the menus.
        if ((con != null)&&(con.isOpen())) 
        {
            con.closeConnection();
        }
        this.reciveStart.setEnabled(true);
        this.reciveStop.setEnabled(false);
        this.communication.setEnabled(true);
        this.laden.setEnabled(true);
        this.positionMenu.setEnabled(true);
        this.shapeStyle.setEnabled(true);
        this.standortAuswahl.setEnabled(true);
     }

     /**
      * Sets the map kind directly; getVersion returns it, and the map loaders and lockGui also
      * write it.
      */
     public void setVersion(int version) 
     {
         this.version = version;
     }
     
     public int getVersion()
     {
         return this.version;
     }

     /**
      * Empty unless the current map is a JPG whose canvas was created with a district name.
      */
     public String getJpgDistrictName() 
     {
         return this.jpgDistrictName;
     }
     

     /**
      * Methode gibt die art des Standortmodus zurück
      * @return Name des gewählten Standort-Shapes oder leerer String
      */
     @Override
     public String getSelectedShape()
     {
          // Maps the selected display mode to a shape key, checking in the order circles, name,
          // logger number, none. It returns the empty string when none of the four is selected, as
          // is the case before loadSettings first runs.
          String shapeType = "";
          
          if(this.circleListe.isSelected() == true)
          {
              shapeType = "CIRCLESHAPE";
          }
          else if(this.locationName.isSelected() == true)
          {
              shapeType = "LOCATIONSHAPE";
          }
          else if(this.loggerNummer.isSelected() == true)
          {
              shapeType = "LOGGERSHAPE";
          }
          else if(this.keineAuswahl.isSelected() == true)
          {
              shapeType = "NOLOKATIONSHAPE";
          }
             
          return shapeType;
     }
      
     @Override
     public String getJustageShape()
     {
         // JUSTAGESHAPE is returned only while On is selected; Off or no selection gives the empty
         // string.
         String shapeName = "";
         
         if(this.positionsShapeAn.isSelected() == true)
         {
             shapeName = "JUSTAGESHAPE";
         }
         
         return shapeName;
     }

    /**
     * Returns the owner dialog, possibly null, typed as Object.
     */
    public Object getOwner() 
    {
        return this.owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) 
    {
       
        if(this.canvas != null)
        {
            // The slider value becomes the ShapeFactory zoom factor, and the canvas is redrawn
            // with it.
            int zoomFaktor = this.slide.getValue();
            
            ShapeFactory.getInstance().setZoomFactor(zoomFaktor);
            ((InterfaceViewPoints)this.canvas).updateCanvas();
            
            //gespeicherte Sliderposition, nur bei Aenderung speichern
            String szValue = ProgramProperties.getInstance().getProperty("GPSCanvasSlidePos","0");
            
            // The old value is read before it is overwritten, so the file is saved only on a real
            // change. Example: the stored value is "3" and the slider is moved to 5, so "5" is put
            // and, since it differs from "3", saved. Restoring 3 through loadSettings later puts
            // "3" again without saving.
            ProgramProperties.getInstance().put("GPSCanvasSlidePos", String.valueOf(zoomFaktor));
            
            if(!String.valueOf(zoomFaktor).equals(szValue))
            {
                try 
                {
                    ProgramProperties.getInstance().saveProperties();
                } 
                catch (IOException ex) 
                {
                    ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed", ex);
                }
            }
            
        }
    }

    /**
     * Resizing, moving and showing need no handling; only hiding does.
     */
    @Override
    public void componentResized(ComponentEvent e) 
    {
        
    }

    @Override
    public void componentMoved(ComponentEvent e) 
    {
    }

    @Override
    public void componentShown(ComponentEvent e) 
    {
        
    }

    @Override
    public void componentHidden(ComponentEvent e) 
    {
        // Hiding ends reception and unregisters this listener, so a later hide after being shown
        // again does not stop reception.
        this.stopSerialReciving();
        this.removeComponentListener(this);
    }

    @Override
    public void gpsObjectHasChanged(GpsEvent gpsEvent) 
    {
        // Only events that carry a GpsBerechnung change the icon; null events and other event
        // objects are ignored.
        if(gpsEvent != null)
        {
            Object eventObject = gpsEvent.getGpsEventObject();

            if(eventObject instanceof GpsBerechnung)
            {
                //info Bar repaint
                ClassLoader loader = this.getClass().getClassLoader();
                GpsBerechnung gpsBer = (GpsBerechnung)eventObject;

                // Signalstaerke: 0 = keine, 1 = niedrig, 2 = mittel, 3 = hoch, 4 = voll
                switch(gpsBer.getGpsSignalState())
                {
                    // Levels 1 to 4 each pick their own image; any other value, including 0 and
                    // negative values, falls to the none image. Each branch also refreshes the
                    // label.
                    case 4:
                    {
                        this.lbGpsState.setIcon(new ImageIcon(loader.getResource("images/full.png")));
                        this.lbGpsState.updateUI();
                        break;
                    }
                    case 3:
                    {
                        this.lbGpsState.setIcon(new ImageIcon(loader.getResource("images/high.png")));
                        this.lbGpsState.updateUI();
                        break;
                    }
                    case 2:
                    {
                        this.lbGpsState.setIcon(new ImageIcon(loader.getResource("images/medium.png")));
                        this.lbGpsState.updateUI();
                        break;
                    }
                    case 1:
                    {
                        this.lbGpsState.setIcon(new ImageIcon(loader.getResource("images/low.png")));
                        this.lbGpsState.updateUI();
                        break;
                    }
                    default: //NONE
                    {
                        this.lbGpsState.setIcon(new ImageIcon(loader.getResource("images/none.png")));
                        this.lbGpsState.updateUI();
                        break;
                    }
                }
            }
        } 
    }
   /**************************************************************************
    * Instanzvariablen
    *************************************************************************/
    private JLabel lbGpsState;
    
}
