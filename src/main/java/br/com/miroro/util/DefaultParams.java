/*
 * Builds one shared parameter map from AppConfig when the class is first initialized.
 */
package br.com.miroro.util;

import java.util.HashMap;

public class DefaultParams {
    public static final HashMap<String, Object> values;

    static {
        values = AppConfig.createParamMap();
    }
}
