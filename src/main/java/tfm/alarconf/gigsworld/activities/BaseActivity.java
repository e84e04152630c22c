/*
 * Common activity base: it manages one reusable progress dialog, turns image URL strings into
 * Uris, hides the soft keyboard, and offers pick-one dialogs for style, origin, access policy and
 * maximum affluence. Each picker lists a string array resource. The tapped index goes through
 * User.Mappings, and the result is written into a TextView field that the subclass must assign.
 * The drawer header fields are declared here but filled by ActivityWithDrawer.
 */
package tfm.alarconf.gigsworld.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.annotation.VisibleForTesting;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.model.User;

/**
 * Base class for Activities in this app. Shows a progress dialog and selector dialogs.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Log tag shared by every subclass through protected access.
     */
    protected static final String TAG = "BaseActivity FFF";

    /**
     * Drawer header views; they stay null until ActivityWithDrawer.onCreateOptionsMenu assigns
     * them.
     */
    protected ImageView mMenuUserImage;
    protected TextView mMenuEmailText, mMenuUserNameText;

    @VisibleForTesting
    public ProgressDialog mProgressDialog;

    public void showProgressDialog() {
        showProgressDialog(getString(R.string.loading));
    }

    /**
     * The dialog is built once; later calls only replace its message and show it again.
     */
    public void showProgressDialog(String text) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // Touching outside the dialog cancels it, so it cannot be relied on to block input.
            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.setMessage(text);
            mProgressDialog.setIndeterminate(true);
        } else {
            mProgressDialog.setMessage(text);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop keeps the dialog from staying attached to a screen that is no longer
        // visible.
        hideProgressDialog();
    }

    public static Uri getUriFromString(String uri) {
        Uri imageUri;
        try {
            // Uri.parse throws NullPointerException on null input; for example, null yields
            // Uri.EMPTY instead of an exception.
            imageUri = Uri.parse(uri);
        } catch (NullPointerException ex) {
            imageUri = Uri.EMPTY;
        }
        return imageUri;
    }

    /**
     * Targets for the picker dialogs below. A subclass must assign whichever it uses before that
     * picker is clicked.
     */
    protected TextView mStyle, mOrigin, mMaxAffluence, mAccessPolicy;

    /**
     * The View parameter matches the signature Android uses for click handlers named in layout
     * XML.
     */
    public void changeStyleClick(View view) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.style_selector_title);

        String[] types = getResources().getStringArray(R.array.styles);

        alert.setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 'which' is the zero-based position of the tapped row in R.array.styles. It is
                // converted through User.Mappings rather than taken from the array text.
                mStyle.setText(User.Mappings.getStyleByCode(which));
            }
        });
        alert.show();
    }

    public void changeOriginClick(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.origin_selector_title);

        String[] types = getResources().getStringArray(R.array.origins);

        alert.setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The tapped index in R.array.origins is mapped to the text shown.
                mOrigin.setText(User.Mappings.getOriginByCode(which));
            }
        });
        alert.show();
    }

    public void changeAccessPolicyClick(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.access_policy_selector_title);

        String[] types = getResources().getStringArray(R.array.access_policies);

        alert.setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The tapped index in R.array.access_policies is mapped the same way.
                mAccessPolicy.setText(User.Mappings.getAccessPolicyByCode(which));
            }
        });
        alert.show();
    }

    public void changeMaxAffluenceClick(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.max_affluence_selector_title);

        String[] types = getResources().getStringArray(R.array.affluences);

        alert.setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The tapped index in R.array.affluences is mapped through getAffluenceByCode.
                mMaxAffluence.setText(User.Mappings.getAffluenceByCode(which));
            }
        });
        alert.show();
    }

    protected void hideKeyboard() {
        // Hide keyboard if any control with focus.
        View view = this.getCurrentFocus();
        // The keyboard is only hidden when some view has focus, since its window token is needed.
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
