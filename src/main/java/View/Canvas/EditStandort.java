package View.Canvas;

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
 * <p>
 * Liste aus der ein Standort ausgewählt werden kann.
 * </p>
 * <br> <br> Standort-Auswahlformular.
 * <table>
 *  <tr> <th> Funktionale Operationen                            </th> </tr>
 *  <tr> <td> EditStandort (Vector, String)                <br> </td> </tr>
 *  <tr> <td> EditStandort (Frame, boolean, Vector, String)<br> </td> </tr>
 *  <tr> <td> EditStandort (Dialog, boolean, Vector, String)<br> </td> </tr>
 *  <tr> <td> showStandortSelection (Dialog,
 *            boolean, Vector, String)                        <br> </td> </tr>
 *  <tr> <td> jbInit (Vector)                                 <br> </td> </tr>
 *  <tr> <td> actionPerformed (ActionEvent)                   <br> </td> </tr>
 *  </table>
 */
public class EditStandort extends JDialog implements ActionListener {

    /**
     * Button zur Übernahme des Standortes
     */

    private JButton standortOK;

    /**
     * Button zum Abbrechen des Vorganges
     */

    private JButton cancelStandort;

    /**
     * Vorrichtung welche das vollständige Ablesen der Liste gewährleistet
     */

    private JScrollPane scrollPane;

    /**
     * Knöpfe
     */

    private JPanel buttonPanel;

    /**
     * Justagepunkt, der ausgessucht/ bestätigt wird.
     */

    private static JustagePunkt justPunkt;

    /**
     * Zeichenkette welche als Überschrift des Formulars dient
     */

    private String title;

    /**
     * Tabelle welche soeben ausgelesen oder bestätigt wird
     */

    private JustagePunktTable valueTab;

    /**
     * <p>
     * Auswählen des Standortes. (Standort-Auswahlformular.
     * </p>
     *
     * @param diag
     * @param modal
     * @param orte
     * @param title
     */
    public static JustagePunkt showStandortSelection( Dialog diag, boolean modal,
                                                      Vector<JustagePunkt> orte, String title ){
        // This blocks until a choice is made only when modal is true, because setVisible(true) is
        // called from jbInit. The result is cleared first, so closing the window yields null and
        // not the choice of an earlier call.
        justPunkt = null;
        new EditStandort(diag, modal, orte, title);
        return justPunkt;
    }

    /**
     * <p>
     * Ablesen des justagepunktes in der aktuellen Liste. (Bezugnehmend auf
     * das Liste-Modal-Objekt)
     * </p>
     *
     * @param orte alle Standorte, auf denen ein Punkt geladen werden kann.
     * @param title Titel der Standortauswahlliste
     */

    private EditStandort( Vector<JustagePunkt> orte, String title ){
        // This constructor has no owner and is not modal.
        try{
            this.title = title;
            this.jbInit(orte);
        }
        catch( Exception e ){
            // Errors while building are only logged; the caller then receives null.
            ProgramProperties.getInstance().loggException("EditStandort EditStandort Methode", e);
        }
    }

    private EditStandort( Frame pFrame, boolean pModal, Vector<JustagePunkt> orte, String title ){
        super(pFrame, pModal);
        try{
            this.title = title;
            this.jbInit(orte);
        }
        catch( Exception e ){
            ProgramProperties.getInstance().loggException("EditStandort EditStandort Methode", e);
        }
    }

    private EditStandort( Dialog pDialog, boolean pModal, Vector<JustagePunkt> orte, String title ){
        super(pDialog, pModal);
        try{
            this.title = title;
            this.jbInit(orte);
        }
        catch( Exception e ){
            ProgramProperties.getInstance().loggException("EditStandort EditStandort Methode", e);
        }
    }

    /**
     * <p>
     * Erstellt das Listenformular der standortauswahl
     * </p>
     * Aufbau des Standortauswahlformulars
     *
     * @param werte die auswählbaren Standorte
     */

    private void jbInit( Vector<JustagePunkt> werte ) throws Exception{
        // title must be assigned before jbInit runs, because jbInit reads it here.
        this.setTitle(title);
        valueTab = new JustagePunktTable(new JustagePunktTableModel(werte));
        valueTab.validate();
        java.awt.Dimension tableSize = valueTab.getPreferredSize();
        // The height is fixed to ten rows, so longer lists scroll; the width follows the packed
        // columns.
        tableSize.height = 10 * valueTab.getRowHeight();
        scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(valueTab);
        scrollPane.setPreferredSize(tableSize);
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        String standbtnText = LocationTransform.getInstance()
                .getLangValue("GpsModulEditStandortSelect", "Ausw\u00c3\u00a4hlen");
        standortOK = new JButton(standbtnText);

        String cancelstandbtnText = LocationTransform.getInstance().getLangValue(
                "GpsModulEditStandortChancel", "Abbrechen");
        cancelStandort = new JButton(cancelstandbtnText);

        buttonPanel.add(standortOK);
        buttonPanel.add(cancelStandort);
        cancelStandort.addActionListener(this);
        standortOK.addActionListener(this);

        this.setLayout(new BorderLayout());
        this.getContentPane().add(scrollPane, BorderLayout.CENTER);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // pack() is needed before the size is read for centring.
        pack();
        // The preferred size gives the same centring as the packed size, since pack() sets the
        // dialog to its preferred size.
        Dimension frmSize = this.getPreferredSize();
        this.setLocation(
                (int)(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - frmSize.getWidth() / 2),
                (int)(Toolkit.getDefaultToolkit().getScreenSize().height / 2 - frmSize.getHeight() / 2));
        // This must stay last; a modal dialog blocks here until dispose().
        this.setVisible(true);
    }

    /**
     * <p>
     * Die Bedienung des EditStandorte- Formulars.
     * </p>
     *
     * @param evt das auslösende Ereignis
     */

    public void actionPerformed( ActionEvent evt ){

        // OK with no selection is ignored and the dialog stays open.
        if( evt.getSource() == standortOK && !valueTab.getSelectionModel().isSelectionEmpty()){
            int row = valueTab.getSelectedRow();
            // The view row index is passed to the model list unchanged; this holds only while the
            // table is neither sorted nor filtered.
            justPunkt = valueTab.getJustagePunkt(row);
            this.dispose();
        }
        if( evt.getSource() == cancelStandort){
            // Cancel yields null, so callers must check the result for null.
            justPunkt = null;
            this.dispose();
        }
    }
}
