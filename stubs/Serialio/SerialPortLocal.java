// Stand-in for the Serialio library's SerialPortLocal, which no registry serves (see README, stubs/).
package Serialio;

import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;

/**
 * Only getPortList(), handed on to jSerialComm's list of the system's serial ports.
 */
public class SerialPortLocal {

	public static String[] getPortList() throws IOException {
		SerialPort[] ports = SerialPort.getCommPorts();
		String[] namen = new String[ports.length];
		for (int i = 0; i < ports.length; i++) {
			namen[i] = ports[i].getSystemPortPath();
		}
		return namen;
	}
}
