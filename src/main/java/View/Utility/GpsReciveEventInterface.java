package View.Utility;

/**
 * Empfänger der GpsEvents einer GPS-Maus-Verbindung.
 */
public interface GpsReciveEventInterface {

	/**
	 * SerialIoGpsMausConnection calls this on the event thread, once per accepted $GPGGA sentence.
	 */
	void gpsObjectHasChanged(GpsEvent gpsEvent);
}
