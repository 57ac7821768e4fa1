/*
 * Runs the logger-tracking window: a menu bar, the current GPS fix, Add and Del buttons, and a
 * table of logger entries backed by a LoggerTrekkingTableModel. Start opens a serial GPS
 * connection that reports fixes back through gpsObjectHasChanged, which stores the latest fix and
 * enables Add. Add opens a LoggerAddPanel dialog whose Accept calls trekkingEvent to append a row.
 * Rows marked in the table can be deleted or saved to an XML file, and loading an XML file
 * replaces the table's model. Menu items are switched in step with the connection, so port
 * settings and loading are unavailable while receiving.
 */
package View.LoggerTracking;

import Model.ComGps.SerialConnectionException;
import Model.ComGps.SerialParametersGPSMaus;
import Model.InterfaceCloseOperation;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.SerialIo.SerialGpsMausConInterface;
import Model.SerialIo.SerialIoGpsMausConnection;
import Model.compute.GpsBerechnung;

import View.GuiComm.GuiCom;
import View.GuiCreateProject.ExtensionFileFilter;
import View.LoggerTracking.XMLWrapper.LoggerTrekkingList;
import View.LoggerTracking.XMLWrapper.XMLSerializer;
import View.Utility.GPSCoordinates;
import View.Utility.GpsEvent;
import View.Utility.GpsReciveEventInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableModel;
import javax.xml.bind.JAXBException;

