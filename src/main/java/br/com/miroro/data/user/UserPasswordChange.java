/*
 * Password change request holding the old password, the new one and its repeat; setters return
 * this for chaining, and nothing here compares the two new values.
 */
package br.com.miroro.data.user;

public class UserPasswordChange {

  public String oldPassword;
  public String newPassword;
  public String newPasswordCheck;

  public UserPasswordChange setOldPassword(String oldPassword) {
    this.oldPassword = oldPassword;
    return this;
  }

  public UserPasswordChange setNewPassword(String newPassword) {
    this.newPassword = newPassword;
    return this;
  }

  public UserPasswordChange setNewPasswordCheck(String newPasswordCheck) {
    this.newPasswordCheck = newPasswordCheck;
    return this;
  }
}
