/*
 * Shows a raster map picture in a Swing component, scaled by a zoom factor and shifted by a screen
 * offset, and draws calibration points, the current position and the given locations over it.
 * paint recomputes the scaled picture size and renders each overlay into a buffer of the picture's
 * own pixel size, then stretches that buffer onto the same rectangle as the picture, so overlays
 * are placed in picture pixels. getTransformedPoint maps screen points back to picture pixels with
 * the same zoom and offset. It and moveMap2Kreuz read the scaled size left by the last paint, so
 * they need a paint first. Dragging with Shift and the left button pans by moving the offset.
 */
package View.Canvas.JPG;

import Model.Location;
import Model.Shapes.InterfaceShapeSelection;
import Model.Shapes.ShapeFactory;

import View.Canvas.GISCanvas;
import View.Canvas.InterfaceViewPoints;
import View.Canvas.JustagePunkt;
import View.Canvas.Standort;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

@SuppressWarnings("serial")
public class JPGCanvas extends GISCanvas implements InterfaceViewPoints {

	private Image image;
	/**
	 * Zoom factor: 1 draws one screen pixel per picture pixel, 2 doubles the picture on screen.
	 */
	private double currentSize = 1;
	/**
	 * Natural picture size in pixels, read once the image has loaded; 0 after clear.
	 */
	private int pictWidth;
	private int pictHeight;
	/**
	 * Scaled picture size on screen, recomputed only in paint as currentSize times the natural
	 * size, and 0 until the first paint.
	 */
	private int currentwidth;
	private int currendheight;
	/**
	 * Screen position of the picture's top-left corner, which pans and centring move and paint
	 * draws from.
	 */
	private int centerX;
	private int centerY;
	/**
	 * Calibration points, drawn in picture pixel coordinates on each paint; the getter hands out
	 * this same Vector, so callers change it directly.
	 */
	private Vector<JustagePunkt> standpunkte;
	private Standort standOrt;
	/**
	 * The caller's Vector, kept by reference, so locations added to it later show up on the next
	 * paint.
	 */
	private Vector<Location> jpgLocations;
	/**
	 * Null means calibration points are always drawn and locations never; otherwise the selected
	 * shape names decide.
	 */
	private InterfaceShapeSelection shapeInterface;

