/*
 * Plain holder for a card campaign's title, disclaimer text and image URL.
 */
package br.com.miroro.data.setup;

import java.io.Serializable;

public class CreditCardCampaign implements Serializable {
    public String title;
    public String disclaimer;
    public String imageUrl;
}
