/*
 * Signed-in user profile read from JSON, with helpers that derive the first name, the gender icon
 * and whether registration is complete. isComplete needs hasDocument and hasPhone(), whose text
 * field counts as true when missing.
 */
package br.com.miroro.data.user;

import br.com.miroro.app.R;

import com.google.gson.annotations.SerializedName;

public class User {

  public String name;
  public String user;
  public String gender;

  @SerializedName("has_document") public boolean hasDocument;
  @SerializedName("has_phone") public String hasPhone;

  /**
   * Returns the first space-separated word, so "first last" gives "first"; null or empty names
   * come back unchanged.
   */
  public String getName() {
    if (name == null || name.isEmpty()) {
      return name;
    }
    return name.split(" ")[0];
  }

  public String getEmail() {
    return user;
  }

  public boolean isComplete() {
    return hasDocument && hasPhone();
  }

  /**
   * A null hasPhone counts as having a phone; otherwise only text that trims to exactly "true"
   * does, so " true " passes and "TRUE" fails.
   */
  public boolean hasPhone() {
    return this.hasPhone == null || "true".equals(hasPhone.trim());
  }

  public void setComplete(boolean complete) {
    hasDocument = complete;
    // Stores complete as a string, so hasPhone() holds whatever complete is.
    hasPhone = String.valueOf(complete);
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Matching is exact and case-sensitive: "male", any unknown value, null and empty all give
   * UNISEX.
   */
  public Gender getGender() {

    if (gender == null || gender.isEmpty()) {
      return Gender.UNISEX;
    }

    if (gender.equals("MALE")) {
      return Gender.MALE;
    }

    if (gender.equals("FEMALE")) {
      return Gender.FEMALE;
    }

    return Gender.UNISEX;
  }

  public enum Gender {
    MALE(R.drawable.img_selfhelp_man), FEMALE(R.drawable.img_selfhelp_woman),
      UNISEX(R.drawable.img_selfhelp_unissex);
    /**
     * Drawable resource shown for this gender.
     */
    public int imgResId;

    Gender(int imgResId) {

      this.imgResId = imgResId;
    }
  }

  public static class UserBuilder {

    String fullName;
    String firstName;
    String email;
    String document;
    String gender;

    public User build() {
      User u = new User();
      // An explicit first name wins over fullName. build never sets hasPhone, so it stays null and
      // hasPhone() reports true, leaving isComplete to hasDocument alone.
      u.name = this.firstName != null ? this.firstName : this.fullName;
      u.user = this.email;
      u.gender = this.gender;
      u.hasDocument = (this.document != null && this.document.trim()
                                                             .length() > 0);
      return u;
    }

    public UserBuilder name(String name) {
      this.firstName = name;
      return this;
    }

    public UserBuilder email(String email) {
      this.email = email;
      return this;
    }

    public UserBuilder gender(String gender) {
      this.gender = gender;
      return this;
    }
  }
}
