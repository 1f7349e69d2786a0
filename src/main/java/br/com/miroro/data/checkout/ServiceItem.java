/*
 * ServiceItem is a request payload naming one service for a cart line, built from the service id,
 * line key and seller id.
 */
package br.com.miroro.data.checkout;

public class ServiceItem {
    int[] serviceIds = new int[1];
    String key;
    String sellerId;

    public ServiceItem(int serviceId, String key, String sellerId){
        this.serviceIds[0] = serviceId;
        this.key = key;
        this.sellerId = sellerId;
    }

}
