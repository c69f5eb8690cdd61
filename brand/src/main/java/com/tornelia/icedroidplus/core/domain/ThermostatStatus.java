package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Last known state of the room thermostat, kept across activity re-creation: the measured and
 * the target temperature, the operating mode and the fan speed.
 */
public class ThermostatStatus implements Parcelable {
    public double currentTemperature;
    public double targetTemperature;
    public String mode;
    public String fanSpeed;

    public ThermostatStatus() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public ThermostatStatus(Parcel in) {
        this.currentTemperature = in.readDouble();
        this.targetTemperature = in.readDouble();
        this.mode = in.readString();
        this.fanSpeed = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.currentTemperature);
        dest.writeDouble(this.targetTemperature);
        dest.writeString(this.mode);
        dest.writeString(this.fanSpeed);
    }

    public static final Parcelable.Creator<ThermostatStatus> CREATOR = new Parcelable.Creator<ThermostatStatus>() {
        public ThermostatStatus createFromParcel(Parcel in) {
            return new ThermostatStatus(in);
        }

        public ThermostatStatus[] newArray(int size) {
            return new ThermostatStatus[size];
        }
    };
}
