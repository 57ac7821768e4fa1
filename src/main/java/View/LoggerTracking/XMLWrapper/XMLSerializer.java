package View.LoggerTracking.XMLWrapper;

import java.io.File;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Diese Klasse schreibt ein Objekt in eine XML-Datei bzw. liest ein Objekt
 * aus einer XML-Datei aus. Dabei wird ein Loggertracking Objekt vorausgesetzt.
 * 
 */
public class XMLSerializer {

    private static XMLSerializer instance;

    /**
     * Lazily created shared instance; synchronized so concurrent first calls create only one.
     */
    public static synchronized XMLSerializer getInstance(){
    	if( instance == null){
    		instance = new XMLSerializer();
    	}
    	
    	return instance;
    }    
    
    /**
     * Schreibt ein Feld von LoggerTrekking-Objekten in die XML-File.
     * 
     * @param loggerTrekkings
     *            geloggerte Punkte
     * @param file
     *            LoggerTrekking als XML
     * @throws JAXBException 
     *            Fehler beim Schreiben der XML-Datei
     */
    public void writeXMLFile(Object[] loggerTrekkings, File file) throws JAXBException{ 
        LoggerTrekkingList loggerTrekkingList = new LoggerTrekkingList();
        loggerTrekkingList.setLoggerTrekkingList(loggerTrekkings);
        JAXBContext context;
        // Builds a new JAXB context on every write, with LoggerTrekkingList as the root type.
        context = JAXBContext.newInstance(LoggerTrekkingList.class);
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty( Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE );    
        marshaller.marshal(loggerTrekkingList, file);
    }

    /**
     * Liest die Daten einer XML-Datei, erstellt daraus LoggerTrekking-Objekte 
     * und gibt diese als LoggerTrekkingList zurück.
     * 
     * @param file
     *            XML-Datei
     * @return LoggerTrekking aus XML
     */
    public LoggerTrekkingList readXMLFile(File file) {
    	// Parser ohne Auflösung externer Entitäten
    	XMLReader reader;
    	try {
    		SAXParserFactory factory = SAXParserFactory.newInstance();
    		factory.setNamespaceAware(true);
    		// Turning off external general and parameter entities and external DTD loading stops
    		// the parser from reading other files or URLs referenced inside the XML.
    		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    		reader = factory.newSAXParser().getXMLReader();
    	} catch (ParserConfigurationException e) {
    		// Parser setup failures, including a feature the factory does not support, are
    		// rethrown unchecked, so callers see no checked exception.
    		throw new DataBindingException(e);
    	} catch (SAXException e) {
    		throw new DataBindingException(e);
    	}
    	// The file is given as a URI string, so the parser opens it itself through the configured
    	// reader.
    	SAXSource source = new SAXSource(reader, new InputSource(file.toURI().toString()));
    	return JAXB.unmarshal(source, LoggerTrekkingList.class);
    }
}
