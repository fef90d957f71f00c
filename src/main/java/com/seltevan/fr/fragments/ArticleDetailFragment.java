/*
 * Shows one article, identified by idArticle, with its title, byline, comment count, HTML body and
 * a row of action buttons, inside a scroll view whose header slides away on scroll. The id comes
 * from setIdArticle or, after recreation, from the saved state bundle, and must be set before the
 * view is created. onCreateView wires the views, loads the article (cache allowed first, bypassed
 * on swipe refresh) and reports the reading to NetworkManager. A successful load stores the
 * article, records an analytics event, fills the views and only then attaches the button
 * listeners, which read the stored article. The buttons open a video or link, add a calendar
 * event, search a map, or rate the article.
 */
package com.seltevan.fr.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevan.fr.R;
import com.seltevan.fr.activities.MainActivity;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.models.Article;
import com.seltevan.fr.utils.Snackbar;
import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnScrollViewOnScrollChangedListener;
import com.etiennelawlor.quickreturn.library.views.NotifyingScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment which displays an article
 */
public class ArticleDetailFragment extends Fragment {
    private NotifyingScrollView notifyingScrollView;
    private LinearLayout linearLayout;
    private WebView webView;
    private TextView title;
    private TextView date;
    private TextView commentsCount;
    private Button videoButton;
    private Button calendarButton;
    private Button mapButton;
    private Button ratingButton;
    private Button linkButton;
    private Button belowArticleComment;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;
    /**
     * Set by setArticle on each successful load; every button listener reads this field when
     * clicked, so a refresh changes what later clicks use.
     */
    private Article article;
    /**
     * Stays 0 when neither setIdArticle nor saved state supplied a value.
     */
    private int idArticle;
    private Context context;
    /**
     * Last value reported by the rating bar in the rating dialog; cast to int when sent.
     */
    private float ratingValue;
    /**
     * Indeterminate dialog shown while a rating request runs; dismissed by either rating callback.
     */
    private ProgressDialog progress;

