/*
 * Plain holder for an installment campaign's image, description and float minimum value.
 */
package br.com.miroro.data.setup;

public class InstallmentCampaign {
    public String imageUrl;
    public String description;
    public float minValue;
}
