/*
 * Serial port settings for the GPS mouse. The no-argument constructor fills each setting from
 * ProgramProperties and uses a default when a key is absent, while the other constructor takes
 * every value directly.
 */
package Model.ComGps;

import Model.Properties.ProgramProperties;
import Model.com.SerialParameters;

public class SerialParametersGPSMaus extends SerialParameters{

	/**
	 * With no GPSMausCommPort key the port name becomes a single space, not the name of a real
	 * port.
	 */
	public SerialParametersGPSMaus(){
		//Set GPSMaus values to com.SerialParameters
		if (ProgramProperties.getInstance().containsKey("GPSMausCommPort") == false ) super.setPortName(" ");
		else super.setPortName( ProgramProperties.getInstance().get("GPSMausCommPort").toString() );
		
		// Defaults for missing keys are 4800 baud, no flow control, parity 0, 8 data bits and 1
		// stop bit; stored values go through the String overloads of the setters.
		if (ProgramProperties.getInstance().containsKey("GPSMausBaud") == false ) super.setBaudRate( 4800 );
		else super.setBaudRate( ProgramProperties.getInstance().get("GPSMausBaud").toString() );
		
		if (ProgramProperties.getInstance().containsKey("GPSMausFlowControl") == false ) {
			super.setFlowControlIn( 0 );
			super.setFlowControlOut( 0 );
		} else {
			// The single GPSMausFlowControl key sets both incoming and outgoing flow control, so
			// the two are always equal when loaded from properties.
			super.setFlowControlIn(  ProgramProperties.getInstance().get("GPSMausFlowControl").toString() );
			super.setFlowControlOut(  ProgramProperties.getInstance().get("GPSMausFlowControl").toString() );
		}
		
		if (ProgramProperties.getInstance().containsKey("GPSMausParity") == false ) super.setParity( 0 );
		else super.setParity( ProgramProperties.getInstance().get("GPSMausParity").toString() );
		
		if (ProgramProperties.getInstance().containsKey("GPSMausDataBits") == false ) super.setDatabits( 8 );
		else super.setDatabits( ProgramProperties.getInstance().get("GPSMausDataBits").toString() );
		
		if (ProgramProperties.getInstance().containsKey("GPSMausStopBits") == false ) super.setStopbits( 1 );
		else super.setStopbits( ProgramProperties.getInstance().get("GPSMausStopBits").toString() );		
	}
	
	
	public SerialParametersGPSMaus(String devicename, int baudrate, int flowControlIn, int flowControlOut, int bits, int stopbits, int parity) {
		super(devicename, baudrate, flowControlIn, flowControlOut, bits, stopbits, parity);
	}

}
