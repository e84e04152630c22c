package tfm.alarconf.gigsworld.utils;

import java.util.ArrayList;

import tfm.alarconf.gigsworld.model.ExternalLink;
import tfm.alarconf.gigsworld.model.User;

/**
 * The signed-in user's document, shared by every screen of the process. MenuPrincipal loads it
 * after sign-in; sign-out clears it.
 */
public class LoggedUser {

    private static final LoggedUser INSTANCE = new LoggedUser();

    private User mUser;

    public static LoggedUser getInstance() {
        return INSTANCE;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public void clearUser() {
        mUser = null;
    }

    /**
     * The uid of the loaded user, so a user must be loaded.
     */
    public String getUser_uid() {
        return mUser.getUser_uid();
    }

    public ArrayList<ExternalLink> getExternalLinks() {
        return mUser.getExternalLinks();
    }

    public void setExternalLinks(ArrayList<ExternalLink> externalLinks) {
        mUser.setExternalLinks(externalLinks);
    }
}
