/*
 * Form for editing the logged user's general profile details. The layout's fields are bound, the
 * areas that ProfileUtils decides the user's type does not need are hidden, and every field is
 * pre-filled from the LoggedUser copy of the user. On save, name and style must be non-empty.
 * Every field is then copied onto that same user object, which is written to the database under
 * the logged uid before the screen closes with RESULT_OK.
 */
package tfm.alarconf.gigsworld.activities.profile;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.activities.BaseActivity;
import tfm.alarconf.gigsworld.firebaseManagers.DatabaseSingleton;
import tfm.alarconf.gigsworld.model.User;
import tfm.alarconf.gigsworld.utils.LoggedUser;
import tfm.alarconf.gigsworld.utils.ProfileUtils;

public class EditGeneralInfoActivity extends BaseActivity {

    private static String TAG = "EditGeneralInfoActivity FFF";

    private EditText mName;
    private EditText mAddress;
    private EditText mMembers;
    private EditText mInfluences;
    private EditText mDiscography;
    private EditText mDescription;

    private FloatingActionButton mSaveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_general_info);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mName = findViewById(R.id.field_profile_name);
        mStyle = findViewById(R.id.field_style);
        mOrigin = findViewById(R.id.field_profile_origin);
        mAddress = findViewById(R.id.field_profile_address);
        mMembers = findViewById(R.id.field_profile_members);
        mInfluences = findViewById(R.id.field_profile_influences);
        mDiscography = findViewById(R.id.field_profile_discography);
        mMaxAffluence = findViewById(R.id.field_profile_max_affluence);
        mAccessPolicy = findViewById(R.id.field_profile_access_policy);
        mDescription = findViewById(R.id.field_profile_description);

        // Only the area views are passed here; fillInitialValues and updateGeneralInfo below still
        // read and write every field, hidden or not.
        ProfileUtils.hideUnneededFields(
                LoggedUser.getInstance().getUser().getType(),
                findViewById(R.id.profile_address_area),
                findViewById(R.id.profile_members_area),
                findViewById(R.id.profile_influences_area),
                findViewById(R.id.profile_discography_area),
                findViewById(R.id.profile_max_affluence_area),
                findViewById(R.id.profile_access_policy_area)
        );

        // Runs after every field is bound, since it sets text on each one.
        fillInitialValues();

        mSaveButton = findViewById(R.id.save_general_info);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateGeneralInfo();
            }
        });

        //Para visualizar la flecha hacia atrás en la vista
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void fillInitialValues() {
        User user = LoggedUser.getInstance().getUser();

        mName.setText(user.getName());
        mStyle.setText(user.getStyle());
        mOrigin.setText(user.getOrigin());
        mAddress.setText(user.getAddress());
        mMembers.setText(user.getMembers());
        mInfluences.setText(user.getInfluences());
        mDiscography.setText(user.getDiscography());
        mMaxAffluence.setText(user.getMaxAffluence());
        mAccessPolicy.setText(user.getAccessPolicy());
        mDescription.setText(user.getDescription());
    }

    // [START update_general_info]
    private void updateGeneralInfo() {
        // Nothing is changed or saved when validation fails; the errors set on the fields are the
        // only feedback.
        if (validateForm()) {
            // This is the user object held by LoggedUser, edited in place, so its fields change
            // before the database write starts.
            User user = LoggedUser.getInstance().getUser();

            user.setName(mName.getText().toString());
            // A lowercase copy of the name is stored next to it, for example "The Band" gives "the
            // band". Both must be updated together. Locale.ROOT gives the same copy on every
            // device.
            user.setNameLowerCase(mName.getText().toString().toLowerCase(Locale.ROOT));
            user.setStyle(mStyle.getText().toString());
            user.setOrigin(mOrigin.getText().toString());
            user.setAddress(mAddress.getText().toString());
            user.setMembers(mMembers.getText().toString());
            user.setInfluences(mInfluences.getText().toString());
            user.setDiscography(mDiscography.getText().toString());
            user.setMaxAffluence(mMaxAffluence.getText().toString());
            user.setAccessPolicy(mAccessPolicy.getText().toString());
            user.setDescription(mDescription.getText().toString());

            LoggedUser.getInstance().setUser(user);

            // The whole user object is written under the logged user's uid, so every profile field
            // is sent, not only the edited ones.
            DatabaseSingleton.getInstance().createUser(LoggedUser.getInstance().getUser_uid(), user);

            setResult(RESULT_OK, getIntent());
            finish();
        }
    }
    // [END update_general_info]

    private boolean validateForm() {
        // Every check runs even after one fails, so both missing fields show their error at once.
        // For example, an empty name with style "Rock" marks the name, clears any old error on
        // style and returns false. TextUtils.isEmpty rejects only null or zero-length text, so a
        // name made of spaces passes.
        boolean valid = true;

        String name = mName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            mName.setError(getText(R.string.camp_requerit));
            valid = false;
        } else {
            mName.setError(null);
        }

        String style = mStyle.getText().toString();
        if (TextUtils.isEmpty(style)) {
            mStyle.setError(getText(R.string.camp_requerit));
            valid = false;
        } else {
            mStyle.setError(null);
        }

        return valid;
    }

    /**
     * These overrides only hand the click to the base activity's handler of the same name.
     */
    @Override
    public void changeOriginClick(View v) {
        super.changeOriginClick(v);
    }

    @Override
    public void changeStyleClick(View v) {
        super.changeStyleClick(v);
    }

    @Override
    public void changeAccessPolicyClick(View v) {
        super.changeAccessPolicyClick(v);
    }

    @Override
    public void changeMaxAffluenceClick(View v) {
        super.changeMaxAffluenceClick(v);
    }
}
