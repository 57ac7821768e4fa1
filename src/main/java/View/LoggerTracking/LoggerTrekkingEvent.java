package View.LoggerTracking;

import java.util.EventObject;

/**
 * Stellt ein Event eines LoggerTrekking dar, welches ausgelöst wird
 * wenn ein neues LoggerTrekking hinzugefügt wird.<br> 
 */
public class LoggerTrekkingEvent extends EventObject {

	/**
	 * The LoggerTrekking that was added, kept apart from the event source, which is the object
	 * that fired the event.
	 */
	private LoggerTrekking eventObject;
	
	/**
	 * Erzeugt ein neues LoggerTrekkingEvent.<br>
	 * 
	 * @param source Eventauslösende Instanz
	 * @param eventObject Auslösendes LoggerTrekking
	 */
	public LoggerTrekkingEvent(Object source, LoggerTrekking eventObject) {
		super(source);
		this.eventObject = eventObject;
	}
	
	/**
	 * Holt das auslösende LoggerTrekking des Events.<br>
	 * 
	 * @return LoggerTrekking
	 */
	public LoggerTrekking getEventObject() {
		return this.eventObject;
	}
	
}
