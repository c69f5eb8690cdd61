/*
 * Holds optional latitude and longitude values, mapped to the JSON keys lat and long.
 */
package io.smooch.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 {
 lat: <Double> Optional - Latitude.
 long: <Double> Optional - Longitude.
 }
 */
public class Coordinates implements Serializable {

    @SerializedName("lat")
    public Double latitude;

    @SerializedName("long")
    public Double longitude;

    public Coordinates() {
    }

    /**
     * The primitive arguments are boxed into the Double fields.
     */
    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // The exact classes must match, so a subclass instance never equals a plain Coordinates.
        if (o != null && o.getClass() == getClass()) {
            Coordinates other = (Coordinates) o;
            // Both values must be non-null on this side, so an instance with a null latitude or
            // longitude never equals anything, even itself.
            if (this.latitude != null && this.latitude.equals(other.latitude) &&
                    this.longitude != null && this.longitude.equals(other.longitude)) {
                result = true;
            }
        }
        return result;
    }

}
