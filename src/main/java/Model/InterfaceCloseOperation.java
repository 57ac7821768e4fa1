/*
 * Single-method contract for objects that can be closed by calling close().
 */
package Model;

public interface InterfaceCloseOperation {
	public void close();
}
