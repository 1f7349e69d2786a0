/*
 * A mutable bean for one ticket: protocol, subject, status and message as strings, plus a long
 * date and a canReopen flag, each read and written through its own accessor.
 */
package br.com.miroro.data.self_help.ticket;

import java.io.Serializable;

/**
 * A contact protocol (ticket) of the user.
 */
public class Ticket implements Serializable {

    private String protocol;
    private String subject;
    private String status;
    private String message;
    /**
     * A plain long that the class neither converts nor formats; it reads zero until set.
     */
    private long date;
    /**
     * Defaults to false, and its getter is isCanReopen. TicketReopen carries the same protocol
     * field when asking to reopen.
     */
    private boolean canReopen;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isCanReopen() {
        return canReopen;
    }

    public void setCanReopen(boolean canReopen) {
        this.canReopen = canReopen;
    }
}
