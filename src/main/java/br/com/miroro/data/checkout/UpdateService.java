/*
 * UpdateService is a request body wrapping exactly one ServiceItem, as
 * ProductNewCart.getRemoveService builds it.
 */
package br.com.miroro.data.checkout;

public class UpdateService {
    ServiceItem[] items = new ServiceItem[1];

    public UpdateService(ServiceItem item) {
        this.items[0] = item;
    }
}
