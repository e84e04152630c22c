/*
 * A click on either button validates both fields, shows the progress dialog and starts an
 * asynchronous Firebase Auth call: a sign-in, or an account creation that carries a prepared User.
 * Both completions go through onAuthenticated, which hides the dialog and shows a toast on
 * failure. On success it writes the new account's document, but only when creating one, and then
 * replaces this screen with MenuPrincipal. The only type choice is the radio group: the music bar
 * button gives 1 and anything else gives 0.
 */
package tfm.alarconf.gigsworld.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.activities.BaseActivity;
import tfm.alarconf.gigsworld.activities.main.MenuPrincipal;
import tfm.alarconf.gigsworld.firebaseManagers.DatabaseSingleton;
import tfm.alarconf.gigsworld.model.User;

/**
 * The app's entry: signs in with e-mail and password, or creates the account of an artist or a
 * music bar together with its users/{uid} document, then opens MenuPrincipal.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FFF LoginActivity";

    /**
     * Bound once in onCreate; onClick and validateForm read these views on every tap.
     */
    private EditText mEmail;
    private EditText mPassword;
    private RadioGroup mUserType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mEmail = findViewById(R.id.email);
        mPassword = findViewById(R.id.password);
        mUserType = findViewById(R.id.user_type);

        // Both buttons share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.email_sign_in_button).setOnClickListener(this);
        findViewById(R.id.create_account_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Validation runs before the dialog is shown, so an empty field never leaves a dialog open
        // without a request in flight.
        if (!validateForm()) {
            return;
        }
        final String email = mEmail.getText().toString();
        String password = mPassword.getText().toString();
        showProgressDialog();
        // Any id other than the sign-in button is taken as account creation.
        if (v.getId() == R.id.email_sign_in_button) {
            FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            onAuthenticated(task, null);
                        }
                    });
        } else {
            // The User is built before the request and captured by the listener, because its uid
            // only exists once the account has been created.
            final User user = new User();
            user.setEmail(email);
            // getCheckedRadioButtonId returns -1 when nothing is checked, so no choice also gives
            // 0 (artist). For example, checking the music bar button gives 1.
            user.setType(mUserType.getCheckedRadioButtonId() == R.id.user_type_music_bar ? 1 : 0);
            FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            onAuthenticated(task, user);
                        }
                    });
        }
    }

    /**
     * On success, a new account's user document is written under its uid before the home screen
     * opens; newUser is null for a sign-in.
     */
    private void onAuthenticated(Task<AuthResult> task, User newUser) {
        // Hidden first, so the dialog closes on both success and failure.
        hideProgressDialog();
        if (!task.isSuccessful()) {
            Log.e(TAG, "Authentication failed", task.getException());
            Toast.makeText(this, R.string.error_sign_in, Toast.LENGTH_LONG).show();
            return;
        }
        if (newUser != null) {
            // After a successful creation, the current user is the account just made, so its uid
            // keys the document.
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            newUser.setUser_uid(uid);
            // The write is issued and not awaited, so the menu opens while it may still be
            // pending.
            DatabaseSingleton.getInstance().createUser(uid, newUser);
        }
        startActivity(new Intent(this, MenuPrincipal.class));
        // Finishing removes the login screen from the back stack, so Back from the menu does not
        // return here.
        finish();
    }

    private boolean validateForm() {
        // Both fields are checked, so both errors can show at once.
        boolean valid = true;
        for (EditText field : new EditText[]{mEmail, mPassword}) {
            if (TextUtils.isEmpty(field.getText().toString())) {
                field.setError(getText(R.string.camp_requerit));
                valid = false;
            } else {
                // Clears an error left from an earlier failed attempt once the field has text.
                field.setError(null);
            }
        }
        return valid;
    }
}
