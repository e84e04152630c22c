/*
 * Shows a user profile, either the signed-in user's own or another user's when the launching
 * intent carries extras. onCreate binds the views, then starts up to three independent Firestore
 * reads: the user document, that user's accepted ratings, and, for another user's profile only,
 * whether the signed-in user has them as a favorite. Each read shows the progress dialog, and its
 * callback fills its part of the screen and hides the dialog. mUser stays null until the user read
 * succeeds, and onClick keeps the profile actions inactive until then. The chat, favorite, rate
 * and image taps read the loaded mUser to build intents or write favorites.
 */
package tfm.alarconf.gigsworld.activities.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.activities.ActivityWithDrawer;
import tfm.alarconf.gigsworld.activities.chat.ChatActivity;
import tfm.alarconf.gigsworld.activities.profile.rating.RateActivity;
import tfm.alarconf.gigsworld.adapters.ProfileRatingsAdapter;
import tfm.alarconf.gigsworld.firebaseManagers.DatabaseSingleton;
import tfm.alarconf.gigsworld.firebaseManagers.StorageSingleton;
import tfm.alarconf.gigsworld.model.Rating;
import tfm.alarconf.gigsworld.model.User;
import tfm.alarconf.gigsworld.utils.LoggedUser;
import tfm.alarconf.gigsworld.utils.ProfileUtils;

/**
 * Acts as its own click listener for the three images and the chat, favorite and rate buttons, and
 * sends any other id on to ActivityWithDrawer.
 */
public class ProfileViewOnlyActivity extends ActivityWithDrawer implements View.OnClickListener {
    // Gestión de las nuevas imagenes del usuario
    protected static final int PICK_USER_IMAGE1 = 3;
    protected static final int PICK_USER_IMAGE2 = 4;
    protected static final int PICK_USER_IMAGE3 = 5;

    // IMAGENES
    protected ImageView mProfileImage;
    protected Button mEditGeneralInfoButton;
    protected Button mEditExternalLinksButton;
    protected ImageView mImageOne;
    protected ImageView mImageTwo;
    protected ImageView mImageThree;
    /**
     * Pairs the six tvLinkN views with their tvLinkNN partners. The whole map goes to
     * ProfileUtils.manageExternalLinks.
     */
    protected LinkedHashMap<TextView, TextView> mExtLinksTextViews;

    protected TextView mNoImagesText;
    protected LinearLayout mImagesLL;

    protected LinearLayout mProfileButtons;
    private Button mChatButton;
    private Button mFavoriteButton; //Guarda los favoritos
    private Button mRateButton;
    /**
     * Filled only by getIsFavorite, so on the signed-in user's own profile it stays false. onClick
     * flips it on each favorite tap.
     */
    private Boolean mIsFavorite = false;

    private TextView mNoResultsView;
    private ProfileRatingsAdapter mProfileRatingsAdapter;

    /**
     * Null until the getUserInfo callback finds a matching document. onClick uses this null check
     * as its guard.
     */
    protected User mUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Coloca la barra Toolbar como barra de la actividad
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Genera el panel lateral del drawer
        manageDrawer(toolbar);

        // Accede a los elementos de la vista (info)
        mProfileImage = findViewById(R.id.profile_image);
        mEditGeneralInfoButton = findViewById(R.id.edit_general_info);

        // IMAGENES
        mImagesLL = findViewById(R.id.profile_pictures_layout);
        mNoImagesText = findViewById(R.id.profile_no_images);
        mImageOne = findViewById(R.id.profile_picture_one);
        mImageOne.setOnClickListener(this);
        mImageTwo = findViewById(R.id.profile_picture_two);
        mImageTwo.setOnClickListener(this);
        mImageThree = findViewById(R.id.profile_picture_three);
        mImageThree.setOnClickListener(this);

        // LINKS EXTERNOS
        mEditExternalLinksButton = findViewById(R.id.add_external_link);
        // A LinkedHashMap keeps insertion order, so iterating it yields link 1 through 6 in layout
        // order. A plain HashMap would not.
        mExtLinksTextViews = new LinkedHashMap<>();
        mExtLinksTextViews.put(findViewById(R.id.tvLink1), findViewById(R.id.tvLink11));
        mExtLinksTextViews.put(findViewById(R.id.tvLink2), findViewById(R.id.tvLink22));
        mExtLinksTextViews.put(findViewById(R.id.tvLink3), findViewById(R.id.tvLink33));
        mExtLinksTextViews.put(findViewById(R.id.tvLink4), findViewById(R.id.tvLink44));
        mExtLinksTextViews.put(findViewById(R.id.tvLink5), findViewById(R.id.tvLink55));
        mExtLinksTextViews.put(findViewById(R.id.tvLink6), findViewById(R.id.tvLink66));

        mProfileButtons = findViewById(R.id.profile_buttons);
        mChatButton = findViewById(R.id.start_chat);
        mChatButton.setOnClickListener(this);
        mFavoriteButton = findViewById(R.id.favorite_button);
        mFavoriteButton.setOnClickListener(this);
        mRateButton = findViewById(R.id.rate);
        mRateButton.setOnClickListener(this);

