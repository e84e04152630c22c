/*
 * Drives the search form and the results screen under Robolectric. Each test builds an activity
 * from an Intent, works its views by clicks and by choosing items in the latest alert dialog, then
 * checks the extras of the activity it starts next. The first two tests check that the search type
 * decides which filter areas show and that the chosen selector texts travel as extras. The third
 * seeds users with a style of its own and checks which of them are listed and which profile a row
 * click opens.
 */
package tfm.alarconf.gigsworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import tfm.alarconf.gigsworld.activities.profile.ProfileViewOnlyActivity;
import tfm.alarconf.gigsworld.activities.search.SearchActivity;
import tfm.alarconf.gigsworld.activities.search.ShowSearchResultsActivity;
import tfm.alarconf.gigsworld.model.User;

public class SearchTest extends AppTestCase {

    /**
     * Passes the search type as the TYPE extra; setup() takes the activity through create, start
     * and resume, so its views can be clicked at once.
     */
    private static SearchActivity search(int type) {
        Intent intent = new Intent().putExtra("TYPE", type);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void artistSearchSendsItsFiltersWithTheSelectorsTexts() {
        signIn(newUser("Searcher", 1, "Rock"));
        SearchActivity search = search(SearchActivity.SEARCH_ARTIST);
        // An artist search hides both bar-only filters, maximum affluence and access policy.
        assertEquals(View.GONE, search.findViewById(R.id.search_max_affluence_area).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_access_policy_area).getVisibility());

        // Choosing index 2 in the style dialog must put the third entry of R.array.styles into the
        // field; the STYLE extra checked below expects that entry to be "Jazz".
        search.findViewById(R.id.field_style).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(search.getResources().getStringArray(R.array.styles)[2], text(search, R.id.field_style));
        // A location is picked and then cleared, so LOCATION must arrive as an empty string, not
        // as the picked item.
        search.findViewById(R.id.filter_location).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        search.findViewById(R.id.clear_filter_location).performClick();
        ((EditText) search.findViewById(R.id.filter_name)).setText("The Band");

        search.findViewById(R.id.search_button).performClick();
        // One-slot array handed to nextStarted; its first element is read below as the started
        // intent.
        Intent[] started = new Intent[1];
        assertEquals(ShowSearchResultsActivity.class.getName(), nextStarted(search, started));
        // The default of -1 makes a missing USER_TYPE fail; an artist search must send 0.
        assertEquals(0, started[0].getIntExtra("USER_TYPE", -1));
        assertEquals("Jazz", started[0].getStringExtra("STYLE"));
        assertEquals("", started[0].getStringExtra("LOCATION"));
        assertEquals("The Band", started[0].getStringExtra("NAME"));
    }

    @Test
    public void musicBarSearchShowsAndSendsEveryFilter() {
        // No user is signed in here; the music-bar type must show both bar-only filter areas.
        SearchActivity search = search(SearchActivity.SEARCH_MUSIC_BAR);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_max_affluence_area).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_access_policy_area).getVisibility());

        // Index 4 of the affluences and index 0 of the access policies are chosen, and both texts
        // must come back unchanged as extras.
        search.findViewById(R.id.filter_max_affluence).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        search.findViewById(R.id.filter_access_policy).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        search.findViewById(R.id.search_button).performClick();
        Intent[] started = new Intent[1];
        assertEquals(ShowSearchResultsActivity.class.getName(), nextStarted(search, started));
        // A music-bar search must send USER_TYPE 1.
        assertEquals(1, started[0].getIntExtra("USER_TYPE", -1));
        assertEquals(search.getResources().getStringArray(R.array.affluences)[4], started[0].getStringExtra("MAX_AFFLUENCE"));
        assertEquals(search.getResources().getStringArray(R.array.access_policies)[0], started[0].getStringExtra("ACCESS_POLICY"));
    }

    @Test
    public void resultsListOnlyNamedUsersOfTheTypeAndFiltersButTheSearcher() {
        // A style unique to this run keeps users created by other tests in the same process out of
        // these results.
        String style = "Style " + System.nanoTime();
        User wanted = newUser("Wanted Band", 0, style);
        // Of the users below, only "Wanted Band" may be listed: this one has no name, the next is
        // of type 1, the next has another style, and the last is the signed-in searcher.
        newUser(null, 0, style);
        newUser("Same Style Bar", 1, style);
        newUser("Other Style Band", 0, "Rock");
        signIn(newUser("Searching Band", 0, style));

        // The filters go straight to the results screen without the form; an empty NAME must not
        // exclude the wanted band.
        Intent filters = new Intent().putExtra("USER_TYPE", 0).putExtra("STYLE", style).putExtra("NAME", "");
        ShowSearchResultsActivity results =
                Robolectric.buildActivity(ShowSearchResultsActivity.class, filters).setup().get();
        // Waits on idle() before reading the list, since the results can arrive after setup
        // returns.
        idle();

        List<View> rows = rows((RecyclerView) results.findViewById(R.id.search_results_list));
        assertEquals(1, rows.size());
        assertEquals("Wanted Band", ((TextView) rows.get(0).findViewById(R.id.user_name_row)).getText().toString());
        rows.get(0).performClick();
        Intent[] started = new Intent[1];
        assertEquals(ProfileViewOnlyActivity.class.getName(), nextStarted(results, started));
        // A row click must open the read-only profile of that row's user, identified by uid.
        assertEquals(wanted.getUser_uid(), started[0].getStringExtra("user_uid"));

        // The same filters intent is reused with only NAME changed to a name no user has, which
        // must show the no-results view.
        filters.putExtra("NAME", "NOBODY " + style);
        results = Robolectric.buildActivity(ShowSearchResultsActivity.class, filters).setup().get();
        idle();
        assertEquals(View.VISIBLE, results.findViewById(R.id.search_no_results).getVisibility());
    }
}
