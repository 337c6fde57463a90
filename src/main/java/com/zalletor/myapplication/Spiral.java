package com.zalletor.myapplication;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Plane geometry for the screens. X is easting and Y northing; bearings are in degrees, clockwise
 * from north. Offsets are positive to the right of the line A->B, looking from A towards B.
 */
public class Spiral {

    /** Bearing from point 1 to point 2: 0 due north, 90 due east, in [0, 360). */
    public static double GBGd(double x1, double y1, double x2, double y2) {
        double bearing = Math.toDegrees(Math.atan2(x2 - x1, y2 - y1));
        return bearing < 0 ? bearing + 360 : bearing;
    }

    public static double Distance(double x1, double y1, double x2, double y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /** Distance from A along A->B to the foot of the perpendicular from P; negative behind A. */
    public static double Get_Linear(double xa, double ya, double xb, double yb, double xp, double yp) {
        return ((xp - xa) * (xb - xa) + (yp - ya) * (yb - ya)) / Distance(xa, ya, xb, yb);
    }

    /** Perpendicular distance of P from the line A->B: positive to its right, negative to its left. */
    public static double Get_Offset(double xa, double ya, double xb, double yb, double xp, double yp) {
        return ((xp - xa) * (yb - ya) - (yp - ya) * (xb - xa)) / Distance(xa, ya, xb, yb);
    }

    /** X of the point that lies linear along A->B from A and offset to its right. */
    public static double Set_OffsetX(double xa, double ya, double xb, double yb, double linear, double offset) {
        return xa + (linear * (xb - xa) + offset * (yb - ya)) / Distance(xa, ya, xb, yb);
    }

    /** Y of the point that lies linear along A->B from A and offset to its right. */
    public static double Set_OffsetY(double xa, double ya, double xb, double yb, double linear, double offset) {
        return ya + (linear * (yb - ya) - offset * (xb - xa)) / Distance(xa, ya, xb, yb);
    }

    /**
     * The angle as D° MM' SS" text, seconds formatted by secondsPattern; seconds that round to 60
     * carry into the minutes, and minutes into the degrees. signed keeps a minus on a negative angle.
     */
    public static String toDMS(double degrees, boolean signed, String secondsPattern) {
        if (Double.isNaN(degrees)) {
            return "NaN";
        }
        double value = Math.abs(degrees);
        long d = (long) value;
        double minutes = (value - d) * 60;
        int m = (int) minutes;
        DecimalFormat secondsFormat = new DecimalFormat(secondsPattern);
        String s = secondsFormat.format((minutes - m) * 60);
        try {
            if (secondsFormat.parse(s).doubleValue() >= 60) {
                s = secondsFormat.format(0);
                m++;
                if (m == 60) {
                    m = 0;
                    d++;
                }
            }
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        String sign = signed && degrees < 0 ? "-" : "";
        return sign + d + "° " + new DecimalFormat("00").format(m) + "' " + s + "\"";
    }
}
