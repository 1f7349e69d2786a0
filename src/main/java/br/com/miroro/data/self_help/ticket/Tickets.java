/*
 * Wraps the ticket list held under the field name protocols; the getter returns null if it was
 * never set.
 */
package br.com.miroro.data.self_help.ticket;

import java.util.List;

public class Tickets {

    private List<Ticket> protocols;

    public List<Ticket> getProtocols() {
        return protocols;
    }

    public void setProtocols(List<Ticket> protocols) {
        this.protocols = protocols;
    }
}
