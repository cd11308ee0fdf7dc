// Stand-in for the SMS gateway the messenger server sends its one-time passwords through (not
// reachable here): each text "sent" lands in an outbox that a test or a person can read.
package server;

import java.util.ArrayList;
import java.util.List;

public class SmsGateway {

    public static class Sms {
        public final String to;
        public final String text;

        Sms(String to, String text) {
            this.to = to;
            this.text = text;
        }
    }

    private final List<Sms> outbox = new ArrayList<>();

    public synchronized void send(String to, String text) {
        outbox.add(new Sms(to, text));
        System.out.println("SMS to " + to + ": " + text);
    }

    public synchronized List<Sms> outbox() {
        return new ArrayList<>(outbox);
    }

    /** The digits of the last text sent to this number, or null when none was sent. */
    public synchronized String lastCode(String to) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).to.equals(to)) {
                return outbox.get(i).text.replaceAll("\\D", "");
            }
        }
        return null;
    }
}
