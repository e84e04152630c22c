/*
 * A plain Firestore bean for one favorite entry. It has a no-argument constructor and a getter and
 * setter per field. Firestore stores each field under the property name taken from its getter, so
 * renaming a getter renames the stored field.
 */
package tfm.alarconf.gigsworld.model;

/**
 * A user that the owner of users/{uid}/favorites marked as favorite, and when
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class FavoriteUser {

    /**
     * Also used by DatabaseSingleton.addFavorite as the document id, so favoriting the same user
     * twice overwrites one document instead of adding a second.
     */
    private String favoriteUserId;
    private String favoriteUserName;
    /**
     * Copied from the favorite's User type, where 0 is an artist and 1 a music bar.
     */
    private int favoriteUserType;
    /**
     * Text, not a timestamp. Its fixed-width form makes text order match time order.
     */
    private String datetime;

    /**
     * Needed by Firebase to rebuild the object from its stored fields.
     */
    public FavoriteUser() {
    }

    public FavoriteUser(String favoriteUserId, String favoriteUserName, int favoriteUserType, String datetime) {
        this.favoriteUserId = favoriteUserId;
        this.favoriteUserName = favoriteUserName;
        this.favoriteUserType = favoriteUserType;
        this.datetime = datetime;
    }

    public String getFavoriteUserId() {
        return favoriteUserId;
    }

    public void setFavoriteUserId(String favoriteUserId) {
        this.favoriteUserId = favoriteUserId;
    }

    public String getFavoriteUserName() {
        return favoriteUserName;
    }

    public void setFavoriteUserName(String favoriteUserName) {
        this.favoriteUserName = favoriteUserName;
    }

    public int getFavoriteUserType() {
        return favoriteUserType;
    }

    public void setFavoriteUserType(int favoriteUserType) {
        this.favoriteUserType = favoriteUserType;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
