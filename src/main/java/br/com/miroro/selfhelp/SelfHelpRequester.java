/*
 * Contract for self-help order pages and details, saved credit cards and addresses; every method
 * returns void, so a call yields no result itself.
 */
package br.com.miroro.selfhelp;

import br.com.miroro.data.self_help.card.CreditCard;

public interface SelfHelpRequester {

    void getOrderPage(String token, int page, int serviceCode);

    void getOrderDetail(String token, long orderId);

    void getCardList(String token);

    void postCard(String token, CreditCard card);

    void putCardDefault(String token, String uuid);

    void getAddressList(String token);

    void deleteCard(String token, String uuid);

}
