/*
 * Lists the ratings shown on a profile, each row giving the rater's name, a star image, the public
 * comment and the date-time text. Every row uses one layout, so no view type is computed and all
 * holders are interchangeable. Rows are display-only, with no click handling. setRatings replaces
 * the list and rebinds all rows.
 */
package tfm.alarconf.gigsworld.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.model.Rating;

/**
 * Profile ratings adapter for the RecyclerView
 */
public class ProfileRatingsAdapter extends RecyclerView.Adapter<ProfileRatingsAdapter.ViewHolder> {

    private Context mContext;

    private List<Rating> mRatings;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView stars;
        public TextView ratedBy;
        public TextView comment;
        public TextView datetime;

        public ViewHolder(View itemView) {
            super(itemView);
            stars = itemView.findViewById(R.id.profile_rating_stars_image);
            ratedBy = itemView.findViewById(R.id.profile_rating_rated_by);
            comment = itemView.findViewById(R.id.profile_rating_comment);
            datetime = itemView.findViewById(R.id.profile_rating_datetime);
        }
    }

    public ProfileRatingsAdapter(Context context, List<Rating> ratingsList) {
        mContext = context;
        mRatings = ratingsList;
    }

    /**
     * The caller's list is kept by reference, and notifyDataSetChanged forces every visible row to
     * rebind.
     */
    public void setRatings(List<Rating> ratingsList) {
        mRatings = ratingsList;
        notifyDataSetChanged();
    }

    @Override
    public ProfileRatingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_profile_rating, parent, false);
        return new ProfileRatingsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfileRatingsAdapter.ViewHolder viewHolder, int position) {
        Rating rating = mRatings.get(position);
        // Rated By
        viewHolder.ratedBy.setText(rating.getRatedByName());
        // Stars code
        int drawableId = R.drawable.stars_one;
        // The star count picks one of five drawables. For example, 3 selects stars_three.
        // stars_one is also the starting value, so a count outside 1 to 5, such as 0 or 6, takes
        // the default branch and still shows one star.
        switch (rating.getStars()) {
            case 1:
                drawableId = R.drawable.stars_one;
                break;
            case 2:
                drawableId = R.drawable.stars_two;
                break;
            case 3:
                drawableId = R.drawable.stars_three;
                break;
            case 4:
                drawableId = R.drawable.stars_four;
                break;
            case 5:
                drawableId = R.drawable.stars_five;
                break;
            default:
                break;
        }
        // Show stars
        Glide.with(mContext)
                .load(drawableId)
                .into(viewHolder.stars);

        // Comment
        viewHolder.comment.setText(rating.getPublicComment());

        // Datetime
        viewHolder.datetime.setText(rating.getDatetime());
    }

    /**
     * The size is read directly, so the list must be non-null. If the caller edits it in place,
     * setRatings or another notify call is needed before RecyclerView sees the new count.
     */
    @Override
    public int getItemCount() {
        return mRatings.size();
    }
}
