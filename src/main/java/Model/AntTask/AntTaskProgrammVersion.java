/*
 * Ant task that prints the program version from MainPanel and sets it on the running Ant project
 * as the property proVersion.
 */
package Model.AntTask;

import View.MainPanel;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class AntTaskProgrammVersion extends Task{
	
	public void setProperty(String value) {
	}

	public String getProperty() {
		return MainPanel.PROGRAMM_VERSION;
	}

	public void execute() throws BuildException {
		System.out.println("Programmversion: " + MainPanel.PROGRAMM_VERSION);
		this.getProject().setProperty("proVersion", MainPanel.PROGRAMM_VERSION);
	}
}
