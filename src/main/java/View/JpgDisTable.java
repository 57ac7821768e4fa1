package View;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * <p> Eine Aufbau der Bezirkstabelle.
 * </p>
 * <table>
 *  <tr> <th> Funktionale Operationen                </th></tr>
 *  <tr> <td> JpgDisTable ()                   <br>  </td></tr>
 *  <tr> <td> JpgDisTable (TableModel)         <br>  </td></tr>
 *  <tr> <td> prepareRenderer (TableCellRenderer, int, int)<br></td></tr>
 *  <tr> <td> packColumn (JTable, int, int)     <br> </td></tr>
 * </table>
 */
public class JpgDisTable extends JTable {

    /**
     * Standardkonstruktor
     */

    public JpgDisTable(){
        super();

        // Single selection matches the caller, which reads only getSelectedRow().
        this.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.getTableHeader().setReorderingAllowed(false);
        // Auto-resize is switched off so the preferred widths set by packColumn are kept and wide
        // tables scroll horizontally.
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.setFont(new Font("Arial", Font.PLAIN, 16));

        this.getTableHeader().setFont(new Font("Arial", Font.BOLD, 16));
    }

    /**
     * Anlegen der Tabelle
     */

    public JpgDisTable( TableModel model ){
        super(model);
        this.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.getTableHeader().setReorderingAllowed(false);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.setFont(new Font("Arial", Font.PLAIN, 16));
        this.getTableHeader().setFont(new Font("Arial", Font.BOLD, 16));

        // Columns are sized once, from the rows present at construction; rows added later do not
        // widen them.
        int tabCol = this.getColumnCount();
        if( tabCol > -1){
            for( int i = 0; i < tabCol; i++ ){
                this.packColumn(this, i, 30);
            }
        }


    }

    /**
     * <p> Zentriert den Inhalt der Zelle.
     *
     * @param ausrichtung der Zellrenderer
     *@param row
     *@param col die Zeilen und Spaltennummer
     *@return die vorbereitete Komponente
     */
    @Override
    public Component prepareRenderer( TableCellRenderer ausrichtung, int row, int col ){
        // The cast assumes every renderer in use yields a JLabel, which holds for Swing's default
        // renderers; a custom renderer of another kind would throw ClassCastException.
        Component comp = super.prepareRenderer(ausrichtung, row, col);
        ((JLabel)(comp)).setHorizontalAlignment(SwingConstants.CENTER);
        return comp;
    }

    /**
     * <p>
     * Versuche alle aktuellen tabellenwerte in die Spaltenbreite des Fonstes einzupassen.
     *
     * @param table Bezirkstabelle
     * @param virtualCol Spaltenindex
     * @param myMargin Rand links und rechts
     */
    private void packColumn( JTable table, int virtualCol, int myMargin ){

        TableColumnModel columnModel = table.getColumnModel();
        TableColumn col = columnModel.getColumn(virtualCol);
        int width = 0;

        TableCellRenderer renderer = col.getHeaderRenderer();
        if( renderer == null){
            renderer = table.getTableHeader().getDefaultRenderer();
        }
        // The header is measured first so that a column is never narrower than its title, even
        // when it has no rows.
        Component comp = renderer.getTableCellRendererComponent(table, col.getHeaderValue(), false,
                false, 0, 0);
        width = comp.getPreferredSize().width;

        for( int row = 0; row < table.getRowCount(); row++ ){
            renderer = table.getCellRenderer(row, virtualCol);
            comp = renderer.getTableCellRendererComponent(table, table.getValueAt(row, virtualCol),
                    false, false, row, virtualCol);
            width = Math.max(width, comp.getPreferredSize().width);
        }

        // The margin is added on both sides; a 100-pixel widest cell with margin 30 gives a
        // preferred width of 160.
        col.setPreferredWidth(width + 2 * myMargin);
    }

}
