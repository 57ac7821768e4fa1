package View.LoggerTracking;

import Model.Language.LocationTransform;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Stellt ein Tabellen-Model dar.<br>
 */
public class LoggerTrekkingTableModel extends AbstractTableModel{

	/**
	 * Rows are displayed newest first: row r maps to value[size - 1 - r]. With three points, row 0
	 * is value[2].
	 */
	private Vector<LoggerTrekking> value;   
	private Vector<String> headerData;  
	/**
	 * One entry per point, indexed by row rather than by position in value, so it must always have
	 * the same size as value.
	 */
	private Vector<Boolean> selection;
	
	/**
	 * Erzeugt ein neues LoggerTrekkingTableModel.<br>
	 */
	public LoggerTrekkingTableModel(){
		super();
		this.value = new Vector<LoggerTrekking>();
		this.selection = new Vector<Boolean>();
		// Six columns are added; the 7 is only the initial capacity.
		this.headerData = new Vector<String>(7);
		this.buildHeader();
	}
	
	/**
	 * Initialisiert die Tabellenkopfzeile.<br>
	 */
	private void buildHeader(){
		this.headerData.add(0, "");
		this.headerData.add(1, LocationTransform.getInstance().getLangValue("LoggerTrekkingTableModelColumn2", "S-Nr."));
		this.headerData.add(2, LocationTransform.getInstance().getLangValue("LoggerTrekkingTableModelColumn3", "Long."));
		this.headerData.add(3, LocationTransform.getInstance().getLangValue("LoggerTrekkingTableModelColumn4", "Lati."));
		this.headerData.add(4, LocationTransform.getInstance().getLangValue("LoggerTrekkingTableModelColumn5", "UTC"));
		this.headerData.add(5, LocationTransform.getInstance().getLangValue("LoggerTrekkingTableModelColumn6", "Info"));
	}

	/**
	 * Fügt ein neues LoggerTrekking hinzu.<br>
	 * 
	 * @param loggerTrekking Hinzuzufügendes LoggerTrekking.
	 * @return Wurde das LoggerTrekking erfolgreich hinzugefügt 
	 * 			wird true zurückgegeben, ansonsten false.
	 */
	public boolean addLoggerTrekking(LoggerTrekking loggerTrekking){
		if (this.value != null){
			// A non-empty list rejects duplicates (by LoggerTrekking.equals) and returns false for
			// them; an empty list accepts any first entry without that check.
			if (this.value.size() > 0){
				if (!this.value.contains(loggerTrekking)){
					if (this.value.add(loggerTrekking)){
						// The new point is shown in row 0, so its selection entry goes first.
						this.selection.add(0, new Boolean(false));
						// A structure change is fired instead of a row insert, so the view
						// rebuilds its columns as well.
						this.fireTableStructureChanged();
						return true;
					} else {	
						return false;
					}
				}
			} else {
				if (this.value.add(loggerTrekking)){
					this.selection.add(new Boolean(false));
					this.fireTableStructureChanged();
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * Entfernt ein LoggerTrekking aus der Tabelle.<br>
	 * 
	 * @param loggerTrekking Zu entfernendes LoggerTrekking.
	 * @return Wurde das LoggerTrekking erfolgreich entfernt 
	 * 			wird true zurückgegeben, ansonsten false.
	 */
	public boolean removeLoggerTrekking(LoggerTrekking loggerTrekking){
		if (this.value != null && this.value.contains(loggerTrekking)){
			boolean removed = this.value.remove(loggerTrekking); 
			if (removed){
				// Removing a row shifts the row-to-point mapping, so every checkbox is reset to
				// false instead of keeping selections on the wrong rows.
				this.selection.clear();
				for (int i = 0; i < this.value.size(); i++){
					this.selection.add(new Boolean(false));
				}
			}
			this.fireTableStructureChanged();
			return removed;
		}
		return false;
	}
	
	/**
	 * Gibt an, ob ein LoggerTrekking selektiert wurde.<br>
	 * 
	 * @return Wurde ein LoggerTrekking selektiert 
	 * 			wird true zurückgegeben, ansonsten false.
	 */
	public boolean isLoggerSelected(){
		for (Boolean selected : this.selection){
			if (selected){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Bestimmt alle selektierten LoggerTrekking Objekte.<br>
	 * 
	 * @return Alle selektierten LoggerTrekking als Feld,
	 * 			ansonsten null.
	 */
	public Object[] getSelectedValues(){
		Iterator<Boolean> selectionIterator = this.selection.iterator();
		Vector<LoggerTrekking> selectedVector = new Vector<LoggerTrekking>();
		int index = 0; 
		while(selectionIterator.hasNext()){
			if (selectionIterator.next()){
				// Selection index i is a row, so it is mapped back the same way as in getValueAt:
				// row 0 is the last element of value.
				selectedVector.add(this.value.get(this.value.size() - 1 - index) );
			}
			index++;
		}
		if (selectedVector.size() > 0){
			return selectedVector.toArray();
		} else {
			// Returns null, not an empty array, when nothing is selected.
			return null;
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		if (this.value != null){
			if (this.value.size() > 0){
				return this.value.size();
			} else {
				return 0;
			}
		} else {
			return 0;	
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		if (this.headerData != null){
			if (this.headerData.size() > 0){
				return this.headerData.size();
			} else {
				return 0;
			}
		} else {
			return 0;	
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Column 0 reports Boolean so JTable draws it as a checkbox; all other columns are plain
		// text.
		if (columnIndex == 0){
			return Boolean.class;
		}
		return String.class;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 0){
			return true;
		} 
		return false;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) { 
		if (columnIndex == 0){
 			// Only Boolean values are stored; other values and out-of-range rows are ignored
 			// without a change event.
 			if (this.selection != null && this.selection.size() > rowIndex){
				if (aValue instanceof Boolean){
					if ((Boolean) aValue){
						this.selection.set(rowIndex, new Boolean(true));
					} else {	
						this.selection.set(rowIndex, new Boolean(false));
					}
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int columnIndex) {
		if (this.headerData != null && columnIndex < this.headerData.size()){
			return this.headerData.get(columnIndex);
		} 
		return "";
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (this.value != null){
			if (this.value.size() > 0){
				// Rows are read in reverse order of insertion, so the last added point is shown
				// first.
				LoggerTrekking loggerTrekking = this.value.get(this.value.size() - 1 - rowIndex);
				if (loggerTrekking != null){
					switch(columnIndex){
						case 0: {
							return this.selection.get(rowIndex);
						}
						case 1: {
							return Integer.toString(loggerTrekking.getSerialnumber());	
						}
						case 2: {
							return Double.toString(loggerTrekking.getCoordinats().getLongitude());
						}
						case 3: {
							return Double.toString(loggerTrekking.getCoordinats().getLatitude());
						}
						case 4:{
							return loggerTrekking.getCoordinats().getUtc();
						}
						case 5:{
							return loggerTrekking.getInformation();
						}
						default: {
							// Only columns 0 to 5 exist, so this branch is reached only for a
							// larger index.
							return "--";
						}
					}		
					
				} else {
					return "";
				}
			} else {
				return "";
			}
		}
		return "";
	}

}
