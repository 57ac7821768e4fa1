package Model;

import java.awt.Color;
import java.awt.geom.Point2D;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Ein Standort eines Bezirks: Name, wahlweise eine Pixelposition auf der Karte, eine Farbe
 * (#rrggbb) und wahlweise ein akustischer Logger.
 */
@PersistenceCapable
public class Location {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.NATIVE)
	private long oid;

	private District district;

	private String name;

	/**
	 * The position is stored as two nullable coordinates; both stay null when the constructor gets
	 * no position.
	 */
	private Double positionX;

	private Double positionY;

	private String colorString;

	private AcousticLogger acousticLogger;

	/**
	 * @param position Pixelposition auf der Karte oder null
	 * @param acousticLogger Logger des Standorts oder null
	 */
	public Location(District district, String name, Point2D position, Color color, AcousticLogger acousticLogger) {
		this.district = district;
		this.name = name;
		if (position != null) {
			this.positionX = position.getX();
			this.positionY = position.getY();
		}
		// Alpha is dropped and the RGB is written as six lowercase hex digits, e.g. Color.BLUE
		// gives "#0000ff". The color must not be null.
		this.colorString = String.format("#%06x", color.getRGB() & 0xffffff);
		this.acousticLogger = acousticLogger;
	}

	public long getOid() {
		return oid;
	}

	public String getName() {
		return name;
	}

	public boolean hasPosition() {
		return positionX != null && positionY != null;
	}

	public Point2D getPosition() {
		return hasPosition() ? new Point2D.Double(positionX, positionY) : null;
	}

	public Color getColor() {
		// Decodes the stored #rrggbb string back, so the returned color is always opaque.
		return Color.decode(colorString);
	}

	public String getColorString() {
		return colorString;
	}

	public boolean hasAcousticLogger() {
		return acousticLogger != null;
	}

	public AcousticLogger getAcousticLogger() {
		return acousticLogger;
	}
}
