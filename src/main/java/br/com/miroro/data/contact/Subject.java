/*
 * Serializable subject record; its numeric id becomes ContactData's reasonId through
 * Builder.withReason.
 */
package br.com.miroro.data.contact;

import java.io.Serializable;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class Subject implements Serializable {
    public String type;
    public String label;
    public boolean disclaimer;
    public long id;
    public String message;
}
