/*
 * Runs a user search from the filter extras sent by SearchActivity and lists the matches in a
 * RecyclerView. onCreate sets up an empty UsersAdapter and passes the extras to getSearchResults.
 * That method turns the non-empty filters into an ordered map, has SearchUtils build a query from
 * it, and fetches the result asynchronously behind a progress dialog. The completion callback
 * shows a no-results or an error message, or hands the kept users to the adapter, and hides the
 * dialog in every branch.
 */
package tfm.alarconf.gigsworld.activities.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.activities.BaseActivity;
import tfm.alarconf.gigsworld.adapters.UsersAdapter;
import tfm.alarconf.gigsworld.model.User;
import tfm.alarconf.gigsworld.utils.LoggedUser;
import tfm.alarconf.gigsworld.utils.SearchUtils;

public class ShowSearchResultsActivity extends BaseActivity{

    private static final String TAG = "FFF ShowSearchResults";

    /**
     * The extras that SearchActivity writes and onCreate reads.
     */
    public static final String FILTER_NAME = "NAME";
    public static final String FILTER_LOCATION = "LOCATION";
    public static final String FILTER_MAX_AFFLUENCE = "MAX_AFFLUENCE";
    public static final String FILTER_STYLE = "STYLE";
    public static final String FILTER_ACCESS_POLICY = "ACCESS_POLICY";
    /**
     * Read with getInt, unlike the other five extras, which are strings; SearchActivity writes 0
     * for artists and 1 otherwise.
     */
    public static final String FILTER_TYPE = "USER_TYPE";


    // All UI references
    private TextView mNoResultsView;
    /**
     * Shown only when the query task fails; the completion callback never leaves both this and the
     * no-results view visible.
     */
    private TextView mSearchError ;

    // Users Adapter to manage the recycler view of users
    private UsersAdapter mUsersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_search_results);

        // Layout
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        mNoResultsView = findViewById(R.id.search_no_results);
        mSearchError = findViewById(R.id.search_error);

        // Recycler view
        mUsersAdapter = new UsersAdapter(this, new ArrayList<User>());
        RecyclerView recyclerView = findViewById(R.id.search_results_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mUsersAdapter);




        // Extras
        Bundle extras = getIntent().getExtras();

        // A missing FILTER_TYPE becomes -1, and that value is still put into the filters as the
        // type.
        getSearchResults(extras.getInt(FILTER_TYPE, -1),
                extras.getString(FILTER_NAME),
                extras.getString(FILTER_LOCATION),
                extras.getString(FILTER_MAX_AFFLUENCE),
                extras.getString(FILTER_STYLE),
                extras.getString(FILTER_ACCESS_POLICY));
    }

    private void getSearchResults(int filterUserType, String filterName, String filterLocation, String filterMaxAffluence, String filterStyle, String filterAccessPolicy ) {
        // LinkedHashMap keeps insertion order, so "type" is always the first entry handed to
        // SearchUtils.buildQuery, followed by the other filters in the order below.
        LinkedHashMap<String, Object> filters = new LinkedHashMap<>();
        filters.put("type", filterUserType);
        if ( filterName != null && !filterName.isEmpty()) {
            // Matched against the nameLowerCase field, so the input is lowercased with Locale.ROOT
            // to avoid locale-specific case rules; "Rock Band" becomes "rock band".
            filters.put("nameLowerCase", filterName.toLowerCase(Locale.ROOT));
        }
        // Example: an artist search with only the name "Rock Band" filled in yields {type=0,
        // nameLowerCase="rock band"}, because the four other strings are empty and skipped.
        if ( filterLocation != null && !filterLocation.isEmpty() ) {
            filters.put("origin", filterLocation);
        }
        if ( filterMaxAffluence != null && !filterMaxAffluence.isEmpty() ) {
            // Max affluence is put in as the typed string, not converted to a number.
            filters.put("maxAffluence", filterMaxAffluence);
        }
        if ( filterStyle != null && !filterStyle.isEmpty() ) {
            filters.put("style", filterStyle);
        }
        if ( filterAccessPolicy != null && !filterAccessPolicy.isEmpty() ) {
            filters.put("accessPolicy", filterAccessPolicy);
        }
        // Shown before the query starts and hidden at the end of the completion callback on both
        // the success and the failure path.
        showProgressDialog();
        SearchUtils.buildQuery(filters).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // An empty snapshot only shows the no-results message; the adapter is
                            // not touched and keeps its current list.
                            if (task.getResult().isEmpty() ) {
                                mNoResultsView.setVisibility(View.VISIBLE);
                                mSearchError.setVisibility(View.GONE);
                            } else {
                                mNoResultsView.setVisibility(View.GONE);
                                mSearchError.setVisibility(View.GONE);
                                List<User> users = new ArrayList<>();
                                for (DocumentSnapshot document : task.getResult()) {

                                    User user = document.toObject(User.class);
                                    // Keeps a user only if the name and style are both non-null
                                    // and non-empty and the uid differs from the logged-in user's,
                                    // so searchers never see themselves in the results.
                                    if (    user.getName() != null && !user.getName().isEmpty() &&
                                            user.getStyle() != null && !user.getStyle().isEmpty() &&
                                            !user.getUser_uid().equals(LoggedUser.getInstance().getUser().getUser_uid())) {
                                        users.add(user);
                                    }
                                }
                                // Replaces the adapter's list with only the users kept by the
                                // check above.
                                mUsersAdapter.setUsers(users);
                            }
                        } else {
                            mNoResultsView.setVisibility(View.GONE);
                            mSearchError.setVisibility(View.VISIBLE);
                            // Logs the failed task's exception under TAG.
                            Log.e(TAG, "Error getting documents: ", task.getException());
                        }
                        hideProgressDialog();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // Up navigation
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
