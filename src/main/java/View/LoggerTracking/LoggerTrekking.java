package View.LoggerTracking;

import View.Utility.GPSCoordinates;

import javax.xml.bind.annotation.XmlElement;

/**
 * Stellt alle Informationen (Logger Tracking-Punkt) dar.<br>
 */
public class LoggerTrekking {

	/**
	 * Defaults mark an unset point: serial number -1, empty information and coordinates from the
	 * GPSCoordinates no-argument constructor.
	 */
	private GPSCoordinates coordinats;
    private int serialnumber;
    private String information;

    /**
     * Erzeugt ein neues LoggerTrekking.<br>
     */
    public LoggerTrekking() {
        coordinats = new GPSCoordinates();
        serialnumber = -1;
        information = "";
    }

    /**
     * Erzeugt ein neues LoggerTrekking.<br>
     */
    public LoggerTrekking(GPSCoordinates coordinats, int serialnumber, String information) {
        // The coordinates object is stored by reference, so later changes made through the
        // caller's object show up here.
        this.coordinats = coordinats;
        this.serialnumber = serialnumber;
        this.information = information;
    }

    /**
     * Holt die LoggerTrekking Koordinaten.<br>
     * 
     * @return Koordinaten des LoggerTrekkings
     *            
     */
    @XmlElement(name = "GPSCoordinates")
    public GPSCoordinates getCoordinats() {
        return coordinats;
    }

    /**
     * Holt Seriennummer des Loggers.<br>
     * 
     * @return Seriennummer des Loggers
     *            
     */
    @XmlElement(name = "Serialnumber")
    public int getSerialnumber() {
        return serialnumber;
    }

    /**
     * Holt Zusatzinformationen des LoggerTrackings.<br>
     * 
     * @return Zusatzinformationen des LoggerTrackings
     *            
     */
    @XmlElement(name = "Information")
    public String getInformation() {
        return information;
    }

    /**
     * Setzt die LoggerTrekking Koordinaten.<br>
     * 
     * @param coordinats neue GPS-Koordinaten
     *            
     */
    public void setCoordinats(GPSCoordinates coordinats) {
        this.coordinats = coordinats;
    }

    /**
     * Setzt Seriennummer des Loggers.<br>
     * 
     * @param serialnumber neue Seriennummer des Loggers
     *            
     */
    public void setSerialnumber(int serialnumber) {
        this.serialnumber = serialnumber;
    }

    /**
     * Setzt Zusatzinformationen des LoggerTrackings.<br>
     * 
     * @param information neue Zusatzinformationen des LoggerTrackings
     *            
     */
    public void setInformation(String information) {
        this.information = information;
    }

    /**
     * Prüft, ob eine Übergebene Instanz das gleiche LoggerTrekking darstellt
     * 
     * @param obj Zu prüfende Instanz
     * @return Stimmen beide LoggerTreckings mit einander überein, wird true 
     * 			zurückgegeben, ansonsten false.
     */ 
    public boolean equals(Object obj) {
        // Equality uses only serial number and information; two points that differ only in
        // coordinates or time count as the same, so the table model rejects the second one as a
        // duplicate.
        if (obj instanceof LoggerTrekking) {
            if (this.serialnumber == ((LoggerTrekking) obj).serialnumber) {
                // Throws NullPointerException if this instance's information is null, which the
                // setter and the second constructor allow.
                if (this.information.equals(((LoggerTrekking) obj).information))
					return true;
                else
                    return false;
            } else
                return false;
        }
        return false;
    }

}