	public JPGCanvas(String imagePath, Vector<Location> jpgLocations) {
		super();

		this.jpgLocations = jpgLocations;
		this.standpunkte = new Vector<JustagePunkt>();
		// MediaTracker blocks until the image has loaded, so the width and height read below are
		// real values and not -1. If the wait is interrupted, they can still be -1. A file that is
		// missing or unreadable fails the construction, so no map without a picture is shown.
		this.image = Toolkit.getDefaultToolkit().createImage(imagePath);
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException interruptedException) {
			interruptedException.printStackTrace();
		}
		if (tracker.isErrorID(0)) {
			throw new IllegalArgumentException("Karte nicht lesbar: " + imagePath);
		}
		this.pictWidth = image.getWidth(null);
		this.pictHeight = image.getHeight(null);
		this.standOrt = new Standort();
		// MouseInputfired auf die Karte
		FireEvent fireEvent = new FireEvent();
		// The picture starts at the component's top-left corner until scaleToInit or a pan moves
		// it.
		this.centerX = 0;
		this.centerY = 0;
		// One listener instance gets both press and drag events, so the start point set on press
		// is the one the drag reads.
		this.addMouseListener(fireEvent);
		this.addMouseMotionListener(fireEvent);
	}

	// schickt den aktuelle Punkt ab
	public Standort getAktuellenStandort() {

		return this.standOrt;
	}
	/**
	 * Clamps a screen point into the rectangle where the picture was last drawn, each axis on its
	 * own: below the left or top edge gives the edge, past the right or bottom edge gives centerX
	 * + currentwidth or centerY + currendheight. With centerX 100 and currentwidth 600, an x of 40
	 * becomes 100, 400 stays 400 and 800 becomes 700.
	 */
	private Point getPointOverImage(Point aPoint) {
		// evtl. neuen Punkt ermitteln ob alles korrekt
		int verschiebungX = 0, verschiebungY = 0;
		Point neuerPunkt;
		if (aPoint.getX() < (this.centerX + currentwidth)) {
			if (aPoint.getX() > this.centerX)
				verschiebungX = (int) aPoint.getX();
			else
				verschiebungX = this.centerX;
			if (aPoint.getY() < (this.centerY + currendheight)) {
				if (aPoint.getY() > this.centerY) {
					verschiebungY = (int) aPoint.getY();
				} else
					verschiebungY = this.centerY;
				neuerPunkt = new Point(verschiebungX, verschiebungY);
			} else {

				// Punkt auf den unteren Bildrand begrenzen
				verschiebungY = this.centerY + currendheight;
				neuerPunkt = new Point(verschiebungX, verschiebungY);
			}

		} else {
			verschiebungX = this.centerX + currentwidth;
			if (aPoint.getY() < (this.centerY + currendheight)) {
				if (aPoint.getY() > this.centerY)
					verschiebungY = (int) aPoint.getY();
				else
					verschiebungY = this.centerY;
				neuerPunkt = new Point(verschiebungX, verschiebungY);
			} else {
				verschiebungY = this.centerY + currendheight;
				neuerPunkt = new Point(verschiebungX, verschiebungY);

			}
		}

		return neuerPunkt;
	}

	/**
	 * Converts a screen point to picture pixels by clamping it onto the picture, subtracting the
	 * offset and dividing by the zoom. With centerX 100, centerY 50 and currentSize 2 on a 300 by
	 * 200 picture, (400, 30) clamps to (400, 50) and gives (150, 0); a point beyond the lower
	 * right corner gives (300, 200), the picture's width and height.
	 */
	public Point getTransformedPoint(Point aPoint) {

		// evtl. neuen Punkt ermitteln ob alles korrekt
		Point neuerPunkt;
		neuerPunkt = getPointOverImage(aPoint);
		// die ImagePixel bestimmen
		neuerPunkt = new Point((int) ((neuerPunkt.getX() - this.centerX) / currentSize), (int) ((neuerPunkt.getY() - this.centerY) / currentSize));

		return neuerPunkt;
	}

	public void paint(Graphics graphic) {
		super.paint(graphic);

		if ((image != null) && (getWidth() != 0) && (getHeight() != 0)) {
			// Stored here because getPointOverImage and moveMap2Kreuz use the size from the last
			// paint.
			currentwidth = (int) (this.currentSize * pictWidth);
			currendheight = (int) (this.currentSize * pictHeight);
			Graphics2D g2graph = (Graphics2D) graphic;
			g2graph.setColor(Color.white);
			g2graph.fillRect(0, 0, getWidth(), getHeight());

			g2graph.drawImage(image, this.centerX, this.centerY, currentwidth, currendheight, null);
			// Sized to the picture, not the screen, so calibration points and the position are
			// drawn in picture pixels and scaled with the picture by the drawImage below.
			BufferedImage justageImage = new BufferedImage(pictWidth, pictHeight, BufferedImage.TYPE_INT_ARGB);
			Graphics2D justageGraph = justageImage.createGraphics();

			if (shapeInterface != null) {
				if ((standpunkte != null) && (standpunkte.size() > 0)) {
					// With a shape selection present, calibration points appear only while its
					// calibration shape is "JUSTAGESHAPE".
					if (shapeInterface.getJustageShape().equals("JUSTAGESHAPE")) {
						for (int i = 0; i < standpunkte.size(); i++) {

							justageGraph = standpunkte.get(i).paintJustagePunktForJPG(justageGraph);

						}
					}
				}
			} else {
				if ((standpunkte != null) && (standpunkte.size() > 0)) {

					for (int i = 0; i < standpunkte.size(); i++) {

						justageGraph = standpunkte.get(i).paintJustagePunktForJPG(justageGraph);

					}
				}
			}

			if (standOrt != null) {
				// Drawn after the calibration points into the same buffer, so the position lies on
				// top of them.
				standOrt.paintStandOrtForJPG(justageGraph);
			}
			g2graph.drawImage(justageImage, this.centerX, this.centerY, currentwidth, currendheight, null);

			// Standorte zeichnen
			if (!jpgLocations.isEmpty()) {

				BufferedImage orientationBuffered = new BufferedImage(pictWidth, pictHeight, BufferedImage.TYPE_INT_ARGB);
				Graphics2D graph = orientationBuffered.createGraphics();

				// Everything in this buffer is drawn at 60 percent opacity, so the map stays
				// visible beneath the markers.
				graph.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));

				// nur mit gewähltem Anzeigemodus
				if (this.shapeInterface != null) {

					// Standortpunkte
					if (this.shapeInterface.getSelectedShape() != null && this.shapeInterface.getSelectedShape().equals("CIRCLESHAPE")) {
						for (Location aLocation : this.jpgLocations) {
							if (aLocation.hasPosition()) {

								graph.setColor(aLocation.getColor());
								graph.fill(ShapeFactory.getInstance().getJpgCircleShape(aLocation.getPosition().getX(),
										aLocation.getPosition().getY()));
							}
						}
					}

					// Standortnamen
					if (this.shapeInterface.getSelectedShape() != null && this.shapeInterface.getSelectedShape().equals("LOCATIONSHAPE")) {
						for (Location aLocation : this.jpgLocations) {
							if (aLocation.hasPosition()) {
								graph.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 12));
								// The width is measured with the font set on graph, the one the
								// label is drawn with.
								FontMetrics metrics = graph.getFontMetrics();
								int labelWidth = metrics.stringWidth(aLocation.getName());

								graph.setColor(aLocation.getColor());

								Polygon grafik = ShapeFactory.getInstance().getJPGLocationGraphic((int) aLocation.getPosition().getX(),
										(int) aLocation.getPosition().getY(), labelWidth);

								graph.setColor(Color.white);
								graph.fill(grafik);
								graph.setColor(Color.black);
								graph.draw(grafik);
								// Centres the name on the location horizontally and puts its
								// baseline 27 pixels above it.
								graph.drawString(aLocation.getName(), (int) aLocation.getPosition().getX() - (labelWidth / 2), (int) aLocation.getPosition().getY() - 27);
							}
						}
					}

					// Logger-Markierungen
					if (this.shapeInterface.getSelectedShape() != null && this.shapeInterface.getSelectedShape().equals("LOGGERSHAPE")) {
						for (Location aLocation : this.jpgLocations) {
							if (aLocation.hasPosition()) {

								graph.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 12));
								graph.setColor(Color.white);
								Polygon grafik = ShapeFactory.getInstance().getJPGLoggerGraphic((int) aLocation.getPosition().getX(),
										(int) aLocation.getPosition().getY());
								graph.setColor(Color.white);
								graph.fill(grafik);
								graph.setColor(Color.black);
								graph.draw(grafik);
								// Writes the location's oid 30 pixels right of and 25 pixels above
								// its position.
								graph.drawString(String.valueOf(aLocation.getOid()), (int) aLocation.getPosition().getX() + 30,
										(int) aLocation.getPosition().getY() - 25);
							}
						}
					}

				}

				g2graph.drawImage(orientationBuffered, this.centerX, this.centerY, currentwidth, currendheight, null);
			}

		}

	}

	public void addStandpunkt(JustagePunkt aStandpunkt) {
		if (this.standpunkte != null)
			this.standpunkte.add(aStandpunkt);

	}

	/**
	 * A position outside the list throws from Vector.get, as does removeStandpunkt.
	 */
	public JustagePunkt getStandpunkt(int position) {
		if (this.standpunkte != null)
			return this.standpunkte.get(position);
		return null;
	}

	public JustagePunkt removeStandpunkt(int position) {
		if (this.standpunkte != null)
			return this.standpunkte.remove(position);
		return null;
	}

	public int countStandpunkte() {
		if (this.standpunkte != null)
			return this.standpunkte.size();
		return 0;
	}

	public void clearStandpunkte() {
		if (this.standpunkte != null)
			this.standpunkte.clear();
	}

	/**
	 * Writes the values into the existing position object and then centres the map on it. After
	 * clear the position object is null, so calls do nothing.
	 */
	public void setStandOrt(int pixelX, int pixelY, boolean valid, String laengeGr, String breiteGr) {
		// die X und Y-Werte werden direkt ins Standpunkt Objekt übernommen
		if (this.standOrt != null) {
			this.standOrt.setPixelX(pixelX);
			this.standOrt.setPixelY(pixelY);
			this.standOrt.setValid(valid);
			this.standOrt.setLaengenGrad(laengeGr);
			this.standOrt.setBreitenGrad(breiteGr);

			// die Karte soll auf die Mitte des Standorts gebracht werden
			moveMap2Kreuz(pixelX, pixelY);
			this.updateUI();

		}
	}

	/**
	 * Moves the offset so that picture pixel (pixelX, pixelY) lands in the middle of the
	 * component, but only while centerKarte is set and neither coordinate is 0. If the scaled
	 * picture fits in both directions, the offset is reset to 0 instead. Example: pixelX 200, zoom
	 * 2, width 600 gives centerX -400 + 300 = -100, which draws that pixel at -100 + 400 = 300,
	 * the middle.
	 */
	public void moveMap2Kreuz(int pixelX, int pixelY) {
		if (this.centerKarte && pixelX != 0 && pixelY != 0) {
			if (currendheight < this.getHeight() && currentwidth < this.getWidth()) {
				// hier muss man nichts verschieben
				this.centerY = 0;
				this.centerX = 0;

			} else {

				this.centerY = (int) ((-pixelY) * currentSize + this.getHeight() / 2);
				this.centerX = (int) ((-pixelX) * currentSize + this.getWidth() / 2);
			}
			this.repaint();
		}

	}

	/**
	 * Only stores the factor: no repaint, and the offset is kept, so the picture grows from its
	 * top-left corner at the next paint.
	 */
	public void setCurrentSize(double size) {
		currentSize = size;

	}

	public double getCurrentSize() {
		return currentSize;
	}

	// #############################################################################
	// --- inner classes ---

	private class FireEvent implements MouseListener, MouseMotionListener {

		/**
		 * Screen point of the previous press or drag event; each drag step pans by the distance
		 * from it and then replaces it.
		 */
		private Point startMove;

		public void mouseClicked(MouseEvent aMouseEvent) {
		}

		/**
		 * All four branches add the signed difference between the new point and startMove to the
		 * offset, so the picture follows the mouse. Dragging from (100, 100) to (90, 110) moves
		 * centerX down by 10 and centerY up by 10.
		 */
		public void mouseDragged(MouseEvent aMouseEvent) {
			int verschiebungX = 0, verschiebungY = 0;
			// The modifiers must equal exactly left button plus Shift, so any further key held,
			// such as Ctrl, stops the pan.
			if (aMouseEvent.getModifiers() == MouseEvent.BUTTON1_MASK + InputEvent.SHIFT_MASK) {
				if (this.startMove.getX() > aMouseEvent.getPoint().getX()) {
					verschiebungX = (int) this.startMove.getX() - (int) aMouseEvent.getPoint().getX();
					centerX = centerX - verschiebungX;
					if (this.startMove.getY() > aMouseEvent.getPoint().getY()) {
						verschiebungY = (int) this.startMove.getY() - (int) aMouseEvent.getPoint().getY();
						centerY = centerY - verschiebungY;
						this.startMove = aMouseEvent.getPoint();

					} // nach unten
					else {
						verschiebungY = (int) aMouseEvent.getPoint().getY() - (int) this.startMove.getY();
						centerY = centerY + verschiebungY;
						this.startMove = aMouseEvent.getPoint();
					}

				} // nach rechts
				else {
					verschiebungX = (int) aMouseEvent.getPoint().getX() - (int) this.startMove.getX();
					centerX = centerX + verschiebungX;
					if (this.startMove.getY() > aMouseEvent.getPoint().getY()) {
						verschiebungY = (int) this.startMove.getY() - (int) aMouseEvent.getPoint().getY();
						centerY = centerY - verschiebungY;
						this.startMove = aMouseEvent.getPoint();
					} // nach unten
					else {
						verschiebungY = (int) aMouseEvent.getPoint().getY() - (int) this.startMove.getY();
						centerY = centerY + verschiebungY;
						this.startMove = aMouseEvent.getPoint();
					}
				}
				aMouseEvent.consume();
				updateUI();
			}

		}

		public void mouseMoved(MouseEvent aMouseEvent) {

		}

		public void mousePressed(MouseEvent aMouseEvent) {
			// Every press sets the start point, so a drag on which Shift is pressed only later
			// pans from here and not from an older point.
			this.startMove = aMouseEvent.getPoint();
			// nur wenn die linke Maustaste zusammen mit der Shift-Taste
			// gedrückt ist

			if (aMouseEvent.getModifiers() == MouseEvent.BUTTON1_MASK + InputEvent.SHIFT_MASK) {
				setCursor(new Cursor(Cursor.MOVE_CURSOR));
				aMouseEvent.consume();
			}

		}

		public void mouseReleased(MouseEvent aMouseEvent) {
			// Restores the cursor after a left-button release, with or without Shift, undoing the
			// move cursor set on press.
			if ((aMouseEvent.getModifiers() == MouseEvent.BUTTON1_MASK) || (aMouseEvent.getModifiers() == MouseEvent.BUTTON1_MASK + InputEvent.SHIFT_MASK)) {
				setCursor((Cursor.getDefaultCursor()));
				aMouseEvent.consume();

			}

		}

		public void mouseEntered(MouseEvent aMouseEvent) {
		}

		public void mouseExited(MouseEvent aMouseEvent) {
		}
	}

	public Image getImage() {
		return this.image;
	}

	/**
	 * Unlike the constructor, no MediaTracker wait is done, so the sizes are whatever the image
	 * reports now, -1 while still unknown.
	 */
	public void setImage(Image image) {
		this.image = image;
		this.pictWidth = getPictureWidth();
		this.pictHeight = getPictureHeight();
	}

	public int getPictureHeight() {
		if (image != null)
			return image.getHeight(null);
		return 0;
	}

	public int getPictureWidth() {
		if (image != null)
			return image.getWidth(null);
		return 0;
	}


	public void setCenterX(int x) {
		this.centerX = x;
	}

	public void setCenterY(int y) {
		this.centerY = y;

	}

	@Override
	public void updateCanvas() {
		this.updateUI();

	}

	@Override
	public void clear() {
		// Removes the picture and the position but keeps the calibration points and locations;
		// paint then draws nothing here until a new image is set.
		this.image = null;
		this.pictWidth = 0;
		this.pictHeight = 0;
		this.standOrt = null;
		this.centerX = 0;
		this.centerY = 0;
		this.removeAll();
		this.updateUI();

	}

	@Override
	public void scaleToInit() {

		// Resets the zoom to 1 and centres the picture in the component. A width of 800 and a
		// picture width of 600 give centerX 400 - 300 = 100. Nothing happens without a loaded
		// picture or before the component has a size.
		if ((image != null) && (getWidth() != 0) && (getHeight() != 0) && (pictHeight > 0) && (pictWidth > 0)) {

			// berechnen der neuen Größe des Bildes
			this.currentSize = 1;

			// bestimmen des centerX; centerY in mitte von getWidth und
			// getHeight setzen
			this.centerX = (this.getWidth() / 2) - (this.pictWidth / 2);
			this.centerY = (this.getHeight() / 2) - (this.pictHeight / 2);

			this.updateUI();
		}

	}

	public void setSelectionInterface(InterfaceShapeSelection shapeInterface) {
		this.shapeInterface = shapeInterface;

	}

	public Vector<JustagePunkt> getStandpunkte() {
		return this.standpunkte;
	}
}
