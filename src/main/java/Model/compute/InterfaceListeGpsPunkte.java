/*
 * Declares integer-keyed lookup, add, replace and count for GpsPunkt collections.
 */
package Model.compute;

public interface InterfaceListeGpsPunkte {
	
	
	GpsPunkt getGpsPunkt(int key);
	void putGpsPunkt(GpsPunkt punkt);
	void changeGpsPunkt(GpsPunkt punkt);
	int getSize();

}
