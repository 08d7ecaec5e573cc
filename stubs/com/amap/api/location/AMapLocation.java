// Stand-in for the AMap location SDK (needs AMap's location server): a fix with the address Android's Geocoder gave for it
// (locality, sub-locality, thoroughfare, sub-thoroughfare, feature name; an empty address when it has none), or the error
// code of a failed request.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

import java.util.Locale;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    private final Address address;
    private final int errorCode;

    AMapLocation(Location fix, Address address, int errorCode) {
        super(fix != null ? fix : new Location("lbs"));
        this.address = address != null ? address : new Address(Locale.ROOT);
        this.errorCode = errorCode;
    }

    public String getCity() {
        return part(address.getLocality());
    }

    public String getDistrict() {
        return part(address.getSubLocality());
    }

    public String getStreet() {
        return part(address.getThoroughfare());
    }

    public String getStreetNum() {
        return part(address.getSubThoroughfare());
    }

    public String getAoiName() {
        return part(address.getFeatureName());
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** AMap gives "" for an address part it does not know. */
    private static String part(String s) {
        return s == null ? "" : s;
    }
}
