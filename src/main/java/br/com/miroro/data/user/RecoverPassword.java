/*
 * Carries an email for password recovery and whether it is registered.
 */
package br.com.miroro.data.user;

public class RecoverPassword {
  public String email;
  public boolean registered;
}
