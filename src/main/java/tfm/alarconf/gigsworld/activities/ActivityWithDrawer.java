/*
 * Gives activities a navigation drawer: it wires the toolbar toggle, routes drawer menu taps to
 * other screens, and fills the drawer header with the logged-in user's picture, name and email. A
 * subclass calls manageDrawer once its layout, which must contain drawer_layout and nav_view, is
 * set. The header views are looked up and filled in onCreateOptionsMenu. They are stored in fields
 * inherited from BaseActivity, so updateMenuInfo can later refresh them from the LoggedUser
 * singleton.
 */
package tfm.alarconf.gigsworld.activities;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.activities.chat.ChatsListActivity;
import tfm.alarconf.gigsworld.activities.favorites.FavoriteListActivity;
import tfm.alarconf.gigsworld.activities.login.LoginActivity;
import tfm.alarconf.gigsworld.activities.main.MenuPrincipal;
import tfm.alarconf.gigsworld.activities.profile.ProfileActivity;
import tfm.alarconf.gigsworld.activities.profile.rating.RateListActivity;
import tfm.alarconf.gigsworld.activities.search.SearchActivity;
import tfm.alarconf.gigsworld.model.User;
import tfm.alarconf.gigsworld.utils.LoggedUser;

public class ActivityWithDrawer extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener{


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer is closed before any screen is started, so it is already shut if the user
        // comes back to this activity.
        drawer.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            Intent menuPrincipalIntent = new Intent(this, MenuPrincipal.class);
            startActivity(menuPrincipalIntent);
        } else if (id == R.id.nav_search_artists) {
            Intent searchArtistIntent = new Intent(this, SearchActivity.class);
            // TYPE tells the shared SearchActivity which search to run.
            searchArtistIntent.putExtra("TYPE", SearchActivity.SEARCH_ARTIST);
            startActivity(searchArtistIntent);
        } else if(id == R.id.nav_search_music_bar) {
            Intent searchMusicBarIntent = new Intent(this, SearchActivity.class);
            searchMusicBarIntent.putExtra("TYPE", SearchActivity.SEARCH_MUSIC_BAR);
            startActivity(searchMusicBarIntent);
        } else if (id == R.id.nav_favorites) {
            Intent favoritesIntent = new Intent(this, FavoriteListActivity.class);
            startActivity(favoritesIntent);
        } else if (id == R.id.nav_chats) {
            Intent chatsListIntent = new Intent(this, ChatsListActivity.class);
            startActivity(chatsListIntent);
        } else if (id == R.id.nav_ratings){
            Intent ratingListIntent = new Intent(this, RateListActivity.class);
            startActivity(ratingListIntent);
        } else if (id == R.id.sign_out) {
            // The cached user is cleared before LoginActivity starts, so the next screen sees no
            // logged-in user.
            LoggedUser.getInstance().clearUser();
            Intent logoutIntent = new Intent(this, LoginActivity.class);
            // These flags empty the whole task, so Back from the login screen cannot return to any
            // signed-in screen.
            logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(logoutIntent);
            finish();
            // Firebase sign-out runs after finish(). finish() only schedules the close, so this
            // line still runs in this call.
            FirebaseAuth.getInstance().signOut();
        }
        // True is returned for every item, including ids matched by no branch, so the tapped item
        // is shown as selected.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the three drawer header views are handled; any other view clicked with this
        // listener is ignored.
        if (id == R.id.user_image || id == R.id.user_mail || id == R.id.user_name) {
            // Uses the runtime class name so that, on the profile screen itself, another
            // ProfileActivity is not stacked on top; the drawer is just closed there.
            if (!this.getClass().getSimpleName().equals("ProfileActivity")) {
                editProfile();
            } else {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        }
    }

    protected void editProfile() {
        Intent profileIntent = new Intent(this, ProfileActivity.class);
        startActivity(profileIntent);
    }

    /**
     * The item id must exist in the navigation menu, since findItem's result is used without a
     * null check.
     */
    protected void hideMenuItem(int itemId) {
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(itemId).setVisible(false);
    }

    /**
     * The toggle is added only when the layout has a drawer. nav_view, by contrast, is required,
     * because its listener is set unconditionally.
     */
    public void manageDrawer(Toolbar toolbar){
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            // syncState makes the toolbar icon match the drawer's current open or closed state.
            toggle.syncState();
        }
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Back first closes an open drawer; only a second press leaves the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The header views are looked up here rather than at creation. Until this runs, the header
        // fields stay null and updateMenuInfo skips them.
        mMenuEmailText = findViewById(R.id.user_mail);
        mMenuEmailText.setOnClickListener(this);
        mMenuUserNameText = findViewById(R.id.user_name);
        mMenuUserNameText.setOnClickListener(this);
        mMenuUserImage = findViewById(R.id.user_image);
        mMenuUserImage.setOnClickListener(this);
        updateMenuInfo();
        // No menu is inflated; returning true only lets the options menu be shown.
        return true;
    }

    protected void updateMenuInfo() {
        User loggedUser = LoggedUser.getInstance().getUser();
        // With no logged-in user, the header keeps whatever it showed before.
        if (loggedUser != null) {
            if (mMenuUserImage != null) {
                // A null image URL becomes Uri.EMPTY, so Glide fails the load and shows
                // icon_profile instead.
                Uri imageUrl = getUriFromString(loggedUser.getImageUrl());
                Glide.with(this)
                        .load(imageUrl)
                        .error(R.drawable.icon_profile)
                        .into(mMenuUserImage);
            }
            if (mMenuUserNameText != null) {
                String userName = loggedUser.getName();
                // A null or empty name falls back to the default_user_name string; a missing email
                // leaves the field blank instead.
                if (userName != null && !userName.isEmpty()) {
                    mMenuUserNameText.setText(userName);
                } else {
                    mMenuUserNameText.setText(R.string.default_user_name);
                }
            }
            if (mMenuEmailText != null) {
                String emailText = loggedUser.getEmail();
                if (emailText != null && !emailText.isEmpty()) {
                    mMenuEmailText.setText(emailText);
                } else {
                    mMenuEmailText.setText("");
                }
            }
        }
    }
}
