/*
 * Opens the logger tracking panel in a plain dialog for trying it out, passing a new demo instance
 * as its close handler, whose close() ends the process.
 */
package View.Run;

import Model.InterfaceCloseOperation;
import Model.Properties.ProgramProperties;

import View.LoggerTracking.LoggerGisPanel;

import java.io.FileNotFoundException;

import javax.swing.JDialog;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 *
 * Demoklasse für die Logger-Trakking-Komponente.<br>
 */
public class DemoLoggerTrakking implements InterfaceCloseOperation {

    public void close() {
        // Status 0 ends the whole JVM, including the Swing event thread that would otherwise keep
        // running.
        System.exit(0);
    }

    /**
     * Demomethode für die Logger-Track-Komponente.<br>
     */
    public static void main(String[] args) throws FileNotFoundException {
        // A failed look-and-feel switch is only logged, so the dialog still opens with Swing's
        // default look.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException exc) {
			ProgramProperties.getInstance().loggException("LoggerGisPanel LoggerGisPanel Methode", exc);			
        } catch (InstantiationException exc) {
        	ProgramProperties.getInstance().loggException("LoggerGisPanel LoggerGisPanel Methode", exc);		
        } catch (IllegalAccessException exc) {
        	ProgramProperties.getInstance().loggException("LoggerGisPanel LoggerGisPanel Methode", exc);		
        } catch (UnsupportedLookAndFeelException exc) {
			ProgramProperties.getInstance().loggException("LoggerGisPanel LoggerGisPanel Methode", exc);    	
        }
        JDialog dialog = new JDialog();
        dialog.getContentPane().add(new LoggerGisPanel(dialog, new DemoLoggerTrakking()));
        // This setting only disposes the dialog; it does not call close() or System.exit itself.
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Sizes the dialog to the panel's preferred size before it is shown.
        dialog.pack();
        dialog.setVisible(true);
    }
}
