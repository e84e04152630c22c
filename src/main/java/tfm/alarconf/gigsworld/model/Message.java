package tfm.alarconf.gigsworld.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One chat message as stored in the Realtime Database: its text and the id of the user
 * who wrote it.
 */
public class Message {

    private String text;
    private String user;

    /**
     * Needed by Firebase to rebuild the object from its stored fields.
     */
    public Message() {
    }

    public Message(String text, String user) {
        this.text = text;
        this.user = user;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * The stored form of the message, written to both copies of a conversation.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("text", text);
        result.put("user", user);
        return result;
    }
}
