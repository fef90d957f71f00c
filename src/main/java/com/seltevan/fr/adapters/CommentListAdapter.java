/*
 * Holds the article id and the owning CommentListFragment so rows can act on their own. Edit opens
 * CommentActivity through the fragment, so the result goes to the fragment rather than the
 * activity. Delete sends its request from here and passes the server message to
 * fragment.onCommentDeleted. Whether a comment is the user's own is decided at bind time by
 * comparing its author id with the stored user's id. One click listener serves both buttons and
 * tells them apart by identity.
 */
package com.seltevan.fr.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seltevan.fr.R;
import com.seltevan.fr.activities.CommentActivity;
import com.seltevan.fr.fragments.CommentListFragment;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.managers.SharedPreferencesManager;
import com.seltevan.fr.models.Comment;
import com.seltevan.fr.utils.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments of an article, each row with author, date and text. Only the signed-in user's own
 * comments offer edit (CommentActivity, whose result the fragment handles) and delete.
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {
    /**
     * Starts empty and is replaced as a whole by update.
     */
    private List<Comment> commentList;
    /**
     * Used to look up the stored user, to build the CommentActivity intent and for the network
     * calls.
     */
    private Context context;
    private int idArticle;
    private CommentListFragment fragment;

    public CommentListAdapter(Context context, int idArticle, CommentListFragment fragment) {
        this.context = context;
        this.idArticle = idArticle;
        this.fragment = fragment;
        commentList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Comment c = commentList.get(position);

        holder.name.setText(c.getUsername());
        holder.date.setText(c.getDate());
        holder.content.setText(c.getContent());

        // Set on every bind because rows are recycled: a reused row must hide both buttons again
        // for another user's comment. A stored user is required, since getUser(context).getId() is
        // read directly.
        int own = c.getIdUser() == SharedPreferencesManager.getUser(context).getId() ? View.VISIBLE : View.GONE;
        holder.edit.setVisibility(own);
        holder.delete.setVisibility(own);
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    /**
     * Keeps the given list itself; the caller must notify the adapter afterwards.
     */
    public void update(List<Comment> list) {
        commentList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView date;
        public TextView content;
        public Button edit;
        public Button delete;

        public ViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.name);
            date = (TextView) view.findViewById(R.id.date);
            content = (TextView) view.findViewById(R.id.content);
            edit = (Button) view.findViewById(R.id.edit);
            delete = (Button) view.findViewById(R.id.delete);
            edit.setOnClickListener(this);
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The comment is looked up at click time from the row's current position.
            Comment c = commentList.get(getAdapterPosition());

            // Any click other than edit is the delete button, since only these two buttons get
            // this listener.
            if (view == edit) {
                Intent intent = new Intent(context, CommentActivity.class);
                // CommentActivity goes into edit mode because CommentID is given here, and it is 0
                // or more.
                intent.putExtra("ArticleID", idArticle);
                intent.putExtra("CommentID", c.getId());
                intent.putExtra("Content", c.getContent());
                // Request code 1: the fragment shows the result and reloads, as after adding one
                fragment.startActivityForResult(intent, 1);
            } else if (!NetworkManager.isConnected(context)) {
                // When offline, the delete is not sent and the list stays as it is.
                Snackbar.show(fragment.getActivity(), R.string.network_alert_content);
            } else {
                // The list is not changed here. The fragment's onCommentDeleted receives the
                // server message and handles the update.
                NetworkManager.deleteComment(c.getId(), context, new Callback() {
                    @Override
                    public void onSuccess(String message) {
                        fragment.onCommentDeleted(message);
                    }

                    @Override
                    public void onFailure(String message) {
                        Snackbar.show(fragment.getActivity(), message);
                    }
                });
            }
        }
    }
}
