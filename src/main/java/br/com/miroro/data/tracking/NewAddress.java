/*
 * Public-field address used in order data. The nested country, state and owner types are
 * serializable too, so the whole address can be written with Java serialization.
 */
package br.com.miroro.data.tracking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewAddress implements Serializable {
    public String addressLine1;
    public String addressLine2;
    public String number;
    public String city;
    public String neighborhood;
    public String zipcode;
    public Owner owner;

    public Country country;
    public State state;
    public boolean notReceiver;

    /**
     * "default" is a Java keyword, so the annotation maps that JSON key onto this field.
     */
    @SerializedName("default")
    public boolean defaultAddress;
    public boolean billing;

    public static class Country implements Serializable {
        public String id;
    }

    public static class State implements Serializable {
        public String id;
        public String code;
    }

    public static class Owner implements Serializable {
        public String completeName;
    }
}
