/*
 * Defines string constants naming the shape kinds and lets an implementer report the selected
 * shape and the justage shape.
 */
package Model.Shapes;

public interface InterfaceShapeSelection {
	
	final public static String NOLOKATIONSHAPE="NOLOKATIONSHAPE";
	final public static String CIRCLESHAPE="CIRCLESHAPE";
	final public static String LOCATIONSHAPE= "LOCATIONSHAPE";
	final public static String LOGGERSHAPE = "LOGGERSHAPE";
	final public static String JUSTAGESHAPE = "JUSTAGESHAPE";
	String getSelectedShape();
	String getJustageShape();
	
	
}
