package tfm.alarconf.gigsworld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import tfm.alarconf.gigsworld.firebaseManagers.DatabaseSingleton;
import tfm.alarconf.gigsworld.model.User;
import tfm.alarconf.gigsworld.utils.LoggedUser;

/**
 * Helpers for the app's tests. The Firebase stand-ins keep their data for the whole run, so every
 * test makes its own users, with new uids.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String PASSWORD = "secret";

    /** Runs what is posted to the main looper, where Task listeners are called. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An account and its users/{uid} document, made as the sign-up makes them. */
    protected static User newUser(String name, int type, String style) {
        String email = UUID.randomUUID() + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
        User user = new User();
        user.setUser_uid(FirebaseAuth.getInstance().getCurrentUser().getUid());
        user.setEmail(email);
        user.setName(name);
        user.setNameLowerCase(name == null ? null : name.toLowerCase());
        user.setType(type);
        user.setStyle(style);
        DatabaseSingleton.getInstance().createUser(user.getUser_uid(), user);
        return user;
    }

    /** Signs user in and loads it, as LoginActivity and MenuPrincipal do. */
    protected static User signIn(User user) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(user.getEmail(), PASSWORD);
        LoggedUser.getInstance().setUser(user);
        return user;
    }

    protected static <T> List<T> stored(Query query, Class<T> type) {
        List<T> documents = new ArrayList<>();
        for (DocumentSnapshot document : query.get().getResult()) {
            documents.add(document.toObject(type));
        }
        return documents;
    }

    protected static User storedUser(String uid) {
        return stored(FirebaseFirestore.getInstance().collection("users").whereEqualTo("user_uid", uid), User.class).get(0);
    }

    protected static String nextStarted(Activity activity, Intent[] started) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            started[0] = intent;
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The rows of a list, after a layout pass. */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view that shows the given text, for buttons bound only through android:onClick. */
    protected static void clickText(Activity activity, int textId) {
        find((ViewGroup) activity.getWindow().getDecorView(), activity.getString(textId)).performClick();
    }

    private static View find(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            View found = child instanceof ViewGroup ? find((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
