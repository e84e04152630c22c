/*
 * Lists the signed-in user's chats from the Firestore collection "chats/<uid>/with", newest
 * lastMessageTS first, in a RecyclerView backed by ChatsAdapter. The query runs on every onResume,
 * so coming back from a conversation reloads the list. A progress dialog covers each load. The
 * result switches between three states: the no-chats text, the list, or the error text.
 */
package tfm.alarconf.gigsworld.activities.chat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.activities.ActivityWithDrawer;
import tfm.alarconf.gigsworld.adapters.ChatsAdapter;
import tfm.alarconf.gigsworld.model.Chat;
import tfm.alarconf.gigsworld.utils.LoggedUser;

public class ChatsListActivity extends ActivityWithDrawer {

    private static final String TAG = "FFF ChatsListActivity";
    /**
     * After a load at most one of these two views is visible.
     */
    private TextView mNoResultsView;
    private TextView mSearchError;
    private ChatsAdapter mChatsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chats_list);

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.manageDrawer(toolbar);

        // Ocultar los botones correspondientes
        this.hideMenuItem(R.id.nav_chats);

        mNoResultsView = findViewById(R.id.no_chats);
        mSearchError = findViewById(R.id.search_error);

        // The adapter starts empty and is only filled when a load returns documents.
        mChatsAdapter = new ChatsAdapter(this, new ArrayList<>());

        // Deine los componentes básicos de la actividad
        RecyclerView recyclerView = findViewById(R.id.chats_list);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mChatsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume right after onCreate, so this is the initial load too.
        getChats();
    }

    /**
     * A one-shot get() rather than a listener, so changes made while the screen is open appear
     * only on the next resume.
     */
    private void getChats() {
        showProgressDialog();

        // Obtener el listado de chats para el usuario
        CollectionReference chatsRef = FirebaseFirestore.getInstance()
                                                .collection("chats")
                                                .document(LoggedUser.getInstance().getUser_uid())
                                                .collection("with");

        // Obtener los chats ordenados por fecha de último mensaje
        Query chatsQuery = chatsRef.orderBy("lastMessageTS", Query.Direction.DESCENDING);

        // The document id is the uid held by LoggedUser, so a user must be signed in before this
        // runs.
        chatsQuery.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            if (task.getResult().isEmpty()) {
                                // Mostrar el mensaje de no hay resultados
                                mNoResultsView.setVisibility(View.VISIBLE);
                                mSearchError.setVisibility(View.GONE);
                            } else {
                                // Mostrar el listado de chats
                                mNoResultsView.setVisibility(View.GONE);
                                mSearchError.setVisibility(View.GONE);

                                List<Chat> chats = new ArrayList<>();

                                // Documents are mapped to Chat in query order, so position 0 is
                                // the most recent chat. setChats receives the complete new list.
                                for (DocumentSnapshot document : task.getResult()) {
                                    chats.add(document.toObject(Chat.class));
                                }

                                mChatsAdapter.setChats(chats);
                            }
                        } else {
                            // Mostrar un mensaje de error
                            mNoResultsView.setVisibility(View.GONE);
                            mSearchError.setVisibility(View.VISIBLE);
                            // The error branch shows the error text and logs the task's exception.
                            Log.e(TAG, "Error getting documents: ", task.getException());
                        }

                        // Reached on every branch, which closes the dialog opened at the start of
                        // getChats.
                        hideProgressDialog();
                    }
                });
    }

}
