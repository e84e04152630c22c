/*
 * Shows a one-to-one conversation between the signed-in user and another user, kept in Firebase
 * Realtime Database under "messages". Each sent message is written twice in a single multi-path
 * update, once under "<user>_<peer>" and once under "<peer>_<user>", so each side reads its own
 * copy. Bubbles are drawn only by the child listener on the current user's copy, and each one goes
 * through addMessageBox. Sending also asks DatabaseSingleton to upsert the chat summary. Opening
 * the screen marks the chat as read, and onDestroy detaches the listener.
 */
package tfm.alarconf.gigsworld.activities.chat;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.activities.BaseActivity;
import tfm.alarconf.gigsworld.firebaseManagers.DatabaseSingleton;
import tfm.alarconf.gigsworld.model.Message;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ChatActivity extends BaseActivity {

    private static final String TAG = "FFF ChatActivity";

    /**
     * Type codes for addMessageBox; only MESSAGE_OUT is tested there, so any other value is drawn
     * as incoming.
     */
    private static final int MESSAGE_IN = 1;
    private static final int MESSAGE_OUT = 2;

    LinearLayout     layout;
    ImageView        sendButton;
    EditText         messageArea;
    ScrollView       scrollView;

    DatabaseReference messagesReference;
    /**
     * Points to "messages/<mUserId>_<mChatWithId>", the current user's copy, which supplies push
     * keys and is the only path listened to.
     */
    DatabaseReference reference1;
    ChildEventListener messagesListener;
    /**
     * Both sides' identity comes from the intent extras and is passed unchanged to upsertChat.
     */
    String            mUserId;
    String            mUserName;
    int               mUserType;

    String mChatWithId;
    String mChatWithName;
    int    mChatWithType;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Ocultar el teclado en la entrada
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Recuperar los parámetros
        mUserId = getIntent().getExtras().getString("user");
        // getExtras() must be non-null, and the caller supplies "user", "userName", "userType",
        // "chatWith", "chatWithName" and "chatWithType". A missing int extra reads as 0.
        mUserName = getIntent().getExtras().getString("userName");
        mUserType = getIntent().getExtras().getInt("userType");

        mChatWithId	= getIntent().getExtras().getString("chatWith");
        mChatWithName	= getIntent().getExtras().getString("chatWithName");
        mChatWithType	= getIntent().getExtras().getInt("chatWithType");

        getSupportActionBar().setTitle(mChatWithName);

        // Deine los componentes básicos de la actividad
        layout     = findViewById(R.id.layout1);
        sendButton = findViewById(R.id.sendButton);
        messageArea = findViewById(R.id.messageArea);
        scrollView = findViewById(R.id.scrollView);

        messagesReference = FirebaseDatabase.getInstance().getReference().child("messages");
        // The first id in the path is always the current user, so each user listens to a copy
        // named after themselves.
        reference1 = FirebaseDatabase.getInstance().getReference().child("messages").child(mUserId + "_" + mChatWithId);

        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String messageText = messageArea.getText().toString();

                // Only the exact empty string is skipped, so text made only of spaces is still
                // sent.
                if (!messageText.equals("")) {
                    // push() only generates a client-side key here and writes nothing. The same
                    // key is then used in both copies, so a message has the same id and ordering
                    // on each side.
                    String key = reference1.push().getKey();

                    Message message = new Message(messageText, mUserId);
                    Map<String, Object> messageValues = message.toMap();

                    Map<String, Object> childUpdates = new HashMap<>();
                    // Example: user "a" chatting with "b" under key "k" writes messages/a_b/k and
                    // messages/b_a/k in one updateChildren call.
                    childUpdates.put("/" + mUserId + "_" + mChatWithId + "/" + key, messageValues);
                    childUpdates.put("/" + mChatWithId + "_" + mUserId + "/" + key, messageValues);

                    // No completion listener is attached, so a failed write is not reported on
                    // this screen.
                    messagesReference.updateChildren(childUpdates);

                    // Runs after every non-empty send, with both sides' id, name and type.
                    DatabaseSingleton.getInstance().upsertChat(mUserId,
                                                               mUserName,
                                                               mUserType,
                                                               mChatWithId,
                                                               mChatWithName,
                                                               mChatWithType);
                }
            }
        });

        // Only the own copy is listened to. It fires once for each stored message, then for each
        // new one, including messages sent from this screen. Sent messages therefore show up
        // through this listener, not from the click handler.
        // It is kept so that onDestroy can remove it.
        messagesListener = reference1.addChildEventListener(new ChildEventListener() {

            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String previousChildName) {
                // getValue returns null for a snapshot with no value, and in that case no bubble
                // is added but the scroll still happens.
                Message message = dataSnapshot.getValue(Message.class);

                if (message != null) {
                    // The author id stored in the message decides the side: the current user's own
                    // messages are outgoing and every other author is incoming.
                    if (message.getUser().equals(mUserId)) {
                        addMessageBox(message.getText(), MESSAGE_OUT);
                    } else {
                        addMessageBox(message.getText(), MESSAGE_IN);
                    }
                }

                // The posted scroll runs after the layout pass that measures the new bubble. The
                // direct call below scrolls against the height from before the bubble was added.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });

                scrollView.fullScroll(View.FOCUS_DOWN);
            }

            // Edits, removals and moves are ignored, so a changed or deleted message stays on
            // screen as first drawn.
            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getApplicationContext(), "Error en carregar el xat.", Toast.LENGTH_SHORT).show();
            }
        });

        // Marcar el chat como leído
        DatabaseSingleton.getInstance().markChatAsRead(mUserId, mChatWithId);
    }

    @Override
    protected void onDestroy() {
        // Without this the listener would keep calling back into this destroyed activity's views.
        reference1.removeEventListener(messagesListener);
        super.onDestroy();
    }

    /**
     * Appends one TextView per message to the bottom of the layout. It also clears the input and
     * hides the keyboard on every call, including for incoming messages and for each stored
     * message replayed on load.
     */
    public void addMessageBox(String message, int type) {
        TextView textView = new TextView(this);
        textView.setText(message);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                WRAP_CONTENT,
                WRAP_CONTENT);

        // Margins and paddings are raw pixels, not density-independent units.
        llp.setMargins(0, 1, 0, 1);
        llp.weight = 1.0f;

        // Outgoing bubbles get left gravity, white text and extra right padding (70 against 30).
        // Incoming ones get right gravity, extra left padding and the default text colour.
        if(type == MESSAGE_OUT) {
            llp.gravity = Gravity.LEFT;
            textView.setBackgroundResource(R.drawable.chat_bubble_out);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(30, 20, 70, 20);
        } else {
            llp.gravity = Gravity.RIGHT;
            textView.setBackgroundResource(R.drawable.chat_bubble_in);
            textView.setPadding(70, 20, 30, 20);
        }

        textView.setLayoutParams(llp);
        layout.addView(textView);

        messageArea.setText("");
        hideKeyboard();

        scrollView.fullScroll(View.FOCUS_DOWN);
    }

}
