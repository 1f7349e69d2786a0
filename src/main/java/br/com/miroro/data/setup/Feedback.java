/*
 * Serializable holder for one feedback entry: free text, a numeric rating, and the system and
 * device it came from. The setters store values as given, with no checks.
 */
package br.com.miroro.data.setup;

import java.io.Serializable;

/**
 * User feedback about the app.
 */
public class Feedback implements Serializable {

    private String message;
    /**
     * Any int is accepted, with no range check; it is 0 until setRating is called.
     */
    private int rating;
    private String system;
    private String device;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
