/*
 * Converts pixel positions on a map image into GPS coordinates and back, using reference points
 * that each pair a pixel with a known longitude and latitude. Points are kept in a map keyed by
 * their listenIndex. Adding, changing or deleting a point through putGpsPunkt, changeGpsPunkt or
 * deleteGpsPunkt mirrors the change into the InterfaceViewPoints canvas and recomputes the
 * degrees-per-pixel ratios once at least two points exist. getLaengenGrad, getBreitenGrad and
 * setzeStandort then convert linearly from the first point in the map's key order. Points can be
 * loaded from and saved to a properties file.
 */
package Model.compute;

import Model.Properties.ProgramProperties;

import View.Canvas.InterfaceViewPoints;
import View.Canvas.JustagePunkt;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class GpsBerechnung implements InterfaceListeGpsPunkte {

	/**
	 * Keys equal each point's listenIndex. Values are never null, because only non-null points are
	 * put.
	 */
	private HashMap<Integer,GpsPunkt> punkteMap = new HashMap<Integer,GpsPunkt>();
	private double abstandXpixel;
	private double abstandYpixel;
	private double abstandLaengenGrad;
	private double abstandBreitengrad;
	/**
	 * Degrees of longitude per pixel of x and degrees of latitude per pixel of y. Both stay 0
	 * until two points exist.
	 */
	private double verhaeltnisLaenePixel;
	private double verhaeltnisBreitePixel;
	private ArrayList<Double>aPixelX;
	private ArrayList<Double>aPixelY;
	private ArrayList<Double>aGPSLaenge;
	private ArrayList<Double>aGPSBreite;
	private ArrayList<Double>aVerhLaenge;
	private ArrayList<Double>aVerhBreite;
	/**
	 * Null after the one-argument constructor, which makes loadPoints do nothing. savePoints
	 * replaces it whenever it is given a non-empty path.
	 */
	private Properties inputFile;
	private String savePath;
	private int gpsSignalState;
	
	private InterfaceViewPoints mapPoints;
	
	public GpsBerechnung(final InterfaceViewPoints mapPoints){
		this.mapPoints =mapPoints;
		this.inputFile = null;
		this.savePath = "";
		this.aPixelX = new ArrayList<Double>();
		this.aPixelY = new ArrayList<Double>();
		this.aGPSLaenge = new ArrayList<Double>();
		this.aGPSBreite = new ArrayList<Double>();
		this.aVerhLaenge =new ArrayList<Double>();
		this.aVerhBreite = new ArrayList<Double>();
		setGpsSignalState(0);
		
	}
	/**
	 * An unreadable file raises IOException. A missing or non-numeric entry makes the parse calls
	 * throw NumberFormatException, which escapes the constructor.
	 */
	public GpsBerechnung(final InterfaceViewPoints mapPoints,String messagePath) throws IOException{
		this.mapPoints =mapPoints;
		this.inputFile = new Properties();
		this.savePath = messagePath;
		this.aPixelX = new ArrayList<Double>();
		this.aPixelY = new ArrayList<Double>();
		this.aGPSLaenge = new ArrayList<Double>();
		this.aGPSBreite = new ArrayList<Double>();
		this.aVerhLaenge =new ArrayList<Double>();
		this.aVerhBreite = new ArrayList<Double>();
		setGpsSignalState(0);
		if(!loadPoints(savePath)){
			throw new IOException("Error, GPS-Points not loaded!");
		}
		
	}
	
	public void clear(){
		if(this.punkteMap !=null){
			this.punkteMap.clear();
		}
	}
	
	/**
	 * Loads only into an empty map, otherwise it returns true without reading. Entry i comes from
	 * Pixelx i, Pixely i, GPSLaenge i and GPSBreite i, for each i below Anzahl. Each point goes
	 * through putGpsPunkt, so indices are assigned anew and the canvas and ratios are updated
	 * point by point.
	 */
	private boolean loadPoints(String messagePath){
		if(inputFile != null && punkteMap != null && punkteMap.isEmpty()){
			try (FileInputStream in = new FileInputStream(messagePath)) {
				inputFile.load(in);
				int size = Integer.parseInt(inputFile.getProperty("Anzahl"));
				
				for(int i=0; i<size;i++){
					GpsPunkt tmp = new GpsPunkt();
					tmp.setPixelX(Integer.parseInt(inputFile.getProperty("Pixelx"+i)));
					tmp.setPixelY(Integer.parseInt(inputFile.getProperty("Pixely"+i)));
					tmp.setGpsLaenge(Double.parseDouble(inputFile.getProperty("GPSLaenge"+i)));
					tmp.setGpsBreite(Double.parseDouble(inputFile.getProperty("GPSBreite"+i)));
					putGpsPunkt(tmp);
				}
				
			} catch (IOException e) {return false;}
		
			
		}
		
		return true;
	}
	
	/**
	 * Numbers the points 0..n-1 in the map's key order, not by listenIndex, and stores n under
	 * Anzahl. Returns false for an empty map or an empty path. With an empty path the properties
	 * are still written into the existing object, if one exists.
	 */
	private boolean savePoints(String messagePath){
		if(!messagePath.equals("")){
			inputFile = new Properties();
		}
		if(inputFile != null && punkteMap !=null && !punkteMap.isEmpty()){
						
			Object[] keys = punkteMap.keySet().toArray();
			int i=0;
			for(;i<keys.length;i++){
				GpsPunkt tmp = punkteMap.get(keys[i]);
				
				if(tmp != null){
						inputFile.setProperty("Pixelx"+i,new Integer(tmp.getPixelX()).toString());
						inputFile.setProperty("Pixely"+i, new Integer(tmp.getPixelY()).toString());
						inputFile.setProperty("GPSLaenge"+i, new Double(tmp.getGpsLaenge()).toString());
						inputFile.setProperty("GPSBreite"+i, new Double(tmp.getGpsBreite()).toString());	
					
				}
			}
			
			inputFile.setProperty("Anzahl", String.valueOf(i));
			if(!messagePath.equals("")){
				try (FileOutputStream out = new FileOutputStream(messagePath)) {
					inputFile.store(out,"-- AZA100 GPSDaten --");
				} catch (IOException e) {return false;}
			}
			else{
					
					return false;
			}
			
			}
			else{
					return false;
			}
		
		return true;
	}
	
	public boolean saveToPath(String messagePath){
		return savePoints(messagePath);
	}
	
	@Override
	public void putGpsPunkt(GpsPunkt punkt) {
		// The new index is one above the highest in use, e.g. 3 after 0, 1 and 2. Deleting the
		// highest point lets its index be handed out again.
		Integer newMapIndex = new Integer(getLastPunkteMapIndex());
		if(punkt != null){
			punkt.setListenIndex(newMapIndex);
			punkteMap.put(newMapIndex, punkt);
			if(mapPoints != null){
				mapPoints.addStandpunkt(new JustagePunkt(punkt));
				mapPoints.updateCanvas();
			}
			// Runs from the second point on. berechnePixelAbstand itself does nothing while fewer
			// than two points are present.
			if(newMapIndex >= 1){
				berechnePixelAbstand();
			}
		}
		
	}

	@Override
	public GpsPunkt getGpsPunkt(int indexInList) {
		return punkteMap.get(indexInList);
	}

	@Override
	public int getSize() {

		if(punkteMap != null && !punkteMap.isEmpty()){
			return punkteMap.size();
		}
		
		return 0;
	}
	
		
	/**
	 * Example with two points: A at pixel (100,200) with 10.0/50.0 and B at (300,100) with
	 * 10.02/50.01 give differences -200, 100, -0.02 and -0.01. That makes 0.0001 degrees of
	 * longitude per pixel and -0.0001 degrees of latitude per pixel. Equal pixel x or y yields an
	 * infinite or NaN ratio, since the division is done on doubles.
	 */
	private void berechnePixelAbstand(){
		
		
		
		if(getSize() == 2){
			
			Object[] keys = punkteMap.keySet().toArray();
			
			GpsPunkt punkt01 = punkteMap.get(keys[0]);
			
			GpsPunkt punkt02 = punkteMap.get(keys[1]);
			
			abstandXpixel =punkt01.getPixelX()-punkt02.getPixelX();
			abstandYpixel =punkt01.getPixelY()-punkt02.getPixelY();
			abstandLaengenGrad=punkt01.getGpsLaenge()-punkt02.getGpsLaenge();
			abstandBreitengrad=punkt01.getGpsBreite()-punkt02.getGpsBreite();
			
			aPixelX.add(new Double(abstandXpixel));
			aPixelY.add(new Double(abstandYpixel));
			aGPSLaenge.add(new Double(abstandLaengenGrad));
			aGPSBreite.add(new Double(abstandBreitengrad));
			
			
			verhaeltnisLaenePixel = (abstandLaengenGrad/abstandXpixel);
			verhaeltnisBreitePixel = (abstandBreitengrad/abstandYpixel);
			
			
		}
		
		
		// The lists are built anew from every pair of points, so after a point is added, changed
		// or deleted the average covers all pairs and none twice.
		if(getSize() > 2){
			
			Object[] keys = punkteMap.keySet().toArray();
			resetArrayLists();
			
			// Visits each unordered pair once, so 4 points give 6 pairs.
			for(int j=1;j < keys.length;j++){
				GpsPunkt punktNext = punkteMap.get(keys[j]);
			
				for(int i=0;i < j;i++){
				
					GpsPunkt punktPrev = punkteMap.get(keys[i]);
				
				
				
					abstandXpixel =punktPrev.getPixelX()-punktNext.getPixelX();
					abstandYpixel =punktPrev.getPixelY()-punktNext.getPixelY();
					abstandLaengenGrad=punktPrev.getGpsLaenge()-punktNext.getGpsLaenge();
					abstandBreitengrad=punktPrev.getGpsBreite()-punktNext.getGpsBreite();
				
				
						aPixelX.add(new Double(abstandXpixel));
						aPixelY.add(new Double(abstandYpixel));
						aGPSLaenge.add(new Double(abstandLaengenGrad));
						aGPSBreite.add(new Double(abstandBreitengrad));
				

				
				
				}
			}
			
			aVerhLaenge.clear();
			aVerhBreite.clear();
			
			for (int i=0; i<aPixelX.size();i++){
				double d_gpsLaenge = aGPSLaenge.get(i).doubleValue();
				double d_pixelLaenge= aPixelX.get(i).doubleValue();
				aVerhLaenge.add(new Double(d_gpsLaenge/d_pixelLaenge));
				
				double d_gpsBreite = aGPSBreite.get(i).doubleValue();
				double d_pixelBreite = aPixelY.get(i).doubleValue();
				aVerhBreite.add(new Double(d_gpsBreite/d_pixelBreite));
			}
			
			
			
			// Reused as running sums of the per-pair ratios before they are divided by the pair
			// count.
			abstandLaengenGrad=0;
			abstandBreitengrad=0;
			for(int i=0; i<this.aVerhBreite.size();i++){
				abstandLaengenGrad+=this.aVerhLaenge.get(i).doubleValue();
				abstandBreitengrad+=this.aVerhBreite.get(i).doubleValue();
			}
			
			// average degree-per-pixel ratio over all point pairs
			verhaeltnisLaenePixel = (abstandLaengenGrad/(aVerhLaenge.size()));
			verhaeltnisBreitePixel = (abstandBreitengrad/(aVerhBreite.size()));
			
			
			
		}
		
		
		if(getSize() >= 7){
			
		}
		
		
		
		
		
	}
	
	/**
	 * Works linearly from the first point in key order. With the example ratio, pixel x 150
	 * against A at 100 gives 10.0 + 0.0001*50 = 10.005. An empty map throws
	 * ArrayIndexOutOfBoundsException at keys[0].
	 */
	public double getLaengenGrad(double pixelx){
		double reVal=0.0;
		
		Object[] keys = punkteMap.keySet().toArray();
		
		GpsPunkt ori = punkteMap.get(keys[0]);
		
		double difpixelx = pixelx - ori.getPixelX();
		double difgps = (verhaeltnisLaenePixel*difpixelx);
		
		
		reVal = ori.getGpsLaenge()+difgps;
		return  reVal;
	}
	
	/**
	 * Returns the internal map itself, so changes made through it skip the canvas update and the
	 * ratio recalculation.
	 */
	public HashMap<Integer,GpsPunkt> getGpsPunkteList(){
		return this.punkteMap;
	}
	
	public double getBreitenGrad(double pixely){
		double reVal=0.0;
		
		Object[] keys = punkteMap.keySet().toArray();
		
		GpsPunkt ori = punkteMap.get(keys[0]);
		
		double difpixely = pixely - ori.getPixelY();
		double difgps = (verhaeltnisBreitePixel*difpixely);
		
		
		reVal = ori.getGpsBreite()+difgps;
		return  reVal;
	}
	
	/**
	 * 10.5125 gives 10 degrees, 30 minutes and 45.0 seconds. Seconds are printed as an unformatted
	 * float.
	 */
	public String getFormatedGps(double value){
		
		int grad =(int)value;
		double minute = (value-grad)*60;
		int minuteganz = (int)minute;
		float sekunden = (float)(minute-minuteganz)*60.0F;
		String reVal =""+grad+" \u00b0 "+minuteganz+" \' "+sekunden+" \'\'";
		return reVal;
		
	}
	
	
	
	/**
	 * Places the current position on the canvas. Any exception, a parse failure included, is
	 * logged rather than thrown.
	 */
	public void setzeStandort(String d_longgps,String d_latgps){
		try {
			// convert degrees/minutes format (dddmm.mmm) to decimal degrees
			double gpstmp = (Double.parseDouble(d_longgps))/100;
			// Example: 4807.038 becomes 48.07038. Its fractional part times 100 is 7.038 minutes,
			// divided by 60 that is 0.1173, giving 48.1173.
			double m_gpstmp=(gpstmp-((int)gpstmp))*100;
			m_gpstmp/=60;
			double longgps = (int)gpstmp+m_gpstmp;
			
			gpstmp = (Double.parseDouble(d_latgps))/100;
			m_gpstmp=(gpstmp-((int)gpstmp))*100;
			m_gpstmp/=60;
			double latgps = (int)gpstmp+m_gpstmp;
			
			
			
			if(punkteMap.size() >= 2){
				Object [] key=punkteMap.keySet().toArray();
				GpsPunkt referenceGPS = punkteMap.get(key[0]);
				
				// Inverts the mapping of getLaengenGrad: the degree offset from the reference
				// point divided by degrees per pixel.
				double difpixelx = (longgps-referenceGPS.getGpsLaenge())/verhaeltnisLaenePixel;
				double difpixely = (latgps-referenceGPS.getGpsBreite())/verhaeltnisBreitePixel;
				if(mapPoints != null){
					int tmpx = (int)(difpixelx+referenceGPS.getPixelX());
					if(tmpx < 0){
						tmpx *=-1;
					}
					int tmpy = (int)(difpixely + referenceGPS.getPixelY());
					if(tmpy < 0){
						tmpy *=-1;
					}
					
					
					mapPoints.setStandOrt(tmpx, tmpy,true,d_longgps,d_latgps);
					
					
				}
				
			}
			else{				
				// Without two reference points no pixel can be derived, so the canvas gets 0,0
				// with false and the raw strings.
				if(mapPoints != null){
					mapPoints.setStandOrt(0, 0,false,d_longgps,d_latgps);
				}
			}
			
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GpsBerechnung setzeStandort Methode", e);
							
		}
	}
	
	public void deleteGpsPunkt(GpsPunkt punkt){
		if(punkt != null){
			// Removes by listenIndex. The canvas entry is found by object identity, and only the
			// first match is removed.
			Integer mapIndex = new Integer(punkt.getListenIndex());
			
			punkteMap.remove(mapIndex);
			if(mapPoints != null){
				for(int i=0;i<mapPoints.countStandpunkte();i++){
					if(mapPoints.getStandpunkt(i).getGpsPunkt() == punkt){
						mapPoints.removeStandpunkt(i);
						break;
					}
				}
				mapPoints.updateCanvas();
			}
			// Lists are reset first because with two points berechnePixelAbstand only appends; a
			// single remaining point keeps the old ratio.
			if(punkteMap.size()>1){
				resetArrayLists();
				berechnePixelAbstand();
			}
			
			
		}
		
	}
	
	/**
	 * Replaces whatever point is stored under the passed point's listenIndex. Canvas entries are
	 * matched by equal pixel x, and each match gets the passed point and a repaint.
	 */
	@Override
	public void changeGpsPunkt(GpsPunkt punkt){
		if(punkt != null){
			Integer key = new Integer(punkt.getListenIndex());
				
			punkteMap.put(key, punkt);
			
			if(mapPoints != null){
				for(int i=0;i<mapPoints.countStandpunkte();i++){
					JustagePunkt tmp = mapPoints.getStandpunkt(i);
					if(tmp.getGpsPunkt().getPixelX() == punkt.getPixelX()){
						tmp.setGpsPunkt(punkt);
						mapPoints.updateCanvas();
					}
					
				}
			
			}
			if(punkteMap.size()>1){
				resetArrayLists();
				berechnePixelAbstand();
			}
			
		}
		
		
	}
	
	/**
	 * Must run before a two-point recalculation, because that branch only appends to the lists.
	 */
	public void resetArrayLists(){
		this.aGPSBreite.clear();
		this.aGPSLaenge.clear();
		this.aPixelX.clear();
		this.aPixelY.clear();
		this.aVerhBreite.clear();
		this.aVerhLaenge.clear();
		
	}
	/**
	 * Returns 0 for an empty map, otherwise the highest listenIndex plus one.
	 */
	private int getLastPunkteMapIndex(){
		int reVal=0;
		
		if(punkteMap != null && punkteMap.size()>0){
			Object [] key = punkteMap.keySet().toArray();
			
			for(int i=0;i<key.length;i++){
				GpsPunkt tmp = punkteMap.get(key[i]);
				if(tmp.getListenIndex() > reVal){
					reVal = tmp.getListenIndex();
				}
			}
			return reVal+1;
		}
		else{

			return reVal;
		}
			
	}
	
	public void setGpsSignalState(int newState){
		this.gpsSignalState = newState;
	}
	public int getGpsSignalState(){
		return this.gpsSignalState;
	}
}
