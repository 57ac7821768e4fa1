/*
 * Saves the current project's GPS points and makes the project file refer to them. The constructor
 * reads the project file named by Currentprojectpath, which LoadMap sets. It builds the GPS file
 * name from the project folder and name, and for a JPG view also the district name. It then writes
 * that name to the project file and to ProgramProperties, or writes empty names when there are no
 * points. Read or write failures are only logged.
 */
package Model.Io;

import Model.Properties.ProgramProperties;

import View.MainPanel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Properties;

public class SaveMap {
	private String currendPath,projectPath,projectName,projectGPSPath;
		
	public SaveMap(MainPanel mainPanel) {
		//Properties to handle the properties file.
		Properties projectProp = new Properties();
		
		// Nothing happens without a recorded current project path and a main panel.
		if(ProgramProperties.getInstance().containsKey("Currentprojectpath") && mainPanel != null){
			this.currendPath = ProgramProperties.getInstance().getProperty("Currentprojectpath");
			
			if(!this.currendPath.equals("")){
				try {
					try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.currendPath),"UTF-8"))) {
						projectProp.load(reader);
					}
					this.projectPath = projectProp.getProperty("Pojectpath");
					this.projectName = projectProp.getProperty("ProjectName");

					if(!this.projectPath.equals("") && mainPanel != null){
						
						// JPG_VIEWING is a JPG district, so both the file name and the property key
						// carry the district name; otherwise the shared key is used.
						if(mainPanel.getVersion() == MainPanel.JPG_VIEWING){
							// For example, folder C:/p, name Farm and district North give
							// C:/p/FarmGps-PointsNorth.agp under the key ProjectGpsFileNorth;
							// other views give C:/p/FarmGps-Points.agp under ProjectGpsFile.
							this.projectGPSPath = this.projectPath + ProgramProperties.getInstance().getFileSepperator()+this.projectName+"Gps-Points"+mainPanel.getJpgDistrictName()+".agp";
							projectProp.setProperty("ProjectGpsFile"+mainPanel.getJpgDistrictName(), this.projectGPSPath);
						}else{
							this.projectGPSPath = this.projectPath + ProgramProperties.getInstance().getFileSepperator()+this.projectName+"Gps-Points.agp";
							projectProp.setProperty("ProjectGpsFile", this.projectGPSPath);
						}
						
						// The points are written first, then the program properties are saved, and
						// the project file is rewritten last with the new key.
						if(!mainPanel.isPunkteListeEmpty()){
							// Save Gps points to hardrive.
							mainPanel.saveGpsPointList(this.projectGPSPath);
							ProgramProperties.getInstance().setProperty("CurrentProjectGpsFile", this.projectGPSPath);
							ProgramProperties.getInstance().saveProperties();
							try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.currendPath),"UTF-8"))) {
								projectProp.store(writer,"-- AZA 100 Programm --");
							}
						}else{
							// With no points the GPS key is emptied, so LoadMap treats the project
							// as having no GPS file; any earlier .agp file is left on disk.
							ProgramProperties.getInstance().setProperty("CurrentProjectGpsFile", "");
							ProgramProperties.getInstance().saveProperties();
							if(mainPanel.getVersion() == MainPanel.JPG_VIEWING){
								projectProp.setProperty("ProjectGpsFile"+mainPanel.getJpgDistrictName(), "");
								try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.currendPath),"UTF-8"))) {
									projectProp.store(writer,"-- AZA 100 Programm --");
								}
							}else{
								projectProp.setProperty("ProjectGpsFile", "");
								try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.currendPath),"UTF-8"))) {
									projectProp.store(writer,"-- AZA 100 Programm --");
								}
							}
						}
					}
				}catch (IOException e) {
					ProgramProperties.getInstance().loggException( "SaveMap SaveMap Methode", e );
				}	
			}
		}
	}
}
