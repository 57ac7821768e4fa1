/*
 * Collects a longitude and a latitude, each as degrees, minutes and seconds, for one pixel
 * position and hands the result to a list of GPS points. Every constructor stores the pixel point,
 * the target list and at most one prefill source (a JustagePunkt or a Standort) and then calls
 * jbInit. jbInit builds the form, prefills the six fields from that source, centers the dialog and
 * shows it. On commit, actionPerformed parses the six texts and then either puts a new GpsPunkt
 * into the list or writes the values into the JustagePunkt's point and reports the change to the
 * list. The getMaskedNumber helpers turn numbers into text that fits the input masks, and a swap
 * button exchanges the longitude and latitude texts before commit.
 */
package View;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.compute.GpsPunkt;
import Model.compute.InterfaceListeGpsPunkte;

import View.Canvas.JustagePunkt;
import View.Canvas.Standort;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.MaskFormatter;

/**
 * Dieser Dialog nimmt die GPS-Koordinaten eines Pixelpunkts auf
 * bzw. gestattet, einen vorhandenen Justagepunkt neu zu justieren.
 */
public class GuiKoordinaten extends JDialog implements ActionListener
{
    /**
     * Row labels for the longitude and latitude lines; jbInit fetches their texts from
     * LocationTransform.
     */
    private JLabel labelLaenge;
    private JLabel labelBreite;
    /**
     * Three masked fields per coordinate. The laenge and breite trios use the same mask for each
     * pair, which lets the swap button exchange their texts one to one.
     */
    private JFormattedTextField laengeGrad, laengeMinute, laengeSekunde;
    private JFormattedTextField breiteGrad, breiteMinute, breiteSekunde;
    
    /**
     * Both buttons register this dialog as their listener; actionPerformed tells them apart by
     * comparing the event source by identity.
     */
    private JButton cancel, commit;
    
    // Das Pixel-Objekt, fuer das die GPS-Werte bereitzustellen sind
    private Point pixelPoint;
    /**
     * Receives new points through putGpsPunkt and edited points through changeGpsPunkt. When it is
     * null, a new point is still built on commit but stored nowhere.
     */
    private InterfaceListeGpsPunkte punkteListe;    
    /**
     * Prefill source that only jbInit reads, and only when justPunkt is null; an empty longitude
     * text skips the prefill.
     */
    private Standort actualStandOrt;
    /**
     * When not null, the dialog edits this point instead of creating one: jbInit prefills from its
     * GpsPunkt and commit writes back into that same GpsPunkt.
     */
    private JustagePunkt justPunkt;
    /**
     * Icon-only button to the right of both coordinate rows; clicking it swaps the longitude and
     * latitude texts without touching any stored point.
     */
    private JButton switchPoints;
    

    /**
     * Edit mode without an owner: prefills from justPunkt and updates its point on commit. An
     * exception thrown while jbInit runs is logged here and not rethrown; if it happens before
     * setVisible, the dialog is never shown.
     */
    public GuiKoordinaten( Point pixelPoint, 
                           JustagePunkt justPunkt,
                           InterfaceListeGpsPunkte punkteListe)
                           
