/*
 * Token response filled by Gson: access_token, refresh_token and expires_in map to package-private
 * fields read only through getters.
 */
package br.com.miroro.data.user;

import com.google.gson.annotations.SerializedName;

public class RefreshToken {

  @SerializedName("access_token") String token;
  @SerializedName("refresh_token") String refreshToken;
  @SerializedName("expires_in") long expiresIn;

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
