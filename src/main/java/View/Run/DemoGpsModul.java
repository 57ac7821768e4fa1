package View.Run;

import Model.InterfaceCloseOperation;
import Model.Properties.ProgramProperties;

import View.MainPanel;

import javax.swing.JDialog;
import javax.swing.UIManager;

/**
 * Demoklasse für das GPS-Kartenmodul.<br>
 */
public class DemoGpsModul implements InterfaceCloseOperation {

    /**
     * Datei > Beenden beendet das Programm.
     */
    public void close() {
        // Ends the whole JVM, not only the dialog.
        System.exit(0);
    }

    public static void main(String[] args) {
        try {
            // Set before any component exists so all of them use it; on failure the default look
            // and feel stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception exc) {
            ProgramProperties.getInstance().loggException("DemoGpsModul main Methode", exc);
        }
        JDialog dialog = new JDialog();
        // The dialog is the panel's owner, so LoadMap can hang the district selection on it.
        dialog.getContentPane().add(new MainPanel(new DemoGpsModul(), dialog));
        // Closing the window only disposes the dialog; ending the program goes through close().
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setSize(1024, 768);
        dialog.setVisible(true);
    }
}
