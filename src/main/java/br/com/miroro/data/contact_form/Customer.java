/*
 * Customer name, document, email and phones; the phone list starts empty so
 * ContactData.Builder.withPhone can append without a null check.
 */
package br.com.miroro.data.contact_form;

import br.com.miroro.data.checkout.Address;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class Customer {
    public String name;
    public String document;
    public String email;
    public List<Address.Phone> phone = new ArrayList<>();
}
