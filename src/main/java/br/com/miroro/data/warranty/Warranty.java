/*
 * A page of warranty items, with pageNumber and total kept beside the list. Each item nests an
 * address, which nests a country and a state, and all four nested types implement Serializable, so
 * a whole item can go through Java object serialization; adding a field of a non-serializable type
 * to any of them would make that fail. Every setter returns this, so an item or address can be
 * built in one chained expression.
 */
package br.com.miroro.data.warranty;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class Warranty {
  public int pageNumber;
  public int total;
  public List<WarrantyItem> warranties;

  /**
   * Identifies the address state only by its id.
   */
  public static class WarrantyState implements Serializable {
    public String id;

    public WarrantyState setId(String id) {
      this.id = id;
      return this;
    }
  }

  /**
   * Identifies the address country only by its name.
   */
  public static class WarrantyCountry implements Serializable {
    public String name;

    public WarrantyCountry setName(String name) {
      this.name = name;
      return this;
    }
  }

  /**
   * Postal address of a warranty item; defaultAddress and notReceiver stay false until set.
   */
  public static class WarrantyAddress implements Serializable {
    public WarrantyCountry country;
    public WarrantyState state;
    public String city;
    public String zipcode;
    public String street;
    public String number;
    public String complement;
    public String neighborhood;
    public boolean defaultAddress;
    public boolean notReceiver;

    public WarrantyAddress setCountry(WarrantyCountry country) {
      this.country = country;
      return this;
    }

    public WarrantyAddress setState(WarrantyState state) {
      this.state = state;
      return this;
    }

    public WarrantyAddress setCity(String city) {
      this.city = city;
      return this;
    }

    public WarrantyAddress setZipcode(String zipcode) {
      this.zipcode = zipcode;
      return this;
    }

    public WarrantyAddress setStreet(String street) {
      this.street = street;
      return this;
    }

    public WarrantyAddress setNumber(String number) {
      this.number = number;
      return this;
    }

    public WarrantyAddress setComplement(String complement) {
      this.complement = complement;
      return this;
    }

    public WarrantyAddress setNeighborhood(String neighborhood) {
      this.neighborhood = neighborhood;
      return this;
    }

    public WarrantyAddress setDefaultAddress(boolean defaultAddress) {
      this.defaultAddress = defaultAddress;
      return this;
    }

    public WarrantyAddress setNotReceiver(boolean notReceiver) {
      this.notReceiver = notReceiver;
      return this;
    }
  }

  /**
   * One warranty contract: order and ticket numbers, references to the enrollment, ticket and
   * rescission PDFs, four dates held as long values, its value, and a description and image for
   * display.
   */
  public static class WarrantyItem implements Serializable {
    /**
     * cancelable and cancelled are independent fields, and each setter changes only its own.
     */
    public boolean cancelable;
    public WarrantyAddress address;
    public long orderNumber;
    public String ticketNumber;
    public String enrollmentPdf;
    public String ticketPdf;
    public String rescissionPdf;
    /**
     * Dates are kept as raw long values with no conversion or check here; a date never set stays
     * 0.
     */
    public long startDate;
    public long expirationDate;
    public long rescissionDate;
    public long enrollmentDate;
    public double value;
    public String description;
    public String urlImage;
    public boolean cancelled;

    public WarrantyItem setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public WarrantyItem setRescissionPdf(String rescissionPdf) {
      this.rescissionPdf = rescissionPdf;
      return this;
    }

    public WarrantyItem setTicketPdf(String ticketPdf) {
      this.ticketPdf = ticketPdf;
      return this;
    }

    /**
     * Stores into enrollmentPdf; the parameter spelling differs but the field is the same.
     */
    public WarrantyItem setEnrollmentPdf(String enrollemntPdf) {
      this.enrollmentPdf = enrollemntPdf;
      return this;
    }

    public WarrantyItem setAddress(WarrantyAddress address) {
      this.address = address;
      return this;
    }

    public WarrantyItem setTicketNumber(String ticketNumber) {
      this.ticketNumber = ticketNumber;
      return this;
    }

    public WarrantyItem setOrderNumber(long orderNumber) {
      this.orderNumber = orderNumber;
      return this;
    }

    public WarrantyItem setDescription(String description) {
      this.description = description;
      return this;
    }

    public WarrantyItem setStartDate(long startDate) {
      this.startDate = startDate;
      return this;
    }

    public WarrantyItem setExpirationDate(long expirationDate) {
      this.expirationDate = expirationDate;
      return this;
    }

    public WarrantyItem setEnrollmentDate(long enrollmentDate) {
      this.enrollmentDate = enrollmentDate;
      return this;
    }

    public WarrantyItem setRescissionDate(long rescissionDate) {
      this.rescissionDate = rescissionDate;
      return this;
    }

    public WarrantyItem setValue(double value) {
      this.value = value;
      return this;
    }

    public WarrantyItem setUrlImage(String urlImage) {
      this.urlImage = urlImage;
      return this;
    }

    public WarrantyItem setCancelled(boolean cancelled) {
      this.cancelled = cancelled;
      return this;
    }
  }
}
