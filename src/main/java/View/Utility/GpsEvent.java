package View.Utility;

import java.util.EventObject;

/**
 * GPSEvent-Objekt, erbt von EventObject ab. Beim Dekodieren eines GPS-Signals wird
 * ein GPSEvent ausgelöst und an alle seine Listener übergeben.
 * 
 *
 * 
 */
public class GpsEvent extends EventObject {

    /**
     * Holds the raw event payload; its type is left to the sender.
     */
    private Object gpsEventObject;
    private GPSCoordinates coordinates;

    /**
     * Konstruktor, weißt den Objekt-Variablen die Übergabewerte zu.
     * 
     * @param source
     *            Sender des GPS-Events
     * @param gpsEventObject
     *            GPS-Event
     */
    public GpsEvent(Object source, Object gpsEventObject) {
        super(source);
        this.gpsEventObject = gpsEventObject;
        // Coordinates stay null with this constructor, so listeners must check getCoordinates()
        // for null.
        this.coordinates = null;
    }

    /**
     * Konstruktor, übergibt die Werte, die dann den Variablen zugewiesen werden.
     * Initialisiert zusätzlich noch die GPS-Koordinaten.
     * 
     * @param source
     *            Sender des GPS-Events
     * @param gpsEventObject
     *            GPS-Event
     * @param coordinates
     *            GPS-Koordinaten
     */
    public GpsEvent(Object source, Object gpsEventObject,
            GPSCoordinates coordinates) {
        super(source);
        this.gpsEventObject = gpsEventObject;
        // Stored by reference, not copied, so later changes to the passed object are visible
        // through this event.
        this.coordinates = coordinates;
    }

    /**
     * Gibt das Objekt des GPS-Events zurück.
     * 
     * @return GPS-Event
     */
    public Object getGpsEventObject() {
        return gpsEventObject;
    }

    /**
     * Gibt die GPS-Koordinaten des Event-Objektes zurück.
     * 
     * @return Koordinten des GPS-Events
     */
    public GPSCoordinates getCoordinates() {
        return this.coordinates;
    }
}
