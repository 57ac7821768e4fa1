/*
 * Lets the user pick a project file and puts its map into the main panel; the constructor does all
 * of the work. It reads the project properties, records the current project in ProgramProperties,
 * and uses the picture entry to choose the map type. For SVG it loads every Location of the
 * project through JDO and hands them to an SVG canvas. For JPG it asks for a district and loads
 * only that district's locations for a JPG canvas. A missing map ends in an error dialog, and read
 * or write failures lock the GUI, show a message and are logged.
 */
package Model.Io;

import Model.District;
import Model.Language.LocationTransform;
import Model.Language.StringHolder;
import Model.Location;
import Model.Properties.ProgramProperties;

import View.GuiCreateProject.ExtensionFileFilter;
import View.JPGDistricts;
import View.MainPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class LoadMap {
	/**
	 * Locations handed to the canvas: every location of the project for SVG, or only those of the
	 * chosen district for JPG.
	 */
	private Vector<Location> locationList;
	/**
	 * Values read from the project file; on the JPG path projectPath, projectPic and
	 * projectGPSPath are replaced by the district-specific entries.
	 */
	private String projectPic , projectPath , projectName, projectDayversion, projectGPSPath, openingPath;
	private JFileChooser fc;
	
	/**
	 * Constructor.
	 * Load Karte 
	 */
	public LoadMap(MainPanel mainPanel) {
		// Properties to get and set data to a property file.
		Properties projectProp = new Properties();
		
		//Get opening path and create a JFileChooser
		openingPath = ProgramProperties.getInstance().getProperty("LastOpeningPath", "" );
	
		// An empty remembered path falls back to the program's working directory.
		if(!openingPath.trim().isEmpty()){
			this.fc = new JFileChooser(openingPath.trim());
		}else{
			this.fc = new JFileChooser(ProgramProperties.getInstance().getWorkingDirectory());
		}
		// Disable All files
	    fc.setAcceptAllFileFilterUsed(false);
		
		// Add new file filter
		ExtensionFileFilter agaFilter = new ExtensionFileFilter("fls","Project File");
		// With the accept-all filter turned off, only files matching the fls filter are offered.
		fc.addChoosableFileFilter(agaFilter);
		
		// Cancelling or closing the chooser skips everything, so no project is loaded and all
		// fields stay null.
		if(fc.showOpenDialog(new JPanel()) == JFileChooser.APPROVE_OPTION){
	        try {
	        	/* Save opening path for the nex time */
	        	if (!fc.getCurrentDirectory().getAbsolutePath().trim().isEmpty()){
					// Stored before the file is read, so the folder is remembered even when
					// loading then fails.
					openingPath = fc.getCurrentDirectory().getAbsolutePath();
					ProgramProperties.getInstance().setProperty("LastOpeningPath", openingPath);
	        	}
	            // Load the asked file with Bufferedreader
	            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.fc.getSelectedFile().getPath()),"UTF-8"))) {
	            	// Properties.load parses key=value lines, and the try-with-resources block
	            	// closes the reader before any map work starts.
	            	projectProp.load(reader);
	            }
	            
	            this.projectPath = projectProp.getProperty("Pojectpath");
	            // Without a picture entry the project has no usable map.
	            this.projectPic = projectProp.getProperty("PojectPic", "");
	            this.projectName = projectProp.getProperty("ProjectName");
	            this.projectGPSPath = projectProp.getProperty("ProjectGpsFile");
	            
	          //check for dayversion in property field
				if(projectProp.containsKey("ProjectDayVersion") && projectProp.size() > 0 ){
					this.projectDayversion =projectProp.getProperty("ProjectDayVersion");
				}else{
					// A file without ProjectDayVersion gets FOURTEEN_DAY_VERSION, and the file is
					// rewritten at once so the key is there the next time it is opened.
					projectDayversion="FOURTEEN_DAY_VERSION";
					projectProp.setProperty("ProjectDayVersion", "FOURTEEN_DAY_VERSION");
					try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.fc.getSelectedFile().getPath()),"UTF-8"))) {
						// store writes every entry back in Properties format, under the given
						// header and a timestamp comment, replacing the old file contents.
						projectProp.store(writer,"-- "+projectName+" Project properies --");
					}
				}
				
				//Set new data to workingPropertie for project.
				ProgramProperties.getInstance().setProperty("Currentprojectpath",(this.projectPath + ProgramProperties.getInstance().getFileSepperator()+this.projectName+".fls"));
				// The Currentprojectpath set just above is rebuilt from Pojectpath, the separator,
				// ProjectName and .fls; for example C:/p and Farm give C:/p/Farm.fls. SaveMap
				// later reads and rewrites that file.
				ProgramProperties.getInstance().setProperty("Currentprojectname",this.projectName);
				ProgramProperties.getInstance().setProperty("CurrentprojectDayVersion",this.projectDayversion);
				// A missing GPS key becomes an empty string in both the properties and the field,
				// so the SVG canvas receives an empty string instead of null.
				if(projectGPSPath==null){
					ProgramProperties.getInstance().setProperty("CurrentProjectGpsFile", "");
					this.projectGPSPath="";
				}else{
					ProgramProperties.getInstance().setProperty("CurrentProjectGpsFile", this.projectGPSPath);
				}
				//check projectpic.
				int indexOfPoint = this.projectPic.indexOf(".");
				// The type is the text after the first dot: map.svg gives svg, but my.map.svg
				// gives map.svg and matches neither branch. With no dot, indexOf is -1 and the
				// whole name is used, so an empty picture entry ends in the error dialog.
				String endString = this.projectPic.substring((indexOfPoint+1), (this.projectPic.length()));
				// An SVG picture whose name contains none also falls through to the final error
				// branch.
				if(endString.equalsIgnoreCase("svg") && !this.projectPic.contains("none")){
					this.locationList=new Vector<Location>();
					// Object to persist data from database. Get all points for the project.
					Query query = ProgramProperties.getInstance().getPersistenceManager().newQuery(Location.class,"district.projectName == projectNameParam");
					query.declareParameters("String projectNameParam");
					// The filter follows each Location to its district's projectName, so locations
					// from every district of the project are returned.
					Collection c = (Collection) query.execute(this.projectName);
			        Iterator qe = c.iterator();
			        while (qe.hasNext())
			        	this.locationList.add((Location)qe.next());
			        // Closing the query releases the result collection; its locations were already
			        // added to the Vector.
			        query.close(c);
			        	// Without a main panel the locations are loaded but nothing is shown.
			        	if(mainPanel != null){
			        		// SVG_VIEWING marks an SVG canvas; SaveMap reads this version to decide
			        		// which GPS file key to use.
			        		mainPanel.setVersion(MainPanel.SVG_VIEWING);
				        	mainPanel.addSvgCanvas(this.projectPath + ProgramProperties.getInstance().getFileSepperator() + this.projectPic, this.projectGPSPath, this.locationList);
			        	}
				}else if(endString.equalsIgnoreCase("jpg")){
					// JPG maps are split into districts: every District of the project is loaded
					// so the user can pick one, and only the chosen district's locations follow.
					Vector<District> districtList = new Vector<District>();
					String bezirkName="";
					PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
					Query query = pm.newQuery(District.class,"projectName == projectNameParam");
					query.declareParameters("String projectNameParam");
				    Collection c = (Collection) query.execute(this.projectName);
				    for (Object o : c){
				        District bezirk = (District) o;
				        districtList.add(bezirk);
				    }
				    query.close(c);
				    // With no districts, or an owner that is neither a JDialog nor a JFrame,
				    // bezirkName stays empty and the no-map dialog follows.
				    if(districtList.size()>0){
				    	if(mainPanel.getOwner() instanceof JDialog){
				    		bezirkName = JPGDistricts.showBezirksSelection((Dialog)mainPanel.getOwner(), true, districtList);
				    	}else if(mainPanel.getOwner() instanceof JFrame){
				    		bezirkName = JPGDistricts.showBezirksSelection((Frame)mainPanel.getOwner(), true, districtList);
				    	}
				    }
				    this.locationList=new Vector<Location>();
				    // Both conditions must hold, so only locations of the selected district in
				    // this project are returned.
				    Query locationQuery = pm.newQuery(Location.class,"district.projectName == projectNameParam & district.name == districtNameParam");
				    locationQuery.declareParameters("String projectNameParam, String districtNameParam");
				    Collection locations = (Collection) locationQuery.execute(this.projectName, bezirkName);
			        Iterator qe = locations.iterator();
				    while(qe.hasNext()){
				        this.locationList.add((Location)qe.next());
				    }
				    locationQuery.close(locations);
				    // No chosen district (cancelled, or null for a closed window) or no locations in
				    // it counts as a project without a usable map.
				    if(bezirkName == null || bezirkName.equals("") || this.locationList.size()==0){
				    	String errorHead= LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader", "Achtung !");
						JOptionPane.showMessageDialog(null,LocationTransform.getInstance().getLangValue("GpsModulExceptionNoMape","Das ausgewÃ¤hlte Projekt enthÃ¤lt keine Karte, die genutzt werden kann."),errorHead,JOptionPane.ERROR_MESSAGE);
				    	
				    }else{
				    	//load entered bezirk
				    	this.projectGPSPath = projectProp.getProperty("ProjectGpsFile"+bezirkName);
						// District keys replace the project-wide values; for district North the
						// GPS file comes from ProjectGpsFileNorth, the folder from
						// DistrictNorthPath and the picture from DistrictNorthPic.
						if(this.projectGPSPath == null || this.projectGPSPath.equals("")){
							ProgramProperties.getInstance().setProperty("CurrentProjectGpsFile", "");
							this.projectGPSPath="";
						}else{
							ProgramProperties.getInstance().setProperty("CurrentProjectGpsFile", this.projectGPSPath);
						}
						this.projectPath=projectProp.getProperty("District" + bezirkName + "Path");
						this.projectPic=projectProp.getProperty("District" + bezirkName + "Pic");
						// If either district key is missing, the same no-map dialog appears and no
						// canvas is built.
						if(this.projectPath != null && this.projectPic != null){
							if(mainPanel != null){
								// JPG_VIEWING marks a JPG canvas, and the district name passed here
								// is used by SaveMap for the district-specific GPS key.
								mainPanel.setVersion(MainPanel.JPG_VIEWING);
						        mainPanel.addJpgCanvas(this.projectPath +ProgramProperties.getInstance().getFileSepperator()+this.projectPic, this.projectGPSPath, this.locationList, bezirkName);
							}
						}else{
							String errorHead= LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader", "Achtung !");
							JOptionPane.showMessageDialog(null,LocationTransform.getInstance().getLangValue("GpsModulExceptionNoMape","Das ausgewÃ¤hlte Projekt enthÃ¤lt keine Karte, die genutzt werden kann."),errorHead,JOptionPane.ERROR_MESSAGE);
						}
				    }
				}else{
					// Picture types other than svg and jpg count as a project without a usable
					// map.
					String errorHead= LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader", "Achtung !");
					JOptionPane.showMessageDialog(null,LocationTransform.getInstance().getLangValue("GpsModulExceptionNoMape","Das ausgewÃ¤hlte Projekt enthÃ¤lt keine Karte, die genutzt werden kann."),errorHead,JOptionPane.ERROR_MESSAGE);
				}
	        }catch (IOException e) {
	        	// Reaching here means reading the project file or rewriting it failed; the panel's
	        	// GUI is locked before the message appears.
	        	if(mainPanel != null){
	        		mainPanel.lockGui();
	        	}
				// The message and title texts come from StringHolder objects registered with
				// LocationTransform under the language keys shown.
				StringHolder fileFail = new StringHolder("MessageText");
				LocationTransform.getInstance().addItem(fileFail, "LoadProjectFileFailMessage");
				LocationTransform.getInstance().updateLastObject();
				StringHolder fileFailTitel = new StringHolder("FrameText");
				LocationTransform.getInstance().addItem(fileFailTitel, "LoadProjectFileFailFrameText");
				// Show only the first line of the exception message
				int lineEnd = e.getMessage().indexOf("\n");
				// For example, the message "a\nb" gives lineEnd 1 and firstLine "a"; a message
				// with no newline is shown whole.
				String firstLine = lineEnd >= 0 ? e.getMessage().substring(0, lineEnd) : e.getMessage();
				JOptionPane.showMessageDialog(null, fileFail.getText()+"\n\n"+firstLine+"\n\n", fileFailTitel.getText(), JOptionPane.ERROR_MESSAGE);
				// Logging happens only after the user closes the modal dialog, because
				// showMessageDialog blocks until then.
				ProgramProperties.getInstance().loggException( "LoadMap LoadMap Methode", e );
	        }
		}
	}
}