        // Valoraciones
        mProfileRatingsAdapter = new ProfileRatingsAdapter(getApplicationContext(), new ArrayList<Rating>());
        mNoResultsView = findViewById(R.id.profile_ratings_no_ratings);
        RecyclerView recyclerView = findViewById(R.id.profile_ratings_rate_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mProfileRatingsAdapter);

        // Si se abre esta actividad con el extra de usuario, se tratará de ver el perfil de otro usuario
        // Puede dar lugar a utilizar las acciones de chatear, agregar, ver...
        String userId;
        // Any extras bundle selects view-only mode, not only one holding user_uid. If the key is
        // missing, getString returns null and that null becomes userId.
        Boolean isViewOnly = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isViewOnly = true;
            userId = extras.getString("user_uid");
        }
        else {// si no hay extras significa que el usuario entró así a la actividad (toolbar, drawer)
            userId = LoggedUser.getInstance().getUser_uid();
        }

        // The three queries run in parallel and their callbacks may finish in any order. None of
        // them depends on another's result.
        getUserInfo(userId);
        getUserRatings(userId);
        if (isViewOnly)
            getIsFavorite(userId);
    }

    /**
     * Finds the user by the user_uid field instead of by document id, then hands the result to the
     * ProfileUtils helpers that fill the screen. If nothing matches, mUser stays null and the
     * views keep their layout defaults.
     */
    public void getUserInfo(String userId) {
        showProgressDialog();
        FirebaseFirestore.getInstance().collection("users").whereEqualTo("user_uid", userId)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Every matching document is processed in turn. If more than one
                            // matches, the last one ends up in mUser and its data is what the
                            // screen shows.
                            for (DocumentSnapshot document : task.getResult()) {
                                mUser = document.toObject(User.class);
                                ProfileUtils.manageImageInfoArea(mUser, getApplicationContext(), mProfileImage, true);

                                ProfileUtils.manageGeneralInfoArea(mUser,
                                        findViewById(R.id.profile_name),
                                        findViewById(R.id.profile_style),
                                        findViewById(R.id.profile_origin),
                                        findViewById(R.id.profile_address),
                                        findViewById(R.id.profile_members),
                                        findViewById(R.id.profile_influences),
                                        findViewById(R.id.profile_discography),
                                        findViewById(R.id.profile_max_affluence),
                                        findViewById(R.id.profile_access_policy),
                                        findViewById(R.id.profile_description));

                                // Passes the user's type to ProfileUtils.hideUnneededFields
                                // together with the address, members, influences, discography, max
                                // affluence and access policy areas.
                                ProfileUtils.hideUnneededFields(mUser.getType(),
                                        findViewById(R.id.profile_address_area),
                                        findViewById(R.id.profile_members_area),
                                        findViewById(R.id.profile_influences_area),
                                        findViewById(R.id.profile_discography_area),
                                        findViewById(R.id.profile_max_affluence_area),
                                        findViewById(R.id.profile_access_policy_area));

                                ProfileUtils.manageImagesArea(mUser, getApplicationContext(), mImageOne, mImageTwo, mImageThree, mNoImagesText, mImagesLL, true);
                                ProfileUtils.manageExternalLinks(mUser, mExtLinksTextViews);
                            }
                        }
                        else {
                            // On failure, mUser is not set, so the profile's image and button taps
                            // stay inactive.
                            Log.e(TAG, "Error getting documents.", task.getException());
                        }
                        // Runs on success and on failure alike, so the dialog shown at the top of
                        // this method is always dismissed.
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Reads the ratings subcollection under the document whose id is userId, keeping only
     * documents where accepted is true. Unaccepted ratings are never loaded here.
     */
    public void getUserRatings(final String userId) {
        showProgressDialog();
        CollectionReference ratingsRef = FirebaseFirestore.getInstance().collection("users")
                .document(userId)
                .collection("ratings");
        Query query = ratingsRef.whereEqualTo("accepted", true);
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    // An empty result shows the no-ratings message and leaves the adapter's list
                    // untouched.
                    if (task.getResult().isEmpty()) {
                        // Hay que mostrar un campo adecuado indicando que no se encontraron resultados
                        mNoResultsView.setVisibility(View.VISIBLE);
                    }
                    else {
                        mNoResultsView.setVisibility(View.GONE);
                        // Ratings keep the order the query returned them in. The adapter's list is
                        // replaced as a whole, not appended to.
                        List<Rating> ratings = new ArrayList<>();
                        for (DocumentSnapshot document : task.getResult()) {
                            Rating rateElement = document.toObject(Rating.class);
                            ratings.add(rateElement);
                        }
                        mProfileRatingsAdapter.setRatings(ratings);
                    }
                }
                else {
                    // Hay que mostrar un campo adecuado indicando que no se encontraron resultados
                    mNoResultsView.setVisibility(View.VISIBLE);
                    Log.e(TAG, "Error getting documents: ", task.getException());
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * Looks in the signed-in user's favorites subcollection for an entry whose favoriteUserId
     * equals userId. One or more hits marks the profile as a favorite and sets the button to its
     * delete label.
     */
    public void getIsFavorite(String userId) {
        showProgressDialog();
        CollectionReference userFavoritesRef = FirebaseFirestore.getInstance().collection("users")
                .document(LoggedUser.getInstance().getUser_uid())
                .collection("favorites");
        Query query = userFavoritesRef.whereEqualTo("favoriteUserId", userId);
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    if (task.getResult().isEmpty()) {
                        mIsFavorite = false;
                        mFavoriteButton.setText(R.string.favorite_button_add);
                    }
                    else {
                        mIsFavorite = true;
                        mFavoriteButton.setText(R.string.favorite_button_delete);
                    }
                }
                else {
                    // On failure, mIsFavorite keeps its previous value and the button keeps its
                    // current label.
                    Log.e(TAG, "Error getting documents: ", task.getException());
                }
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Until getUserInfo has found the user, the profile's buttons and images have nothing to
        // act on; other ids still go to ActivityWithDrawer.
        if (mUser == null) {
            super.onClick(v);
            return;
        }
        // Each case below reads mUser, which the guard above ensures is loaded.
        switch (i) {
            case R.id.start_chat:
                // Sends the uid, name and type of both the signed-in user and the profile's user,
                // so ChatActivity gets both sides of the conversation.
                Intent chatIntent = new Intent(this, ChatActivity.class);
                chatIntent.putExtra("user", LoggedUser.getInstance().getUser_uid());
                chatIntent.putExtra("userName", LoggedUser.getInstance().getUser().getName());
                chatIntent.putExtra("userType", LoggedUser.getInstance().getUser().getType());
                chatIntent.putExtra("chatWith", mUser.getUser_uid());
                chatIntent.putExtra("chatWithName", mUser.getName());
                chatIntent.putExtra("chatWithType", mUser.getType());
                startActivity(chatIntent);
                break;
            case R.id.favorite_button:
                // The flag and the label flip as soon as the call is made, without this screen
                // checking its outcome.
                if (mIsFavorite) {
                    DatabaseSingleton.getInstance().deleteFavorite(LoggedUser.getInstance().getUser_uid(),
                            mUser.getUser_uid());
                    Toast.makeText(this, R.string.favorite_deleted, Toast.LENGTH_LONG).show();
                    mFavoriteButton.setText(R.string.favorite_button_add);
                    mIsFavorite = false;
                }
                else {
                    DatabaseSingleton.getInstance().addFavorite(LoggedUser.getInstance().getUser_uid(),
                            mUser.getUser_uid(), mUser.getName(), mUser.getType());
                    Toast.makeText(this, R.string.favorite_added, Toast.LENGTH_LONG).show();
                    mFavoriteButton.setText(R.string.favorite_button_delete);
                    mIsFavorite = true;
                }
                break;
            case R.id.rate:
                // RateActivity receives the uid and name of the user being rated.
                Intent rateIntent = new Intent(this, RateActivity.class);
                rateIntent.putExtra("userToRateId", mUser.getUser_uid());
                rateIntent.putExtra("userToRateName", mUser.getName());
                startActivity(rateIntent);
                break;
            case R.id.profile_picture_one:
                // An image with a null or empty URL ignores the tap. The same check guards the
                // other two pictures.
                if ((mUser.getImage1Url() != null) && (!mUser.getImage1Url().isEmpty())) {
                    openImageInFullScreen(PICK_USER_IMAGE1);
                }
                break;
            case R.id.profile_picture_two:
                if ((mUser.getImage2Url() != null) && (!mUser.getImage2Url().isEmpty())) {
                    openImageInFullScreen(PICK_USER_IMAGE2);
                }
                break;
            case R.id.profile_picture_three:
                if ((mUser.getImage3Url() != null) && (!mUser.getImage3Url().isEmpty())) {
                    openImageInFullScreen(PICK_USER_IMAGE3);
                }
                break;
            default:
                super.onClick(v);
        }
    }


    /**
     * Resolves a file URI for the chosen image through StorageSingleton and opens ImageExpanded
     * with it as the ImageUrl extra.
     */
    protected void openImageInFullScreen(int action) {
        Uri fileUri = null;
        Intent imageExpandedIntent = new Intent(this, ImageExpanded.class);
        switch (action) {
            case PICK_USER_IMAGE1:
                // Image one, two and three pass 2, 3 and 4 respectively to getProfileImage. An
                // action code outside the three constants leaves fileUri null.
                fileUri = StorageSingleton.getInstance().getProfileImage(mUser, 2);
                break;
            case PICK_USER_IMAGE2:
                fileUri = StorageSingleton.getInstance().getProfileImage(mUser, 3);
                break;
            case PICK_USER_IMAGE3:
                fileUri = StorageSingleton.getInstance().getProfileImage(mUser, 4);
                break;
        }
        // When no URI was resolved, the ImageUrl extra is left out, but ImageExpanded is still
        // started.
        if (fileUri != null) {
            imageExpandedIntent.putExtra("ImageUrl", fileUri.toString());
        }
        startActivity(imageExpandedIntent);
    }

}
