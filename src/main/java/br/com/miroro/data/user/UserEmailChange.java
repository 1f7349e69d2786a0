/*
 * Email change request; each setter returns this so the new email and password can be set in one
 * chained expression.
 */
package br.com.miroro.data.user;

public class UserEmailChange {
  public String newEmail;
  public String password;

  public UserEmailChange setNewEmail(String newEmail) {
    this.newEmail = newEmail;
    return this;
  }

  public String getPassword() {
    return password;
  }

  public UserEmailChange setPassword(String password) {
    this.password = password;
    return this;
  }
}
