package View.Canvas;

import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * <p>
 * Auflistung der Standorte.
 * </p>
 * <p> Eine Tabelle zur Auswahl eines bestimmten Justagepunktes.
 * </p>
 * <table>
 *  <tr> <th> Funktionale Operationen                </th> </tr>
 *  <tr> <td> JustagePunktTable ()              <br> </td> </tr>
 *  <tr> <td> JustagePunktTable (TableModel)    <br> </td> </tr>
 *  <tr> <td> prepareRenderer (TabCellRenderer, int,<br> int) </td> </tr>
 *  <tr> <td> packColumn (JTable, int, int)     <br> </td> </tr>
 *  <tr> <td> getJustagePunkt (int)             <br> </td> </tr>
 *  </table>
 */

public class JustagePunktTable extends JTable {

    /**
     * Realisierung des Standortes
     */
    public JustagePunktTable(){
        super();

        this.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.getTableHeader().setReorderingAllowed(false);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.setFont(new Font("Arial", Font.PLAIN, 16));

        this.getTableHeader().setFont(new Font("Arial", Font.BOLD, 16));
    }

    /**
     * Erstelle eine Tabelle in der später der gewünschte Standort konstruiert wird
     */
    public JustagePunktTable( TableModel tabMaps ){
        super(tabMaps);
        this.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.getTableHeader().setReorderingAllowed(false);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.setFont(new Font("Arial", Font.PLAIN, 16));

        this.getTableHeader().setFont(new Font("Arial", Font.BOLD, 16));

        // Columns are sized once, from the rows present at construction.
        int tabCol = this.getColumnCount();
        if( tabCol > -1){
            for( int i = 0; i < tabCol; i++ ){
                this.packColumn(this, i, 30);
            }
        }


    }

    /**
     * <p>
     * Zentriert den Inhalt der Zelle.
     * </p>
     *
     * @param zPrep der Zellrenderer
     * @param row Zeilennummer
     * @param col Spaltennummer
     * @return die vorbereitete Komponente
     */
    public Component prepareRenderer( TableCellRenderer zPrep, int row, int col ){
        // The cast requires JLabel renderers, as Swing's default renderers are; any other renderer
        // causes a ClassCastException.
        Component comp = super.prepareRenderer(zPrep, row, col);
        ((JLabel)(comp)).setHorizontalAlignment(SwingConstants.CENTER);
        return comp;
    }

    /**
     * <p>
     * Passt die Spaltenbreite an Kopf und Inhalt an.
     * </p>
     *
     * @param tab
     * @param j Spaltenindex
     * @param rand Rand links und rechts
     */
    private void packColumn( JTable tab, int j, int rand ){

        TableColumnModel tab_cm = tab.getColumnModel();
        TableColumn col = tab_cm.getColumn(j);
        int width = 0;

        TableCellRenderer renderer = col.getHeaderRenderer();
        if( renderer == null){
            renderer = tab.getTableHeader().getDefaultRenderer();
        }
        // The header width is the lower limit for the column width, so a column with no rows still
        // fits its title.
        Component comp = renderer.getTableCellRendererComponent(tab, col.getHeaderValue(), false,
                false, 0, 0);
        width = comp.getPreferredSize().width;

        for( int row = 0; row < tab.getRowCount(); row++ ){
            renderer = tab.getCellRenderer(row, j);
            comp = renderer.getTableCellRendererComponent(tab, tab.getValueAt(row, j), false, false,
                    row, j);
            width = Math.max(width, comp.getPreferredSize().width);
        }

        // The margin is added on each side, so a 90-pixel widest cell with margin 30 gives 150.
        col.setPreferredWidth(width + 2 * rand);
    }

    /**
     * <p> Liefert den Justagepunkt der angegebenen Zeile
     * </p>
     *
     * @param r Zeilenindex
     * @return derjenige Justagepunkt, oder null wenn kein passendes Modell vorliegt
     */
    public JustagePunkt getJustagePunkt( int r ){

        if( getModel() instanceof JustagePunktTableModel){

            // The list index is the table row, so the row must lie within the list or get throws
            // an exception.
            Vector<JustagePunkt> justagePunkte = ((JustagePunktTableModel)getModel()).getJustagePunkte();
            if( justagePunkte != null){
                return justagePunkte.get(r);
            }
        }
        return null;
    }

}
