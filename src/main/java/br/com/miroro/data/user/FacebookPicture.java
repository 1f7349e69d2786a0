/*
 * Gson-mapped picture payload; getUrl reads data with no null check, so data must be set, which
 * hasUrl tests along with a non-empty url.
 */
package br.com.miroro.data.user;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class FacebookPicture {
  public Data data;

  public boolean hasUrl() {
    return data != null && !TextUtils.isEmpty(data.url);
  }

  public String getUrl() {
    return data.url;
  }

  public static class Data {
    public int width;
    public int height;
    public String url;
    @SerializedName("is_silhouette") public boolean isSilhouette;
  }
}
