package View.Utility;

import java.awt.Dimension;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Separatorleiste für die Statusleiste.<br>
 * 
 */
public class StatusBarSeparator extends JSeparator {

    /**
	 * Konstruktor, initialisiert Orientierung, Layout, Größe und Ausrichtung
     */
    public StatusBarSeparator() {
        super();
        // The no-argument constructor always makes the separator vertical; the other constructor
        // uses the orientation it is given.
        this.setOrientation(SwingConstants.VERTICAL);
        // A fixed preferred size of 20 by 10 pixels, with centered alignment on both axes, keeps
        // the separator's place in the status bar.
        this.setPreferredSize(new Dimension(20, 10));
        this.setAlignmentX(JSeparator.CENTER_ALIGNMENT);
        this.setAlignmentY(JSeparator.CENTER_ALIGNMENT);
    }

    /**
     * Konstruktor, initialisiert Layout, Größe und Ausrichtung
     */
    public StatusBarSeparator(int orientation) {
        super(orientation);
        this.setPreferredSize(new Dimension(20, 10));
        this.setAlignmentX(JSeparator.CENTER_ALIGNMENT);
        this.setAlignmentY(JSeparator.CENTER_ALIGNMENT);
    }
}
