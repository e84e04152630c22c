/*
 * Lists the signed-in user's favourite users from the Firestore collection
 * "users/<uid>/favorites", newest datetime first, in a RecyclerView backed by FavoritesAdapter.
 * Each onResume reruns the query, so favourites added or removed elsewhere show up when the user
 * returns. A progress dialog covers the load. The result switches between the empty text, the list
 * and the error text. An empty result also clears the adapter, so a favourite that was the last
 * one removed leaves no stale row.
 */
package tfm.alarconf.gigsworld.activities.favorites;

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
import tfm.alarconf.gigsworld.adapters.FavoritesAdapter;
import tfm.alarconf.gigsworld.model.FavoriteUser;
import tfm.alarconf.gigsworld.utils.LoggedUser;

public class FavoriteListActivity extends ActivityWithDrawer {

    /**
     * Holds the displayed list; it is replaced wholesale by setFavorites after each successful
     * load.
     */
    private FavoritesAdapter mFavoritesAdapter;
    private TextView mNoResultsView;
    private TextView mSearchError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_list);

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.manageDrawer(toolbar);
        // Hides the drawer entry for this same screen.
        this.hideMenuItem(R.id.nav_favorites);

        mNoResultsView = findViewById(R.id.no_favorites);
        mSearchError = findViewById(R.id.search_error);

        // The adapter gets the application context, not the activity.
        mFavoritesAdapter = new FavoritesAdapter(getApplicationContext(), new ArrayList<>());

        // Deine los componentes básicos de la actividad
        RecyclerView recyclerView = findViewById(R.id.favorites_list);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mFavoritesAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        getFavorites();
    }

    /**
     * A single get() rather than a live listener, so the list only refreshes on resume.
     */
    private void getFavorites() {
        showProgressDialog();

        // Obtener el listado de favoritos del usuario
        CollectionReference favoritesRef = FirebaseFirestore.getInstance()
                                                .collection("users")
                                                .document(LoggedUser.getInstance().getUser_uid())
                                                .collection("favorites");

        // Obtenemos los favoritos ordenados por datetime descendiente
        Query favoritesQuery = favoritesRef.orderBy("datetime", Query.Direction.DESCENDING);

        // The document id is LoggedUser's uid, so a user must be signed in before this query runs.
        favoritesQuery.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            if (task.getResult().isEmpty()) {
                                // Mostrar el mensaje de no hay resultados
                                mNoResultsView.setVisibility(View.VISIBLE);
                                mSearchError.setVisibility(View.GONE);
                                // Emptying the adapter here drops rows left over from a previous
                                // non-empty load.
                                mFavoritesAdapter.setFavorites(new ArrayList<>());
                            } else {
                                // Mostrar el listado de favoritos
                                mNoResultsView.setVisibility(View.GONE);
                                mSearchError.setVisibility(View.GONE);

                                List<FavoriteUser> favorites = new ArrayList<>();

                                // Each document is mapped to FavoriteUser in query order, so the
                                // most recently saved favourite comes first.
                                for (DocumentSnapshot document : task.getResult()) {
                                    favorites.add(document.toObject(FavoriteUser.class));
                                }

                                mFavoritesAdapter.setFavorites(favorites);
                            }
                        } else {
                            // Mostrar un mensaje de error
                            mNoResultsView.setVisibility(View.GONE);
                            // The error branch shows the error text and leaves the adapter's
                            // current list as it was.
                            mSearchError.setVisibility(View.VISIBLE);
                            Log.e(TAG, "Error getting documents: ", task.getException());
                        }

                        // Runs on every branch, pairing with the showProgressDialog call at the
                        // top of getFavorites.
                        hideProgressDialog();
                    }
                });
    }

}
