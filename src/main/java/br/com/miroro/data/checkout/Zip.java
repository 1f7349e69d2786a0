/*
 * Zip is a postal-code lookup result: one ZipItem under zipcode holding the street, neighborhood,
 * city, state and country for that code, plus an active flag.
 */
package br.com.miroro.data.checkout;

public class Zip {

    public ZipItem zipcode;

    public static class ZipItem {
        public String city;
        public String id;
        public String idcountry;
        public String country;
        public String neighborhood;
        public String postalCode;
        public String state;
        public String stateAcronym;
        public String street;
        public String streetType;
        public boolean isActive;
    }

}
