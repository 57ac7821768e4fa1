package View.LoggerTracking;

/**
 * Interface bietet die Schnittstelle für TrekkingListener.<br> 
 */
public interface LoggerTrekkingListener {

	/**
	 * Mögliche Realisierung einer eventbasierten 
	 * Reaktion auf Veränderungen des LoggerTrekkings.<br>
	 * 
	 * @param trekkingEvent Das reagierende Event
	 *            
	 */
	public void trekkingEvent(LoggerTrekkingEvent trekkingEvent);
	
}
