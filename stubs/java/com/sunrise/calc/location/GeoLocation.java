/*
 * Stand-in for the outside sun-time library's location type: a small replacement that hands the
 * work on to the served com.luckycatlabs SunriseSunsetCalculator.
 */
package com.sunrise.calc.location;

import com.luckycatlabs.sunrisesunset.dto.Location;

public class GeoLocation {
	final Location location;

	public GeoLocation(String latitude, String longitude) {
		location = new Location(latitude, longitude);
	}

	public Location toLocation() {
		return location;
	}
}
