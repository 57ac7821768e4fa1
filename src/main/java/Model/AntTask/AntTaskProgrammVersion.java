package Model.AntTask;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task that publishes the program version as the project property proVersion.
 */
public class AntTaskProgrammVersion extends Task{
	
	/**
	 * The value passed in is ignored; the getter always returns the fixed version.
	 */
	public void setProperty(String value) {
	}

	public String getProperty() {
		return "3.0.0.15";
	}

	/**
	 * The same fixed string is printed and stored, so both must change together.
	 */
	public void execute() throws BuildException {
		System.out.println("Programmversion: 3.0.0.15");
		this.getProject().setProperty("proVersion", "3.0.0.15");
	}
}
