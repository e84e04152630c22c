package tfm.alarconf.gigsworld.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.activities.BaseActivity;
import tfm.alarconf.gigsworld.model.ExternalLink;
import tfm.alarconf.gigsworld.model.User;

/**
 * Fills the areas of a profile screen, shared by the view-only profile and the own profile.
 */
public class ProfileUtils {

    public static void manageGeneralInfoArea(User user, TextView name, TextView style, TextView origin,
                                             TextView address, TextView members, TextView influences,
                                             TextView discography, TextView maxAffluence,
                                             TextView accessPolicy, TextView description) {
        name.setText(user.getName());
        style.setText(user.getStyle());
        origin.setText(user.getOrigin());
        address.setText(user.getAddress());
        members.setText(user.getMembers());
        influences.setText(user.getInfluences());
        discography.setText(user.getDiscography());
        maxAffluence.setText(user.getMaxAffluence());
        accessPolicy.setText(user.getAccessPolicy());
        description.setText(user.getDescription());
    }

    /**
     * Artists (type 0) show members, influences and discography; music bars show address,
     * maximum affluence and access policy.
     */
    public static void hideUnneededFields(int userType, LinearLayout address, LinearLayout members,
                                          LinearLayout influences, LinearLayout discography,
                                          LinearLayout maxAffluence, LinearLayout accessPolicy) {
        int artistRows = userType == 0 ? View.VISIBLE : View.GONE;
        int musicBarRows = userType == 0 ? View.GONE : View.VISIBLE;
        members.setVisibility(artistRows);
        influences.setVisibility(artistRows);
        discography.setVisibility(artistRows);
        address.setVisibility(musicBarRows);
        maxAffluence.setVisibility(musicBarRows);
        accessPolicy.setVisibility(musicBarRows);
    }

    /**
     * Loads the profile picture; without one, icon_profile shows, which on the own profile
     * (viewOnly false) is also where a tap picks the first picture.
     */
    public static void manageImageInfoArea(User user, Context context, ImageView profileImage,
                                           boolean viewOnly) {
        loadImage(context, user.getImageUrl(), profileImage);
    }

    /**
     * Shows images 1 to 3. Another user's profile (viewOnly) hides the empty slots, or the whole
     * row behind the no-images text; the own profile keeps every slot, where a tap adds an image.
     */
    public static void manageImagesArea(User user, Context context, ImageView imageOne, ImageView imageTwo,
                                        ImageView imageThree, TextView noImagesText, LinearLayout imagesLayout,
                                        boolean viewOnly) {
        String[] urls = {user.getImage1Url(), user.getImage2Url(), user.getImage3Url()};
        ImageView[] views = {imageOne, imageTwo, imageThree};
        boolean anyImage = false;
        for (int i = 0; i < views.length; i++) {
            boolean hasImage = urls[i] != null && !urls[i].isEmpty();
            anyImage |= hasImage;
            views[i].setVisibility(hasImage || !viewOnly ? View.VISIBLE : View.GONE);
            loadImage(context, urls[i], views[i]);
        }
        boolean showImages = anyImage || !viewOnly;
        imagesLayout.setVisibility(showImages ? View.VISIBLE : View.GONE);
        noImagesText.setVisibility(showImages ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the title and link views pair by pair with the user's links in order; a pair without
     * a link is hidden.
     */
    public static void manageExternalLinks(User user, Map<TextView, TextView> linkViews) {
        List<ExternalLink> links = user.getExternalLinks();
        int position = 0;
        for (Map.Entry<TextView, TextView> views : linkViews.entrySet()) {
            ExternalLink link = links != null && position < links.size() ? links.get(position) : null;
            position++;
            boolean shown = link != null && link.getLink() != null && !link.getLink().isEmpty();
            views.getKey().setText(shown ? link.getTitle() : "");
            views.getValue().setText(shown ? link.getLink() : "");
            views.getKey().setVisibility(shown ? View.VISIBLE : View.GONE);
            views.getValue().setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    private static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context)
                .load(BaseActivity.getUriFromString(url))
                .error(R.drawable.icon_profile)
                .into(view);
    }
}
