package View.LoggerTracking.XMLWrapper;

import View.LoggerTracking.LoggerTrekking;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Hilfsklasse, um eine Liste von LoggerTrakking-Objekten korrekt in ein XML-Dokument schreiben zu können, 
 * da erst die Liste und später die Objekte der Liste in das XML Dokument geschrieben werden.<br>
 */
@XmlRootElement(name = "LoggerTrekkingList")
public class LoggerTrekkingList {

    /**
     * Stays null until a setter is called, so a new, empty wrapper returns null from the getter.
     */
    private List<LoggerTrekking> loggerTrekkingList;

    /**
     * Holt die Liste von LoggerTrakking-Objekten, die in die XML Datei geschrieben werden. 
     * @return Gibt die Liste zurück.
     */
    public List<LoggerTrekking> getLoggerTrekkingList() {
        return this.loggerTrekkingList;
    }

    /**
     * Setzt die Liste von LoggerTrakking-Objekten, die in die XML Datei
     * geschrieben werden.
     * @param loggerTrekkingList neue Liste von LoggerTrakking-Objekten
     */
    public void setLoggerTrekkingList(List<LoggerTrekking> loggerTrekkingList) {
        this.loggerTrekkingList = loggerTrekkingList;
    }

    /**
     * Fügt die Objekte des Feldes als LoggerTrakking-Objekte der Liste hinzu.
     * @param loggerTrekkings hinzuzufügende LoggerTrakking-Objekte
     */
    public void setLoggerTrekkingList(Object[] loggerTrekkings) {
        if (this.loggerTrekkingList == null) {
            this.loggerTrekkingList = new LinkedList<LoggerTrekking>();
        }
        if (loggerTrekkings != null) {
            for (int index = 0; index < loggerTrekkings.length; index++) {
                this.loggerTrekkingList.add((LoggerTrekking) loggerTrekkings[index]);
            }
        }
    }
   
}
