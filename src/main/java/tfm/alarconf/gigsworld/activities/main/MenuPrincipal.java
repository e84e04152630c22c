/*
 * Main menu screen with the navigation drawer. It loads the signed-in user's profile from the
 * Firestore "users" collection into the shared LoggedUser holder, then refreshes the drawer's user
 * info from that holder. The query is asynchronous, so onResume refreshes from whatever LoggedUser
 * holds at that moment, and the query callback refreshes again once the data arrives.
 */
package tfm.alarconf.gigsworld.activities.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.activities.ActivityWithDrawer;
import tfm.alarconf.gigsworld.model.User;
import tfm.alarconf.gigsworld.utils.LoggedUser;

public class MenuPrincipal extends ActivityWithDrawer implements View.OnClickListener {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu_principal);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        manageDrawer(toolbar);

        hideMenuItem(R.id.nav_home);

        getUserInfo(FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    /**
     * Matches documents whose user_uid field equals the given uid, rather than looking up a
     * document id. Each matching document overwrites LoggedUser in turn, so with several matches
     * the last one wins; with none, LoggedUser and the menu stay as they were.
     */
    public void getUserInfo(String loggedUserUid) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("users")
                .whereEqualTo("user_uid", loggedUserUid)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (DocumentSnapshot document : task.getResult()) {
                                User userData = document.toObject(User.class);

                                LoggedUser.getInstance().setUser(userData);

                                updateMenuInfo();
                            }
                        } else {
                            // On failure only a log entry is written, and LoggedUser keeps its
                            // previous value.
                            Log.e(TAG, "Error getting documents.", task.getException());
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateMenuInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
