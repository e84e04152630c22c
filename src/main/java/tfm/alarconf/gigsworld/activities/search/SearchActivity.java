/*
 * Shows a filter form for searching users in one of two modes, chosen by the integer "TYPE" extra.
 * Artist mode (1) shows the name, location and style areas, and music-bar mode (2) also shows max
 * affluence and access policy. onCreate binds the views and routes clicks from the search button
 * and the five clear icons to onClick; a missing or unknown type closes the screen. The search
 * button copies every field's text into an intent for ShowSearchResultsActivity, with FILTER_TYPE
 * set to 0 in artist mode and 1 otherwise, and any other click falls through to the parent's
 * onClick.
 */
package tfm.alarconf.gigsworld.activities.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.activities.ActivityWithDrawer;

public class SearchActivity extends ActivityWithDrawer implements View.OnClickListener{

    public static final int SEARCH_ARTIST = 1;
    public static final int SEARCH_MUSIC_BAR = 2;
    /**
     * Stays -1 until a valid TYPE extra is read; onCreate finishes the activity unless it becomes
     * SEARCH_ARTIST or SEARCH_MUSIC_BAR, and onClick maps anything but SEARCH_ARTIST to filter
     * type 1.
     */
    private int mSearchType = -1;

    // Views
    LinearLayout mNameArea;
    /**
     * Each area wraps one filter's row so the mode methods can show or hide it as a unit.
     */
    LinearLayout mLocationArea;
    LinearLayout mMaxAffluenceArea;
    LinearLayout mStyleArea;
    LinearLayout mAccessPolicyArea;

    /**
     * Each clear icon empties only its own field and leaves the other filters untouched.
     */
    ImageView mClearFilterName;
    ImageView mClearFilterOrigin;
    ImageView mClearFilterMaxAffluence;
    ImageView mClearFilterStyle;
    ImageView mClearFilterAccessPolicy;

    Button mSearchButton;
    EditText mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Layout
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        manageDrawer(toolbar);

        mNameArea = findViewById(R.id.search_name_area);
        mName = findViewById(R.id.filter_name);

        mLocationArea = findViewById(R.id.search_location_area);
        // mOrigin, mMaxAffluence, mStyle and mAccessPolicy are not declared in this class, so they
        // are inherited from ActivityWithDrawer.
        mOrigin = findViewById(R.id.filter_location);

        mMaxAffluenceArea = findViewById(R.id.search_max_affluence_area);
        mMaxAffluence = findViewById(R.id.filter_max_affluence);

        mStyleArea = findViewById(R.id.search_style_area);
        mStyle = findViewById(R.id.field_style);

        mAccessPolicyArea = findViewById(R.id.search_access_policy_area);
        mAccessPolicy = findViewById(R.id.filter_access_policy);

        mSearchButton = findViewById(R.id.search_button);
        mClearFilterName = findViewById(R.id.clear_filter_name);
        mClearFilterOrigin = findViewById(R.id.clear_filter_location);
        mClearFilterMaxAffluence = findViewById(R.id.clear_filter_max_affluence);
        mClearFilterStyle = findViewById(R.id.clear_filter_style);
        mClearFilterAccessPolicy = findViewById(R.id.clear_filter_access_policy);


        // All six views share this activity as their listener, so onClick must tell them apart by
        // view id.
        mSearchButton.setOnClickListener(this);
        mClearFilterName.setOnClickListener(this);
        mClearFilterOrigin.setOnClickListener(this);
        mClearFilterMaxAffluence.setOnClickListener(this);
        mClearFilterStyle.setOnClickListener(this);
        mClearFilterAccessPolicy.setOnClickListener(this);

