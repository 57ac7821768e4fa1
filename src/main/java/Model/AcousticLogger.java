/*
 * Stores an acoustic logger with JDO; it holds only a serial number, which is set once in the
 * constructor.
 */
package Model;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Ein akustischer Logger, der an einem Standort hängt.
 */
@PersistenceCapable
public class AcousticLogger {

	/**
	 * The datastore's native generator fills this in when the object is stored. The constructor
	 * never sets it.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.NATIVE)
	private long oid;

	private int serialNumber;

	public AcousticLogger(int serialNumber) {
		this.serialNumber = serialNumber;
	}

	public int getSerialNumber() {
		return serialNumber;
	}
}
