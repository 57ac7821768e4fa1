package Model.Actions;

import View.Canvas.GISCanvas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that shrinks the canvas scale one step per invocation and repaints it.
 */
public class ZoomOutAction extends AbstractAction {
	
	private GISCanvas myCanvas;
	private final double MIN_SIZE = 0.3;
	
    public ZoomOutAction(GISCanvas canvas){
    	this.myCanvas = canvas;
    }

	public void actionPerformed(ActionEvent event) {
		if ( myCanvas != null ) {
			
			// At or below 1 the scale drops by 0.2 while above MIN_SIZE, so 1.0 becomes 0.8, 0.6,
			// 0.4 and then about 0.2.
			if ( myCanvas.getCurrentSize() <= 1 && myCanvas.getCurrentSize() > MIN_SIZE ) {
				myCanvas.setCurrentSize( myCanvas.getCurrentSize() - 0.2 );
			} 
			
			// Runs after the first branch, so a value that step just changed is checked again;
			// above 1 it drops by a whole step, but not below 1, so a scale that drifted just
			// above 1 goes back to 1 and not to almost 0.
			if ( myCanvas.getCurrentSize() > 1 ) {
				myCanvas.setCurrentSize( Math.max( 1, myCanvas.getCurrentSize() - 1 ) );
			}
			
			myCanvas.repaint();
		}
	}
    
}
