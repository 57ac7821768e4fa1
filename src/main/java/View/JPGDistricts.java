package View;

import Model.District;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <p> Auswahl des Bezirks für den die Koordinaten indirekt transformiert
 * werden sollen.
 * <table>
 *  <tr> <th> Funktionale Operationen            </th> </tr>
 *  <tr> <td> JPGDistricts ()                  <br> </td> </tr>
 *  <tr> <td> actionPerformed (ActionEvent)     <br> </td> </tr>
 *  </table>
 */
public class JPGDistricts extends JDialog implements ActionListener {

    /**
     * OK-Button für die Bestätigung der Bezirkswahl
     */
    private JButton bezirkOK;

    /**
     * Abbrechen-Button auf dem Bezirksauswahlformular
     */
    private JButton cancelBezirk;

    /**
     * ScrollPane der dafür sorgt, das die gesamte Bezirkstabelle angezeigt werden kann.
     */

    private JScrollPane scrollPane;

    /**
     * Panel das zur Überführung der Buttons dient
     */

    private JPanel buttonPanel;

    /**
     * Tabelle für die Wahl des Bezirks mit dem auf den indirekt zu transformierenden Punkte
     */
    private JpgDisTable valTab;

    /**
     * String für den Bezirk
     */

    private static String bezirk;

    /**
     * <p>
     * Auswahl des Datensatzes (Bezirks).
     * </p>
     * <ol>
     * <li>Die Bezirke werden durch das Mengenobjekt geholt.</li>
     * <li>Auswahlformular tritt in Kraft.</li>
     * <li>Rückgabewert und Ausgabe der Bezirksnummer</li>
     * </ol>
     *
     * @param bezirke die Bezirke
     * @return Der Name des Bezirks
     */

    public static String showBezirksSelection( Dialog diag, boolean modus, Vector<District> bezirke ){
        // The constructor blocks here until the dialog is closed only when modus is true, because
        // setVisible(true) runs inside jbInit; with modus false this returns before any choice is
        // made.
        // The result travels through a static field; it is cleared first, so closing the window
        // without pressing a button yields null and not the choice of an earlier call.
        bezirk = null;
        new JPGDistricts(diag, modus, bezirke);
        return bezirk;
    }

    /**
     * <p>
     * Auswahl des Datensatzes (Bezirks).
     * </p>
     * <ol>
     * <li>Die Bezirke werden durch das Mengenobjekt geholt.</li>
     * <li>Auswahlformular tritt in Kraft.</li>
     * <li>Rückgabewert und Ausgabe der Bezirksnummer</li>
     * </ol>
     *
     * @param bezirke die Bezirke
     * @return Der Name des Bezirks
     */

    public static String showBezirksSelection ( Frame diag, boolean modus, Vector<District> bezirke ){
        // Same flow as the Dialog overload; only the owner type differs.
        bezirk = null;
        new JPGDistricts(diag, modus, bezirke);
        return bezirk;
    }


    /**
     * Standardkonstruktor
     */

    private JPGDistricts( Vector<District> bezirke ){
        // This constructor has no owner and keeps the default non-modal setting, so a caller would
        // not wait for the selection.
        try{
            this.jbInit(bezirke);
        }
        catch( Exception e ){
            // A failure while building the form is only logged; the dialog object still exists but
            // may be incomplete.
            ProgramProperties.getInstance().loggException(" JPGDistricts JPGDistricts Methode", e);
        }
    }

    private JPGDistricts( Frame pFrame, boolean pModal, Vector<District> bezirke ){
        super(pFrame, pModal);
        try{
            this.jbInit(bezirke);
        }
        catch( Exception e ){
            ProgramProperties.getInstance().loggException(" JPGDistricts JPGDistricts Methode", e);
        }
    }

    private JPGDistricts( Dialog pDialog, boolean pModal, Vector<District> bezirke ){
        super(pDialog, pModal);
        try{
            this.jbInit(bezirke);
        }
        catch( Exception e ){
            ProgramProperties.getInstance().loggException(" JPGDistricts JPGDistricts Methode", e);
        }
    }

