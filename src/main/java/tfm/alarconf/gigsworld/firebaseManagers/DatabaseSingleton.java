package tfm.alarconf.gigsworld.firebaseManagers;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tfm.alarconf.gigsworld.model.Chat;
import tfm.alarconf.gigsworld.model.FavoriteUser;
import tfm.alarconf.gigsworld.model.Rating;
import tfm.alarconf.gigsworld.model.User;

/**
 * Every Firestore write of the app. Documents keyed by another user are stored under that user's
 * id: users/{uid}/favorites/{favorite id}, users/{uid}/ratings/{rater id} and
 * chats/{uid}/with/{other id}. Writes are issued and not waited for.
 */
public class DatabaseSingleton {

    private static final DatabaseSingleton INSTANCE = new DatabaseSingleton();

    public static DatabaseSingleton getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the whole user document users/{uid}.
     */
    public void createUser(String uid, User user) {
        users().document(uid).set(user);
    }

    public void updateUser(User user) {
        createUser(user.getUser_uid(), user);
    }

    public void addFavorite(String userId, String favoriteUserId, String favoriteUserName, int favoriteUserType) {
        favorites(userId).document(favoriteUserId)
                .set(new FavoriteUser(favoriteUserId, favoriteUserName, favoriteUserType, now()));
    }

    public void deleteFavorite(String userId, String favoriteUserId) {
        favorites(userId).document(favoriteUserId).delete();
    }

    /**
     * Writes the chat summary on both sides after a message from userId: read for the sender,
     * unread for the receiver, both with the same time.
     */
    public void upsertChat(String userId, String userName, int userType,
                           String chatWithId, String chatWithName, int chatWithType) {
        long lastMessageTS = System.currentTimeMillis();
        chats(userId).document(chatWithId)
                .set(new Chat(chatWithId, chatWithName, chatWithType, false, lastMessageTS));
        chats(chatWithId).document(userId)
                .set(new Chat(userId, userName, userType, true, lastMessageTS));
    }

    public void markChatAsRead(String userId, String chatWithId) {
        chats(userId).document(chatWithId).update("unreadMessages", false);
    }

    /**
     * Stores a pending rating of ratedUserId; a second rating by the same user replaces the first.
     */
    public void addRating(String ratedUserId, String ratedById, String ratedByName, int ratedByType,
                          String privateComment, int stars, String publicComment) {
        ratings(ratedUserId).document(ratedById).set(new Rating(ratedById, ratedByName, ratedByType,
                privateComment, publicComment, stars, false, now()));
    }

    public void acceptRating(String userId, String ratedById) {
        ratings(userId).document(ratedById).update("accepted", true);
    }

    public void rejectRating(String userId, String ratedById) {
        ratings(userId).document(ratedById).delete();
    }

    private CollectionReference users() {
        return FirebaseFirestore.getInstance().collection("users");
    }

    private CollectionReference favorites(String userId) {
        return users().document(userId).collection("favorites");
    }

    private CollectionReference ratings(String userId) {
        return users().document(userId).collection("ratings");
    }

    private CollectionReference chats(String userId) {
        return FirebaseFirestore.getInstance().collection("chats").document(userId).collection("with");
    }

    /**
     * Sorts as text in time order, which the lists ordered by datetime rely on.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
