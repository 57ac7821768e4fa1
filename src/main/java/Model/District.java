/*
 * Stores a district with JDO: the name of its project and its own name, both set in the
 * constructor and read back by the district selection table.
 */
package Model;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Ein Bezirk eines Projekts; JPG-Projekte haben je Bezirk eine eigene Karte.
 */
@PersistenceCapable
public class District {

	/**
	 * The datastore assigns this when the object is stored.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.NATIVE)
	private long oid;

	private String projectName;

	private String name;

	public District(String projectName, String name) {
		this.projectName = projectName;
		this.name = name;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getName() {
		return name;
	}
}
