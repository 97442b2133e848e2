/*
 * Vector math on libGDX Vector2 that turns level data into scaled point lists and computes
 * lengths, distances and angles. The level data comes as pipe- and semicolon-encoded strings, TMX
 * polylines and TMX polygons. Several helpers change the vector or list they are given and return
 * that same instance, so callers share it. generateWorldVerticeArray copies each vertex before
 * scaling.
 */
package com.raltaren.android.xitosworld.util;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXPoint;
import org.andengine.extension.tmx.TMXPolygon;

public class Vector2Util 
{
	/**
	 * Expects "x|y"; the pipe is escaped because split takes a regex. "3.5|2" gives (3.5, 2); a
	 * missing part or a non-number throws.
	 */
	public static Vector2 convertStringToVector2(String s)throws Exception
	{
		String t[] = s.split("\\|");
		return new Vector2(Float.valueOf(t[0]), Float.valueOf(t[1]));
	}
	
	public static Vector2 multiplyVectorWithFactor(Vector2 v,double factor)
	{
		v.x*=factor;
		v.y*=factor;
		return v;
	}
	
	/**
	 * Points are separated by ";" and each is scaled, so "1|2;3|4" with factor 2 gives (2, 4) and
	 * (6, 8).
	 */
	public static ArrayList<Vector2> convertPathStringToArray(String s, double factor)throws Exception
	{
		ArrayList<Vector2> result = new ArrayList<Vector2>();
		
		String pointStr[] = s.split(";");
		
		for (String p : pointStr)
		{
			Vector2 t = convertStringToVector2(p);
			t = multiplyVectorWithFactor(t,factor);
			result.add(t);
		}
		
		return result;
	}
	
	public static ArrayList<Vector2> convertTMXPathToArray(TMXObject pathObj)throws Exception
	{
		ArrayList<Vector2> result = new ArrayList<Vector2>();
		
		for (TMXPoint p : pathObj.getTMXPolyline().getTMXPolylinePoints())
		{
			// Polyline points are relative to the object's position, so that position is added to
			// make them absolute.
			Vector2 v = new Vector2(pathObj.getX()+p.getX(), pathObj.getY()+p.getY());
			result.add(v);
		}
		
		return result;
	}
	
	public static double calculateVectorLength(Vector2 v)
	{
		return Math.sqrt((Math.pow(Math.abs(v.x), 2)+Math.pow(Math.abs(v.y), 2)));
	}
	
	/**
	 * Scales v itself; a zero-length v gives a factor of 1/0, infinity, and NaN components.
	 */
	public static Vector2 calculateUnitVector(Vector2 v)
	{
		double vLength = calculateVectorLength(v);
		return multiplyVectorWithFactor(v,(1/vLength));
	}
	
	/**
	 * Returns p1 minus p2 as a new vector; if either is null the result is (0, 0), so
	 * calculateDistance then gives 0.
	 */
	public static Vector2 calculateVector(Vector2 p1,Vector2 p2)
	{
		Vector2 result;
		
		if(p1 != null && p2 != null)
		{
			result = new Vector2();
			result.x = p1.x - p2.x;
			result.y = p1.y - p2.y;
		}
		else
			result = new Vector2(0, 0);
		
		return result;
	}
	
	public static double calculateDistance(Vector2 p1,Vector2 p2)
	{
		return calculateVectorLength(calculateVector(p1,p2));
	}
	
	public static ArrayList<Vector2> addDeltaXY(ArrayList<Vector2> path,float deltaX,float deltaY)
	{
		for (Vector2 p : path)
		{
			p.x += deltaX;
			p.y += deltaY;
		}
			
		return path;
	}
	
	public static Vector2[] convertTMXPolygonRelative(TMXPolygon polygon,double factor)
	{
		Vector2[] vertices = new Vector2[polygon.getTMXPolygonPoints().size()];
		
		int i = 0;
		
		for (TMXPoint point : polygon.getTMXPolygonPoints())
		{
			vertices[i] = multiplyVectorWithFactor(new Vector2(point.getX(), point.getY()),factor);
			i++;
		}
		
		return vertices;
	}
	
	public static Vector2[] generateWorldVerticeArray(Vector2[] vertices, double factor)
	{
		Vector2[] result = new Vector2[vertices.length];
		
		 for (int i = 0; i < vertices.length;i++)
		 {
			 result[i] = multiplyVectorWithFactor(vertices[i].cpy(), factor);
		 }
		
		 return result;
	}
	
	public static float calculateAngle(Vector2 v)
	{
		// atan2 takes x first here, so the angle in radians is measured from the positive y axis
		// toward x: (1, 0) gives pi/2 and (0, 1) gives 0.
		return (float)Math.atan2(v.x, v.y);
	}
	
	/**
	 * Blends half of newVec into oldVec in place: old (0, 0) and new (4, 2) give (2, 1).
	 */
	public static Vector2 exponentialSmoothing(Vector2 oldVec, Vector2 newVec)
	{
		float SMOOTHING_FACTOR = 0.5f;
		
		oldVec.x = (1-SMOOTHING_FACTOR)*oldVec.x + newVec.x*SMOOTHING_FACTOR;
		oldVec.y = (1-SMOOTHING_FACTOR)*oldVec.y + newVec.y*SMOOTHING_FACTOR;
		
		return oldVec;
	}
}
