/*
 * Lists districts for the district choice as a two-column table over the given vector, one row per
 * element in vector order.
 */
package View;

import Model.District;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Tabellenmodell der Bezirksauswahl: je Bezirk eine Zeile, Spalte 1 enthält den Bezirksnamen.
 */
public class JpgDisTableModel extends AbstractTableModel {

	private final Vector<District> bezirke;

	public JpgDisTableModel(Vector<District> bezirke) {
		this.bezirke = bezirke;
	}

	public int getRowCount() {
		return bezirke.size();
	}

	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return column == 0 ? "Projekt" : "Bezirk";
	}

	public Object getValueAt(int row, int column) {
		District bezirk = bezirke.get(row);
		// Column 0 gives the project name; any other index gives the district name.
		return column == 0 ? bezirk.getProjectName() : bezirk.getName();
	}
}
