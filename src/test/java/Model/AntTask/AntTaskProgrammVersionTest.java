/*
 * Loads version.xml from two directories above the working directory into an Ant project. It then
 * runs the version target and checks the proVersion property that the target sets, so the test
 * depends on that relative location.
 */
package Model.AntTask;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Test;

/**
 * Führt das Beispiel-Buildfile version.xml aus dem README in Ant aus.
 */
public class AntTaskProgrammVersionTest {

	@Test
	public void buildfileSetztProVersion() {
		File buildfile = new File(System.getProperty("user.dir"), "../../version.xml");
		Project projekt = new Project();
		projekt.init();
		ProjectHelper.configureProject(projekt, buildfile);
		projekt.executeTarget("version");
		assertEquals("3.0.0.15", projekt.getProperty("proVersion"));
	}
}