        // Extras
        Bundle extras = getIntent().getExtras();
        // getInt is called with -1 as its default, so a missing key and an explicit -1 are treated
        // alike and leave mSearchType at -1.
        if (extras != null && extras.getInt("TYPE", -1) != -1) {
            mSearchType = extras.getInt("TYPE", -1);
            // Hide the corresponding menu item
            if (mSearchType == SEARCH_ARTIST) {
                hideMenuItem(R.id.nav_search_artists);
            }else {
                hideMenuItem(R.id.nav_search_music_bar);
            }
        }
        if (mSearchType == SEARCH_ARTIST) {
            prepareSearchArtistMode();
        } else if (mSearchType == SEARCH_MUSIC_BAR) {
            prepareSearchMusicBarMode();
        } else {
            // With no usable type there is no form to show; for example, a launch without extras
            // keeps -1 and ends here.
            finish();
        }
    }

    /**
     * Artist mode hides max affluence and access policy, but onClick still reads those fields, so
     * any text left in them still reaches the intent.
     */
    private void prepareSearchArtistMode() {
        setTitle(R.string.title_activity_search_artists);

        mNameArea.setVisibility(View.VISIBLE);
        mLocationArea.setVisibility(View.VISIBLE);
        mMaxAffluenceArea.setVisibility(View.GONE);
        mStyleArea.setVisibility(View.VISIBLE);
        mAccessPolicyArea.setVisibility(View.GONE);

    }

    /**
     * Music-bar mode shows all five filter areas.
     */
    private void prepareSearchMusicBarMode() {
        setTitle(R.string.title_activity_search_music_bars);

        mNameArea.setVisibility(View.VISIBLE);
        mLocationArea.setVisibility(View.VISIBLE);
        mMaxAffluenceArea.setVisibility(View.VISIBLE);
        mStyleArea.setVisibility(View.VISIBLE);
        mAccessPolicyArea.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Every field is sent whether it is empty or not; ShowSearchResultsActivity drops empty
        // strings, so a blank field adds no condition.
        if (i == R.id.search_button) {
            //create the intent
            Intent searchIntent = new Intent(this, ShowSearchResultsActivity.class);
            //fill the intent and launch the activity
            EditText filterNameView = findViewById(R.id.filter_name);
            String filterName = filterNameView.getText().toString();
            searchIntent.putExtra(ShowSearchResultsActivity.FILTER_NAME, filterName);

            String filterLocation = mOrigin.getText().toString();
            searchIntent.putExtra(ShowSearchResultsActivity.FILTER_LOCATION, filterLocation);

            TextView filterMaxAffluenceView = findViewById(R.id.filter_max_affluence);
            String filterMaxAffluence = filterMaxAffluenceView.getText().toString();
            searchIntent.putExtra(ShowSearchResultsActivity.FILTER_MAX_AFFLUENCE, filterMaxAffluence);

            String filterStyle = mStyle.getText().toString();
            searchIntent.putExtra(ShowSearchResultsActivity.FILTER_STYLE, filterStyle);

            TextView filterAccessPolicyView = findViewById(R.id.filter_access_policy);
            String filterAccessPolicy = filterAccessPolicyView.getText().toString();
            searchIntent.putExtra(ShowSearchResultsActivity.FILTER_ACCESS_POLICY, filterAccessPolicy);

            if( mSearchType == SEARCH_ARTIST ) {
                // FILTER_TYPE becomes the "type" query filter: 0 for artists, 1 for every other
                // mode.
                searchIntent.putExtra(ShowSearchResultsActivity.FILTER_TYPE, 0);
            } else {
                searchIntent.putExtra(ShowSearchResultsActivity.FILTER_TYPE, 1);
            }
            startActivity(searchIntent);
        } else if (i == R.id.clear_filter_name) {
            mName.setText("");
        } else if (i == R.id.clear_filter_location) {
            mOrigin.setText("");
        } else if (i == R.id.clear_filter_max_affluence) {
            mMaxAffluence.setText("");
        } else if (i == R.id.clear_filter_style) {
            mStyle.setText("");
        } else if (i == R.id.clear_filter_access_policy) {
            mAccessPolicy.setText("");
        } else {
            // Ids not handled here are passed to the parent's onClick.
            super.onClick(v);
        }
    }

    /**
     * These four overrides only pass the view to the parent's handler of the same name.
     */
    @Override
    public void changeStyleClick(View view) {
        super.changeStyleClick(view);
    }

    @Override
    public void changeOriginClick(View view) {
        super.changeOriginClick(view);
    }

    @Override
    public void changeAccessPolicyClick(View view) {
        super.changeAccessPolicyClick(view);
    }

    @Override
    public void changeMaxAffluenceClick(View view) {
        super.changeMaxAffluenceClick(view);
    }
}
