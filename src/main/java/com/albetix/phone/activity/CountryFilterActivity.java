package com.albetix.phone.activity;

import java.util.Locale;

/**
 * The pay region the charge pages report with their orders: the device's country.
 */
public class CountryFilterActivity {
    public static class PayRegion {
        private final String countryCode;

        PayRegion(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getCountryCode() {
            return countryCode;
        }
    }

    /**
     * A new region is built on each call from the default locale's country at that moment, so a
     * locale change counts at the next order.
     */
    public static PayRegion getSelectedPayRegion() {
        return new PayRegion(Locale.getDefault().getCountry());
    }
}
