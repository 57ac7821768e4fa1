/*
 * Shows a dialog where the user picks serial settings (port, baud, data bits, stop bits, parity
 * and flow control) and stores them as strings in the shared ProgramProperties instance.
 * Construction builds the grid, fills the fixed choices and the port list, then loadSelection puts
 * each combo on its stored or default value and keeps that value as a reference. Item listeners
 * are added only after that step, and itemStateChanged then tracks which combos differ from their
 * references in changeEvent. Save writes all values and closes. Cancel asks first only when
 * changeEvent has a bit set, then closes.
 */
package View.GuiComm;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import Serialio.SerialPortLocal;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Objects;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * serielle parameter einstellen
 */
public class GuiCom extends JDialog implements ActionListener, ItemListener
{
	private JButton save, cancel;
	private JComboBox<String> baud, dataBits, parity, stopBits, flowControl, commPort;
	private JLabel labBaud, labDataBits, labParity, labStopBits, labFlowControl, labcommPort;
	private JPanel buttonPanel, selectionPanel;
	/**
	 * One bit per combo box whose selection differs from the loaded value. Only these six bits
	 * (0x01 to 0x3F) are ever set, so the byte stays positive and the "> 0" test in
	 * actionPerformed means "something changed". A bit at 0x80 would make the byte negative and
	 * break that test.
	 */
	private byte changeEvent = 0x00;
	/**
	 * Reference values for change detection, filled by loadSelection and compared in
	 * itemStateChanged; firstDataStopItem holds the stop bits reference.
	 */
	private String firstCommItem = "", firstBaudItem = "", firstDataBitsItem = "", firstDataStopItem = "", firstParityItem = "", firstFlowControlItem = "";
	/**
	 * Dialog width and height in pixels, used both for setSize and for centring on the screen.
	 */
	private int sizex = 400, sizey = 430;
	
