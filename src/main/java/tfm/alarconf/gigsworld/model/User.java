/*
 * The Firestore bean for a user document, written whole by DatabaseSingleton.createUser and
 * updateUser. Firestore reads and writes it through the no-argument constructor and the getter and
 * setter pairs. The stored field names come from the getters: getUser_uid stores "user_uid" and
 * getImage1Url stores "image1Url", so renaming a getter moves the data to a new field. Profile
 * texts are kept as display strings. Mappings turns the numeric codes of the selector dialogs into
 * those strings. Each pair of methods only reads or writes its own field; no field is derived from
 * another.
 */
package tfm.alarconf.gigsworld.model;

import java.util.ArrayList;

/**
 * A user document users/{uid}: an artist (type 0) or a music bar (type 1), with its profile, its
 * pictures (imageUrl and image1Url to image3Url) and its external links.
 */
public class User {

    /**
     * Set by LoginActivity from the new account's uid and equal to the document id. updateUser
     * picks the document from this field, so it must be set before any update.
     */
    private String user_uid;
    private String name;
    /**
     * Nothing in this class fills it from name: setName leaves it unchanged.
     */
    private String nameLowerCase;
    private String email;
    /**
     * StorageSingleton maps image type 1 to this field and types 2 to 4 to image1Url through
     * image3Url.
     */
    private String imageUrl;
    private String image1Url;
    private String image2Url;
    private String image3Url;
    /**
     * Zero by default, so a freshly built User counts as an artist until setType says otherwise.
     * UsersAdapter and ProfileUtils treat 0 as an artist and any other value as a music bar.
     */
    private int type;
    private String style;
    private String origin;
    private String address;
    private String members;
    private String influences;
    private String discography;
    /**
     * Kept as text, for example "Fins a 100 persones" from Mappings, not as a number.
     */
    private String maxAffluence;
    private String accessPolicy;
    private String description;
    /**
     * Null until set. ProfileUtils.manageExternalLinks treats null the same as an empty list.
     */
    private ArrayList<ExternalLink> externalLinks;

    /**
     * Needed by Firebase to rebuild the object from its stored fields.
     */
    public User() {
    }

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameLowerCase() {
        return nameLowerCase;
    }

    public void setNameLowerCase(String nameLowerCase) {
        this.nameLowerCase = nameLowerCase;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImage1Url() {
        return image1Url;
    }

    public void setImage1Url(String image1Url) {
        this.image1Url = image1Url;
    }

    public String getImage2Url() {
        return image2Url;
    }

    public void setImage2Url(String image2Url) {
        this.image2Url = image2Url;
    }

    public String getImage3Url() {
        return image3Url;
    }

    public void setImage3Url(String image3Url) {
        this.image3Url = image3Url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getInfluences() {
        return influences;
    }

    public void setInfluences(String influences) {
        this.influences = influences;
    }

    public String getDiscography() {
        return discography;
    }

    public void setDiscography(String discography) {
        this.discography = discography;
    }

    public String getMaxAffluence() {
        return maxAffluence;
    }

    public void setMaxAffluence(String maxAffluence) {
        this.maxAffluence = maxAffluence;
    }

    public String getAccessPolicy() {
        return accessPolicy;
    }

    public void setAccessPolicy(String accessPolicy) {
        this.accessPolicy = accessPolicy;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<ExternalLink> getExternalLinks() {
        return externalLinks;
    }

    public void setExternalLinks(ArrayList<ExternalLink> externalLinks) {
        this.externalLinks = externalLinks;
    }

    /**
     * Texts of the codes that the selector dialogs hand on: a code is the row of the matching array
     * resource (styles, origins, access_policies, affluences), which lists the same texts in the same
     * order.
     */
    public static class Mappings {

        /**
         * Ten styles, codes 0 to 9, with 9 being "Altres". The origins have codes 0 to 4, the
         * access policies 0 to 2 and the affluences 0 to 4.
         */
        private static final String[] STYLES = {"Rock", "Pop", "Jazz", "Blues", "Metal", "Folk",
                "Electrònica", "Hip hop", "Clàssica", "Altres"};
        private static final String[] ORIGINS = {"Barcelona", "Girona", "Lleida", "Tarragona", "Altres"};
        private static final String[] ACCESS_POLICIES = {"Entrada lliure", "Consumició obligatòria",
                "Entrada de pagament"};
        private static final String[] AFFLUENCES = {"Fins a 50 persones", "Fins a 100 persones",
                "Fins a 250 persones", "Fins a 500 persones", "Més de 500 persones"};

        /**
         * The code is used directly as the index. For example, 2 returns "Jazz", and 10 or a
         * negative code throws ArrayIndexOutOfBoundsException.
         */
        public static String getStyleByCode(int code) {
            return STYLES[code];
        }

        public static String getOriginByCode(int code) {
            return ORIGINS[code];
        }

        public static String getAccessPolicyByCode(int code) {
            return ACCESS_POLICIES[code];
        }

        /**
         * For example, code 4 returns "Més de 500 persones", the last entry; 5 is already out of
         * range.
         */
        public static String getAffluenceByCode(int code) {
            return AFFLUENCES[code];
        }
    }
}
