package br.com.miroro.data.user;

import com.google.gson.a.c_2;

public class RefreshToken {

  @c_2(a = "access_token") String token;
  @c_2(a = "refresh_token") String refreshToken;
  /**
   * Stays 0 when the parsed input has no expires_in.
   */
  @c_2(a = "expires_in") long expiresIn;

  public String getRefreshToken() {
    return refreshToken;
  }

  public String getToken() {
    return token;
  }

  public long getExpiresIn() {
    return expiresIn;
  }
}
