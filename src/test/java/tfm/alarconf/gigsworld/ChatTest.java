/*
 * Drives the chat screens end to end: the artist sends a message from ChatActivity, the bar sees
 * that conversation in ChatsListActivity marked unread, opens it, and after that neither side's
 * list shows the marker. chat() builds a ChatActivity from the extras it reads for both sides, and
 * chatRows() signs a user in and lays out that user's chat list; both idle the main looper so
 * listeners have delivered before the test reads any view.
 */
package tfm.alarconf.gigsworld;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import tfm.alarconf.gigsworld.activities.chat.ChatActivity;
import tfm.alarconf.gigsworld.activities.chat.ChatsListActivity;
import tfm.alarconf.gigsworld.model.User;

public class ChatTest extends AppTestCase {

    /**
     * Passes uid, name and type for both the local user and the other side; after setup the looper
     * is idled so messages loaded at start are already in layout1 when the caller looks.
     */
    private static ActivityController<ChatActivity> chat(User user, User with) {
        Intent intent = new Intent()
                .putExtra("user", user.getUser_uid()).putExtra("userName", user.getName())
                .putExtra("userType", user.getType()).putExtra("chatWith", with.getUser_uid())
                .putExtra("chatWithName", with.getName()).putExtra("chatWithType", with.getType());
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        idle();
        return chat;
    }

    /**
     * Signs in first because the list is built for the logged user, and builds a new
     * ChatsListActivity on each call, so the rows show the stored state at that moment.
     */
    private static List<View> chatRows(User user) {
        signIn(user);
        ChatsListActivity list = Robolectric.buildActivity(ChatsListActivity.class).setup().get();
        idle();
        return rows((RecyclerView) list.findViewById(R.id.chats_list));
    }

    @Test
    public void messageReachesBothSidesAndTheReceiverSeesItUnreadUntilOpened() {
        User artist = newUser("Chatting Band", 0, "Pop");
        User bar = newUser("Chatting Bar", 1, "Pop");

        signIn(artist);
        // Kept as a controller, not just the activity, so the screen can be destroyed at the end.
        ActivityController<ChatActivity> senderScreen = chat(artist, bar);
        ChatActivity sender = senderScreen.get();
        ((EditText) sender.findViewById(R.id.messageArea)).setText("Hola!");
        sender.findViewById(R.id.sendButton).performClick();
        // Without idling, the sent bubble would not be added yet and the child count would be 0.
        idle();
        LinearLayout sent = sender.findViewById(R.id.layout1);
        assertEquals(1, sent.getChildCount());
        assertEquals("Hola!", ((TextView) sent.getChildAt(0)).getText().toString());

        // Switching to the bar replaces the logged user; its single row is named after the artist
        // and shows the unread marker.
        List<View> rows = chatRows(bar);
        assertEquals(1, rows.size());
        assertEquals("Chatting Band", ((TextView) rows.get(0).findViewById(R.id.chat_user_name)).getText().toString());
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.chat_unread_messages).getVisibility());

        // The row's context is the list activity that inflated it, which is where the started
        // intent is recorded.
        ChatsListActivity list = (ChatsListActivity) rows.get(0).getContext();
        rows.get(0).performClick();
        Intent[] started = new Intent[1];
        assertEquals(ChatActivity.class.getName(), nextStarted(list, started));
        assertEquals(artist.getUser_uid(), started[0].getStringExtra("chatWith"));

        // Opening the chat as the bar is what clears the unread marker checked on both lists
        // below.
        ChatActivity receiver = chat(bar, artist).get();
        TextView received = (TextView) ((LinearLayout) receiver.findViewById(R.id.layout1)).getChildAt(0);
        assertEquals("Hola!", received.getText().toString());
        assertEquals(Gravity.RIGHT, ((LinearLayout.LayoutParams) received.getLayoutParams()).gravity);
        assertEquals(View.GONE, chatRows(bar).get(0).findViewById(R.id.chat_unread_messages).getVisibility());
        assertEquals(View.GONE, chatRows(artist).get(0).findViewById(R.id.chat_unread_messages).getVisibility());
        // A closed chat screen no longer takes in the conversation's new messages.
        senderScreen.destroy();
        ((EditText) receiver.findViewById(R.id.messageArea)).setText("Adeu!");
        receiver.findViewById(R.id.sendButton).performClick();
        idle();
        // sent still points at the destroyed sender's layout1, so a count of 1 means the reply was
        // not appended there.
        assertEquals(1, sent.getChildCount());
    }
}
