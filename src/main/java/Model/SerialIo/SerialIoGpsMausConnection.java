/*
 * Opens a serial port through jSerialComm using the SerialParameters. It then runs a daemon reader
 * thread that cuts the incoming bytes into lines at CR or LF and hands each line to the Swing
 * event thread. There a line must be a $GPGGA sentence with a matching checksum. It is then parsed
 * into decimal degrees and a satellite count and written into the shared GpsBerechnung, and the
 * listener gets a GpsEvent. The volatile open flag links the steps: openConnection sets it before
 * the thread starts, closeConnection clears it, and both the read loop and the sentence handler
 * stop on it.
 */
package Model.SerialIo;

import Model.ComGps.SerialConnectionException;
import Model.com.SerialParameters;
import Model.compute.GpsBerechnung;

import View.Utility.GPSCoordinates;
import View.Utility.GpsEvent;
import View.Utility.GpsReciveEventInterface;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;

import javax.swing.SwingUtilities;

/**
 * Liest die NMEA-Sätze einer GPS-Maus über jSerialComm auf einem eigenen Thread. Jeder $GPGGA-Satz
 * mit gültiger Prüfsumme setzt den Standort in der GpsBerechnung, den Signalzustand und meldet ein
 * GpsEvent; Sätze werden im Event-Dispatch-Thread verarbeitet.
 */
public class SerialIoGpsMausConnection implements SerialGpsMausConInterface, Runnable {

	private final SerialParameters parameters;
	private final GpsBerechnung gpsBerechnung;
	private GpsReciveEventInterface listener;
	private SerialPort port;
	private volatile boolean open;
	private Thread leser;

	public SerialIoGpsMausConnection(SerialParameters parameters, GpsBerechnung gpsBerechnung) {
		this.parameters = parameters;
		this.gpsBerechnung = gpsBerechnung;
	}

	public void setGpsStateChangeListener(GpsReciveEventInterface listener) {
		this.listener = listener;
	}

