/*
 * Stand-in for the outside sun-time calculator: a small replacement that hands the work on to the
 * served com.luckycatlabs SunriseSunsetCalculator (official sunrise and sunset, "HH:MM").
 */
package com.sunrise.calc;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.sunrise.calc.location.GeoLocation;

import java.util.Calendar;
import java.util.TimeZone;

public class SunTimesCalculator {
	private final SunriseSunsetCalculator calculator;

	public SunTimesCalculator(GeoLocation location, TimeZone timeZone) {
		calculator = new SunriseSunsetCalculator(location.toLocation(), timeZone);
	}

	public String getSunrise(Calendar date) {
		return calculator.getOfficialSunriseForDate(date);
	}

	public String getSunset(Calendar date) {
		return calculator.getOfficialSunsetForDate(date);
	}
}
