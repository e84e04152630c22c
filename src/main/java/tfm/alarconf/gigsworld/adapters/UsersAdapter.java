/*
 * Shows a list of User as RecyclerView rows. The row layout depends on each user's type, through
 * getItemViewType and onCreateViewHolder. At bind time the row's view is tagged with its user. The
 * click listener reads that tag back and opens ProfileViewOnlyActivity with the user's uid as the
 * "user_uid" extra, so a tap always opens the user now shown in that recycled row. setUsers swaps
 * the whole list and redraws it.
 */
package tfm.alarconf.gigsworld.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.activities.profile.ProfileViewOnlyActivity;
import tfm.alarconf.gigsworld.model.User;

/**
 * Search results adapter for the RecyclerView
 */
public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.ViewHolder> {

    /**
     * The screen that lists the users; a row opens the profile from it.
     */
    private Context mContext;

    /**
     * Held by reference, not copied. getItemCount calls size() on it, so it has to be a list and
     * not null.
     */
    private List<User> mUsers;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public TextView userStyle;

        /**
         * One holder serves both holder_user_artist and holder_user_bar, so both layouts need
         * both ids.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.user_name_row);
            userStyle = itemView.findViewById(R.id.user_style_row);
        }
    }

    public UsersAdapter(Context context, List<User> users) {
        mContext = context;
        mUsers = users;
    }

    public void setUsers(List<User> users) {
        mUsers = users;
        // Every row is rebound, since no per-item change is known when the list is replaced.
        notifyDataSetChanged();
    }

    /**
     * The user's type selects the row layout: 0 inflates the artist layout, any other value the
     * bar layout.
     */
    @Override
    public int getItemViewType(int position) {
        return mUsers.get(position).getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType is the user type returned by getItemViewType. For example, type 0 gives the
        // artist layout, while 1 or any other number gives the bar layout.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_user_artist, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_user_bar, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        User user = mUsers.get(position);
        viewHolder.userName.setText(user.getName());
        viewHolder.userStyle.setText(user.getStyle());

        // The tag is reset on every bind. When a view is recycled for another position, its
        // listener then reads the new user, not the one it was first bound to.
        viewHolder.itemView.setTag(user);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tag at click time rather than the captured position or user.
                User user = (User) v.getTag();
                Intent profileViewOnlyIntent = new Intent(mContext, ProfileViewOnlyActivity.class);
                // Only the uid is passed, so the profile screen has to find the rest of the user
                // by that id.
                profileViewOnlyIntent.putExtra("user_uid", user.getUser_uid());
                mContext.startActivity(profileViewOnlyIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }
}
