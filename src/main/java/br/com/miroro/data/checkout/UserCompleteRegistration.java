/*
 * UserCompleteRegistration holds a customer's registration profile: names, document, birth date,
 * gender, contact preferences, phones, an email, optional corporate details and a social link.
 * hasSocialId returns true only when social is present and its id is non-empty. UserPhone is
 * immutable once constructed.
 */
package br.com.miroro.data.checkout;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserCompleteRegistration {

    /**
     * Expected values for gender, which is held as a plain string.
     */
    public static final String MALE = "MALE";
    public static final String FEMALE = "FEMALE";

    public String pid;
    public String guid;
    public String firstName;
    public String fullName;
    public String lastName;
    public String document;
    /**
     * Gson reads this flag from the JSON key "has_document".
     */
    @SerializedName(value = "has_document")
    public boolean hasDocument;
    public String nickname;
    public String dateBirth;
    public String gender;
    public Social social;
    public UserPreferences preferences;
    public List<UserPhone> phones;
    public boolean corporate;
    public UserBusinessInfo businessInfo;
    public String email;

    public boolean hasSocialId() {
        return social != null && !TextUtils.isEmpty(social.id);
    }

    public static class UserPreferences {
        public boolean email;
        public boolean sms;
        public boolean acceptedTerm;
    }

    public static class Social {
        public String id;
    }

    public static class UserPhone {

        /**
         * Expected values for type.
         */
        public static final String MOBILE = "MOBILE";
        public static final String BUSINESS = "BUSINESS";
        public static final String RESIDENTIAL = "RESIDENTIAL";

        /**
         * All three fields are final, so a phone cannot be changed after construction, only
         * replaced in the list.
         */
        public UserPhone(String areaCode, String number, String type) {
            this.areaCode = areaCode;
            this.number = number;
            this.type = type;
        }

        public final String areaCode;
        public final String number;
        public final String type;
    }

    public static class UserBusinessInfo {
        public String corporateName;
        public String fancyName;
        public String stateRegistration;
        public boolean freeStateRegistration;
    }

}
