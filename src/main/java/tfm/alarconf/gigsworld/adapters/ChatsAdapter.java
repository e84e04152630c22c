/*
 * Shows the user's chats, each row naming the other participant and flagging unread messages, and
 * opens the conversation when a row is tapped. For each position, RecyclerView asks
 * getItemViewType, which returns the other participant's type. onCreateViewHolder uses that value
 * to pick one of two row layouts, and onBindViewHolder fills the row from the Chat at the same
 * position. The list is held by reference and replaced through setChats, which rebinds every row.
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
import tfm.alarconf.gigsworld.activities.chat.ChatActivity;
import tfm.alarconf.gigsworld.model.Chat;
import tfm.alarconf.gigsworld.utils.LoggedUser;

/**
 * Chats adapter for the RecyclerView
 */
public class ChatsAdapter extends RecyclerView.Adapter<ChatsAdapter.ViewHolder>{

    private Context mContext;
    private List<Chat> mChats;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public ImageView unreadMessages;

        public ViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.chat_user_name);
            unreadMessages = itemView.findViewById(R.id.chat_unread_messages);
        }
    }

    public ChatsAdapter(Context context, List<Chat> chats) {
        mContext = context;
        mChats = chats;
    }

    /**
     * The caller's list is kept as is, not copied. notifyDataSetChanged makes RecyclerView
     * re-query the count and rebind every visible row.
     */
    public void setChats(List<Chat> chatsList) {
        mChats = chatsList;
        notifyDataSetChanged();
    }

    @Override
    public ChatsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes straight from getItemViewType, so 0 inflates the artist row and any other
        // value, not only 1, inflates the bar row. Both layouts need chat_user_name and
        // chat_unread_messages for the ViewHolder lookups.
        View view;
        // Chat with artist
        if (viewType == 0 )
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_chat_artst, parent, false);
            // Chat with bar
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_chat_bar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatsAdapter.ViewHolder viewHolder, int position) {
        Chat chat = mChats.get(position);
        viewHolder.userName.setText(chat.getChatWithUserName());

        // There are unread messages
        if (chat.isUnreadMessages()) {
            Glide.with(mContext)
                    .load(R.drawable.unread_message)
                    .into(viewHolder.unreadMessages);
            viewHolder.unreadMessages.setVisibility(View.VISIBLE);
        // No unread messages
        } else {
            // The icon must be hidden explicitly because holders are recycled; otherwise a row
            // that once showed an unread chat would keep the icon when rebound to a read one.
            viewHolder.unreadMessages.setVisibility(View.GONE);
        }

        // The listener reads the chat back from the tag at click time, so a recycled row always
        // opens the chat it is currently bound to.
        viewHolder.itemView.setTag(chat);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Chat chat = (Chat) v.getTag();
                // The conversation screen gets both sides: the logged-in user's uid, name and type
                // from LoggedUser, which must hold a user when the row is tapped, and the other
                // participant's id, name and type from the chat.
                Intent chatIntent = new Intent(v.getContext(), ChatActivity.class);
                // Send my user information plus chat with user information
                chatIntent.putExtra("user", LoggedUser.getInstance().getUser_uid());
                chatIntent.putExtra("userName", LoggedUser.getInstance().getUser().getName());
                chatIntent.putExtra("userType", LoggedUser.getInstance().getUser().getType());
                chatIntent.putExtra("chatWith", chat.getChatWithUser());
                chatIntent.putExtra("chatWithName", chat.getChatWithUserName());
                chatIntent.putExtra("chatWithType", chat.getChatWithUserType());
                v.getContext().startActivity(chatIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return mChats.size();
    }

    /**
     *
     * @param position Which chat
     * @return 0 artist, 1 bar
     */
    @Override
    public int getItemViewType(int position)
    {
        return mChats.get(position).getChatWithUserType();
    }
}
