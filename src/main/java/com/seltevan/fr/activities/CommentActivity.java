/*
 * Sends the typed text when the send button is pressed, after a connectivity check, as either an
 * update or a create request through NetworkManager. Both requests share one callback. Success
 * closes the screen with the server message as its result. Failure keeps the screen open with the
 * text unchanged and shows the message, so the user can send again.
 */
package com.seltevan.fr.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.seltevan.fr.R;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.utils.Snackbar;

/**
 * Writes a comment on the article "ArticleID", or edits the comment "CommentID" when it is given
 * (its text in "Content"). The server's message goes back as the result "result".
 */
public class CommentActivity extends Activity {
    private EditText content;
    private int idArticle;
    private int idComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        content = (EditText) findViewById(R.id.content);
        // The defaults decide the mode. A missing CommentID gives -1, so only an id of 0 or more
        // turns the screen into edit mode, and only then is the field filled from Content.
        idArticle = getIntent().getIntExtra("ArticleID", 0);
        idComment = getIntent().getIntExtra("CommentID", -1);
        if (idComment >= 0)
            content.setText(getIntent().getStringExtra("Content"));
    }

    /**
     * Bound to the layout's send button. The text is read at click time and sent exactly as typed.
     */
    public void onSend(View view) {
        String text = content.getText().toString();
        Callback callback = new Callback() {
            @Override
            public void onSuccess(String message) {
                setResult(RESULT_OK, new Intent().putExtra("result", message));
                finish();
            }

            @Override
            public void onFailure(String message) {
                Snackbar.show(CommentActivity.this, message);
            }
        };

        // When offline, nothing is sent, the screen stays open and the typed text is kept.
        if (!NetworkManager.isConnected(this)) {
            Snackbar.show(this, R.string.network_alert_content);
        } else if (idComment >= 0) {
            NetworkManager.updateComment(idComment, text, this, callback);
        } else {
            NetworkManager.createComment(idArticle, text, this, callback);
        }
    }
}
