/*
 * Does all its work in the constructor. The zone comes from the longitude and the band letter from
 * the latitude. Easting and northing come from series formulas around the zone's central meridian.
 * Both results are rounded to two decimals, and callers read the four package-visible fields
 * directly.
 */
package com.zalletor.myapplication;

// Converts a latitude/longitude pair in degrees to UTM zone, band letter, easting and northing.
public class Deg2UTM {
    /**
     * Zone, Letter, Easting and Northing are set only by the constructor.
     */
    int Zone;
    char Letter;
    double Easting;
    double Northing;

    Deg2UTM(double Lat, double Lon) {
        // Six-degree zones start at longitude -180. Lon -3 gives floor(-0.5 + 31) = 30, and Lon 0
        // gives 31.
        this.Zone = (int) Math.floor((Lon / 6.0d) + 31.0d);
        // Eight-degree bands run upward from 'C' and skip 'I' and 'O'. Each test is a strict
        // less-than, so Lat 0 falls in 'N' and any Lat of 72 or more gets 'X'.
        if (Lat < -72.0d) {
            this.Letter = 'C';
        } else if (Lat < -64.0d) {
            this.Letter = 'D';
        } else if (Lat < -56.0d) {
            this.Letter = 'E';
        } else if (Lat < -48.0d) {
            this.Letter = 'F';
        } else if (Lat < -40.0d) {
            this.Letter = 'G';
        } else if (Lat < -32.0d) {
            this.Letter = 'H';
        } else if (Lat < -24.0d) {
            this.Letter = 'J';
        } else if (Lat < -16.0d) {
            this.Letter = 'K';
        } else if (Lat < -8.0d) {
            this.Letter = 'L';
        } else if (Lat < 0.0d) {
            this.Letter = 'M';
        } else if (Lat < 8.0d) {
            this.Letter = 'N';
        } else if (Lat < 16.0d) {
            this.Letter = 'P';
        } else if (Lat < 24.0d) {
            this.Letter = 'Q';
        } else if (Lat < 32.0d) {
            this.Letter = 'R';
        } else if (Lat < 40.0d) {
            this.Letter = 'S';
        } else if (Lat < 48.0d) {
            this.Letter = 'T';
        } else if (Lat < 56.0d) {
            this.Letter = 'U';
        } else if (Lat < 64.0d) {
            this.Letter = 'V';
        } else if (Lat < 72.0d) {
            this.Letter = 'W';
        } else {
            this.Letter = 'X';
        }
        double latRad = Lat * Math.PI / 180.0d;
        double lonRad = Lon * Math.PI / 180.0d;
        // Zone 30 gives 30*6 - 183 = -3 degrees, the middle of that zone, converted to radians.
        double centralMeridian = ((this.Zone * 6) - 183) * Math.PI / 180.0d;
        double sinDiff = Math.cos(latRad) * Math.sin(lonRad - centralMeridian);
        // Half the log of (1+s)/(1-s) is the inverse hyperbolic tangent of sinDiff. It is zero on
        // the central meridian and grows without bound as sinDiff nears 1.
        double logTerm = Math.log((sinDiff + 1.0d) / (1.0d - sinDiff)) * 0.5d;
        double eastScale = logTerm * 0.9996d * 6.39959362E06d
                / Math.pow(Math.pow(0.0820944379d, 2.0d) * Math.pow(Math.cos(latRad), 2.0d) + 1.0d, 0.5d);
        double halfEccSq = Math.pow(0.0820944379d, 2.0d) / 2.0d;
        // Adding 500000 keeps eastings positive for points west of the central meridian, where
        // logTerm is negative.
        this.Easting = eastScale * (halfEccSq * Math.pow(logTerm, 2.0d) * Math.pow(Math.cos(latRad), 2.0d) / 3.0d + 1.0d) + 500000.0d;
        // Rounds to hundredths.
        this.Easting = Math.round(this.Easting * 100.0d) * 0.01d;

        // The arctangent difference is zero when lonRad equals centralMeridian, so on the central
        // meridian northScale is 0.
        double northScale = (Math.atan(Math.tan(latRad) / Math.cos(lonRad - centralMeridian)) - latRad) * 0.9996d * 6.399593625E06d
                / Math.sqrt(Math.pow(Math.cos(latRad), 2.0d) * 0.006739496742d + 1.0d);
        double northBase = northScale * (Math.pow(logTerm, 2.0d) * 0.003369748371d * Math.pow(Math.cos(latRad), 2.0d) + 1.0d);
        double twoLat = Lat * 2.0d * Math.PI / 180.0d;
        // Adds the meridian arc from the equator, a series in latRad and sin(2*Lat) scaled by the
        // final factor, to the local correction.
        double northing = northBase + (latRad - (Math.sin(twoLat) / 2.0d + latRad) * 0.005054622556d
                + ((latRad + Math.sin(twoLat) / 2.0d) * 3.0d + Math.sin(twoLat) * Math.pow(Math.cos(latRad), 2.0d)) * 4.258201531e-05d / 4.0d
                - (((latRad + Math.sin(twoLat) / 2.0d) * 3.0d + Math.sin(twoLat) * Math.pow(Math.cos(latRad), 2.0d)) * 5.0d / 4.0d
                + Math.sin(twoLat) * Math.pow(Math.cos(latRad), 2.0d) * Math.pow(Math.cos(latRad), 2.0d)) * 1.674057895e-07d / 3.0d)
                * 6.3970337875500005E06d;
        this.Northing = northing;
        // Southern hemisphere bands, 'M' and earlier, get the false northing
        if (this.Letter <= 'M') {
            this.Northing = northing + 1E07d;
        }
        // Rounding happens after the 1E07 offset, so southern values are rounded once, at their
        // final size.
        this.Northing = Math.round(this.Northing * 100.0d) * 0.01d;
    }
}
