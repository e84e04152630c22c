/*
 * A plain Firestore bean for one rating, stored under users/{rated uid}/ratings/{rater uid}.
 * DatabaseSingleton.addRating writes it with accepted false. acceptRating later flips only that
 * field, and rejectRating deletes the document. Each field is stored under the property name taken
 * from its getter or is-method.
 */
package tfm.alarconf.gigsworld.model;

/**
 * A rating received by the owner of users/{uid}/ratings, stored under the rater's id. The
 * public comment and the stars are shown on the profile only once the rating is accepted.
 */
public class Rating {

    /**
     * Equals the document id, so one rater holds at most one rating per rated user.
     */
    private String ratedById;
    private String ratedByName;
    private int ratedByType;
    private String privateComment;
    private String publicComment;
    /**
     * The value passed to addRating is stored as is; no range is checked here.
     */
    private int stars;
    /**
     * Stored as the field "accepted", which acceptRating updates by that name. Renaming
     * isAccepted/setAccepted would leave that update writing a field this class no longer reads.
     */
    private boolean accepted;
    /**
     * Text in "yyyy-MM-dd HH:mm:ss" form, set by addRating when the rating is stored.
     */
    private String datetime;

    /**
     * Needed by Firebase to rebuild the object from its stored fields.
     */
    public Rating() {
    }

    /**
     * Note the order: privateComment comes before publicComment and stars comes after both, while
     * addRating takes stars between the two comments.
     */
    public Rating(String ratedById, String ratedByName, int ratedByType, String privateComment, String publicComment, int stars, boolean accepted, String datetime) {
        this.ratedById = ratedById;
        this.ratedByName = ratedByName;
        this.ratedByType = ratedByType;
        this.privateComment = privateComment;
        this.publicComment = publicComment;
        this.stars = stars;
        this.accepted = accepted;
        this.datetime = datetime;
    }

    public String getRatedById() {
        return ratedById;
    }

    public void setRatedById(String ratedById) {
        this.ratedById = ratedById;
    }

    public String getRatedByName() {
        return ratedByName;
    }

    public void setRatedByName(String ratedByName) {
        this.ratedByName = ratedByName;
    }

    public int getRatedByType() {
        return ratedByType;
    }

    public void setRatedByType(int ratedByType) {
        this.ratedByType = ratedByType;
    }

    public String getPrivateComment() {
        return privateComment;
    }

    public void setPrivateComment(String privateComment) {
        this.privateComment = privateComment;
    }

    public String getPublicComment() {
        return publicComment;
    }

    public void setPublicComment(String publicComment) {
        this.publicComment = publicComment;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
