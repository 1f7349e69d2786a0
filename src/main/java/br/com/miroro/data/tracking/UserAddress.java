/*
 * Holds the user's saved addresses as an array of items. Each item formats its own display
 * strings, substituting placeholders or empty text for missing parts.
 */
package br.com.miroro.data.tracking;

import java.io.Serializable;

public class UserAddress {
    public UserAddressItem[] addresses;

    public static class Country implements Serializable {
        public String id;
        public String name;
    }

    public static class State implements Serializable {
        public String id;
    }

    public static class UserAddressItem implements Serializable {
        public long id;
        public String addressName;
        public String type;
        public String zipcode;
        public String street;
        public String number;
        public String complement;
        public String referencePoint;
        public String neighborhood;
        public String city;
        public String receiverName;
        public boolean defaultAddress;
        public Country country;
        public State state;

        /**
         * Returns this so the call can be chained while building or editing an item.
         */
        public UserAddressItem setDefaultAddress(boolean defaultAddress) {
            this.defaultAddress = defaultAddress;

            return this;
        }

        public String getAddressTitle(String userName) {
            // With receiverName "Receiver" and userName "User" this gives "Receiver (User)"; a
            // null in either prints as "null".
            return String.format("%s (%s)", receiverName, userName);
        }

        public String getFullStreet() {
            // With street "Main St", number "0" and complement "Apt 2" the result is "Main St,
            // S/N, Apt 2". A null street prints as "null".
            String fullStreet = String.format("%s, %s", street, getNumber());

            if (complement != null && !complement.isEmpty()) {
                return fullStreet.concat(", " + complement);
            }

            return fullStreet;
        }

        private String getNumber() {
            String number = "S/N";

            // A missing number or the value "0" both become "S/N".
            if (this.number != null && !this.number.equals("0")) {
                number = this.number;
            }

            return number;
        }

        public String getFullNeighborhood() {
            // Each null part becomes an empty string, so an item with nothing set gives " -  - ".
            // The state shows its id.
            return String.format("%s - %s - %s"
                    , neighborhood != null ? neighborhood : ""
                    , city != null ? city : ""
                    , state != null ? state.id != null ? state.id : "" : "");
        }
    }
}
