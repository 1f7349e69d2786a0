/*
 * Holds a Facebook profile read from JSON and passes it between Android components as a
 * Parcelable. fromJson turns the JSONObject into text and lets Gson fill the annotated fields,
 * including the nested picture data, and setSnId adds the social id afterwards. writeToParcel and
 * the Parcel constructor handle the same six strings in the same order, so the two must change
 * together.
 */
package br.com.miroro.data.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class FacebookMe implements Parcelable {

  public static final Creator<FacebookMe> CREATOR = new Creator<FacebookMe>() {
    @Override public FacebookMe createFromParcel(Parcel source) {
      return new FacebookMe(source);
    }

    @Override public FacebookMe[] newArray(int size) {
      return new FacebookMe[size];
    }
  };
  @SerializedName("id") private String id;
  @SerializedName("name") private String name;
  @SerializedName("email") private String email;
  @SerializedName("gender") private String gender;
  @SerializedName("picture") private FacebookMe.Picture picture;
  private String imageUrl;
  private String snId;

  private FacebookMe() {
  }

  private FacebookMe(Parcel in) {
    id = in.readString();
    name = in.readString();
    email = in.readString();
    gender = in.readString();
    imageUrl = in.readString();
    snId = in.readString();
  }

  public static FacebookMe fromJson(JSONObject json) {
    return new Gson()
      .fromJson(json.toString(), FacebookMe.class);
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getEmail() {
    return email;
  }

  public String getGender() {
    return gender;
  }

  /**
   * Prefers imageUrl, then the nested picture URL, which is only null-checked, so an empty one is
   * returned as is; with neither the result is an empty string, never null.
   */
  public String getProfileUrl() {
    if (!TextUtils.isEmpty(imageUrl)) {
      return imageUrl;
    } else if (picture != null &&
      picture.data != null &&
      picture.data.url != null) {

      return picture.data.url;
    }

    return "";
  }

  public String getSnId() {
    return snId;
  }

  public void setSnId(String snId) {
    this.snId = snId;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(name);
    dest.writeString(email);
    dest.writeString(gender);
    // Stores the resolved URL in the imageUrl slot and drops picture, so a copy read back has
    // picture null and its getProfileUrl returns the same value.
    dest.writeString(getProfileUrl());
    dest.writeString(snId);
  }

  private class Picture {
    @SerializedName("data")
    private Data data;

    private class Data {
      @SerializedName("url")
      private String url;
      @SerializedName("is_silhouette")
      private boolean isSilhouette;
    }
  }
}
