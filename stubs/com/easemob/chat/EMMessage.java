// Stand-in for the EaseMob chat SDK (no registry serves it): a text message sent to a contact; it
// is kept in the conversation on this machine and goes nowhere else.
package com.easemob.chat;

public class EMMessage {
    final String text, to;

    private EMMessage(String text, String to) {
        this.text = text;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String text, String to) {
        return new EMMessage(text, to);
    }

    public String getText() {
        return text;
    }
}
