package View.Utility;

import javax.xml.bind.annotation.XmlElement;

/**
 * Ein GPSCoordinates-Objekt enthält die Koordinaten und die zugehörige UTC in einem Objekt. 
 * So können die Koordinaten als ein Objekt an andere Methoden übergeben werden.
 * 
 */
public class GPSCoordinates {

    private double longitude;
    private String longitudeDirection;
    private double latitude;
    private String latitudeDirection;
    private String utc;

    /**
     * Konstruktor, weist den Variablen leere Werte zu.
     */
    public GPSCoordinates() {
        // -1 with empty strings marks "no fix". These are valid coordinate values, so an unset
        // object cannot be told apart from a real point at -1/-1 by number alone.
        this.longitude = -1;
        this.longitudeDirection = "";
        this.latitude = -1;
        this.latitudeDirection = "";
        this.utc = "";
    }

    /**
     * Konstruktor, übergibt die Werte, die dann den Variablen zugewiesen werden.
     * 
     * @param longitude Längengrad
     * @param longitudeDirection Längengradrichtung
     * @param latitude Breitengrad
     * @param latitudeDirection Breitengradrichtung
     * @param utc Zeit des Geningens
     */
    public GPSCoordinates(double longitude, String longitudeDirection,
            double latitude, String latitudeDirection, String utc) {
        this.longitude = longitude;
        this.longitudeDirection = longitudeDirection;
        this.latitude = latitude;
        this.latitudeDirection = latitudeDirection;
        this.utc = utc;
    }
    
    /**
     * Konstruktor, weißt den Werten die Werte eines übergebenen GPSCoordinaten 
     * Objektes zu.
     * 
     * @param gisCoordinates
     *            Koordinaten
     */
    public GPSCoordinates(GPSCoordinates gisCoordinates) {
        // For a null argument the fields keep Java defaults (0.0 and null strings), not the -1 and
        // "" of the no-argument constructor.
        if (gisCoordinates != null) {
            this.longitude = gisCoordinates.getLongitude();
            // Strings are immutable, so sharing them with the source object is enough for an
            // independent copy.
            this.longitudeDirection = gisCoordinates.longitudeDirection;
            this.latitude = gisCoordinates.latitude;
            this.latitudeDirection = gisCoordinates.latitudeDirection;
            this.utc = gisCoordinates.utc;
        }
    }

    /**
     * Holt Richtung des Längengrades.<br>
     * 
     * @return Richtung des Längengrades
     *            
     */
    @XmlElement(name = "LongitudeDirection")
    public String getLongitudeDirection() {
        return this.longitudeDirection;
    }

    /**
     * Holt Richtung des Breitengrades.<br>
     * 
     * @return Richtung des Breitengrades
     *            
     */
    @XmlElement(name = "LatitudeDirection")
    public String getLatitudeDirection() {
        return this.latitudeDirection;
    }

    /**
     * Holt Zeit des Geningens.<br>
     * 
     * @return Zeit des Geningens
     *            
     */
    @XmlElement(name = "UTC")
    public String getUtc() {
        return this.utc;
    }
    
    /**
     * Holt Längengrad.<br>
     * 
     * @return Längengrad
     *            
     */
    @XmlElement(name = "Longitude")
    public double getLongitude() {
        return longitude;
    }

    /**
     * Holt Breitengrad.<br>
     * 
     * @return Breitengrad
     *            
     */
    @XmlElement(name = "Latitude")
    public double getLatitude() {
        return latitude;
    }
    
    /**
     * Setzt die Werte für den Längengrad.<br>
     * 
     * @param longitude neue Länge
     *            
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Setzt die Werte für die Längengradrichtung.<br>
     * 
     * @param longitudeDirection neue Richtung des Längengrades
     *            
     */    
    public void setLongitudeDirection(String longitudeDirection) {
        this.longitudeDirection = longitudeDirection;
    }

    /**
     * Setzt die Werte für den Breitengrad.<br>
     * 
     * @param latitude neuer Breitengrad
     *            
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Setzt die Werte für den Breitengradrichtung.<br>
     * 
     * @param latitudeDirection neue Richtung des Breitengrades
     *            
     */
    public void setLatitudeDirection(String latitudeDirection) {
        this.latitudeDirection = latitudeDirection;
    }

    /**
     * Setzt die Werte für die Zeit des Geningens.<br>
     * 
     * @param utc neue Zeit des Geningens
     *            
     */    
    public void setUtc(String utc) {
        this.utc = utc;
    }

    /**
     * Erzeugt einen String mit allen Attributen des GPSCoordinaten Objektes.
     */
    public String toString() {
        // Starts with Object.toString (class name and hash) and then lists latitude before
        // longitude, each joined to its direction with "-".
        String result = super.toString();
        result += " --> Coordinates: " + this.latitude
                + "-" + this.latitudeDirection + " | ";
        result += this.longitude
                + "-" + this.longitudeDirection + " | ";
        result += this.utc;
        return result;
    }
}
