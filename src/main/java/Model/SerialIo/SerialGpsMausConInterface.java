/*
 * Opens, closes and reports the state of a GPS mouse link. A failed open surfaces as
 * SerialConnectionException.
 */
package Model.SerialIo;

import Model.ComGps.SerialConnectionException;

/**
 * Verbindung zu einer GPS-Maus.
 */
public interface SerialGpsMausConInterface {

	void openConnection() throws SerialConnectionException;

	void closeConnection();

	boolean isOpen();
}
