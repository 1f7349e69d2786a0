/*
 * Builds a ContactData payload by mutating one instance through chained Builder calls. Customer
 * fields and phones go straight into that instance. The delivery and the product list are held
 * aside and joined only in build(), so withDelivery and withProducts may come in either order.
 * Comments accumulate as "key: value|" segments, and build() removes the last pipe.
 */
package br.com.miroro.data.contact;

import br.com.miroro.data.checkout.Address;
import br.com.miroro.data.contact_form.Customer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class ContactData {
    public Long id;
    public Long orderNumber;
    public Customer customer;
    public Long reasonId;
    public String comments;
    public SimpleDelivery delivery;

    public static class Builder {
        private ContactData mContactData;
        private SimpleDelivery mDelivery;
        private List<SimpleProduct> mProducts;

        public Builder() {
            mContactData = new ContactData();
            mContactData.customer = new Customer();
        }

        public Builder withOrder(SimpleOrder order) {
            mContactData.orderNumber = order.id;

            return this;
        }

        /**
         * Long.valueOf throws NumberFormatException for null, empty or non-numeric text, so
         * callers must pass digits only.
         */
        public Builder withOrderNumber(String orderNumber) {
            mContactData.orderNumber = Long.valueOf(orderNumber);

            return this;
        }

        public Builder withName(String name) {
            mContactData.customer.name = name;

            return this;
        }

        public Builder withDocument(String document) {
            mContactData.customer.document = document;

            return this;
        }

        public Builder withEmail(String email) {
            mContactData.customer.email = email;

            return this;
        }

        /**
         * Each call appends one more phone. With eight or more characters, "(11) 98765-4321" has
         * its parentheses turned to spaces and is trimmed to "11  98765-4321", giving area code
         * "11" and number "98765-4321". Shorter input is stored as the number with no area code,
         * and a null argument throws NullPointerException.
         */
        public Builder withPhone(String phoneNumber) {
            Address.Phone phone = new Address.Phone();

            if (phoneNumber.length() >= 8) {
                String number = phoneNumber.replace('(', ' ')
                        .replace(')', ' ')
                        .trim();
                phone.setAreaCode(number.substring(0, 2));
                phone.setNumber(number.substring(2).trim());
            } else {
                phone.setNumber(phoneNumber);
            }

            mContactData.customer.phone.add(phone);

            return this;
        }

        /**
         * Copies id, items and seller into a new delivery and clears only the copy's seller, so
         * the caller's object keeps its own seller; build() later replaces the copied items.
         */
        public Builder withDelivery(SimpleDelivery delivery) {
            mDelivery = new SimpleDelivery(delivery.id, delivery.items, delivery.seller);
            mDelivery.seller = null;

            return this;
        }

        /**
         * Keeps only each product's id, in fresh objects; a null list leaves any earlier list in
         * place.
         */
        public Builder withProducts(List<SimpleProduct> products) {
            if (products != null) {
                mProducts = new ArrayList<>();

                for (SimpleProduct product : products) {
                    SimpleProduct item = new SimpleProduct();
                    item.id = product.id;
                    mProducts.add(item);
                }
            }

            return this;
        }

        public Builder withReason(Subject subject) {
            mContactData.reasonId = subject.id;

            return this;
        }

        /**
         * Replaces all comment text so far, including segments from addComment; later addComment
         * calls append after it.
         */
        public Builder withSingleComment(String comments) {
            mContactData.comments = comments;

            return this;
        }

        /**
         * For key "Color" and value "Blue" this appends "Color: Blue|"; a null value is written as
         * "null".
         */
        public Builder addComment(String key, String value) {
            addComments(String.format("%s: %s|", key, value));

            return this;
        }

        public Builder addComments(Map<ContactFormTradeData.Field, String> comments) {
            if (comments != null && !comments.isEmpty()) {
                for (ContactFormTradeData.Field key : comments.keySet()) {
                    addComment(key.label, comments.get(key));
                }
            }

            return this;
        }

        private void addComments(String comments) {
            if (mContactData.comments == null) {
                mContactData.comments = comments;
            } else {
                mContactData.comments = mContactData.comments.concat(comments);
            }
        }

        /**
         * If a delivery was set, its items become the product list, which is null when
         * withProducts never received one. Only one trailing pipe is cut, so "A: 1|B: 2|" becomes
         * "A: 1|B: 2". Every call returns the same instance.
         */
        public ContactData build() {
            if (mDelivery != null) {
                mDelivery.items = mProducts;
                mContactData.delivery = mDelivery;
            }

            if (mContactData.comments != null && mContactData.comments.endsWith("|")) {
                mContactData.comments = mContactData.comments
                        .substring(0, mContactData.comments.length() - 1);
            }

            return mContactData;
        }
    }
}
