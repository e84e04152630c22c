/*
 * Lists the ratings the logged-in user has received, newest first, in a RecyclerView inside the
 * drawer layout from ActivityWithDrawer. onCreate sets up the toolbar and drawer and attaches an
 * adapter that starts with an empty list. onResume calls getRatings every time the screen returns,
 * so changes made on other screens show up. getRatings queries Firestore and, in its callback,
 * replaces the adapter's list and shows either the no-ratings text or the error text.
 */
package tfm.alarconf.gigsworld.activities.profile.rating;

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
import tfm.alarconf.gigsworld.adapters.RatingsAdapter;
import tfm.alarconf.gigsworld.model.Rating;
import tfm.alarconf.gigsworld.utils.LoggedUser;

public class RateListActivity extends ActivityWithDrawer {

    private RatingsAdapter mRatingsAdapter;
    private TextView mNoResultsView;
    private TextView mSearchError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_list);

        // -----> TOOLBAR <-----
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // -----> DRAWER <-----
        manageDrawer(toolbar);
        // Hides the ratings entry in the drawer, since this screen is that entry.
        hideMenuItem(R.id.nav_ratings);

        mNoResultsView = findViewById(R.id.no_ratings);
        mSearchError = findViewById(R.id.search_error);

        // Create empty adapter
        mRatingsAdapter = new RatingsAdapter(getApplicationContext(), new ArrayList<Rating>());
        // The adapter starts empty; getRatings later fills it through setRatings.
        RecyclerView mRatingsRecyclerView = findViewById(R.id.rate_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRatingsRecyclerView.setLayoutManager(mLayoutManager);
        mRatingsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRatingsRecyclerView.setAdapter(mRatingsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start, right after onCreate, and again on each return to the screen.
        getRatings();
    }

    /**
     * Reads users/{uid}/ratings for the logged-in user. The progress dialog is shown before the
     * query and hidden at the end of the callback on every path. At most one of the no-ratings and
     * error views is visible afterwards.
     */
    private void getRatings() {
        showProgressDialog();
        CollectionReference ratingsRef = FirebaseFirestore.getInstance()
                .collection("users")
                .document(LoggedUser.getInstance().getUser_uid())
                .collection("ratings");

        // Sorting on "datetime" in descending order puts the newest rating first.
        Query query = ratingsRef.orderBy("datetime", Query.Direction.DESCENDING);

        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {

                            if (task.getResult().isEmpty()) {
                                // Clearing the list removes entries left from an earlier load
                                // before the no-ratings message appears.
                                mRatingsAdapter.setRatings(new ArrayList<Rating>());
                                mNoResultsView.setVisibility(View.VISIBLE);
                                mSearchError.setVisibility(View.GONE);

                            } else {
                                mNoResultsView.setVisibility(View.GONE);
                                mSearchError.setVisibility(View.GONE);

                                List<Rating> ratings = new ArrayList<>();
                                for (DocumentSnapshot document : task.getResult()) {
                                    // toObject maps each document's fields onto the properties of
                                    // Rating.
                                    ratings.add(document.toObject(Rating.class));
                                }
                                mRatingsAdapter.setRatings(ratings);

                            }

                        } else {
                            // On failure the list is emptied and only the error view is shown, so
                            // old results never sit next to the error message.
                            mRatingsAdapter.setRatings(new ArrayList<Rating>());
                            mNoResultsView.setVisibility(View.GONE);
                            mSearchError.setVisibility(View.VISIBLE);
                            Log.e(TAG, "Error getting documents: ", task.getException());
                        }

                        // Sits after both branches so the dialog closes on success and on failure
                        // alike.
                        hideProgressDialog();
                    }
        });
    }
}
