/*
 * Holds one reference point: a pixel position, a longitude and latitude in decimal degrees, and
 * the listenIndex that GpsBerechnung uses as its map key. Degree/minute/second input is converted
 * to decimal when set and turned back into text when read.
 */
package Model.compute;

public class GpsPunkt {
	
	
	private int pixelX;
	private int pixelY;
	private double gpsLaenge;
	private double gpsBreite;
	private int listenIndex;
	
	public GpsPunkt(){
		
	}
	
	/**
	 * Example: 48, 7 and 2.28 give 48 + (7 + 0.038)/60 = 48.1173.
	 */
	private double getDezimalGPS(int grad, int minute ,double sek){
		double reVal=0.0;
		
		reVal = grad + (minute +(sek/60))/60;
		
		return reVal;
	}
	
	private String getFormatedGps(double value){
		
		int grad =(int)value;
		double minute = (value-grad)*60;
		int minuteganz = (int)minute;
		float sekunden = (float)(minute-minuteganz)*60.0F;
		// String.format uses the default locale, so seconds print with two decimals, as 45.00 or
		// 45,00.
		String formatedSecond = String.format("%.2f", sekunden);
		String reVal =""+grad+" \u00b0 "+minuteganz+" \' "+formatedSecond+" \'\'";
		return reVal;
		
	}
	
	public void setPixelX(int pixelX){
		this.pixelX = pixelX;
	}
	public void setPixelY(int pixelY){
		this.pixelY = pixelY;
	}
	
	public void setGpsLaenge(int gradlaenge,int minutelaenge,double sekundelaenge){

		this.gpsLaenge = getDezimalGPS(gradlaenge,minutelaenge,sekundelaenge);
	}
	public void setGpsBreite(int gradbreite,int minutebreite,double sekundebreite){
		this.gpsBreite = getDezimalGPS(gradbreite,minutebreite,sekundebreite);
	}
	
	public void setGpsLaenge(double gpsLaenge){
		this.gpsLaenge =gpsLaenge;
	}
	
	public void setGpsBreite(double gpsBreite){
		this.gpsBreite = gpsBreite;
	}
	
	public int getPixelX(){
		return this.pixelX;
	}
	public int getPixelY(){
		return this.pixelY;
	}
	public double getGpsLaenge(){
		return this.gpsLaenge;
	}
	public double getGpsBreite(){
		return this.gpsBreite;
	}
	public String getStringGpsLaenge(){
		return getFormatedGps(this.gpsLaenge);
	}
	
	public String getStringGpsBreite(){
		return getFormatedGps(this.gpsBreite);
	}
	

	/**
	 * Set by GpsBerechnung.putGpsPunkt. changeGpsPunkt and deleteGpsPunkt look points up by it.
	 */
	public void setListenIndex(int index){
		this.listenIndex=index;
	}
	public int getListenIndex(){
		return this.listenIndex;
	}
	@Override
	public String toString(){
		StringBuffer reVal = new StringBuffer();
		reVal.append("X: ");
		reVal.append(pixelX);
		reVal.append(" ,Y: ");
		reVal.append(pixelY);
		reVal.append(" | L\u00c3\u00a4nge: ");
		reVal.append(this.gpsLaenge);
		reVal.append(" , Breite: ");
		reVal.append(this.gpsBreite);
		return reVal.toString();
	}

}