	/**
	 * The three constructors differ only in the owner passed to JDialog; an exception from jbInit
	 * is printed and not rethrown, so the dialog may be left partly built.
	 */
	public GuiCom() throws HeadlessException
	{
		super();
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public GuiCom(Frame f, boolean b) throws HeadlessException
	{
		super(f, b);
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public GuiCom(Dialog d, boolean b) throws HeadlessException
	{
		super(d, b);
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception
	{
		setTitle(LocationTransform.getInstance().getLangValue("GuiCommFrameTitel ", "Einstellungen serielle Kommunikation")); /* Frametitel Dialog*/
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		save = new JButton(LocationTransform.getInstance().getLangValue("GuiCommSaveButton  ", "Speichern")); /* Überschrift SaveButton*/
		cancel = new JButton(LocationTransform.getInstance().getLangValue("GuiCommChancelButton  ", "Abbrechen")); /* Überschrift ChancelButton*/
		
		buttonPanel.add(save);
		buttonPanel.add(cancel);
		// One GridBagConstraints object is reused for every add, so a field set for one component
		// carries over to later ones unless it is set again, as gridheight and fill are.
		GridBagConstraints c = new GridBagConstraints();
		selectionPanel = new JPanel(new GridBagLayout());
		labcommPort = new JLabel(LocationTransform.getInstance().getLangValue("GuiCommLabelCommPort", "Port: ")); /* Überschrift ComPort*/
		commPort = new JComboBox<>();
		
		labBaud = new JLabel(LocationTransform.getInstance().getLangValue("GuiCommLabelBaud", "Baud: ")); /* Überschrift Baud*/
		baud = new JComboBox<>();
		
		labDataBits = new JLabel(LocationTransform.getInstance().getLangValue("GuiCommLabelDataBits", "Databit: ")); /* Überschrift DataBits*/
		dataBits = new JComboBox<>();
		
		labStopBits = new JLabel(LocationTransform.getInstance().getLangValue("GuiCommLabelStopBits", "Stopbit: ")); /* Überschrift Stopbit*/
		stopBits = new JComboBox<>();
		
		labParity = new JLabel(LocationTransform.getInstance().getLangValue("GuiCommLabelParity", "ParitÃ¤t: ")); /* Überschrift Parity*/
		parity = new JComboBox<>();
		
		labFlowControl = new JLabel(LocationTransform.getInstance().getLangValue("GuiCommLabelFloweControl", "Flusskont: ")); /* Überschrift FloweControl*/
		flowControl = new JComboBox<>();
		
		// commPort
		c.insets = new Insets(20, 30, 0, 0);
		c.weightx = 1.0;
		c.fill = GridBagConstraints.BOTH;
		selectionPanel.add(labcommPort, c);
		c.insets = new Insets(20, 0, 0, 30);
		c.weightx = 1.0;
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		selectionPanel.add(commPort, c);
		// baud
		c.insets = new Insets(20, 30, 0, 0);
		c.weightx = 1.0;
		c.gridwidth = 21;
		c.fill = GridBagConstraints.BOTH;
		selectionPanel.add(labBaud, c);
		c.insets = new Insets(20, 0, 0, 30);
		// From the baud row on, combos get weightx 3.0 against 1.0 for their labels, so extra
		// width goes mostly to the combo; the port combo keeps 1.0.
		c.weightx = 3.0;
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		selectionPanel.add(baud, c);
		// dataBits
		c.insets = new Insets(20, 30, 0, 0);
		c.weightx = 1.0;
		c.gridwidth = 21;
		c.fill = GridBagConstraints.BOTH;
		selectionPanel.add(labDataBits, c);
		c.insets = new Insets(20, 0, 0, 30);
		c.weightx = 3.0;
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		selectionPanel.add(dataBits, c);
		// stopBits
		c.insets = new Insets(20, 30, 0, 0);
		c.weightx = 1.0;
		c.gridwidth = 21;
		c.fill = GridBagConstraints.BOTH;
		selectionPanel.add(labStopBits, c);
		c.insets = new Insets(20, 0, 0, 30);
		c.weightx = 3.0;
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		selectionPanel.add(stopBits, c);
		// parity
		c.insets = new Insets(20, 30, 0, 0);
		c.weightx = 1.0;
		c.gridwidth = 21;
		c.fill = GridBagConstraints.BOTH;
		selectionPanel.add(labParity, c);
		c.insets = new Insets(20, 0, 0, 30);
		c.weightx = 3.0;
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		selectionPanel.add(parity, c);
		// flowControl
		c.insets = new Insets(20, 30, 0, 0);
		c.weightx = 1.0;
		c.gridwidth = 21;
		c.fill = GridBagConstraints.BOTH;
		selectionPanel.add(labFlowControl, c);
		c.insets = new Insets(20, 0, 0, 30);
		c.weightx = 3.0;
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		selectionPanel.add(flowControl, c);
		// setzen werte
		baud.addItem("300");
		baud.addItem("600");
		baud.addItem("1200");
		baud.addItem("2400");
		baud.addItem("4800");
		baud.addItem("9600");
		baud.addItem("19200");
		baud.addItem("38400");
		baud.addItem("57600");
		baud.addItem("115200");
		baud.addItem("230400");
		
		dataBits.addItem("5");
		dataBits.addItem("6");
		dataBits.addItem("7");
		dataBits.addItem("8");
		
		stopBits.addItem("1");
		stopBits.addItem("2");
		
		flowControl.addItem("none");
		flowControl.addItem("Hardware");
		flowControl.addItem("Xon / Xoff");
		
		parity.addItem("none");
		parity.addItem("even");
		parity.addItem("odd");
		
		// Ports are read from the system each time the dialog is built; the combo is empty when
		// none are found or the lookup fails.
		getSystemCommPorts(commPort);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(selectionPanel, BorderLayout.NORTH);
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		setSize(sizex, sizey);
		setResizable(false);
		// Centres the dialog, for example on a 1920 by 1080 screen x = 960 - 200 = 760 and y = 540
		// - 215 = 325.
		setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2, Toolkit.getDefaultToolkit().getScreenSize().height / 2
				- sizey / 2);
		
		save.addActionListener(this);
		cancel.addActionListener(this);
		// loadSelection must run before the item listeners are added; its setSelectedItem calls
		// would otherwise fire SELECTED events and mark fields as changed before the user has
		// touched anything.
		loadSelection();
		
		commPort.addItemListener(this);
		baud.addItemListener(this);
		dataBits.addItemListener(this);
		stopBits.addItemListener(this);
		parity.addItemListener(this);
		flowControl.addItemListener(this);
		
		// When the dialog is modal, setVisible blocks until it is disposed, so the constructor
		// returns only after the user closes it.
		setVisible(true);
	}
	
	/**
	 * Clears the given combo and adds the names from SerialPortLocal.getPortList in the order
	 * returned; on an IOException the combo is left empty.
	 */
	public void getSystemCommPorts(JComboBox<String> box)
	{
		try
		{
			if(box != null)box.removeAllItems();
			String[] portList = SerialPortLocal.getPortList();
			for(int i = 0; i < portList.length; i++)
			{
				box.addItem(portList[i]);
			}
		}
		catch (IOException e1)
		{
			if(box != null)box.removeAllItems();
		}
	}
	
	/**
	 * aus den properties werte holen
	 * 
	 */
	private void loadSelection()
	{
		
		// Each setting follows the same pattern: a stored value is cast to String and selected,
		// otherwise a default is selected; the chosen value becomes the reference for change
		// detection.
		if(!ProgramProperties.getInstance().containsKey("GPSMausCommPort"))
		{
			// Without a stored port, the last port in the list is chosen. With an empty list
			// getItemAt(-1) is null, and the reference is then the empty string.
			firstCommItem = Objects.toString(commPort.getItemAt(commPort.getItemCount() - 1), "");
			commPort.setSelectedIndex(commPort.getItemCount() - 1);
		}
		else
		{
			firstCommItem = (String) ProgramProperties.getInstance().get("GPSMausCommPort");
			// On an uneditable JComboBox, setSelectedItem with a value not in the list keeps the
			// current selection, so the reference can then differ from what the combo shows.
			commPort.setSelectedItem(ProgramProperties.getInstance().get("GPSMausCommPort"));
		}
		
		if(!ProgramProperties.getInstance().containsKey("GPSMausBaud"))
		{
			// Defaults when nothing is stored are 4800 baud, 8 data bits, 1 stop bit, no parity
			// and no flow control.
			firstBaudItem = "4800";
			baud.setSelectedItem("4800");
		}
		else
		{
			firstBaudItem = (String) ProgramProperties.getInstance().get("GPSMausBaud");
			baud.setSelectedItem(ProgramProperties.getInstance().get("GPSMausBaud"));
		}
		
		if(!ProgramProperties.getInstance().containsKey("GPSMausDataBits"))
		{
			firstDataBitsItem = "8";
			dataBits.setSelectedItem("8");
		}
		else
		{
			firstDataBitsItem = (String) ProgramProperties.getInstance().get("GPSMausDataBits");
			dataBits.setSelectedItem(ProgramProperties.getInstance().get("GPSMausDataBits"));
		}
		
		if(!ProgramProperties.getInstance().containsKey("GPSMausStopBits"))
		{
			firstDataStopItem = "1";
			stopBits.setSelectedItem("1");
		}
		else
		{
			firstDataStopItem = (String) ProgramProperties.getInstance().get("GPSMausStopBits");
			stopBits.setSelectedItem(ProgramProperties.getInstance().get("GPSMausStopBits"));
		}
		
		if(!ProgramProperties.getInstance().containsKey("GPSMausParity"))
		{
			firstParityItem = "none";
			parity.setSelectedItem("none");
		}
		else
		{
			firstParityItem = (String) ProgramProperties.getInstance().get("GPSMausParity");
			parity.setSelectedItem(ProgramProperties.getInstance().get("GPSMausParity"));
		}
		
		if(!ProgramProperties.getInstance().containsKey("GPSMausFlowControl"))
		{
			firstFlowControlItem = "none";
			flowControl.setSelectedItem("none");
		}
		else
		{
			firstFlowControlItem = (String) ProgramProperties.getInstance().get("GPSMausFlowControl");
			flowControl.setSelectedItem(ProgramProperties.getInstance().get("GPSMausFlowControl"));
		}
	}
	
	private void saveConnectionParameter()
	{
		
		// All six values are written on every save, not just the ones that changed. When no port
		// was found the port combo is empty, and the stored port is kept.
		if(commPort.getSelectedItem() != null)
			ProgramProperties.getInstance().put("GPSMausCommPort", commPort.getSelectedItem().toString());
		// These five combos always hold fixed items, so each has a selection and toString is not
		// called on null.
		ProgramProperties.getInstance().put("GPSMausBaud", baud.getSelectedItem().toString());
		ProgramProperties.getInstance().put("GPSMausDataBits", dataBits.getSelectedItem().toString());
		ProgramProperties.getInstance().put("GPSMausStopBits", stopBits.getSelectedItem().toString());
		ProgramProperties.getInstance().put("GPSMausParity", parity.getSelectedItem().toString());
		ProgramProperties.getInstance().put("GPSMausFlowControl", flowControl.getSelectedItem().toString());
		
		try
		{
			// The values are put into the properties even if writing them out fails. A failure is
			// logged, when a logger exists, and shown to the user.
			ProgramProperties.getInstance().saveProperties();
		}
		catch (IOException e)
		{
			if(ProgramProperties.getInstance().getLogger() != null)
				ProgramProperties.getInstance().getLogger().log(Level.SEVERE, "GuiCom saveConnectionParameter Methode", e);
			JOptionPane.showMessageDialog(this, "Die Einstellungen konnten nicht gespeichert werden.\n\n" + e.getMessage(), "Achtung !!", JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
	/**
	 * Returns true only for "Ja": it is option index 0, which equals YES_OPTION; "Nein" gives 1
	 * and closing the window gives CLOSED_OPTION (-1), both false.
	 */
	private boolean showOptionPane()
	{
		Object[] os = { "Ja", "Nein" };
		int option = JOptionPane.showOptionDialog(null, "Fehler !", "Achtung !!", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, os, os[0]);
		
		if(option == JOptionPane.YES_OPTION) return true;
		return false;
	}
	
	/**
	 * Both buttons close the dialog. Cancel saves only when something changed and the user answers
	 * "Ja"; Save writes even when nothing changed.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == cancel)
		{
			// changeEvent holds only bits 0x01 to 0x3F, so any set bit makes it positive.
			if(changeEvent > 0)
			{
				if(showOptionPane()) saveConnectionParameter();
			}
			dispose();
		}
		if(e.getSource() == save)
		{
			saveConnectionParameter();
			dispose();
		}
		
	}
	
	/**
	 * A new selection fires DESELECTED for the old item and SELECTED for the new one; only
	 * SELECTED is handled, and it sets or clears that combo's bit by comparing with its reference.
	 * Example: baud from 4800 to 9600 sets 0x02, so changeEvent becomes 2; going back to 4800
	 * clears it again to 0.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if(e.getSource() == commPort && e.getStateChange() == ItemEvent.SELECTED)
		{
			// The item is compared by its toString value against the reference string, so picking
			// the loaded value again counts as unchanged.
			if(!e.getItem().toString().equals(firstCommItem))
				changeEvent |= 0x01;
			else
				changeEvent &= ~0x01;
		}
		if(e.getSource() == baud && e.getStateChange() == ItemEvent.SELECTED)
		{
			if(!e.getItem().toString().equals(firstBaudItem))
				changeEvent |= 0x02;
			else
				changeEvent &= ~0x02;
		}
		if(e.getSource() == dataBits && e.getStateChange() == ItemEvent.SELECTED)
		{
			if(!e.getItem().toString().equals(firstDataBitsItem))
				changeEvent |= 0x04;
			else
				changeEvent &= ~0x04;
		}
		if(e.getSource() == stopBits && e.getStateChange() == ItemEvent.SELECTED)
		{
			if(!e.getItem().toString().equals(firstDataStopItem))
				changeEvent |= 0x08;
			else
				changeEvent &= ~0x08;
		}
		if(e.getSource() == parity && e.getStateChange() == ItemEvent.SELECTED)
		{
			if(!e.getItem().toString().equals(firstParityItem))
				changeEvent |= 0x10;
			else
				changeEvent &= ~0x10;
		}
		if(e.getSource() == flowControl && e.getStateChange() == ItemEvent.SELECTED)
		{
			if(!e.getItem().toString().equals(firstFlowControlItem))
				changeEvent |= 0x20;
			else
				changeEvent &= ~0x20;
		}
		
	}
}
