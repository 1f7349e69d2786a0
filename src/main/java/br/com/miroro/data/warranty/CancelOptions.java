/*
 * Choices offered when cancelling: banks, options each flagged for refund, and reason texts.
 */
package br.com.miroro.data.warranty;

@SuppressWarnings("unused")
public class CancelOptions {

  public Bank[] banks;
  public Option option[];
  public String[] reason;

  public static class Option {
    public String label;
    public boolean refund;
  }

  public static class Bank {
    public int id;
    public String label;
  }
}
