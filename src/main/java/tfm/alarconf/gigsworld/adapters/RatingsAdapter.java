/*
 * Lists the ratings a user has received, marking each as accepted or pending, showing stars only
 * for accepted ones, and opening a review screen when a row is tapped. The rater's type is the
 * view type, which chooses an artist or bar layout. onBindViewHolder then sets the acceptance
 * icon, the star image and the click data from the Rating at that position. setRatings replaces
 * the list and rebinds every row.
 */
package tfm.alarconf.gigsworld.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.activities.profile.rating.RateReviewActivity;
import tfm.alarconf.gigsworld.model.Rating;

/**
 * Ratings adapter for the RecyclerView
 */
public class RatingsAdapter extends RecyclerView.Adapter<RatingsAdapter.ViewHolder> {

    private Context mContext;

    private List<Rating> mRatings;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView stars;
        public TextView ratedBy;
        public ImageView acceptance;

        public ViewHolder(View itemView) {
            super(itemView);
            stars = itemView.findViewById(R.id.rating_stars_image);
            ratedBy = itemView.findViewById(R.id.rated_by);
            acceptance = itemView.findViewById(R.id.acceptance);
        }
    }

    public RatingsAdapter(Context context, List<Rating> ratingsList) {
        mContext = context;
        mRatings = ratingsList;
    }

    /**
     * The list is held by reference, not copied, and every visible row is rebound.
     */
    public void setRatings(List<Rating> ratingsList) {
        mRatings = ratingsList;
        notifyDataSetChanged();
    }

    /**
     * Rater type 0 maps to the artist layout in onCreateViewHolder, and any other value maps to
     * the bar layout.
     */
    @Override
    public int getItemViewType(int position) {
        return mRatings.get(position).getRatedByType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Both layouts must define rating_stars_image, rated_by and acceptance for the ViewHolder
        // lookups.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_rating_artist, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_rating_bar, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Rating rating = mRatings.get(position);
        // Rated By
        viewHolder.ratedBy.setText(rating.getRatedByName());

        // Stars code if rate is accepted
        // Accepted
        int acceptedDrawableId = R.drawable.pending;
        // The acceptance icon is always shown: the accepted image for an accepted rating,
        // otherwise the pending image.
        if (rating.isAccepted()) {
            acceptedDrawableId = R.drawable.accepted;
        }
        Glide.with(mContext)
                .load(acceptedDrawableId)
                .into(viewHolder.acceptance);

        // Stars appear only once a rating is accepted. An accepted 4-star rating shows the
        // accepted icon with stars_four, while a pending 5-star rating shows the pending icon and
        // hides the stars.
        if (rating.isAccepted()) {
            // Stars code
            int drawableId = R.drawable.stars_one;
            // stars_one is the starting value, so counts outside 1 to 5 keep the one-star image.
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
            // If accepted show stars
            Glide.with(mContext)
                    .load(drawableId)
                    .into(viewHolder.stars);
            viewHolder.stars.setVisibility(View.VISIBLE);
        } else {
            // Setting GONE here, and VISIBLE in the other branch, is needed because a recycled
            // holder may still carry the visibility from the rating it showed before.
            viewHolder.stars.setVisibility(View.GONE);
        }


        // The listener reads the rating from this tag, so a tap reflects the rating currently
        // bound to this recycled row.
        viewHolder.itemView.setTag(rating);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Rating rating = (Rating) v.getTag();
                // Intent to rate review activity
                Intent rateReviewIntent = new Intent(v.getContext(), RateReviewActivity.class);
                // All six values go to the review screen, including the private comment and the
                // star count, even while the rating is still pending.
                rateReviewIntent.putExtra("privateComment", rating.getPrivateComment());
                rateReviewIntent.putExtra("publicComment", rating.getPublicComment());
                rateReviewIntent.putExtra("stars", rating.getStars());
                rateReviewIntent.putExtra("ratedById", rating.getRatedById());
                rateReviewIntent.putExtra("ratedByName", rating.getRatedByName());
                rateReviewIntent.putExtra("isAccepted", rating.isAccepted());
                // Intent to new activity
                v.getContext().startActivity(rateReviewIntent);
            }

        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return mRatings.size();
    }
}
