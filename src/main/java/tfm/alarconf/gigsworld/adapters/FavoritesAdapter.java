/*
 * Lists the user's favorite users by name and opens a read-only profile screen for the one tapped.
 * Each row's layout is chosen from the favorite's user type, and the row's click handler passes
 * only that user's id on. setFavorites swaps in a new list and rebinds everything.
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

import java.util.List;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.activities.profile.ProfileViewOnlyActivity;
import tfm.alarconf.gigsworld.model.FavoriteUser;

/**
 * Favorites adapter for the RecyclerView
 */
public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ViewHolder> {

    private Context mContext;

    private List<FavoriteUser> mFavorites;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public ImageView userImage;

        public ViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.favorite_user_name);
        }
    }

    public FavoritesAdapter(Context context, List<FavoriteUser> favorites) {
        mContext = context;
        mFavorites = favorites;
    }

    /**
     * The list is held by reference. Edits made in place elsewhere are only shown after a call
     * like this one notifies RecyclerView.
     */
    public void setFavorites(List<FavoriteUser> favoriteUsers) {
        mFavorites = favoriteUsers;
        notifyDataSetChanged();
    }

    /**
     * The favorite's user type doubles as the view type, so RecyclerView recycles artist and bar
     * rows separately and never binds one into the other's layout.
     */
    @Override
    public int getItemViewType(int position) {
        return mFavorites.get(position).getFavoriteUserType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the artist layout and every other value the bar layout; both must contain
        // favorite_user_name.
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_favorites_artist, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_favorites_bar, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        FavoriteUser favoriteUser = mFavorites.get(position);
        viewHolder.userName.setText(favoriteUser.getFavoriteUserName());

        // Tagging the row with its current item lets the listener fetch the right favorite even
        // after the view is recycled for another position.
        viewHolder.itemView.setTag(favoriteUser);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FavoriteUser favorite = (FavoriteUser) v.getTag();
                // Intent to view only profile activity
                Intent profileViewOnlyIntent = new Intent(v.getContext(), ProfileViewOnlyActivity.class);
                // Only the favorite's uid is passed, under the key "user_uid".
                profileViewOnlyIntent.putExtra("user_uid", favorite.getFavoriteUserId());
                // Intent to new activity
                v.getContext().startActivity(profileViewOnlyIntent);
            }

        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return mFavorites.size();
    }
}
