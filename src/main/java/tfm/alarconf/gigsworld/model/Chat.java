package tfm.alarconf.gigsworld.model;

/**
 * Summary of a conversation in chats/{uid}/with/{other uid}: who it is with, whether it has
 * unread messages for the owner, and when its last message was sent (milliseconds).
 */
public class Chat {

    private String chatWithUser;
    private String chatWithUserName;
    private int chatWithUserType;
    private boolean unreadMessages;
    private long lastMessageTS;

    /**
     * Needed by Firebase to rebuild the object from its stored fields.
     */
    public Chat() {
    }

    public Chat(String chatWithUser, String chatWithUserName, int chatWithUserType, boolean unreadMessages, long lastMessageTS) {
        this.chatWithUser = chatWithUser;
        this.chatWithUserName = chatWithUserName;
        this.chatWithUserType = chatWithUserType;
        this.unreadMessages = unreadMessages;
        this.lastMessageTS = lastMessageTS;
    }

    public String getChatWithUser() {
        return chatWithUser;
    }

    public void setChatWithUser(String chatWithUser) {
        this.chatWithUser = chatWithUser;
    }

    public String getChatWithUserName() {
        return chatWithUserName;
    }

    public void setChatWithUserName(String chatWithUserName) {
        this.chatWithUserName = chatWithUserName;
    }

    public int getChatWithUserType() {
        return chatWithUserType;
    }

    public void setChatWithUserType(int chatWithUserType) {
        this.chatWithUserType = chatWithUserType;
    }

    public boolean isUnreadMessages() {
        return unreadMessages;
    }

    public void setUnreadMessages(boolean unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    public long getLastMessageTS() {
        return lastMessageTS;
    }

    public void setLastMessageTS(long lastMessageTS) {
        this.lastMessageTS = lastMessageTS;
    }
}
