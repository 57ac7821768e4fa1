/*
 * Builds the form shown inside a dialog for recording one logger at a given GPS fix. The fix
 * passed in is shown read-only, and the user types a numeric serial and free-text info. Accept
 * packs the coordinates, serial and info into a LoggerTrekking and sends it to the listener inside
 * a LoggerTrekkingEvent. The constructor stores the dialog, fix and listener before building the
 * widgets, because showGPSInfo reads the fix and both buttons close the dialog through the stored
 * owner.
 */
package View.LoggerTracking;

import Model.Properties.ProgramProperties;

import View.Utility.GPSCoordinates;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

public class LoggerAddPanel extends JPanel implements ActionListener{

    private JLabel lbLongitute;

    private JLabel lbLongituteDirection;

    private JLabel lbLatitude;

    private JLabel lbLatitudeDirection;

    private JLabel lbLogger;

    private JLabel lbInfo;

    private JTextField tfSerialnumber;

    private JTextArea taInfo;

    private JButton btAccept;

    private JButton btClose;

    /**
     * Dialog that hosts this panel; it is disposed by Close and after a successful Accept. When
     * null, the panel never closes anything.
     */
    private JDialog owner;

    /**
     * Fix shown at the top and stored in the new LoggerTrekking; null leaves both value labels
     * blank.
     */
    private GPSCoordinates coordinates;

    /**
     * Receives the new entry; when it is null, Accept does nothing at all.
     */
    private LoggerTrekkingListener listener;

    public LoggerAddPanel(JDialog owner, GPSCoordinates coordinates, LoggerTrekkingListener listener) {
        super();
        this.coordinates = coordinates;
        this.owner = owner;
        this.listener = listener;
        // Any exception while building or filling the panel is logged rather than thrown, so the
        // caller still gets a panel, possibly with only some of its widgets.
        try {
            jbInit();
            showGPSInfo();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException(
                    "LoggerAddPanel LoggerAddPanel Methode", e);
        }
    }

