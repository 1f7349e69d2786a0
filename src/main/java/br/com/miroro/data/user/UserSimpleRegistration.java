/*
 * Registration payload with name, email and password pairs, a document, a social id and a list of
 * phones.
 */
package br.com.miroro.data.user;

import java.util.List;

@SuppressWarnings("unused")
public class UserSimpleRegistration {

  public String firstName;
  public String lastName;
  public List<UserPhone> phones;
  public String email;
  public String emailCheck;
  public String document;
  public String password;
  public String passwordCheck;
  public String snId;

  /**
   * Value type for a phone; equals compares all three fields and hashCode hashes their
   * concatenation, so equal phones hash alike. MOBILE and RESIDENTIAL are the type values defined
   * here.
   */
  public static class UserPhone {
    public static final String MOBILE = "MOBILE";
    public static final String RESIDENTIAL = "RESIDENTIAL";
    public final String areaCode;
    public final String number;
    public final String type;

    public UserPhone(String areaCode, String number, String type) {
      this.areaCode = areaCode;
      this.number = number;
      this.type = type;
    }

    @Override public boolean equals(Object o) {
      if (o instanceof UserPhone) {
        UserPhone otherPhone = (UserPhone) o;
        return this.areaCode.equals(otherPhone.areaCode) &&
          this.number.equals(otherPhone.number) &&
          this.type.equals(otherPhone.type);
      } else {
        // Any object that is not a UserPhone goes to Object identity, which is false because it
        // cannot be this instance.
        return super.equals(o);
      }
    }

    @Override public int hashCode() {
      return (this.areaCode + number + type).hashCode();
    }
  }
}