               throws HeadlessException 
    {
       try 
       {
           this.pixelPoint = pixelPoint;
           this.justPunkt = justPunkt;
           this.punkteListe = punkteListe;
           this.actualStandOrt = null;

           jbInit();
       }
       catch ( Exception ex) {
           ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );        
       }
    }
        
    /**
     * New-entry mode without an owner or a prefill, so all six fields start empty and the list
     * receives a fresh point on commit.
     */
    public GuiKoordinaten( Point pixelPoint, 
                           InterfaceListeGpsPunkte punkteListe
                          )
            throws HeadlessException {

        try {
            this.pixelPoint = pixelPoint;
            this.punkteListe = punkteListe;
            this.actualStandOrt = null;
            this.justPunkt = null;

            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );
        }
    }
    
    /**
     * New-entry mode prefilled from actualStandOrt. jbInit reads its longitude and latitude
     * strings as degrees times 100 plus minutes.
     */
    public GuiKoordinaten(  Point pixelPoint, 
                            InterfaceListeGpsPunkte punkteListe,
                            Standort actualStandOrt
                         )
            throws HeadlessException {

        try {
            this.pixelPoint = pixelPoint;
            this.punkteListe = punkteListe;
            this.actualStandOrt = actualStandOrt;

            this.justPunkt = null;
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );
        }
    }
    
    /**
     * Owned by a Dialog, with no prefill; this JDialog constructor creates a modeless dialog.
     */
    public GuiKoordinaten(  Dialog owner ,  
                            Point pixelPoint, 
                            InterfaceListeGpsPunkte punkteListe
                         ) 
                throws HeadlessException
    {
        super(owner);
        try {
            this.pixelPoint = pixelPoint;
            this.punkteListe = punkteListe;
            this.actualStandOrt = null;
            this.justPunkt = null;

            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );
        }
    }
    
    /**
     * With modal set to true, the setVisible call at the end of jbInit blocks. This constructor
     * then returns only after the user has closed the dialog and any commit has reached the list.
     */
    public GuiKoordinaten(  Dialog owner, 
                             boolean modal, 
                             Point pixelPoint, 
                             InterfaceListeGpsPunkte punkteListe
                     ) 
                throws HeadlessException
    {
        super(owner, modal);
        try {
            this.pixelPoint = pixelPoint;
            this.punkteListe = punkteListe;
            this.actualStandOrt = null;
            this.justPunkt = null;

            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );
        }
    }
 
    
    /**
     * Modal-capable variant owned by a Dialog and prefilled from actualStandOrt.
     */
    public GuiKoordinaten(  Dialog owner, 
                             boolean modal, 
                             Point pixelPoint, 
                             InterfaceListeGpsPunkte punkteListe,
                             Standort actualStandOrt
                            ) 
                throws HeadlessException
    {
        super(owner, modal);
        try {
            this.pixelPoint = pixelPoint;
            this.punkteListe = punkteListe;
            this.actualStandOrt = actualStandOrt;
            this.justPunkt = null;
            
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );
        }
    }
    
    /**
     * Dialog-owned edit variant; the non-null justPunkt selects the update path in
     * actionPerformed.
     */
    public GuiKoordinaten(  Dialog owner, 
                             boolean modal, 
                             Point pixelPoint, 
                             JustagePunkt justPunkt,
                             InterfaceListeGpsPunkte punkteListe
                            ) 
                throws HeadlessException
    {
        super(owner, modal);
        try 
        {
            this.pixelPoint = pixelPoint;
            this.punkteListe = punkteListe;
            this.actualStandOrt = null;
            this.justPunkt = justPunkt;
            
            jbInit();
        } 
        catch (Exception ex) 
        {
            ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );
        }
    }
    
    /**
     * Frame-owned new-entry dialog without a prefill.
     */
    public
    GuiKoordinaten( Frame owner, 
                    Point pixelPoint, 
                    InterfaceListeGpsPunkte punkteListe
                  ) 
              throws HeadlessException
    {
       super(owner);
       try {
           this.pixelPoint = pixelPoint;
           this.punkteListe = punkteListe;
           this.actualStandOrt = null;
           this.justPunkt = null;
           
           jbInit();
       } catch (Exception ex) {
           ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );
       }
    } // end GuiKoordinaten
    
    
    /**
     * Frame-owned variant prefilled from actualStandOrt.
     */
    public
    GuiKoordinaten( Frame owner, 
                    Point pixelPoint, 
                    InterfaceListeGpsPunkte punkteListe,
                    Standort actualStandOrt
                  ) 
              throws HeadlessException
    {
        super(owner);
        try {
            this.pixelPoint = pixelPoint;
            this.punkteListe = punkteListe;
            this.actualStandOrt = actualStandOrt;
            this.justPunkt = null;
            
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );
        }
    } // end GuiKoordinaten
    
    
    /**
     * Frame-owned new-entry dialog whose modality the caller chooses.
     */
    public
    GuiKoordinaten( Frame owner, 
                    boolean modal, 
                    Point pixelPoint, 
                    InterfaceListeGpsPunkte punkteListe
                  ) 
              throws HeadlessException
    {
       super(owner, modal);
       try {
           this.pixelPoint = pixelPoint;
           this.punkteListe = punkteListe;
           this.actualStandOrt = null;
           this.justPunkt = null;
           
           jbInit();
       } catch (Exception ex) {
           ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );
       }
    } // end GuiKoordinaten
    
    
    /**
     * Frame-owned edit variant. On commit, the caller's pixelPoint, not the position already held
     * by justPunkt, is written into the edited point.
     */
    public
    GuiKoordinaten( Frame owner, 
                    boolean modal, 
                    Point pixelPoint,
                    JustagePunkt justPunkt, 
                    InterfaceListeGpsPunkte punkteListe
                  ) 
              throws HeadlessException
    {
       super(owner, modal);
       try {
           this.pixelPoint = pixelPoint;
           this.punkteListe = punkteListe;
           this.actualStandOrt = null;
           this.justPunkt = justPunkt;
           
           jbInit();
       } catch (Exception ex) {
           ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );
       }
    } // end GuiKoordinaten
    

    /**
     * jbInit calls setTitle with the localized title, which replaces the title passed here.
     */
    public GuiKoordinaten(  Dialog owner, 
                             String title, 
                             Point pixelPoint, 
                             InterfaceListeGpsPunkte punkteListe
                           ) throws HeadlessException
    {
        super(owner, title);
        try {
            this.pixelPoint = pixelPoint;
            this.punkteListe = punkteListe;
            this.actualStandOrt = null;
            this.justPunkt = null;

            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );
        }
    }
    
    /**
     * Dialog-owned new-entry variant with a title and modality; jbInit also replaces this title.
     */
    public GuiKoordinaten(  Dialog owner, 
                             String title, 
                             boolean modal, 
                             Point pixelPoint, 
                             InterfaceListeGpsPunkte punkteListe
                           ) throws HeadlessException
    {
        super(owner, title, modal);
        try {
            this.pixelPoint = pixelPoint;
            this.punkteListe = punkteListe;
            this.actualStandOrt = null;
            this.justPunkt = null;

            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );
        }
    }
    
    /**
     * Frame-owned new-entry variant with a title that jbInit replaces.
     */
    public
    GuiKoordinaten( Frame owner, 
                    String title, 
                    Point pixelPoint, 
                    InterfaceListeGpsPunkte punkteListe
                    ) throws HeadlessException
    {
        super(owner, title);
        try {
            this.pixelPoint = pixelPoint;
            this.punkteListe = punkteListe;
            this.actualStandOrt = null;
            this.justPunkt = null;

            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );
        }
    }
    
    /**
     * Frame-owned new-entry variant with a title and modality; the title is replaced in jbInit.
     */
    public
    GuiKoordinaten( Frame owner, 
                    String title, 
                    boolean modal, 
                    Point pixelPoint, 
                    InterfaceListeGpsPunkte punkteListe
                  ) throws HeadlessException
    {
        super(owner, title, modal);
        try {
            this.pixelPoint = pixelPoint;
            this.punkteListe = punkteListe;
            this.actualStandOrt = null;
            this.justPunkt = null;

            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );
        }
    }
    
    /**
     * Also places the dialog on the given GraphicsConfiguration, while the centering in jbInit
     * uses the default toolkit's screen size.
     */
    public
    GuiKoordinaten(  Dialog owner, 
                     String title, 
                     boolean modal,
                     GraphicsConfiguration gc, 
                     Point pixelPoint, 
                     InterfaceListeGpsPunkte punkteListe
                   ) throws HeadlessException
    {
        super(owner, title, modal, gc);
        try {
            this.pixelPoint = pixelPoint;
            this.punkteListe = punkteListe;
            this.actualStandOrt = null;
            this.justPunkt = null;
            
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );
        }
    }
    
    /**
     * Declares no throws clause, but like every other constructor it logs exceptions from jbInit
     * instead of passing them on.
     */
    public
    GuiKoordinaten( Frame owner, 
                    String title, 
                    boolean modal, 
                    GraphicsConfiguration gc, 
                    Point pixelPoint, 
                    InterfaceListeGpsPunkte punkteListe
                  ) {
        super(owner, title, modal, gc);
        try {
            this.pixelPoint = pixelPoint;
            this.punkteListe = punkteListe;
            this.actualStandOrt = null;
            this.justPunkt = null;
            
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode", ex );
        }
    }


    /**
     * Builds the dialog in a fixed order: buttons, masked fields, helper labels, the grid, the
     * prefill, then sizing and display. The prefill has to follow field creation, and pack has to
     * follow the last component, because getPreferredSize and the centering read the packed size.
     */
    private void jbInit() throws Exception 
    {
        /////////////////////////////////////////////
        // die Beschriftung des Dialogs setzen
        /////////////////////////////////////////////
        setTitle(LocationTransform.getInstance().getLangValue("GpsModulKoordFrameText", "GPS-Koordinaten")); 
        
        // Each visible text is fetched from LocationTransform by key, with a German text as the
        // second argument.
        String langWert = LocationTransform.getInstance().getLangValue("GpsModulKoordButChancel", "Abbrechen"); 
        cancel = new JButton( langWert );
        cancel.addActionListener(this);
        
        langWert = LocationTransform.getInstance().getLangValue("GpsModulKoordButCommit", "\u00c3\u0153bernehmen"); 
        commit = new JButton( langWert );
        commit.addActionListener(this);
       
        // Commit and cancel sit centered in the bottom row, with 10 pixel horizontal and 5 pixel
        // vertical gaps.
        JPanel flow = new JPanel( new FlowLayout( FlowLayout.CENTER,10,5 ) );
        flow.add( commit );
        flow.add( cancel );
        
                
        /////////////////////////////////////////////////////
        // Erstellen der Schaltelemente fuer die Eingabe LAENGE
        /////////////////////////////////////////////////////

        langWert = LocationTransform.getInstance().getLangValue("GpsModulKoordLabLength", "L\u00c3\u00a4nge:"); 
        // The appended space separates the label text from the degree field in the next grid
        // column.
        labelLaenge = new JLabel(langWert + " ");
        labelLaenge.setFont( new Font("Arial", Font.BOLD, 16));
        
        // "##" allows exactly two digits for degrees and minutes, so a degree value of 100 or more
        // cannot be typed. "##.##" allows seconds with two decimal places. The helpers
        // getMaskedNumber produce text that matches these masks. Each field gets a formatter of
        // its own, because a formatter serves only the field it was last installed on.
        
        laengeGrad = new JFormattedTextField( new MaskFormatter("##") );
        laengeGrad.setFont( new Font("Arial", Font.BOLD, 16));
        
        laengeMinute = new JFormattedTextField( new MaskFormatter("##") );
        laengeMinute.setFont( new Font("Arial", Font.BOLD, 16));
        
        laengeSekunde = new JFormattedTextField( new MaskFormatter("##.##") );
        laengeSekunde.setFont( new Font("Arial", Font.BOLD, 16));
        
        /////////////////////////////////////////////////////
        // Erstellen der Schaltelemente fuer die Eingabe BREITE
        /////////////////////////////////////////////////////
        

        langWert = LocationTransform.getInstance().getLangValue("GpsModulKoordlabwitdh", "Breite:"); 
        labelBreite = new JLabel( langWert + " ");
        labelBreite.setFont( new Font("Arial", Font.BOLD, 16));
        
        breiteGrad = new JFormattedTextField( new MaskFormatter("##") );
        breiteGrad.setFont( new Font("Arial", Font.BOLD, 16));
        
        breiteMinute = new JFormattedTextField( new MaskFormatter("##") );
        breiteMinute.setFont( new Font("Arial", Font.BOLD, 16));
        
        breiteSekunde = new JFormattedTextField( new MaskFormatter("##.##") );
        breiteSekunde.setFont( new Font("Arial", Font.BOLD, 16));
        
   
        // Hilfsbezeichnungen
        langWert = LocationTransform.getInstance().getLangValue("GpsModulKoordLbGrad", "Grad"); 
        // Column headings: hGrad and hSekunde are centered, while hMinute keeps JLabel's default
        // alignment.
        JLabel hGrad = new JLabel( langWert , JLabel.CENTER);
        hGrad.setFont( new Font("Arial", Font.PLAIN, 13));
        
        langWert = LocationTransform.getInstance().getLangValue("GpsModulKoordLbMin", "Minute"); 
        JLabel hMinute = new JLabel( langWert );
        hMinute.setFont( new Font("Arial", Font.PLAIN, 13));
        
        langWert = LocationTransform.getInstance().getLangValue("GpsModulKoordLbSec", "Sekunde"); 
        JLabel hSekunde = new JLabel( langWert , JLabel.CENTER);
        hSekunde.setFont( new Font("Arial", Font.PLAIN, 13));
        
        // Icon fuer das Vertauschen der GPS-Punkte
        ClassLoader cl = this.getClass().getClassLoader();
        // The icon is resolved through the class loader, so images/Up-down.png must sit at a
        // classpath root. A zero margin and no border or focus painting leave only the icon
        // visible.
        switchPoints = new JButton();
        switchPoints.setIcon( new ImageIcon(cl.getResource("images/Up-down.png")));
        switchPoints.setMargin( new Insets( 0,0,0,0) );
        switchPoints.setBorderPainted( false );
        switchPoints.setFocusPainted( false );
        switchPoints.addActionListener( this );

        //////////////////////////////////////////////////
        
        JPanel zentral = new JPanel( new GridBagLayout() );
        // One constraints object is reused for every cell, so a value set for one cell carries
        // over to all later cells unless overwritten. The gridheight of 2 and weighty of 1 set for
        // the swap button therefore also apply to every latitude cell added after it.
        GridBagConstraints c = new GridBagConstraints();
        
        //Spalte 1 - 1. Zeile
        c.insets = new Insets(5,30,0,3);
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        // An empty label fills column 0 of the heading row, so the headings line up over the
        // fields rather than over the row labels.
        zentral.add( new JLabel(""), c);
                
        /////////////////// Zeile 1 ////Bezeichnungen///////
        
        //Spalte 2 - 1. Zeile  Labels
        c.insets = new Insets(5,0,0,30);
        // Row 0 holds the unit headings, row 1 the longitude fields and row 2 the latitude fields;
        // columns 1 to 3 are degrees, minutes and seconds.
        c.gridx = 1;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        zentral.add( hGrad, c);
                
        //Spalte 3 - 1. Zeile  Labels
        c.insets = new Insets(5,0,0,30);
        c.gridx = 2;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        zentral.add( hMinute, c);
        
        //Spalte 4 - 1. Zeile  Labels
        c.insets = new Insets(5,0,0,30);
        c.gridx = 3;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        zentral.add( hSekunde, c);
                
        /////////////////// Zeile 2 ////Längengrad///////
        
        //Spalte 1 - 2. Zeile
        c.insets = new Insets(10,30,0,3);
        c.gridx = 0;
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        zentral.add( labelLaenge, c);
                
        //Spalte 2 - 2. Zeile
        c.insets = new Insets(10,0,0,30);
        c.gridx = 1;
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        zentral.add( laengeGrad, c);
                
        //Spalte 3 - 2. Zeile
        c.insets = new Insets(10,0,0,30);
        c.gridx = 2;
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        zentral.add( laengeMinute, c);
                
        //Spalte 4 - 2. Zeile
        c.insets = new Insets(10,0,0,10);
        c.gridx = 3;
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        zentral.add( laengeSekunde, c);

        //Spalte 5 - 2. Zeile
        c.insets = new Insets(20,0,20,5);
        // The button spans rows 1 and 2, so one button serves both coordinate rows, and VERTICAL
        // fill stretches it over their height.
        c.gridx = 4;
        c.gridy = 1;
        c.gridheight = 2;
        c.weighty = 1;
        c.fill = GridBagConstraints.VERTICAL ;
        zentral.add( switchPoints, c);
        
        
        /////////////////// Zeile 3 ////Breitengrad///////
        
        //Spalte 1 - 3. Zeile
        c.insets = new Insets(20,30,15,3);
        c.gridx = 0;
        c.gridy = 2;
        c.fill = GridBagConstraints.BOTH;
        zentral.add( labelBreite, c);
                
        //Spalte 2 - 3. Zeile
        c.insets = new Insets(20,0,15,30);
        c.gridx = 1;
        c.gridy = 2;
        c.fill = GridBagConstraints.BOTH;
        zentral.add( breiteGrad, c);
                
        //Spalte 3 - 3. Zeile
        c.insets = new Insets(20,0,15,30);
        c.gridx = 2;
        c.gridy = 2;
        c.fill = GridBagConstraints.BOTH;
        zentral.add( breiteMinute, c);
                
        //Spalte 4 - 3. Zeile
        c.insets = new Insets(20,0,15,10);
        c.gridx = 3;
        c.gridy = 2;
        c.fill = GridBagConstraints.BOTH;
        zentral.add( breiteSekunde, c);
        
        // Grid in the center, button row at the bottom.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(zentral, BorderLayout.CENTER);
        getContentPane().add(flow, BorderLayout.SOUTH);

        // muss der Dialog die vorhandenen GPS-Kooridnaten anzeigen
        // Dann nimm diese Eigenschaft
        if ( justPunkt != null)
        {
            // Decimal degrees are split into whole degrees, whole minutes and seconds by
            // truncation. Example: 8.5625 gives 8 degrees; 0.5625 times 60 is 33.75, so 33
            // minutes; 0.75 times 60 is 45 seconds. The fields show 08, 33 and 45.00. Because the
            // casts truncate toward zero, a negative input makes every part negative.
            double laenge = justPunkt.getGpsPunkt().getGpsLaenge();
            int intGrad = (int) laenge;
            double minute = (laenge - intGrad) * 60;
            int ganzeMinute = (int) minute;
            double doubleSec = (minute - ganzeMinute) * 60;
            
            laengeGrad.setText( getMaskedNumber( intGrad ) );
            laengeMinute.setText( getMaskedNumber( ganzeMinute ) );
            laengeSekunde.setText( getMaskedNumber( doubleSec ) );
            
            // The latitude goes through the same steps as the longitude.
            double breite = justPunkt.getGpsPunkt().getGpsBreite();
            intGrad = (int) breite;
            minute = (breite - intGrad) * 60;
            ganzeMinute = (int) minute;
            doubleSec = (minute - ganzeMinute) * 60;
          
            breiteGrad.setText( getMaskedNumber( intGrad ) );
            breiteMinute.setText( getMaskedNumber( ganzeMinute ) );
            breiteSekunde.setText( getMaskedNumber( doubleSec ) );
        }
        
        else if ( actualStandOrt != null && !actualStandOrt.getLaengenGrad().trim().isEmpty() ) 
        {
            // The Standort strings hold degrees times 100 plus minutes with a decimal part.
            // Dividing by 100 leaves the degrees before the point and the minutes divided by 100
            // after it, which is why the factor here is 100 instead of 60. Example: 4812.5 gives
            // 48.125, so 48 degrees; 0.125 times 100 is 12.5, so 12 minutes; 0.5 times 60 is 30
            // seconds, shown as 48, 12 and 30.00. A non-numeric text makes new Double throw, which
            // ends jbInit before the dialog is shown.
            double wert = (new Double( actualStandOrt.getLaengenGrad() )).doubleValue() / 100;
            int intGrad = (int) wert;
            double minute = (wert - intGrad) * 100;
            int ganzeMinute = (int) minute;
            double doubleSec = (minute - ganzeMinute) * 60;
            
            laengeGrad.setText( getMaskedNumber ( intGrad ) );
            laengeMinute.setText( getMaskedNumber ( ganzeMinute ) );
            laengeSekunde.setText( getMaskedNumber ( doubleSec ) );
            
            // The latitude string is converted with the same divide-by-100 steps.
            wert = (new Double(  actualStandOrt.getBreitenGrad() )).doubleValue() / 100;
            intGrad = (int) wert;
            minute = (wert - intGrad) * 100;
            ganzeMinute = (int) minute;
            doubleSec = (minute - ganzeMinute) * 60;
          
            breiteGrad.setText( getMaskedNumber( intGrad ) );
            breiteMinute.setText( getMaskedNumber( ganzeMinute ) );
            breiteSekunde.setText( getMaskedNumber( doubleSec ) );
        }
        
        // Closing through the window frame disposes the dialog like cancel and stores nothing.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.pack();
        
        Dimension dim = this.getPreferredSize();
        this.setResizable(false);
        // Centers the dialog on the screen. A 1920 by 1080 screen and a 400 by 200 dialog give the
        // position 760, 440.
        this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - dim.width / 2,
                     Toolkit.getDefaultToolkit().getScreenSize().height / 2 - dim.height / 2);  
        
        // For a modal dialog this call blocks until the dialog is disposed, so the caller's code
        // after construction waits for the user.
        this.setVisible(true);
    }


    /**
     * Handles all three buttons. Each check compares the event source, so one click runs exactly
     * one branch.
     */
    @Override
    public void actionPerformed(ActionEvent ev) 
    {
       // Es ist auf den Cancel-Button geklickt worden
        if (ev.getSource() == cancel) 
        {
           this.dispose();
        }
        
        // Commit always ends with the dispose below, even when pixelPoint is null or parsing
        // failed, so the entered text is lost after an error message.
        if ( ev.getSource() == commit )
        {
            if ( pixelPoint != null) 
            { 
                // gp collects the pixel coordinates and the parsed values; in new-entry mode this
                // object itself goes into the list.
                GpsPunkt gp = new GpsPunkt();

                gp.setPixelX( pixelPoint.x );
                gp.setPixelY( pixelPoint.y );
                
                try 
                {
                    // Neuer Eintrag ??
                    if ( justPunkt == null)
                    {
                        // Integer accepts leading zeros such as 08. A partly filled mask leaves
                        // spaces in the text, so the parse throws and control jumps to the catch
                        // block before anything is stored.
                        gp.setGpsLaenge(new Integer(laengeGrad.getText()).intValue(),
                                        new Integer(laengeMinute.getText()).intValue(),
                                        new Double(laengeSekunde.getText()).doubleValue());

                        gp.setGpsBreite(new Integer(breiteGrad.getText()).intValue(),
                                        new Integer(breiteMinute.getText()).intValue(),
                                        new Double(breiteSekunde.getText()).doubleValue());

                        // Wenn der Parameter definiert oder nicht gleich null ist
                        if ( punkteListe != null)
                        {
                            // Dann damit Punkt in die Liste eintragen
                            punkteListe.putGpsPunkt ( gp );
                        }
                    }
                    // Modifikation des bisherigen GPS-Punktes
                    else
                    {
                        // This edits the point held by justPunkt in place. The texts are parsed
                        // into gp first, so a parse failure leaves that point as it was.
                        GpsPunkt bisherigerPunkt = justPunkt.getGpsPunkt();
                        
                        gp.setGpsLaenge(new Integer(laengeGrad.getText()).intValue(),
                                        new Integer(laengeMinute.getText()).intValue(),
                                        new Double(laengeSekunde.getText()).doubleValue());

                        gp.setGpsBreite(new Integer(breiteGrad.getText()).intValue(),
                                        new Integer(breiteMinute.getText()).intValue(),
                                        new Double(breiteSekunde.getText()).doubleValue());
                        // The edited point takes the dialog's pixelPoint as its new pixel
                        // position.
                        bisherigerPunkt.setPixelX( pixelPoint.x );
                        bisherigerPunkt.setPixelY( pixelPoint.y );
                        // gp serves only as a converter here. The values it derived from degrees,
                        // minutes and seconds are read back and copied, so an edited point ends up
                        // with the same representation a new point would get.
                        bisherigerPunkt.setGpsLaenge( gp.getGpsLaenge() );
                        bisherigerPunkt.setGpsBreite( gp.getGpsBreite() );

                        // Dann stelle sicher, dass der GPS-Punkt
                        // geaendert wird
                        if (  justPunkt != null )
                        {
                           // The list is told about the point after it was changed in place;
                           // changeGpsPunkt receives the same object that justPunkt holds.
                           punkteListe.changeGpsPunkt( bisherigerPunkt );                           
                        }
                      
                    }
                }
                catch (Exception ex)
                {
                    // Localized error box that appends the exception's own message, for example
                    // the number format error for a field left blank. Its null parent centers it
                    // independently of this dialog.
                    String header = LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader", "Achtung !");

                    String language = LocationTransform.getInstance().getLangValue( "GpsModulKoordException",
                                                                             "Es ist ein Fehler bei der Verarbeitung der Angaben passiert. \n" +
                                                                             "Bitte f\u00c3\u00bcllen Sie alle Eingabefelder aus.");

                    JOptionPane.showMessageDialog( null, language  + "\n\n" + ex.getMessage() + "\n\n", header, JOptionPane.ERROR_MESSAGE );
                }
            }
            
            this.dispose();
        }

        // Swaps each pair of fields through two temporary strings. Because each pair shares a
        // mask, any text valid in one field is also valid in the other.
        if ( ev.getSource() == switchPoints )
        {
            // Laengen- und Breitenwerte vertauschen
            String hSpeicherLaengenWert = laengeGrad.getText();
            String hSpeicherBreitenWert = breiteGrad.getText();
            laengeGrad.setText(hSpeicherBreitenWert);
            breiteGrad.setText(hSpeicherLaengenWert);
            
            hSpeicherLaengenWert = laengeMinute.getText();
            hSpeicherBreitenWert = breiteMinute.getText();
            laengeMinute.setText(hSpeicherBreitenWert);
            breiteMinute.setText(hSpeicherLaengenWert);
            
            hSpeicherLaengenWert = laengeSekunde.getText();
            hSpeicherBreitenWert = breiteSekunde.getText();
            laengeSekunde.setText(hSpeicherBreitenWert);
            breiteSekunde.setText(hSpeicherLaengenWert);         
        }
    }
        
        
    /**
     * Produces two-character text for the "##" masks. One character gets a leading zero (7 gives
     * 07), two characters pass unchanged (42 stays 42), and anything longer gives 00, so 123 and
     * -12 both become 00.
     */
    private String getMaskedNumber( int zahlenWert)
    {
        String einZWert;
        try {
            einZWert = String.valueOf( zahlenWert  );
        } catch (Exception ex) {
            einZWert = "";
        }
        if ( einZWert.trim().length() == 1)
          return "0" + einZWert;      

        else if ( einZWert.trim().length() == 2)
          return einZWert;

        else return "00"; 
    }   
    
    
    /**
     * Produces text for the "##.##" masks. The whole part is padded like the int variant and
     * followed by a point, then the fraction is cut to two digits. Examples: 45.75 gives 45.75 and
     * 7.5 gives 07.50. A whole part of three or more characters becomes 00.
     */
    private String getMaskedNumber( double zahlenWert)
    {
        String einZWert;
        int ganzzahl = (int) zahlenWert;
        try {
            einZWert = String.valueOf( ganzzahl );
        } catch (Exception ex) {
            einZWert = "";
        }
        if ( einZWert.trim().length() == 1)
          einZWert = "0" + einZWert + '.';      

        else if ( einZWert.trim().length() == 2)
          einZWert = einZWert + '.';

        else einZWert = "00."; 
     
        // Jetzt wird der Nachkommawert ermittelt
        zahlenWert = zahlenWert % 1;
        // Multiplying by 100 and casting truncates instead of rounding, so a fraction of 0.295
        // yields 29 hundredths.
        zahlenWert = zahlenWert * 100;
        int dezWert = (int) zahlenWert;
        
        String nachKomma;
        try {
            nachKomma = String.valueOf( dezWert );
        } catch (Exception ex) {
            nachKomma = "";
        }
        // A single digit gets zero padding (a fraction of 0.05 shows as 05) and two characters
        // stay as they are. Three or more characters, such as -50, give 00.
        if ( nachKomma.trim().length() == 1)
          return einZWert + "0" + nachKomma;      

        else if ( nachKomma.trim().length() == 2)
          return einZWert + nachKomma;

        else return einZWert + "00"; 
    }   
}
