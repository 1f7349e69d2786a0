/*
 * Holds the protocol of the ticket to reopen and a message, both strings that stay null until set.
 * The protocol matches the field of the same name in Ticket.
 */
package br.com.miroro.data.self_help.ticket;

import java.io.Serializable;

/**
 * Request to reopen a ticket.
 */
public class TicketReopen implements Serializable {

    private String protocol;
    private String message;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
