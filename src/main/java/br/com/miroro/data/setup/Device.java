/*
 * A bean of four strings for a device id, its push token, its system and its version. Each is read
 * and written through plain accessors and stays null until set.
 */
package br.com.miroro.data.setup;

import java.io.Serializable;

/**
 * Device registered to receive push messages.
 */
public class Device implements Serializable {

    private String deviceId;
    /**
     * Stored as given. The class neither validates nor refreshes it, so a new token has to be set
     * through setPushToken on this Device or on a new one.
     */
    private String pushToken;
    private String system;
    private String version;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
