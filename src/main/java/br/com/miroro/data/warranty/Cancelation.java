/*
 * Cancellation request naming the order, chosen bank, option, reason and bank account data.
 */
package br.com.miroro.data.warranty;

@SuppressWarnings("unused")
public class Cancelation {
  public long id;
  public long orderId;
  public String agency;
  public String account;
  public CancelOptions.Bank bank;
  public String option;
  public String rg;
  public String reason;
  public String ticketNumber;
}
