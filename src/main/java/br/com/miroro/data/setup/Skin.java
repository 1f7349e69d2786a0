/*
 * Stores two colours as maps of named numeric components. On every read it converts them through
 * AppUtils.argbFromMap into an int colour, so the setters take the raw maps while the getters
 * return ints.
 */
package br.com.miroro.data.setup;

import br.com.miroro.util.AppUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Skin {

    /**
     * The payload's key is "bgColor"; the annotation maps it onto backgroundColor.
     */
    @SerializedName("bgColor")
    private HashMap<String, Double> backgroundColor;
    private HashMap<String, Double> textShowcaseColor;

    public int getBackgroundColor() {
        return AppUtils.argbFromMap(backgroundColor);
    }

    public void setBackgroundColor(HashMap<String, Double> backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getTextShowcaseColor() {
        return AppUtils.argbFromMap(textShowcaseColor);
    }

    public void setTextShowcaseColor(HashMap<String, Double> textShowcaseColor) {
        this.textShowcaseColor = textShowcaseColor;
    }
}
