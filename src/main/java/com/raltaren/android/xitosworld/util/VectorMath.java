/*
 * Static 2D helpers on libGDX Vector2 values and AndEngine TMX shapes. scale, translate and
 * normalize change the vectors they are given and return them, whereas subtract builds a new
 * vector. distance combines subtract with length, toPoints turns a polyline into absolute points,
 * and scalePolygon scales a polygon's raw points.
 */
package com.raltaren.android.xitosworld.util;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXPoint;
import org.andengine.extension.tmx.TMXPolygon;

public class VectorMath {

    public static double length(Vector2 vector) {
        // Gives the Pythagorean length, e.g. (3, 4) gives 5; the abs calls leave the squares
        // unchanged.
        return Math.sqrt(Math.pow(Math.abs(vector.x), 2) + Math.pow(Math.abs(vector.y), 2));
    }

    public static Vector2 scale(Vector2 vector, double scale) {
        vector.x *= scale;
        vector.y *= scale;
        return vector;
    }

    public static Vector2 subtract(Vector2 v1, Vector2 v2) {
        Vector2 vector = new Vector2(0, 0);
        // If either argument is null, the result is the zero vector.
        if (v1 != null && v2 != null) {
            vector = new Vector2();
            vector.x = v1.x - v2.x;
            vector.y = v1.y - v2.y;
        }
        return vector;
    }

	public static ArrayList translate(ArrayList points, float x, float y) {
		for (Object object : points) {
			Vector2 point = (Vector2) object;
			point.x += x;
			point.y += y;
		}
		return points;
	}

    public static ArrayList toPoints(TMXObject node) {
        ArrayList vectors = new ArrayList();
        ArrayList countorVertex = node.getTMXPolyline().getTMXPolylinePoints();
        for (Object object : countorVertex) {
            TMXPoint vertex = (TMXPoint) object;
            // Each point is the vertex's getX()/getY() offset by the node's getX()/getY(), e.g.
            // (10, 5) and (2, 3) give (12, 8).
            float x = node.getX() + vertex.getX();
            float y = node.getY() + vertex.getY();
            vectors.add(new Vector2(x, y));
        }
        return vectors;
    }

    public static Vector2[] scalePolygon(TMXPolygon polygon, double scale) {
        int i = 0;
        Vector2[] vectors = new Vector2[polygon.getTMXPolygonPoints().size()];
        for (Object object : polygon.getTMXPolygonPoints()) {
            TMXPoint vert = (TMXPoint) object;
            // Points are scaled about the origin without the object's position, e.g. (4, -2) at
            // 0.5 gives (2, -1).
            vectors[i] = VectorMath.scale(new Vector2(vert.getX(), vert.getY()), scale);
            i++;
        }
        return vectors;
    }

    public static double distance(Vector2 initPoint, Vector2 endPoint) {
        return VectorMath.length(VectorMath.subtract(initPoint, endPoint));
    }

    public static Vector2 normalize(Vector2 direction) {
        // A zero vector gives 1/0 = Infinity as the factor, and 0 times Infinity turns both
        // components into NaN.
        return VectorMath.scale(direction, 1/(VectorMath.length(direction)));
    }
}