    /**
     * <p>
     * Erzeugung der Bezirkauswahltabelle.
     * </p>
     * <ol>
     * <li>Erstellen der Bezirkstabelle</li>
     * <li>Auswahlformular tritt in Kraft.</li>
     * </ol>
     *
     * @param bezirke die Bezirke
     */

    private void jbInit( Vector<District> bezirke ) throws Exception{
        /*
         * Titelname des Formulars
         */
        this.setTitle(LocationTransform.getInstance().getLangValue("GpsModulJPGDiaFrametext",
                "Bezirksauswahl"));

        // BorderLayout is set before the table and buttons are added because they are placed in
        // CENTER and SOUTH.
        this.setLayout(new BorderLayout());

        /*
         *Bezirksauswahltabelle
         */

        valTab = new JpgDisTable(new JpgDisTableModel(bezirke));
        this.validate();

        // The width comes from the packed table columns, while the height is fixed to ten rows, so
        // longer lists scroll. With a row height of 16 pixels the viewport is 160 pixels high.
        Dimension tableSize = valTab.getPreferredSize();
        tableSize.height = 10 * valTab.getRowHeight();

        /*
         *Buttons anlesen
         */

        bezirkOK = new JButton(LocationTransform.getInstance().getLangValue("GpsModulKoordButCommit",
                "\u00c3\u0153bernehmen"));
        // The key text ends in a space and is passed exactly as written, so the lookup only
        // matches an entry spelled the same way, otherwise the fallback text is used.
        cancelBezirk = new JButton(LocationTransform.getInstance().getLangValue(
                "GpsModulKoordButChancel ", "Abbrechen"));

        bezirkOK.addActionListener(this);
        cancelBezirk.addActionListener(this);

        scrollPane = new JScrollPane();
        scrollPane.setViewportView(valTab);
        scrollPane.setPreferredSize(tableSize);

        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));
        buttonPanel.add(bezirkOK);
        buttonPanel.add(cancelBezirk);

        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Closing the window with the frame button disposes it and leaves the static result null.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // pack() must come before getSize(), otherwise the size used for centring is still zero.
        pack();
        Dimension frmSize = this.getSize();
        // Centres the dialog on the screen. For example, a 1920 by 1080 screen and a 400 by 300
        // dialog give a position of 760, 390.
        this.setLocation(
                Toolkit.getDefaultToolkit().getScreenSize().width / 2 - frmSize.width / 2,
                Toolkit.getDefaultToolkit().getScreenSize().height / 2 - frmSize.height / 2);
        // This must stay the last step: for a modal dialog it blocks here until dispose() is
        // called in actionPerformed.
        this.setVisible(true);
    }

    /**
     * Wenn etwas passiert...
     * <br> Wenn Native Action (Druck von OK-Button)
     * <p>
     * <ol> <li>Wenn eine Zeile ausgewählt ist
     * <br><ol> <li>Wähle Zeile aus
     * <li> Gibt Bezirks-Name an Bezirk zurück <li>dispose()
     * </ol>
     * <li> Wenn Abbrechen-Button geklickt
     * <br><ol> <li> Bezirk = ""
     * <li> dispose()
     * </ol></ol>
     */

    public void actionPerformed( ActionEvent e ){
        // Pressing OK with no row selected does nothing, and the dialog stays open.
        if( e.getSource() == bezirkOK && !valTab.getSelectionModel().isSelectionEmpty()){
            int row = valTab.getSelectedRow();
            // Column 1 of the model supplies the district name; the cast requires that column to
            // hold Strings.
            bezirk = (String)valTab.getValueAt(row, 1);
            dispose();
        }
        if( e.getSource() == cancelBezirk){
            // Cancel is reported as an empty string, not null, so callers can tell it apart from a
            // window closed before any choice was made.
            bezirk = "";
            dispose();
        }
    }
}
