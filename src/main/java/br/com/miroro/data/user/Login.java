/*
 * Login request body for a password grant; clientId and grantType carry fixed defaults serialized
 * under snake_case names.
 */
package br.com.miroro.data.user;

import com.google.gson.annotations.SerializedName;

public class Login {
  @SerializedName("client_id") String clientId = "walmart_mobile";
  @SerializedName("grant_type")
  String grantType = "password";
  String password;
  String document;
  String userName;

  public String signinField;
  public String snId;

  /**
   * Only one of document and userName gets the entered username; for example, hasDocument true
   * leaves userName null.
   */
  public Login(String password, String username, boolean hasDocument) {
    this.password = password;

    if (hasDocument) {
      this.document = username;
    } else {
      this.userName = username;
    }
  }

  public String getClientId() {
    return clientId;
  }

  public String getGrantType() {
    return grantType;
  }

  public String getPassword() {
    return password;
  }

  public String getUserName() {
    return userName;
  }
}