public class LoggerGisPanel extends JPanel implements ActionListener,
        GpsReciveEventInterface, LoggerTrekkingListener{
    
    /**
     * Connection built anew on each Start; it is null until the first Start and is kept after
     * Stop.
     */
    private SerialGpsMausConInterface con;

    /**
     * Passed to every connection as its computation object; created once in jbInit, before any
     * Start can happen.
     */
    private GpsBerechnung gpsBerechnungen;

    /**
     * Close callback run by the Beenden menu item, after reception has been stopped.
     */
    private InterfaceCloseOperation interClosOper;

    /**
     * Latest fix received; the Add dialog is built from it, and Stop sets it back to null.
     */
    private GPSCoordinates coordinats;

    /** Menue **/
    private JMenuBar mBar;
    
    private JMenu datei;

    private JMenuItem laden;

    private JMenuItem speichern;

    private JMenuItem beenden;
    
    private JMenu reciving;

    private JMenuItem reciveStart;

    private JMenuItem reciveStop;
    
    private JMenu settings;

    private JMenu communication;

    private JMenuItem serially;

    //Owner for the GuiCom dialog and the add dialog
    private JDialog owner;

    private JLabel lbLongitude;
    
    private JLabel lbLatitude;

    private JLabel lbLongitudeValue;
    
    private JLabel lbLatitudeValue;

    private JButton btAdd;

    private JButton btDelete;

    private JTable tbLogger;

    public LoggerGisPanel(JDialog owner,
            InterfaceCloseOperation inter) {
        super();
        this.owner = owner;
        this.interClosOper = inter;
        // Build errors are logged, not thrown, so the panel may be only partly built.
        try {
            jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException(
                    "LoggerGisPanel LoggerGisPanel Methode", e);
        }
    }

    /**
     * Same as the first constructor, but passes the double-buffering flag on to JPanel.
     */
    public LoggerGisPanel(boolean isDoubleBuffered, JDialog owner,
            InterfaceCloseOperation inter) {
        super(isDoubleBuffered);
        this.owner = owner;
        this.interClosOper = inter;
        try {
            jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException(
                    "LoggerGisPanel LoggerGisPanel Methode", e);
        }
    }

    private void jbInit() throws Exception {
        this.gpsBerechnungen = new GpsBerechnung(null);
        setLayout(new BorderLayout());
        
        createMenue();

        lbLatitude = new JLabel("Latitude:", SwingConstants.RIGHT);
        lbLatitudeValue = new JLabel();
        lbLongitude = new JLabel("Longitude:", SwingConstants.RIGHT);
        lbLongitudeValue = new JLabel();

        btAdd = new JButton("Add");
        btAdd.addActionListener(this);
        // Add stays disabled until gpsObjectHasChanged receives a non-null fix.
        btAdd.setEnabled(false);
        btDelete = new JButton("Del");
        btDelete.addActionListener(this);

        tbLogger = new JTable(new LoggerTrekkingTableModel());
        tbLogger.getTableHeader().setReorderingAllowed(false);
        // Clicking the header of the first column toggles the selection of all rows
        tbLogger.getTableHeader().addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Column 0 holds the per-row marks. When the model's isLoggerSelected reports
                    // true, every row's mark is set false; otherwise every row's mark is set true.
                    // The model is fetched on each click, so this keeps working after
                    // loadTableList swaps in a new model.
                    if (tbLogger.getTableHeader().columnAtPoint(e.getPoint()) == 0) {
                        TableModel model = tbLogger.getModel();
                        if (model instanceof LoggerTrekkingTableModel) {
                            int rows = tbLogger.getRowCount();
                            if (((LoggerTrekkingTableModel) model).isLoggerSelected()) {
                                for (int i = 0; i < rows; i++) {
                                    model.setValueAt(new Boolean(false), i, 0);
                                }
                            } else {
                                for (int i = 0; i < rows; i++) {
                                    model.setValueAt(new Boolean(true), i, 0);
                                }
                            }
                        }
                        // Redraws the table so the changed marks show.
                        tbLogger.updateUI();
                    }
                }
            });
        tbLogger.getSelectionModel()
                .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tbLogger.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    TableModel model = tbLogger.getModel();
                    if (model instanceof LoggerTrekkingTableModel) {
                        // After any click in the table body, Save is enabled only while the
                        // model's isLoggerSelected reports true.
                        if (((LoggerTrekkingTableModel) model)
                                        .isLoggerSelected()) {
                            speichern.setEnabled(true);
                        } else {
                            speichern.setEnabled(false);
                        }
                    }
                    e.consume();
                }
            });

        Font font = UIManager.getFont("Label.font");
        if (font != null) {
            lbLatitude
                    .setFont(new Font(font.getFontName(), Font.BOLD, font
                                    .getSize()));
            lbLongitude.setFont(new Font(font.getFontName(), Font.BOLD, font
                    .getSize()));
        }
        FontMetrics fm = lbLongitude.getFontMetrics(font);

        JPanel infoPanel = new JPanel(new GridBagLayout());
        if (fm != null) {
            // Two label rows plus 26 pixels of padding; with a font height of 16 this gives a
            // preferred size of 200 x 58.
            int height = (fm.getHeight() * 2) + 26;
            infoPanel.setPreferredSize(new Dimension(200, height));
        }

        GridBagConstraints inconstraints = new GridBagConstraints();
        inconstraints.insets = new Insets(5, 5, 5, 5);
        inconstraints.gridx = 0;
        inconstraints.gridy = 0;
        inconstraints.weightx = 0.0;
        inconstraints.fill = GridBagConstraints.HORIZONTAL;
        infoPanel.add(lbLatitude, inconstraints);
        inconstraints.insets = new Insets(5, 0, 5, 5);
        inconstraints.gridx = 1;
        inconstraints.gridy = 0;
        inconstraints.weightx = 1.0;
        infoPanel.add(lbLatitudeValue, inconstraints);
        inconstraints.insets = new Insets(5, 5, 5, 5);
        inconstraints.gridx = 0;
        inconstraints.gridy = 1;
        inconstraints.weightx = 0.0;
        infoPanel.add(lbLongitude, inconstraints);
        inconstraints.insets = new Insets(5, 0, 5, 5);
        inconstraints.gridx = 1;
        inconstraints.gridy = 1;
        inconstraints.weightx = 1.0;
        infoPanel.add(lbLongitudeValue, inconstraints);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(btAdd);
        buttonPanel.add(btDelete);

        // The fix display takes all spare width (weightx 1) on the left, and the buttons keep
        // their size to its right. A fresh constraints object is used for the second cell, so no
        // setting carries over from the first.
        JPanel topPanel = new JPanel(new GridBagLayout());
        GridBagConstraints tpconstraints = new GridBagConstraints();
        tpconstraints.insets = new Insets(5, 5, 5, 5);
        tpconstraints.gridx = 0;
        tpconstraints.gridy = 0;
        tpconstraints.weightx = 1.0;
        tpconstraints.fill = GridBagConstraints.HORIZONTAL;
        tpconstraints.anchor = GridBagConstraints.WEST;
        topPanel.add(infoPanel, tpconstraints);
        tpconstraints = new GridBagConstraints();
        tpconstraints.insets = new Insets(5, 5, 5, 5);
        tpconstraints.gridx = 1;
        tpconstraints.gridy = 0;
        tpconstraints.weightx = 0.0;
        tpconstraints.anchor = GridBagConstraints.CENTER;
        topPanel.add(buttonPanel, tpconstraints);

        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(new JScrollPane(tbLogger));

        // With BorderLayout the table sits south at its preferred height, and the center row with
        // the fix and buttons takes any extra space.
        add(mBar, BorderLayout.NORTH);
        add(topPanel, BorderLayout.CENTER);
        add(tablePanel, BorderLayout.SOUTH);
    }

    private void createMenue() {
        mBar = new JMenuBar();
        speichern = new JMenuItem(LocationTransform.getInstance().getLangValue("LoggerTrekkingTableModelSaveLoggerTrackking", "Liste speichern"));
        laden = new JMenuItem(LocationTransform.getInstance().getLangValue("LoggerTrekkingTableModelLoadLoggerTrakking", "Liste laden"));
        beenden = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulClose", "Beenden"));
        datei = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulMenueFile", "Datei"));
        datei.add(speichern);
        datei.add(laden);
        datei.add(beenden);
        mBar.add(datei);

        reciving = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulMenueRecive", "Empfang"));
        reciveStart = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulMenueReciveStart", "Start"));
        reciveStop = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulMenueReciveStop", "Stop"));
        reciveStop.setEnabled(false);
        reciving.add(reciveStart);
        reciving.add(reciveStop);
        mBar.add(reciving);

        settings = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulMenueSettings", "Einstellungen"));
        communication = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulComunication", "Kommunikation"));
        serially = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulComPort", "Com-Port"));
        communication.add(serially);
        settings.add(communication);
        mBar.add(settings);

        serially.addActionListener(this);
        reciveStart.addActionListener(this);
        reciveStop.addActionListener(this);
        speichern.addActionListener(this);
        laden.addActionListener(this);
        beenden.addActionListener(this);
    }
    
    /**
     * Each Start builds a new connection with default serial parameters, shares the single
     * GpsBerechnung instance and registers this panel to receive fix updates.
     */
    private void startSerialReciving() {
        con = new SerialIoGpsMausConnection(
                new SerialParametersGPSMaus(),
                this.gpsBerechnungen);
        ((SerialIoGpsMausConnection) con).setGpsStateChangeListener(this);

        try {
            // On success Start is disabled and Stop enabled, and the port settings and Load are
            // locked while the port is open.
            con.openConnection();
            reciveStart.setEnabled(false);
            reciveStop.setEnabled(true);
            communication.setEnabled(false);
            laden.setEnabled(false);
        } catch (SerialConnectionException e1) {
            // On failure the connection is closed if it did open, the menus return to the idle
            // state, and the exception's message is shown under the localized header.
            if (con != null && con.isOpen()) {
                con.closeConnection();
            }
            reciveStart.setEnabled(true);
            reciveStop.setEnabled(false);
            communication.setEnabled(true);
            laden.setEnabled(true);
            
            String title = LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader", "Achtung !");
            String message = LocationTransform.getInstance().getLangValue("GpsModulExceptionOpenComPort", "Es ist ein Fehler beim \u00c3\u2013ffnen der Seriellen Schnittstelle aufgetreten.");
            
            JOptionPane.showMessageDialog(null,
                    message + "\n\n"
                            + e1.getMessage() + "\n\n",
                    title,
                    JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private void stopSerialReciving() {
        // Leaves the port alone when no connection exists or it is already closed, but always
        // restores the idle menu state. Beenden relies on this to stop reception before the window
        // is closed.
        if (con != null && con.isOpen()) {
            con.closeConnection();
        }
        reciveStart.setEnabled(true);
        reciveStop.setEnabled(false);
        communication.setEnabled(true);
        laden.setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The branches are separate ifs, but each event has a single source and the sources are
        // distinct components, so at most one branch runs.
        if (e.getSource() == beenden) {
            stopSerialReciving();
            
            if (interClosOper != null) {
                interClosOper.close();
            }
        }
        if (e.getSource() == serially) {
            if (owner != null) {
                // Opens the GuiCom dialog, tied to owner when one is set.
                new GuiCom(owner, true);
            } else {
                new GuiCom();
            }
        }
        if (e.getSource() == reciveStart) {
            this.startSerialReciving();
        }
        if (e.getSource() == reciveStop) {
            this.stopSerialReciving();
            
            // Clearing the fix and disabling Add after Stop means no entry can be recorded from a
            // position that is no longer being received.
            coordinats = null;
            btAdd.setEnabled(false);
            lbLatitudeValue.setText("");
            lbLongitudeValue.setText("");
        }
        if (e.getSource() == btAdd) {
            if (coordinats != null) {
                // With an owner, the dialog is modal and opens at the owner's screen position, so
                // setVisible blocks until the add panel disposes it. Without an owner, a non-modal
                // plain dialog is used. The add panel gets this dialog as its owner and this panel
                // as its listener, so its Accept ends in trekkingEvent.
                JDialog dialog;
                if (owner != null) {
                    dialog = new JDialog(owner, true);
                    Point ownerLoc = owner.getLocationOnScreen();
                    if (ownerLoc != null) {
                        dialog.setLocation(ownerLoc);
                    }
                } else {
                    dialog = new JDialog();
                }
                dialog.getContentPane().add(new LoggerAddPanel(dialog,
                        coordinats, this));
                dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                dialog.pack();
                dialog.setVisible(true);
            }
        }
        if (e.getSource() == speichern) {
            // Saving needs at least one row and the model's isLoggerSelected to report true;
            // otherwise an information message is shown and no file dialog opens.
            if ((tbLogger.getRowCount() > 0)
                    && ((LoggerTrekkingTableModel) tbLogger.getModel())
                            .isLoggerSelected()) {
                saveTableList();
            } else {
                JOptionPane
                        .showMessageDialog(
                                null,
                                "Achtung!\nEs sind noch keine Logger in der Tabelle oder \n"
                                        + "es wurde kein Logger in der Tabelle zum Speichern ausgew\u00c3\u00a4hlt!",
                                "",
                                JOptionPane.INFORMATION_MESSAGE);
            }
        }
        if (e.getSource() == laden) {
            loadTableList();
        }
        if (e.getSource() == btDelete) {
            // Deleting needs the model's isLoggerSelected to report true and a Yes in the
            // confirmation; No leaves the table unchanged.
            if (((LoggerTrekkingTableModel) tbLogger.getModel())
                    .isLoggerSelected()) {
                int opt = JOptionPane
                        .showConfirmDialog(
                                null,
                                "Sind Sie sicher, dass Sie die Logger aus der Liste entfernen m\u00c3\u00b6chten?",
                                "", JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
                if (opt == JOptionPane.YES_OPTION) {
                    // The selected entries are collected first and then removed one at a time by
                    // object, so removals do not depend on row positions that shift as rows go.
                    Object[] objs = ((LoggerTrekkingTableModel) tbLogger
                            .getModel()).getSelectedValues();
                    for (int i = 0; i < objs.length; i++) {
                        ((LoggerTrekkingTableModel) tbLogger.getModel())
                                .removeLoggerTrekking((LoggerTrekking) objs[i]);
                    }
                }
            } else {
                JOptionPane
                        .showMessageDialog(
                                null,
                                "Achtung!\nEs wurde noch keine Logger in der Tabelle zum L\u00c3\u00b6schen ausgew\u00c3\u00a4hlt!",
                                "", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    public void gpsObjectHasChanged(GpsEvent evt) {
        // A non-null fix is stored as a new GPSCoordinates built from the event's value. It is
        // shown as value and hemisphere, so 8.4 and E give "8.4 - E", and it enables Add. A null
        // fix blanks both labels and disables Add.
        if (evt.getCoordinates() != null) {
            coordinats = new GPSCoordinates(evt.getCoordinates());
            double latitude = coordinats.getLatitude();
            double longitude = coordinats.getLongitude();
            
            String latitudeDirection = coordinats.getLatitudeDirection();
            String longitudeDirection = coordinats.getLongitudeDirection();

            lbLongitudeValue.setText(Double.toString(longitude) + " - " + longitudeDirection);
            lbLatitudeValue.setText(Double.toString(latitude) + " - " + latitudeDirection);
            btAdd.setEnabled(true);
        } else {
            lbLongitudeValue.setText("");
            lbLatitudeValue.setText("");
            btAdd.setEnabled(false);
        }
    }

    /**
     * Called by LoggerAddPanel on Accept; a null event, or a model of another type, adds nothing.
     */
    public void trekkingEvent(LoggerTrekkingEvent evt) {
        if (evt != null) {
            TableModel model = tbLogger.getModel();
            if (model != null && model instanceof LoggerTrekkingTableModel) {
                ((LoggerTrekkingTableModel) model).addLoggerTrekking(
                        evt.getEventObject());
            }
        }
    }

    private void saveTableList() {
        JFileChooser datei = new JFileChooser();
        datei.setAcceptAllFileFilterUsed(false);
        datei.addChoosableFileFilter(new ExtensionFileFilter("xml", "XML File"));

        int done = datei.showSaveDialog(this);
        if (done == JFileChooser.APPROVE_OPTION) {
            String path = datei.getSelectedFile().getPath();

            // Only .xml files are offered. When the chosen name does not end in .xml, ignoring
            // case, the suffix is added: "loggers" becomes "loggers.xml", while "Loggers.XML" is
            // kept as it is.
            if (datei.getSelectedFile().getName() != null
                    && !datei.getSelectedFile().getName().toLowerCase()
                            .endsWith(".xml")) {
                path += ".xml";
            }
            File file = new File(path);

            Object[] trklist = null;

            if (tbLogger.getModel() != null
                    && tbLogger.getModel() instanceof LoggerTrekkingTableModel) {
                // Only the entries returned by getSelectedValues are written, not the whole table.
                trklist = ((LoggerTrekkingTableModel) tbLogger.getModel())
                        .getSelectedValues();

                if (trklist != null) {
                    try {
                        XMLSerializer.getInstance().writeXMLFile(trklist, file);
                    } catch (JAXBException e) {
                        // Write failures are logged and shown to the user.
                        ProgramProperties.getInstance().loggException(
                                "LoggerGisPanel saveTableList Methode", e);
                        // The message names the full target path so the user can see which file
                        // failed.
                        JOptionPane.showMessageDialog(null,
                                "Achtung!\nDie Logger-Liste konnte nicht gespeichert werden:\n" + path,
                                "", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
    }

    private void loadTableList() {
        JFileChooser datei = new JFileChooser();
        datei.setAcceptAllFileFilterUsed(false);
        datei.addChoosableFileFilter(new ExtensionFileFilter("xml", "XML File"));

        LoggerTrekkingTableModel model;
        LoggerTrekkingList list;
        int done = datei.showOpenDialog(this);
        if (done == JFileChooser.APPROVE_OPTION) {
            String path = datei.getSelectedFile().getPath();
            File file = new File(path);

            // A missing file or a null result from readXMLFile leaves the table as it was.
            // Otherwise a fresh model is filled in file order and replaces the current one, so
            // rows not in the file are dropped.
            if (file.exists()) {
                list = XMLSerializer.getInstance().readXMLFile(file);
                if (list != null && this.tbLogger != null) {
                    model = new LoggerTrekkingTableModel();
                    Iterator<LoggerTrekking> it = list.getLoggerTrekkingList()
                            .iterator();
                    LoggerTrekking logger;
                    while (it.hasNext()) {
                        logger = it.next();
                        model.addLoggerTrekking(logger);
                    }
                    // Swapping the model is enough for the header and body listeners, because they
                    // read tbLogger.getModel on each click.
                    tbLogger.setModel(model);
                }
            }
        }
    }
}