	@Override
	public void openConnection() throws SerialConnectionException {
		// getCommPort rejects an unknown name with SerialPortInvalidPortException. It is rethrown
		// as the checked SerialConnectionException, whose message names the port.
		String name = parameters.getPortName().trim();
		try {
			port = SerialPort.getCommPort(name);
		} catch (SerialPortInvalidPortException e) {
			throw new SerialConnectionException("Der Port '" + name + "' existiert nicht.", e);
		}
		// Only the value 2 selects two stop bits; any other value, including 0, gives one.
		port.setComPortParameters(parameters.getBaudRate(), parameters.getDatabits(),
				parameters.getStopbits() == 2 ? SerialPort.TWO_STOP_BITS : SerialPort.ONE_STOP_BIT, paritaet());
		// The input and output flags are separate bits, so OR-ing them lets, for example, RTS on
		// input and CTS on output apply together.
		port.setFlowControl(flussIn() | flussOut());
		// In semi-blocking mode a read returns as soon as any byte arrives or after 500 ms. So
		// even with a silent device, run rechecks the open flag about twice a second.
		port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 500, 0);
		if (!port.openPort()) {
			throw new SerialConnectionException("Der Port '" + name + "' kann nicht ge\u00f6ffnet werden.");
		}
		// This must be set before start, or run would see false and end at once.
		open = true;
		leser = new Thread(this, "GPS-Maus " + name);
		// As a daemon, the reader does not keep the JVM alive when closeConnection is never
		// called.
		leser.setDaemon(true);
		leser.start();
	}

	@Override
	public void closeConnection() {
		// Cleared first so that the reader leaves its loop after its current read, and sentences
		// still queued are ignored by verarbeiteSatz.
		open = false;
		if (port != null) {
			port.closePort();
		}
		// A join from the reader thread on itself would only wait out the timeout, so that case is
		// skipped. Otherwise the wait lasts at most 2 s.
		if (leser != null && leser != Thread.currentThread()) {
			try {
				leser.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public boolean isOpen() {
		return open;
	}

	/**
	 * Liest bis zum Schließen und gibt jede Zeile an den Event-Dispatch-Thread weiter.
	 */
	@Override
	public void run() {
		StringBuilder zeile = new StringBuilder();
		byte[] puffer = new byte[256];
		while (open) {
			// A negative count ends the thread even while open is still true.
			int anzahl = port.readBytes(puffer, puffer.length);
			if (anzahl < 0) {
				break;
			}
			for (int i = 0; i < anzahl; i++) {
				char zeichen = (char) (puffer[i] & 0xff);
				if (zeichen != '\r' && zeichen != '\n') {
					zeile.append(zeichen);
				} else if (zeile.length() > 0) {
					final String satz = zeile.toString();
					zeile.setLength(0);
					// A new String is taken before the buffer is reset, because the lambda runs
					// later on the event thread.
					SwingUtilities.invokeLater(() -> verarbeiteSatz(satz));
				}
			}
		}
	}

	/**
	 * Nur $GPGGA-Sätze mit stimmender Prüfsumme zählen; ohne Fix (Qualität 0 oder leere Felder)
	 * ist der Signalzustand 0 und das Event trägt keine Koordinaten.
	 */
	private void verarbeiteSatz(String satz) {
		// This is checked again on the event thread, so lines queued before closeConnection are
		// ignored after it.
		if (!open || !satz.startsWith("$GPGGA,") || !pruefsummeStimmt(satz)) {
			return;
		}
		// The checksum check already proved that '*' exists. With limit -1, trailing empty fields
		// are kept, so the indexes keep their NMEA positions: 1 time, 2 and 3 latitude and N/S, 4
		// and 5 longitude and E/W, 6 fix quality, 7 satellites.
		String[] felder = satz.substring(0, satz.indexOf('*')).split(",", -1);
		if (felder.length < 8) {
			return;
		}
		GPSCoordinates koordinaten = null;
		int signal = 0;
		// Example: 5215.000,N,01345.000,E,1,08 gives coordinates 13.75 E and 52.25 N with time
		// 120000.00, and signal 4.
		if (!felder[2].isEmpty() && !felder[4].isEmpty() && !felder[6].isEmpty() && !felder[6].equals("0")) {
			try {
				koordinaten = new GPSCoordinates(dezimalGrad(felder[4]), felder[5], dezimalGrad(felder[2]), felder[3], felder[1]);
				signal = signalStaerke(felder[7].isEmpty() ? 0 : Integer.parseInt(felder[7]));
			} catch (NumberFormatException e) {
				// An unparsable number leaves both the signal state and the listener untouched,
				// unlike a sentence without a fix.
				return;
			}
			// Receives the raw ddmm.mmmm strings, longitude first, not the decimal values.
			gpsBerechnung.setzeStandort(felder[4], felder[2]);
		}
		// Also reached without a fix; the state then drops to 0 and an event with null coordinates
		// is still sent.
		gpsBerechnung.setGpsSignalState(signal);
		if (listener != null) {
			listener.gpsObjectHasChanged(new GpsEvent(this, gpsBerechnung, koordinaten));
		}
	}

	/**
	 * XOR aller Zeichen zwischen '$' und '*' gegen die zwei Hexziffern nach '*'.
	 */
	private static boolean pruefsummeStimmt(String satz) {
		int stern = satz.indexOf('*');
		// Two characters must follow '*', so a sentence cut off right after it fails here instead
		// of throwing.
		if (stern < 0 || satz.length() < stern + 3) {
			return false;
		}
		int summe = 0;
		for (int i = 1; i < stern; i++) {
			summe ^= satz.charAt(i);
		}
		try {
			return summe == Integer.parseInt(satz.substring(stern + 1, stern + 3), 16);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * dddmm.mmmm bzw. ddmm.mmmm in Dezimalgrad, z. B. 4807.038 gibt 48.1173.
	 */
	private static double dezimalGrad(String feld) {
		double wert = Double.parseDouble(feld);
		int grad = (int) (wert / 100);
		// Example: 01345.000 gives grad 13 plus 45 / 60, so 13.75.
		return grad + (wert - grad * 100) / 60;
	}

	/**
	 * 1 bis 3 Satelliten niedrig, 4 bis 5 mittel, 6 bis 7 hoch, ab 8 voll.
	 */
	private static int signalStaerke(int satelliten) {
		// Example: 08 satellites give 4 and 05 give 2. An empty satellite field with a nonzero fix
		// quality counts as 0 and gives 1.
		if (satelliten >= 8) {
			return 4;
		}
		if (satelliten >= 6) {
			return 3;
		}
		return satelliten >= 4 ? 2 : 1;
	}

	/**
	 * Any parity code other than odd or even, including unknown ones, opens the port without
	 * parity.
	 */
	private int paritaet() {
		switch (parameters.getParity()) {
			case SerialParameters.PARITY_ODD:
				return SerialPort.ODD_PARITY;
			case SerialParameters.PARITY_EVEN:
				return SerialPort.EVEN_PARITY;
			default:
				return SerialPort.NO_PARITY;
		}
	}

	private int flussIn() {
		switch (parameters.getFlowControlIn()) {
			case SerialParameters.FLOWCONTROL_HARDWARE:
				return SerialPort.FLOW_CONTROL_RTS_ENABLED;
			case SerialParameters.FLOWCONTROL_XONXOFF:
				return SerialPort.FLOW_CONTROL_XONXOFF_IN_ENABLED;
			default:
				return SerialPort.FLOW_CONTROL_DISABLED;
		}
	}

	private int flussOut() {
		switch (parameters.getFlowControlOut()) {
			case SerialParameters.FLOWCONTROL_HARDWARE:
				return SerialPort.FLOW_CONTROL_CTS_ENABLED;
			case SerialParameters.FLOWCONTROL_XONXOFF:
				return SerialPort.FLOW_CONTROL_XONXOFF_OUT_ENABLED;
			default:
				return SerialPort.FLOW_CONTROL_DISABLED;
		}
	}
}
