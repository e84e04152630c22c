/*
 * Screen for editing the logged user's six external links, each a title and a URL. On start it
 * fills the twelve fields from LoggedUser's link list. The save button rebuilds the whole list
 * from the fields in slot order, stores it on LoggedUser, writes the user through
 * DatabaseSingleton and closes with RESULT_OK.
 */
package tfm.alarconf.gigsworld.activities.profile;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.firebaseManagers.DatabaseSingleton;
import tfm.alarconf.gigsworld.model.ExternalLink;
import tfm.alarconf.gigsworld.utils.LoggedUser;

public class EditExternalLinksActivity extends AppCompatActivity {

    /**
     * Titles and URLs pair by number: field N holds the link at list index N-1, both when filling
     * and when saving.
     */
    private EditText mLink1Title;
    private EditText mLink2Title;
    private EditText mLink3Title;
    private EditText mLink4Title;
    private EditText mLink5Title;
    private EditText mLink6Title;

    private EditText mLink1Url;
    private EditText mLink2Url;
    private EditText mLink3Url;
    private EditText mLink4Url;
    private EditText mLink5Url;
    private EditText mLink6Url;

    private FloatingActionButton mSaveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_external_links);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The listener is attached before the fields it reads are bound further down; this works
        // because clicks cannot arrive until onCreate has returned.
        mSaveButton = findViewById(R.id.save_external_links_info);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateExternalLinks();
            }
        });

        //Para visualizar la flecha hacia atrás en la vista
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mLink1Title = findViewById(R.id.link1_title);
        mLink1Url = findViewById(R.id.link1_url);

        mLink2Title = findViewById(R.id.link2_title);
        mLink2Url = findViewById(R.id.link2_url);

        mLink3Title = findViewById(R.id.link3_title);
        mLink3Url = findViewById(R.id.link3_url);

        mLink4Title = findViewById(R.id.link4_title);
        mLink4Url = findViewById(R.id.link4_url);

        mLink5Title = findViewById(R.id.link5_title);
        mLink5Url = findViewById(R.id.link5_url);

        mLink6Title = findViewById(R.id.link6_title);
        mLink6Url = findViewById(R.id.link6_url);

        // Must run after all twelve fields are bound, since it writes into each of them.
        fillInitialValues();
    }

    /**
     * With a null list every field keeps its layout default. Otherwise the list is read at indices
     * 0 through 5, so it has to hold at least six entries; a null entry leaves its pair of fields
     * empty while the others are still filled.
     */
    private void fillInitialValues() {
        ArrayList<ExternalLink> externalLinks = LoggedUser.getInstance().getExternalLinks();

        if (externalLinks != null) {
            if (externalLinks.get(0) != null) {
                mLink1Title.setText(externalLinks.get(0).getTitle());
                mLink1Url.setText(externalLinks.get(0).getLink());
            }

            if (externalLinks.get(1) != null) {
                mLink2Title.setText(externalLinks.get(1).getTitle());
                mLink2Url.setText(externalLinks.get(1).getLink());
            }

            if (externalLinks.get(2) != null) {
                mLink3Title.setText(externalLinks.get(2).getTitle());
                mLink3Url.setText(externalLinks.get(2).getLink());
            }

            if (externalLinks.get(3) != null) {
                mLink4Title.setText(externalLinks.get(3).getTitle());
                mLink4Url.setText(externalLinks.get(3).getLink());
            }

            if (externalLinks.get(4) != null) {
                mLink5Title.setText(externalLinks.get(4).getTitle());
                mLink5Url.setText(externalLinks.get(4).getLink());
            }

            if (externalLinks.get(5) != null) {
                mLink6Title.setText(externalLinks.get(5).getTitle());
                mLink6Url.setText(externalLinks.get(5).getLink());
            }
        }
    }

    /**
     * Always builds exactly six links, one per slot, even when fields are blank. An empty field
     * gives an empty string, not null, so the saved list keeps its length and the next
     * fillInitialValues finds all six indices.
     */
    private void updateExternalLinks() {
        ArrayList<ExternalLink> externalLinks = new ArrayList<>();

        externalLinks.add(new ExternalLink(mLink1Title.getText().toString(), mLink1Url.getText().toString()));
        externalLinks.add(new ExternalLink(mLink2Title.getText().toString(), mLink2Url.getText().toString()));
        externalLinks.add(new ExternalLink(mLink3Title.getText().toString(), mLink3Url.getText().toString()));
        externalLinks.add(new ExternalLink(mLink4Title.getText().toString(), mLink4Url.getText().toString()));
        externalLinks.add(new ExternalLink(mLink5Title.getText().toString(), mLink5Url.getText().toString()));
        externalLinks.add(new ExternalLink(mLink6Title.getText().toString(), mLink6Url.getText().toString()));

        // The list is handed to LoggedUser before the user is fetched for saving; the database
        // write takes the user object as LoggedUser returns it after that.
        LoggedUser.getInstance().setExternalLinks(externalLinks);

        DatabaseSingleton.getInstance().updateUser(LoggedUser.getInstance().getUser());

        // The launching intent is returned unchanged; the caller learns only RESULT_OK.
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