    private void jbInit() throws Exception {
        setLayout(new BorderLayout());

        lbLatitude = new JLabel("Latitude:", SwingConstants.RIGHT);
        lbLatitudeDirection = new JLabel();
        lbLongitute = new JLabel("Longitude:", SwingConstants.RIGHT);
        lbLongituteDirection = new JLabel();

        Font font = UIManager.getFont("Label.font");
        if (font != null) {
            lbLatitude.setFont(new Font(font.getFontName(), Font.BOLD, font.getSize()));
            lbLongitute.setFont(new Font(font.getFontName(), Font.BOLD, font.getSize()));
        }

        // Metrics of the label font, used below to size the info area in text lines.
        FontMetrics fm = lbLongitute.getFontMetrics(font);

        JPanel cfPanel = new JPanel(new GridBagLayout());
        cfPanel.setBorder(BorderFactory.createEtchedBorder());

        // One constraints object is reused for all four cells. The label column keeps weight 0 and
        // the value column gets weight 1, so extra width goes to the values, and value cells drop
        // their left inset to sit next to their labels.
        GridBagConstraints cfconstraints = new GridBagConstraints();
        cfconstraints.insets = new Insets(5, 5, 5, 5);
        cfconstraints.gridx = 0;
        cfconstraints.gridy = 0;
        cfconstraints.weightx = 0.0;
        cfconstraints.fill = GridBagConstraints.HORIZONTAL;
        cfPanel.add(lbLatitude, cfconstraints);
        cfconstraints.insets = new Insets(5, 0, 5, 5);
        cfconstraints.gridx = 1;
        cfconstraints.gridy = 0;
        cfconstraints.weightx = 1.0;
        cfPanel.add(lbLatitudeDirection, cfconstraints);
        cfconstraints.insets = new Insets(5, 5, 5, 5);
        cfconstraints.gridx = 0;
        cfconstraints.gridy = 1;
        cfconstraints.weightx = 0.0;
        cfPanel.add(lbLongitute, cfconstraints);
        cfconstraints.insets = new Insets(5, 0, 5, 5);
        cfconstraints.gridx = 1;
        cfconstraints.gridy = 1;
        cfconstraints.weightx = 1.0;
        cfPanel.add(lbLongituteDirection, cfconstraints);

        lbLogger = new JLabel("Seriennummer:", SwingConstants.RIGHT);
        lbInfo = new JLabel("Info:", SwingConstants.RIGHT);
        tfSerialnumber = new JTextField();

        // Only digits, backspace and delete are accepted
        tfSerialnumber.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent e) {
                char key = e.getKeyChar();
                // Backspace and delete are compared as typed characters; KeyEvent defines these
                // codes as the '\b' and DEL characters, so they match what keyTyped delivers. Any
                // other key beeps and is consumed, so it never reaches the field.
                if (!(Character.isDigit(key) || (key == KeyEvent.VK_BACK_SPACE) || (key == KeyEvent.VK_DELETE))) {
                    Toolkit.getDefaultToolkit().beep();
                    e.consume();
                }
            }
        });

        taInfo = new JTextArea();
        taInfo.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        if (fm != null) {
            // Six text lines tall and 150 pixels wide; with a font height of 16 pixels this asks
            // for 150 x 96.
            taInfo.setPreferredSize(new Dimension(150, fm.getHeight() * 6));
        }
        JPanel loggerPanel = new JPanel(new GridBagLayout());
        loggerPanel.setBorder(BorderFactory.createEtchedBorder());
        GridBagConstraints loggerConstraints = new GridBagConstraints();
        loggerConstraints.insets = new Insets(5, 5, 5, 5);
        loggerConstraints.gridx = 0;
        loggerConstraints.gridy = 0;
        loggerConstraints.weightx = 0.0;
        loggerConstraints.fill = GridBagConstraints.HORIZONTAL;
        loggerPanel.add(lbLogger, loggerConstraints);
        loggerConstraints.insets = new Insets(5, 0, 5, 5);
        loggerConstraints.gridx = 1;
        loggerConstraints.gridy = 0;
        loggerConstraints.weightx = 1.0;
        loggerPanel.add(tfSerialnumber, loggerConstraints);
        loggerConstraints.insets = new Insets(5, 5, 5, 5);
        loggerConstraints.gridx = 0;
        loggerConstraints.gridy = 1;
        loggerConstraints.weightx = 0.0;
        // The Info label is pinned to the top of its row, which grows with the text area. The
        // anchor is then reset to CENTER and fill set to BOTH so the area takes all extra width
        // and, through weighty 1, all extra height.
        loggerConstraints.anchor = GridBagConstraints.NORTH;
        loggerPanel.add(lbInfo, loggerConstraints);
        loggerConstraints.insets = new Insets(5, 0, 5, 5);
        loggerConstraints.gridx = 1;
        loggerConstraints.gridy = 1;
        loggerConstraints.weightx = 1.0;
        loggerConstraints.weighty = 1.0;
        loggerConstraints.anchor = GridBagConstraints.CENTER;
        loggerConstraints.fill = GridBagConstraints.BOTH;
        loggerPanel.add(taInfo, loggerConstraints);

        btAccept = new JButton("\u00c3\u0153bernehmen");
        btAccept.addActionListener(this);
        btClose = new JButton("Abbrechen");
        btClose.addActionListener(this);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(btAccept);
        buttonPanel.add(btClose);

        // North holds the fix, the center holds the entry fields and takes any extra space, south
        // holds the buttons.
        add(cfPanel, BorderLayout.NORTH);
        add(loggerPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    private void showGPSInfo() {
        // Each label reads the value, then the hemisphere: for example, 47.5 and N give "47.5 -
        // N".
        if (coordinates != null) {
            double latitude = coordinates.getLatitude();
            double longitude = coordinates.getLongitude();
            String latitudeDirection = coordinates.getLatitudeDirection();
            String longitudeDirection = coordinates.getLongitudeDirection();

            lbLongituteDirection.setText(Double.toString(longitude) + " - "
                    + longitudeDirection);
            lbLatitudeDirection
                    .setText(Double.toString(latitude) + " - "
                            + latitudeDirection);
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Close only disposes the dialog; nothing is sent to the listener.
        if (e.getSource() == btClose) {
            if (owner != null) {
                owner.dispose();
            }
        }
        if (e.getSource() == btAccept) {
            if (listener != null) {
                // An empty serial field makes Accept do nothing, and the dialog stays open. A
                // non-numeric or out-of-range entry is reported, and the dialog stays open too.
                if (!tfSerialnumber.getText().equals("")) {
                    int serial;
                    try {
                        // Typed input holds only digits, so a typed value fails here when it is
                        // too large: 3000000000 exceeds Integer.MAX_VALUE (2147483647) and lands
                        // in the catch. The early return keeps the text as entered.
                        serial = Integer.parseInt(tfSerialnumber.getText());
                    } catch (NumberFormatException ex) {
                        JOptionPane.showMessageDialog(this, "Achtung!\nDie Seriennummer muss eine ganze Zahl bis "
                                + Integer.MAX_VALUE + " sein!", "", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    String info = taInfo.getText();
                    // The entry is sent before the dialog is disposed, and it carries the same
                    // coordinates object this panel displayed.
                    listener.trekkingEvent(new LoggerTrekkingEvent(
                            this, new LoggerTrekking(coordinates, serial, info)));
                    if (owner != null) {
                        owner.dispose();
                    }
                }
            }
        }   
    }
}
