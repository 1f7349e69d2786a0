/*
 * Pairs a device id given to the constructor with the fixed platform value "android".
 */
package br.com.miroro.data.authentication;

public class RegisterPushNotification {

    public RegisterPushNotification(final String deviceId) {
        this.deviceId = deviceId;
    }

    String platform = "android";
    String deviceId;


}
