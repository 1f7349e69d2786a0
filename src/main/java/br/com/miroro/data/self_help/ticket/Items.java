/*
 * Describes a ticket item by an image URL and two flags, returnable and kit.
 */
package br.com.miroro.data.self_help.ticket;

public class Items {

    /**
     * Primitive flags default to false when the source data omits them.
     */
    private boolean returnable;
    private boolean kit;
    private String urlImage;

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public boolean isReturnable() {
        return returnable;
    }

    public void setReturnable(boolean returnable) {
        this.returnable = returnable;
    }

    public boolean isKit() {
        return kit;
    }

    public void setKit(boolean kit) {
        this.kit = kit;
    }
}
