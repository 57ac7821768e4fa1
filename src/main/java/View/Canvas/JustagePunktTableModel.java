/*
 * Shows the map's reference points as a four-column Swing table. Each row is read straight from
 * the vector passed in, so the table always shows that vector's current content.
 */
package View.Canvas;

import Model.compute.GpsPunkt;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Tabellenmodell der Referenzpunkte: je Punkt eine Zeile mit Pixel X, Pixel Y, Länge und Breite.
 */
public class JustagePunktTableModel extends AbstractTableModel {

	private static final String[] SPALTEN = { "X", "Y", "L\u00e4nge", "Breite" };

	private final Vector<JustagePunkt> justagePunkte;

	public JustagePunktTableModel(Vector<JustagePunkt> justagePunkte) {
		this.justagePunkte = justagePunkte;
	}

	public Vector<JustagePunkt> getJustagePunkte() {
		return justagePunkte;
	}

	public int getRowCount() {
		return justagePunkte == null ? 0 : justagePunkte.size();
	}

	public int getColumnCount() {
		return SPALTEN.length;
	}

	@Override
	public String getColumnName(int column) {
		return SPALTEN[column];
	}

	public Object getValueAt(int row, int column) {
		// Every value comes from the point's GpsPunkt. Column indexes above 2 fall through to the
		// latitude branch.
		GpsPunkt punkt = justagePunkte.get(row).getGpsPunkt();
		switch (column) {
			case 0:
				return punkt.getPixelX();
			case 1:
				return punkt.getPixelY();
			case 2:
				return punkt.getStringGpsLaenge();
			default:
				return punkt.getStringGpsBreite();
		}
	}
}
