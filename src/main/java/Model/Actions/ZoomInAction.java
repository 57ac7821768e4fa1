/*
 * Swing action that raises the canvas scale by one step and repaints: below 1 it adds 0.2, at
 * exactly 1 it goes to 2, and above 1 it adds 1 while under 12.
 */
package Model.Actions;

import View.Canvas.GISCanvas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ZoomInAction extends AbstractAction{
	private GISCanvas myCanvas;
	private final int MAX_SIZE = 12;
	
	public ZoomInAction(GISCanvas canvas){
		this.myCanvas = canvas;
	}

	public void actionPerformed(ActionEvent event) {
		if ( myCanvas != null ) {
			
			//Zoom bis 200% in 100%-Schritten
			if ( myCanvas.getCurrentSize() == 1 ) {
				myCanvas.setCurrentSize( myCanvas.getCurrentSize() + 1 );
				
			//Zoom bis 100% in 20% Schritten.
			} else if ( myCanvas.getCurrentSize() < 1 ) {
				myCanvas.setCurrentSize( myCanvas.getCurrentSize() + 0.2);
				
				
			} else if ( myCanvas.getCurrentSize() > 1 && myCanvas.getCurrentSize() < MAX_SIZE ) {
				myCanvas.setCurrentSize( myCanvas.getCurrentSize() + 1 );
			}
			
			myCanvas.repaint();
		}
	}
}
