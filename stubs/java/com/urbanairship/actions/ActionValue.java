// Stand-in for com.urbanairship.actions.ActionValue of the Urban Airship SDK (not served by any registry).
package com.urbanairship.actions;

public class ActionValue {

    private final Object value;

    public ActionValue(Object value) {
        this.value = value;
    }

    /** The value as a string, or null when it is not one. */
    public String getString() {
        return value instanceof String ? (String) value : null;
    }
}
