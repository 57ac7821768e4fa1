/*
 * Checked exception for the serial connection code; its four constructors pass message and cause
 * straight to Exception.
 */
package Model.ComGps;

public class SerialConnectionException extends Exception {
	public SerialConnectionException(){
		super();
	}
	
	public SerialConnectionException(String cause){
		super(cause);
	}
	
	public SerialConnectionException(Throwable cause){
		super(cause);
	}
	
	 public SerialConnectionException(String message, Throwable cause){
		  super(message, cause);
	 }
}
