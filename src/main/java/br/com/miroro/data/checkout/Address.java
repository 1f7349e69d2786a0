/*
 * A mutable bean whose fields are strings, booleans and a Profile, and Profile holds a List of
 * Phone. All three classes implement Serializable, so a whole Address serializes as long as the
 * phone list's implementation does too. Identity rests on the server id alone: equals and hashCode
 * read no other field, so two copies that differ in street or flags but share an id compare equal.
 * Profile and Phone are plain beans with no equality of their own.
 */
package br.com.miroro.data.checkout;

import java.io.Serializable;
import java.util.List;

/**
 * Delivery address of the user, as the checkout and users endpoints send and receive it.
 */
public class Address implements Serializable {

    private String id;
    private String receiverName;
    private String street;
    private String number;
    private String complement;
    private String neighborhood;
    private String city;
    private String state;
    private String country;
    private String postalCode;
    private String referencePoint;
    private String description;
    private String type;
    private boolean favorite;
    /**
     * Not part of equals, so toggling selected or favorite does not change which list entry an
     * address matches.
     */
    private boolean selected;
    /**
     * Null unless set. getProfile returns the stored object itself, so changes made through it
     * change this address.
     */
    private Profile profile;

    public String getId() {
        return id;
    }

    /**
     * Addresses are the same address when the server gave them the same id (AddressCardAdapter
     * finds a newly added one in a fresh list with List.contains).
     */
    @Override
    public boolean equals(Object other) {
        // An address with a null id equals only itself, even when another address has every field
        // the same. Two distinct addresses that share an id are equal whatever their other fields
        // hold.
        return this == other || other instanceof Address && id != null && id.equals(((Address) other).id);
    }

    @Override
    public int hashCode() {
        // Falls back to identity hashing when id is null, which matches equals, since only the
        // same instance is then accepted. The hash follows the id, so do not call setId on an
        // address while it is in a HashSet or is a HashMap key, or later lookups will miss it.
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getReferencePoint() {
        return referencePoint;
    }

    public void setReferencePoint(String referencePoint) {
        this.referencePoint = referencePoint;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * Telephone of the address owner or of a contact form customer.
     */
    public static class Phone implements Serializable {

        private String areaCode;
        private String number;

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /**
     * Buyer data sent along with the address chosen at checkout.
     */
    public static class Profile implements Serializable {

        private String fullName;
        private String email;
        private String document;
        /**
         * Stored and returned as the very list passed in, so edits made through getPhones change
         * this profile. May be null.
         */
        private List<Phone> phones;

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getDocument() {
            return document;
        }

        public void setDocument(String document) {
            this.document = document;
        }

        public List<Phone> getPhones() {
            return phones;
        }

        public void setPhones(List<Phone> phones) {
            this.phones = phones;
        }
    }
}
