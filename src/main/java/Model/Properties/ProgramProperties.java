/*
 * Holds the program settings as a single shared Properties object. It is created on the first
 * getInstance call from the properties file in the working directory, and saveProperties writes it
 * back to the same file. The same instance also lazily builds a file logger, through which
 * exceptions are reported. It also builds a JDO PersistenceManager on an H2 file database. All
 * three files live in the working directory.
 */
package Model.Properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;

/**
 * Die Programmeinstellungen: eine Instanz, beim ersten Zugriff aus der Datei GpsModul.properties im
 * Arbeitsverzeichnis geladen. Fehler werden in GpsModul.log im Arbeitsverzeichnis protokolliert.
 */
public class ProgramProperties extends Properties {

	private static final String PROPERTY_DATEI = "GpsModul.properties";
	private static final String LOG_DATEI = "GpsModul.log";
	private static final String DATENBANK = "GpsModul";

	private static ProgramProperties instance;

	private Logger logger;
	private PersistenceManagerFactory pmf;
	private PersistenceManager pm;

	private ProgramProperties() {
		File datei = new File(getWorkingDirectory(), PROPERTY_DATEI);
		// A missing file is not an error. The settings then start empty, and only the defaults
		// that callers pass to getProperty apply.
		if (datei.exists()) {
			try (InputStream in = new FileInputStream(datei)) {
				load(in);
			} catch (IOException e) {
				// Logging here goes through the instance being constructed, not through
				// getInstance, so no second instance is started.
				loggException("ProgramProperties ProgramProperties Methode", e);
			}
		}
	}

	public static synchronized ProgramProperties getInstance() {
		if (instance == null) {
			instance = new ProgramProperties();
		}
		return instance;
	}

	/**
	 * Das Verzeichnis, in dem das Programm gestartet wurde.
	 */
	public String getWorkingDirectory() {
		return System.getProperty("user.dir");
	}

	public String getFileSepperator() {
		return File.separator;
	}

	public synchronized void saveProperties() throws IOException {
		// Overwrites the whole file with the current entries. Properties.store writes the comment
		// line and a timestamp line before them.
		try (OutputStream out = new FileOutputStream(new File(getWorkingDirectory(), PROPERTY_DATEI))) {
			store(out, "-- GPS-Modul Einstellungen --");
		}
	}

	public synchronized Logger getLogger() {
		// The logger is built only once. If the log file cannot be opened, the field stays set
		// without a file handler, so later calls do not retry and records reach only the logger's
		// inherited handlers.
		if (logger == null) {
			logger = Logger.getLogger("GpsModul");
			try {
				// true makes the handler append to an existing log instead of truncating it.
				FileHandler handler = new FileHandler(new File(getWorkingDirectory(), LOG_DATEI).getPath(), true);
				handler.setFormatter(new SimpleFormatter());
				logger.addHandler(handler);
			} catch (IOException e) {
				logger.log(Level.WARNING, "Logdatei nicht schreibbar", e);
			}
		}
		return logger;
	}

	public void loggException(String where, Exception e) {
		getLogger().log(Level.SEVERE, where, e);
	}

	/**
	 * Der PersistenceManager auf der H2-Datenbank GpsModul im Arbeitsverzeichnis; das Schema wird
	 * bei Bedarf angelegt.
	 */
	public synchronized PersistenceManager getPersistenceManager() {
		// The factory is built once per instance. autoCreateAll lets DataNucleus create missing
		// tables for the persistent classes on first use.
		if (pmf == null) {
			Properties jdo = new Properties();
			jdo.setProperty("javax.jdo.PersistenceManagerFactoryClass", "org.datanucleus.api.jdo.JDOPersistenceManagerFactory");
			jdo.setProperty("javax.jdo.option.ConnectionURL", "jdbc:h2:" + new File(getWorkingDirectory(), DATENBANK).getAbsolutePath());
			jdo.setProperty("javax.jdo.option.ConnectionDriverName", "org.h2.Driver");
			jdo.setProperty("javax.jdo.option.ConnectionUserName", "sa");
			jdo.setProperty("javax.jdo.option.ConnectionPassword", "");
			jdo.setProperty("datanucleus.schema.autoCreateAll", "true");
			pmf = JDOHelper.getPersistenceManagerFactory(jdo);
		}
		// All callers share one PersistenceManager, and it is replaced only after someone has
		// closed it.
		if (pm == null || pm.isClosed()) {
			pm = pmf.getPersistenceManager();
		}
		return pm;
	}
}