    // Keeps idArticle across a recreation (rotation, process restore), when no setter is called.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            idArticle = savedInstanceState.getInt("idArticle");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("idArticle", idArticle);
    }

    // Loads the article and notifies that it is being read
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_article_detail, container, false);

        initView();
        loadArticle(true);
        // Runs on every view creation, right after the load starts and regardless of its outcome.
        NetworkManager.notifyReadingArticle(idArticle, context);

        return rootView;
    }

    /**
     * Get different views references and set adequate values
     */
    private void initView() {
        context = getActivity();
        title = (TextView) rootView.findViewById(R.id.title);
        date = (TextView) rootView.findViewById(R.id.date);
        webView = (WebView) rootView.findViewById(R.id.webview);
        videoButton = (Button) rootView.findViewById(R.id.video);
        calendarButton = (Button) rootView.findViewById(R.id.calendar);
        mapButton = (Button) rootView.findViewById(R.id.map);
        ratingButton = (Button) rootView.findViewById(R.id.rating);
        linkButton = (Button) rootView.findViewById(R.id.link);

        commentsCount = (TextView) rootView.findViewById(R.id.comments_count);
        belowArticleComment = (Button) rootView.findViewById(R.id.below_article_comment);
        belowArticleComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showComments(idArticle);
            }
        });

        // The icon font is applied to the five action buttons so their labels render as glyphs
        // from it.
        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome-webfont.ttf");
        videoButton.setTypeface(myFont);
        calendarButton.setTypeface(myFont);
        mapButton.setTypeface(myFont);
        ratingButton.setTypeface(myFont);
        linkButton.setTypeface(myFont);
        notifyingScrollView = (NotifyingScrollView)rootView.findViewById(R.id.scroll_view);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout);
        // Alpha 1 out of 255 makes the WebView background nearly transparent, so the layout behind
        // it shows through.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.article_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

        // Listener to swipe to refresh action
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadArticle(false);
            }
        });
    }

    /**
     * Same pattern as the other loads: indicator on, then a network request or, when offline, the
     * alert. useCache is passed to NetworkManager.getArticle as is.
     */
    private void loadArticle(boolean useCache) {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        if (NetworkManager.isConnected(context)) {
            NetworkManager.getArticle(useCache, idArticle, context, new Callback() {
                @Override
                public void onSuccess(Article article) {
                    // Stored first, because setOnButtonListeners below attaches handlers that read
                    // this field.
                    setArticle(article);

                    try {
                        // Analytics properties are the article title and the theme title looked up
                        // from the theme id. A JSONException is only logged, so the display still
                        // proceeds.
                        JSONObject props = new JSONObject();
                        props.put("Article", article.getTitle());
                        props.put("Thème", NetworkManager.getThemeTitle(article.getThemeId(), context));

                        NetworkManager.mixpanel.track("Lecture Article", props);
                    } catch (JSONException e) {
                        Log.e("Eazy News", "Unable to add properties to JSONObject", e);
                    }

                    // An empty field disables its button, so the matching click handler does not
                    // run for an empty value. The rating button is never disabled here.
                    if (article.getVideo().equals(""))
                        videoButton.setEnabled(false);
                    if (article.getStartDate().equals(""))
                        calendarButton.setEnabled(false);
                    if (article.getLocalisation().equals(""))
                        mapButton.setEnabled(false);
                    if (article.getLink().equals(""))
                        linkButton.setEnabled(false);

                    title.setText(article.getTitle());
                    date.setText(getString(R.string.by) + " " + article.getAuthor() +
                            getString(R.string.on) + " " + article.getDate());
                    // Set the comment count and add plural if necessary
                    commentsCount.setText(article.getComments() + " " + getString((article.getComments()>1) ? R.string.comments_count_plural : R.string.comments_count));
                    // Load HTML text into the WebView
                    webView.loadDataWithBaseURL(null, article.getText(), "text/html", "UTF-8", null);

                    // Attached after each successful load; setting a listener again replaces the
                    // earlier one, so repeated refreshes leave one handler per button.
                    setOnButtonListeners();
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(String message) {
                    Snackbar.show(getActivity(), message);
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            Snackbar.show(getActivity(), R.string.network_alert_content);
            // Posted too, so that it runs after the posted setRefreshing(true) above.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void setOnButtonListeners() {
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = article.getVideo();
                // Sanitize the link
                if (!link.toLowerCase().contains("://")) {
                    link = "http://" + link;
                }
                // Check if the URL is valid before attempting to connect
                if (Patterns.WEB_URL.matcher(link).matches()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } else {
                    Snackbar.show(getActivity(), R.string.link_error);
                }
            }
        });

        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an insert-event intent for a calendar app, filled through the extras
                // beginTime, endTime, allDay, title and eventLocation.
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                try {
                    // Dates must parse with the pattern yyyy-MM-dd HH:mm:ss; each parsed Date is
                    // passed as epoch milliseconds, read in the device's default time zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE);
                    intent.putExtra("beginTime", dateFormat.parse(article.getStartDate()).getTime());
                    // An empty end date simply leaves endTime out of the intent.
                    if (!article.getEndDate().equals(""))
                        intent.putExtra("endTime", dateFormat.parse(article.getEndDate()).getTime());
                } catch (ParseException e) {
                    // An unparsable start or end date stops here, before the intent is started.
                    Snackbar.show(getActivity(), R.string.date_error);
                    return;
                }
                intent.putExtra("allDay", article.getAllDay());
                intent.putExtra("title", article.getTitle());
                intent.putExtra("eventLocation", article.getLocalisation());
                startActivity(intent);
            }
        });

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A geo URI with coordinates 0,0 and a q parameter asks the map app to search for
                // the location text, encoded as a URI query.
                String mapQuery = String.format(Locale.FRANCE, "geo:0,0?q=%s", Uri.encode(article.getLocalisation()));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapQuery));
                context.startActivity(intent);
            }
        });

        ratingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A note of 0 or more means the article was already rated, so a note of 4 shows
                // the already-rated text followed by 4/5; only a negative note lets the user rate.
                if(article.getNote() >= 0) {
                    Toast toast = Toast.makeText(context, getString(R.string.article_already_rated) + " " + article.getNote() + "/5", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (NetworkManager.isConnected(context)) {
                    // The dialog is built only when online. Its layout supplies its own button and
                    // rating bar, and this local ratingButton shadows the fragment's field of the
                    // same name.
                    final AlertDialog ratingDialog = new AlertDialog.Builder(context).create();
                    View content = getActivity().getLayoutInflater().inflate(R.layout.rank_dialog, null);
                    Button ratingButton = (Button) content.findViewById(R.id.rating_button);
                    RatingBar ratingBar = (RatingBar) content.findViewById(R.id.rating_bar);

                    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            ratingValue = rating;
                        }
                    });

                    ratingButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shown before the request starts; both callbacks dismiss it.
                            progress = ProgressDialog.show(getActivity(), getActivity().getResources().getString(R.string.loading),
                                    getActivity().getResources().getString(R.string.loading), true);

                            // The cast truncates the bar's float, so 3.5 stars is sent as 3.
                            NetworkManager.rateArticle(article.getId(), (int) ratingValue, context, new Callback() {
                                @Override
                                public void onSuccess(String message) {
                                    progress.dismiss();
                                    Snackbar.show(getActivity(), message);
                                }

                                @Override
                                public void onFailure(String message) {
                                    progress.dismiss();
                                    Snackbar.show(getActivity(), message);
                                }
                            });

                            // The rating dialog closes as soon as the request is sent, and the
                            // outcome arrives later through a snackbar.
                            ratingDialog.dismiss();
                        }
                    });

                    ratingDialog.setView(content);
                    ratingDialog.show();
                } else {
                    Snackbar.show(getActivity(), R.string.network_alert_content);
                }
            }
        });

        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = article.getLink();
                // Sanitize the link
                if (!link.toLowerCase().contains("://")) {
                    link = "http://" + link;
                }
                // Check if the URL is valid before attempting to connect
                if (Patterns.WEB_URL.matcher(link).matches()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } else {
                    Snackbar.show(getActivity(), R.string.link_error);
                }
            }
        });
    }

    /**
     * Runs after onCreateView returns, so linearLayout and notifyingScrollView are already found.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        // Negative header height: the header may be translated upward by at most its own height.
        int minHeaderTranslation = -minHeaderHeight;
        linearLayout.setVisibility(View.VISIBLE);
        QuickReturnScrollViewOnScrollChangedListener quickReturnScrollViewOnScrollChangedListener = new QuickReturnScrollViewOnScrollChangedListener.Builder(QuickReturnViewType.HEADER)
                .header(linearLayout)
                .minHeaderTranslation(minHeaderTranslation)
                .build();
        notifyingScrollView.setOnScrollChangedListener(quickReturnScrollViewOnScrollChangedListener);
        notifyingScrollView.setOverScrollEnabled(false);
    }

    private void setArticle(Article article) {
        this.article = article;
    }

    /**
     * Must be called before the fragment's view is created, since onCreateView loads and reports
     * this id.
     */
    public void setIdArticle(int idArticle) {
        this.idArticle = idArticle;
    }
}
