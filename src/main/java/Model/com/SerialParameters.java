/*
 * Holds the seven settings of a serial port as plain fields. The int setters store the values
 * directly; the String setters parse the text chosen in the port dialog into the same fields.
 * Parity and flow control use the int codes below, which SerialIoGpsMausConnection maps to
 * jSerialComm flags.
 */
package Model.com;

/**
 * Parameter einer seriellen Schnittstelle. Die String-Setter nehmen die Werte des Com-Port-Dialogs
 * ("4800", "8", "1", "none"/"even"/"odd", "none"/"Hardware"/"Xon / Xoff").
 */
public class SerialParameters {

	public static final int PARITY_NONE = 0;
	public static final int PARITY_ODD = 1;
	public static final int PARITY_EVEN = 2;

	public static final int FLOWCONTROL_NONE = 0;
	public static final int FLOWCONTROL_HARDWARE = 1;
	public static final int FLOWCONTROL_XONXOFF = 2;

	private String portName;
	private int baudRate;
	private int flowControlIn;
	private int flowControlOut;
	private int databits;
	private int stopbits;
	private int parity;

	public SerialParameters() {
		// Defaults: no port name, 4800 baud, 8 data bits, 1 stop bit, no parity and no flow
		// control in either direction.
		this("", 4800, FLOWCONTROL_NONE, FLOWCONTROL_NONE, 8, 1, PARITY_NONE);
	}

	public SerialParameters(String portName, int baudRate, int flowControlIn, int flowControlOut, int databits, int stopbits, int parity) {
		this.portName = portName;
		this.baudRate = baudRate;
		this.flowControlIn = flowControlIn;
		this.flowControlOut = flowControlOut;
		this.databits = databits;
		this.stopbits = stopbits;
		this.parity = parity;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getPortName() {
		return portName;
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	public void setBaudRate(String baudRate) {
		// The text is trimmed and then parsed. Non-numeric text throws NumberFormatException and
		// keeps the old value.
		this.baudRate = Integer.parseInt(baudRate.trim());
	}

	public int getBaudRate() {
		return baudRate;
	}

	public void setFlowControlIn(int flowControlIn) {
		this.flowControlIn = flowControlIn;
	}

	public void setFlowControlIn(String flowControlIn) {
		this.flowControlIn = flowControlFromString(flowControlIn);
	}

	public int getFlowControlIn() {
		return flowControlIn;
	}

	public void setFlowControlOut(int flowControlOut) {
		this.flowControlOut = flowControlOut;
	}

	public void setFlowControlOut(String flowControlOut) {
		this.flowControlOut = flowControlFromString(flowControlOut);
	}

	public int getFlowControlOut() {
		return flowControlOut;
	}

	public void setDatabits(int databits) {
		this.databits = databits;
	}

	public void setDatabits(String databits) {
		// Parsed the same way as setBaudRate(String).
		this.databits = Integer.parseInt(databits.trim());
	}

	public int getDatabits() {
		return databits;
	}

	public void setStopbits(int stopbits) {
		this.stopbits = stopbits;
	}

	public void setStopbits(String stopbits) {
		this.stopbits = Integer.parseInt(stopbits.trim());
	}

	public int getStopbits() {
		return stopbits;
	}

	public void setParity(int parity) {
		this.parity = parity;
	}

	public void setParity(String parity) {
		// Case-insensitive; any text other than even or odd, such as none, gives PARITY_NONE.
		if (parity.equalsIgnoreCase("even")) {
			this.parity = PARITY_EVEN;
		} else if (parity.equalsIgnoreCase("odd")) {
			this.parity = PARITY_ODD;
		} else {
			this.parity = PARITY_NONE;
		}
	}

	public int getParity() {
		return parity;
	}

	private static int flowControlFromString(String flowControl) {
		// Hardware must match exactly, apart from case. Any text starting with xon in any case,
		// such as Xon / Xoff, selects XON/XOFF; everything else gives none. A null argument throws
		// NullPointerException.
		if (flowControl.equalsIgnoreCase("Hardware")) {
			return FLOWCONTROL_HARDWARE;
		}
		if (flowControl.toLowerCase().startsWith("xon")) {
			return FLOWCONTROL_XONXOFF;
		}
		return FLOWCONTROL_NONE;
	}
}
