package com.seltevan.fr.managers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.seltevan.fr.R;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.models.Article;
import com.seltevan.fr.models.Comment;
import com.seltevan.fr.models.Contact;
import com.seltevan.fr.models.Document;
import com.seltevan.fr.models.Filter;
import com.seltevan.fr.models.Folder;
import com.seltevan.fr.models.InfoUI;
import com.seltevan.fr.models.Organisation;
import com.seltevan.fr.models.Response;
import com.seltevan.fr.models.Theme;
import com.seltevan.fr.models.User;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.Base64;
import com.loopj.android.http.RequestParams;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gestion des connexions au web service.
 * Un Post / Get est envoyé au web service. La réponse est traitée dans les différentes callback de la requête.
 * Une fonction de "Callback" est utilisé pour notifier les listeners que la requête a terminé.
 */
public class NetworkManager {

    // TAG
    private static final String TAG = NetworkManager.class.getSimpleName();

    // HTTP_CLIENT
    private static AsyncHttpClient client;

    // MIXPANEL objet
    public static MixpanelAPI mixpanel = null;

    // CACHE DOSSIER
    private static int cachedFolderId = 0;
    private static List<Folder> cachedFolderList;
    private static List<Theme> cachedThemeList;

    /**
     * Paramètre le client Http de la requête
     * @return le client http
     */
    private static AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient(false, 80, 443);
            client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
            client.getHttpClient().getParams().setParameter(org.apache.http.params.CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        }
        return client;
    }

    /**
     * Traite les headers pour la requête
     * @param useCache si on doit ou on peut utiliser le cache
     * @return les headers http
     */
    private static Header[] getHeaders(boolean useCache) {
        ArrayList<Header> headers = new ArrayList<Header>();
        if (!useCache) {
            Header hCacheControl = new BasicHeader("Cache-Control", "no-cache");
            headers.add(hCacheControl);
        }
        Header[] array = new Header[headers.size()];
        return headers.toArray(array);
    }

    /**
     * Indique si l'user à accèes à internet
     * @param context context de la requête
     * @return si le device est connecté au réseau
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }

        return false;
    }

    /***
     * Crée les paramètres de base pour toutes les requêtes (task, version, id_ce,...)
     * @param context contexte de la requête
     * @param user user connecté ou qui va se connecter
     * @param task tache executé par cette requête
     * @return les paramètres
     */
    protected static HashMap<String, String> getDefaultParams(Context context, User user, String task) {
        HashMap<String, String> params = new HashMap<String, String>();

        // Traite les paramètres spécifiques à l'application
        String uuid = SharedPreferencesManager.getUUID(context);

        // Ajoute les paramètres de version du WS etc...
        params.put("format", "raw");
        params.put("type", "AND");
        params.put("token", uuid);
        params.put("uuid", uuid);
        params.put("version", "v2");
        params.put("identifiant_ce", Base64.encodeToString(user.getIdCe().getBytes(), Base64.DEFAULT));
        params.put("task", task);

        // Version app
        try {
            params.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            params.put("app_version", "UNDEFINED");
        }

        return params;
    }

    /**
     * Crée les paramètres d'une requête HTTP
     * @param context contexte de la requête
     * @param user user connecté ou qui va se connecter
     * @param task tache executé par cette requête
     * @return les paramètres de la requête
     */
    protected static RequestParams getRequestParams(Context context, User user, String task) {
        return new RequestParams(getDefaultParams(context, user, task));
    }

    /**
     * Crée l'url d'une requête HTTP POST
     * @param context contexte de la requête
     * @param user user connecté ou qui va se connecter
     * @param task tache executé par cette requête
     * @return l'url de la requête
     */
    protected static String getPostRequestUrl(Context context, User user, String task) {
        HashMap<String, String> params = getDefaultParams(context, user, task);
        // Ajoute l'url du ce puis les paramètres de la requêtes
        String postRequestUrl = user.getURL() + "&task=" + task;
        postRequestUrl += "&version=" + params.get("version");
        postRequestUrl += "&format=" + params.get("format");
        return postRequestUrl;
    }

    /**
     * Vérifie les droits d'un utilisateur (User obj) et met à jour ses variables (blacklisted / url / ...)
     * @param user user envoyé
     * @param context contexte de la requête
     * @param callback méthode de callback
     */
    public static void checkUser(final User user, final Context context, final Callback callback){
        RequestParams params =  getRequestParams(context, user, "webservices.check_user");
        params.put("email", user.getEmail());
        params.put("password", user.getPassword());

        // POST: le mot de passe part dans le corps de la requête, pas dans l'url
        getClient().post(getPostRequestUrl(context, user, "webservices.check_user"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                // Créer un response prêt à l'emploi
                Response wsResponse;
                try {
                    wsResponse = new Response(response);

                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        // Unknown Email ?
                        if(wsResponse.getData().getInt("id_utilisateur")<=0) {
                            callback.onFailure(context.getResources().getString(R.string.unknown_account));
                            // Bad password ?
                        } else if(!wsResponse.getData().getBoolean("password")) {
                            callback.onFailure(context.getResources().getString(R.string.bad_password));
                        } else if(wsResponse.getData().getBoolean("blacklisted")) {
                            callback.onFailure(context.getResources().getString(R.string.blacklisted));
                            // Email envoyé?
                        } else if(!wsResponse.getData().getBoolean("validate")) {
                            callback.onFailure(context.getResources().getString(R.string.not_validated));
                        } else {
                            user.setId(wsResponse.getData().getInt("id_utilisateur"));
                            user.setFirstName(wsResponse.getData().getString("prenom"));
                            user.setLastName(wsResponse.getData().getString("nom"));
                            user.setURL(wsResponse.getData().getString("url"));
                            user.setUUID(SharedPreferencesManager.getUUID(context));

                            // Identification mixpanel
                            mixpanel.identify(user.getEmail());
                            mixpanel.getPeople().identify(mixpanel.getDistinctId());

                            callback.onSuccess(user);
                        }
                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.random_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (user.getIdType() != User.IdCeType.DEDIE.ordinal()) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                } else {
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });
    }

    /**
     * Inscription d'un  utilisateur à un CE qui a choisi le système d'inscription PUBLIC
     * @param user l'user
     * @param context contexte
     * @param callback la méthode indiquant si ca s'est bien passé
     */
    public static void subscribe(final User user, final Context context, final Callback callback){
        RequestParams params =  getRequestParams(context, user, "webservices.subscribe");
        params.put("email", user.getEmail());
        params.put("password", user.getPassword());
        params.put("nom", user.getLastName());
        params.put("prenom", user.getFirstName());

        // POST: le mot de passe part dans le corps de la requête, pas dans l'url
        getClient().post(getPostRequestUrl(context, user, "webservices.subscribe"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse;

                try {
                    wsResponse = new Response(response);
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        // Bad password ?
                        if(!wsResponse.getData().getBoolean("password")) {
                            callback.onFailure(context.getResources().getString(R.string.email_used));
                        } else if(wsResponse.getData().getBoolean("blacklisted")) {
                            callback.onFailure(context.getResources().getString(R.string.blacklisted));
                            // Email envoyé?
                        } else if(!wsResponse.getData().getBoolean("validate")) {
                            callback.onFailure(context.getResources().getString(R.string.not_validated));
                        } else{
                            user.setId(wsResponse.getData().getInt("id_utilisateur"));
                            user.setURL(wsResponse.getData().getString("url"));

                            // Identification mixpanel
                            mixpanel.identify(user.getEmail());
                            mixpanel.getPeople().identify(mixpanel.getDistinctId());
                            callback.onSuccess(user);
                        }
                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (user.getIdType() != User.IdCeType.DEDIE.ordinal()) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                } else {
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });
    }

    /**
     * Indique au web service que cet utilisateur à lu l'article (+1 lecture)
     * @param idArticle ID de l'article lu
     * @param context contexte de la requête
     */
    public static void notifyReadingArticle(int idArticle, Context context){
        User user = SharedPreferencesManager.getUser(context);

        // Creer des parametres de requette POST
        String task = "webservices.notifier_lecture_article";
        RequestParams paramsPost = getRequestParams(context, user, task);
        paramsPost.put("id_article", idArticle);
        paramsPost.put("id_utilisateur", user.getId());

        getClient().post(getPostRequestUrl(context, user, task), paramsPost, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }

    /**
     * Créer un article à partir de la publication qui remplit tout ses champs
     * @param useCache indique si on peut utiliser le cache
     * @param idArticle  identifiant de l'article à aller chercher
     * @param context contexte de la requête
     * @param callback méthode de callback
     */
    public static void getArticle(boolean useCache, int idArticle, final Context context, final Callback callback) {
        User user = SharedPreferencesManager.getUser(context);

        RequestParams params = getRequestParams(context, user, "webservices.get_article");
        params.put("id_article", idArticle);
        params.put("id_utilisateur", user.getId());

        Header[] headers = getHeaders(useCache);

        getClient().get(context, user.getURL(), headers, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse;
                try {
                    wsResponse = new Response(response);
                    // Traite la réponse si le web service indique que tout c'est bien passé
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {

                        Article article = new Article();

                        if(wsResponse.getData().has("id_article") && !wsResponse.getData().isNull("id_article"))
                            article.setId(wsResponse.getData().getInt("id_article"));

                        if(wsResponse.getData().has("titre") && !wsResponse.getData().isNull("titre")){
                            article.setTitle(wsResponse.getData().getString("titre"));
                        }else{
                            article.setTitle(context.getString(R.string.no_title));
                        }

                        if(wsResponse.getData().has("id_theme") && !wsResponse.getData().isNull("id_theme"))
                            article.setThemeId(wsResponse.getData().getInt("id_theme"));

                        if(wsResponse.getData().has("lien") && !wsResponse.getData().isNull("lien"))
                            article.setLink(wsResponse.getData().getString("lien"));

                        if(wsResponse.getData().has("texte") && !wsResponse.getData().isNull("texte")){
                            article.setText(wsResponse.getData().getString("texte"));
                        }else{
                            article.setText(context.getString(R.string.no_content));
                        }

                        if(wsResponse.getData().has("auteur") && !wsResponse.getData().isNull("auteur")){
                            article.setAuthor(wsResponse.getData().getString("auteur"));
                        }else{
                            article.setAuthor(context.getString(R.string.no_author));
                        }

                        if(wsResponse.getData().has("date") && !wsResponse.getData().isNull("date")){
                            // Formattage de la date
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE);
                            Date dateFrance = sdf.parse(wsResponse.getData().getString("date"));
                            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
                            article.setDate(df.format(dateFrance));
                        }else{
                            article.setDate(context.getString(R.string.no_date));
                        }

                        if(wsResponse.getData().has("video") && !wsResponse.getData().isNull("video"))
                            article.setVideo(wsResponse.getData().getString("video"));

                        if(wsResponse.getData().has("allday") && !wsResponse.getData().isNull("allday"))
                            article.setAllDay(Boolean.valueOf(wsResponse.getData().getString("allday")));

                        if(wsResponse.getData().has("date_debut") && !wsResponse.getData().isNull("date_debut"))
                            article.setStartDate(wsResponse.getData().getString("date_debut"));

                        if(wsResponse.getData().has("date_fin") && !wsResponse.getData().isNull("date_fin"))
                            article.setEndDate(wsResponse.getData().getString("date_fin"));

                        if(wsResponse.getData().has("localisation") && !wsResponse.getData().isNull("localisation"))
                            article.setLocalisation(wsResponse.getData().getString("localisation"));

                        if(wsResponse.getData().has("nbr_commentaires") && !wsResponse.getData().isNull("nbr_commentaires"))
                             article.setComments(Integer.parseInt(wsResponse.getData().getString("nbr_commentaires")));

                        if(wsResponse.getData().has("note") && !wsResponse.getData().isNull("note"))
                             article.setNote(Float.parseFloat(wsResponse.getData().getString("note")));

                        // Sortie avec l'article créé
                        callback.onSuccess(article);
                    }else{
                        // Appel à la méthode de callbackFaillure
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(user.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });

    }

    /**
     * Créer une liste d'articles à partir de la requêtes du web service
     * @param useCache indique si on peu utiliser le cache
     * @param idTheme identifiant du theme à traiter
     * @param context contexte de la requête
     * @param callback méthode de callback
     */
    public static void getArticleList(boolean useCache, int idTheme, final Context context, final Callback callback) {
        User user = SharedPreferencesManager.getUser(context);

        // Params GET
        RequestParams params = getRequestParams(context, user, "webservices.get_list_articles");
        params.put("id_theme", idTheme);
        params.put("id_utilisateur", user.getId());

        Header[] headers = getHeaders(useCache);

        // Requette de GET
        getClient().get(context, user.getURL(), headers, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse = null;

                // Creation de l'objet response à partir du callback
                try {
                    wsResponse = new Response(response);
                    // Traite la réponse si le web service indique que tout c'est bien passé
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        // Créer une liste pour stocker les articles
                        List<Article> articleList = new ArrayList<>();
                        // Parcours du tableau
                        JSONArray objects = wsResponse.getData().getJSONArray("result");

                        for (int i = 0; i < objects.length(); i++) {
                            // Récupère les données de l'article courant
                            JSONObject articleData = objects.getJSONObject(i);

                            Article article = new Article();

                            if(articleData.has("id_article") && !articleData.isNull("id_article"))
                                article.setId(articleData.getInt("id_article"));

                            if(articleData.has("titre") && !articleData.isNull("titre")){
                                article.setTitle(articleData.getString("titre"));
                            }else{
                                article.setTitle(context.getString(R.string.no_title));
                            }

                            if(articleData.has("icon") && !articleData.isNull("icon"))
                                article.setIcon(articleData.getString("icon"));

                            if(articleData.has("lien") && !articleData.isNull("lien"))
                                article.setLink(articleData.getString("lien"));

                            if(articleData.has("texte") && !articleData.isNull("texte")){
                                article.setText(articleData.getString("texte"));
                            }else{
                                article.setText(context.getString(R.string.no_content));
                            }

                            if(articleData.has("auteur") && !articleData.isNull("auteur")){
                                article.setAuthor(articleData.getString("auteur"));
                            }else{
                                article.setAuthor(context.getString(R.string.no_author));
                            }

                            if(articleData.has("date") && !articleData.isNull("date")){
                                // Formattage de la date
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date dateFrance = sdf.parse(articleData.getString("date"));
                                DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
                                article.setDate(df.format(dateFrance));
                            }else{
                                article.setDate(context.getString(R.string.no_date));
                            }

                            if(articleData.has("video") && !articleData.isNull("video"))
                                article.setVideo(articleData.getString("video"));

                            if(articleData.has("note") && !articleData.isNull("note"))
                                article.setNote(Float.parseFloat(articleData.getString("note")));

                            // EVENT
                            if(articleData.has("allday") && !articleData.isNull("allday"))
                                article.setAllDay(Boolean.valueOf(articleData.getString("allday")));

                            if(articleData.has("date_debut") && !articleData.isNull("date_debut"))
                                article.setStartDate(articleData.getString("date_debut"));

                            if(articleData.has("date_fin") && !articleData.isNull("date_fin"))
                                article.setEndDate(articleData.getString("date_fin"));

                            if(articleData.has("localisation") && !articleData.isNull("localisation"))
                                article.setLocalisation(articleData.getString("localisation"));

                            if(articleData.has("nbr_commentaires") && !articleData.isNull("nbr_commentaires"))
                                article.setComments(Integer.parseInt(articleData.getString("nbr_commentaires")));

                            articleList.add(article);
                        }

                        // Sortie avec la liste d'article remplie
                        callback.onSuccess(articleList);

                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(user.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });
    }

    /**
     * Récupére la liste des themes du CE
     * @param useCache indique si on peut utiliser le cache
     * @param callback méthode de callback
     */
    public static void getThemeList(boolean useCache, final Context context, final Callback callback) {
        User user = SharedPreferencesManager.getUser(context);

        // Params GET
        RequestParams params = getRequestParams(context, user, "webservices.get_list_themes");

        Header[] headers = getHeaders(useCache);

        // Requette de GET
        getClient().get(context, user.getURL(), headers, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse = null;

                // Créer l'objet Response
                try {
                    wsResponse = new Response(response);

                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        // Liste à retourner
                        List<Theme> themeList = new ArrayList<>();

                        // Parcours du tableau
                        JSONArray objects = wsResponse.getData().getJSONArray("result");

                        for (int i = 0; i < objects.length(); i++) {
                            // Récupère les données du theme courant
                            JSONObject themeData = objects.getJSONObject(i);

                            // Création de l'objet Theme
                            Theme theme = new Theme();

                            if(themeData.has("id_theme") && !themeData.isNull("id_theme"))
                                theme.setId(themeData.getInt("id_theme"));

                            if(themeData.has("titre") && !themeData.isNull("titre"))
                                theme.setTitle(themeData.getString("titre"));

                            if(themeData.has("nb_articles") && !themeData.isNull("nb_articles"))
                                theme.setNbArticle(themeData.getString("nb_articles"));

                            if(themeData.has("icon") && !themeData.isNull("icon"))
                                theme.setIcon(themeData.getString("icon"));

                            themeList.add(theme);
                        }

                        cachedThemeList = themeList;

                        callback.onSuccess(themeList);

                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(user.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });
    }

    /**
     * Retourne le titre du theme grace à son ID (thread synchrone)
     * @param themeId id du theme
     * @return string titre du theme
     */
    public static String getThemeTitle(int themeId, Context context){
        String themeTitle = "NC";

        // Requette des thèmes pour la première fois
        if(themeId > 0){
            if(cachedThemeList == null){
                getThemeList(true, context, new Callback(){});
            }

            if(cachedThemeList != null){
                // Cherche le theme correspondant à cet ID
                for(Theme theme : cachedThemeList){
                    if(theme.getId() == themeId){
                        themeTitle = theme.getTitle();
                    }
                }
            }
        }

        return themeTitle;
    }

    /**
     * Note un article pour l'utilisateur connecté
     * @param idArticle id de l'article
     * @param rate note mise par l'utilisateur
     * @param context context
     * @param callback callback
     */
    public static void rateArticle(int idArticle, int rate, final Context context, final Callback callback) {
        User user = SharedPreferencesManager.getUser(context);

        // Creer des parametres de requette POST
        String task = "webservices.noter_article";
        RequestParams paramsPost = getRequestParams(context, user, task);
        paramsPost.put("id_article", idArticle);
        paramsPost.put("id_utilisateur", user.getId());
        paramsPost.put("note", rate);

        // Requette de POST
        getClient().post(getPostRequestUrl(context, user, task), paramsPost, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse = null;

                // Creation de l'objet response à partir du callback
                try {
                    wsResponse = new Response(response);
                    // Traite la réponse si le web service indique que tout c'est bien passé
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {

                        if(wsResponse.getData().has("result") && wsResponse.getData().getBoolean("result")){
                            callback.onSuccess(context.getResources().getString(R.string.rated));
                        }else{
                            callback.onFailure(context.getResources().getString(R.string.not_rated));
                        }
                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(user.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });
    }

    /**
     * Récupère les infos de l'organisation
     * @param useCache utiliser le cache http
     * @param context context de la requette
     * @param callback callback
     */
    public static void getOrganisation(boolean useCache, final Context context, final Callback callback) {
        User user = SharedPreferencesManager.getUser(context);

        // Params GET
        RequestParams params = getRequestParams(context, user, "webservices.getInfosCE");

        Header[] headers = getHeaders(useCache);

        // Requette de GET
        getClient().get(context, user.getURL(), headers, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse = null;

                // Créer l'objet
                try {
                    wsResponse = new Response(response);
                    // Traite la réponse si le web service indique que tout c'est bien passé
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        // Traite les données GET si besoin
                        Organisation organisation = new Organisation();

                        if(wsResponse.getData().has("nom") && !wsResponse.getData().isNull("nom"))
                            organisation.setName(wsResponse.getData().getString("nom"));

                        if(wsResponse.getData().has("numero_telephone") && !wsResponse.getData().isNull("numero_telephone"))
                            organisation.setPhoneNumber(wsResponse.getData().getString("numero_telephone"));

                        if(wsResponse.getData().has("numero_fax") && !wsResponse.getData().isNull("numero_fax"))
                            organisation.setFaxNumber(wsResponse.getData().getString("numero_fax"));

                        if(wsResponse.getData().has("adresse_ligne_1") && !wsResponse.getData().isNull("adresse_ligne_1"))
                            organisation.setFirstAddress(wsResponse.getData().getString("adresse_ligne_1"));

                        if(wsResponse.getData().has("adresse_ligne_2") && !wsResponse.getData().isNull("adresse_ligne_2"))
                            organisation.setSecondAddress(wsResponse.getData().getString("adresse_ligne_2"));

                        if(wsResponse.getData().has("adresse_ligne_3") && !wsResponse.getData().isNull("adresse_ligne_3"))
                            organisation.setThirdAddress(wsResponse.getData().getString("adresse_ligne_3"));

                        if(wsResponse.getData().has("ville") && !wsResponse.getData().isNull("ville"))
                            organisation.setCity(wsResponse.getData().getString("ville"));

                        if(wsResponse.getData().has("code_postal") && !wsResponse.getData().isNull("code_postal"))
                            organisation.setZipCode(wsResponse.getData().getString("code_postal"));

                        if(wsResponse.getData().has("siteweb_public") && !wsResponse.getData().isNull("siteweb_public"))
                            organisation.setWebSite(wsResponse.getData().getString("siteweb_public"));

                        callback.onSuccess(organisation);
                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(user.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });

    }

    /**
     * Récupère les infos de Delta CE
     * @param useCache utiliser le cache http
     * @param context context de la requete
     * @param callback callback
     */
    public static void getSelteVan(boolean useCache, final Context context, final Callback callback) {
        final User user = SharedPreferencesManager.getUser(context);

        // Params GET
        RequestParams params = getRequestParams(context, user, "webservices.getInfosSelteVan");

        Header[] headers = getHeaders(useCache);

        // Requette de GET
        getClient().get(context, user.getURL(), headers, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse = null;

                // Créer l'objet
                try {
                    wsResponse = new Response(response);
                    // Traite la réponse si le web service indique que tout c'est bien passé
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        // Traite les données GET si besoin
                        Organisation organisation = new Organisation();

                        if(wsResponse.getData().has("name") && !wsResponse.getData().isNull("name"))
                            organisation.setName(wsResponse.getData().getString("name"));

                        if(wsResponse.getData().has("phone_number") && !wsResponse.getData().isNull("phone_number"))
                            organisation.setPhoneNumber(wsResponse.getData().getString("phone_number"));

                        if(wsResponse.getData().has("fax_number") && !wsResponse.getData().isNull("fax_number"))
                            organisation.setFaxNumber(wsResponse.getData().getString("fax_number"));

                        if(wsResponse.getData().has("address") && !wsResponse.getData().isNull("address"))
                            organisation.setFirstAddress(wsResponse.getData().getString("address"));

                        if(wsResponse.getData().has("city") && !wsResponse.getData().isNull("city"))
                            organisation.setCity(wsResponse.getData().getString("city"));

                        if(wsResponse.getData().has("zipcode") && !wsResponse.getData().isNull("zipcode"))
                            organisation.setZipCode(wsResponse.getData().getString("zipcode"));

                        if(wsResponse.getData().has("website_url") && !wsResponse.getData().isNull("website_url"))
                            organisation.setWebSite(wsResponse.getData().getString("website_url"));

                        callback.onSuccess(organisation);
                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(user.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });

    }

    /**
     * Notifie la déconnexion d'un utilisateur
     * @param context contexte de la requette
     * @param callback callback
     */
    public static void notifyLogOut(final Context context, final Callback callback) {
        User user = SharedPreferencesManager.getUser(context);

        // Params GET
        RequestParams params = getRequestParams(context, user, "webservices.logout");
        params.put("id_utilisateur", user.getEmail());

        // Requette de GET
        getClient().get(user.getURL(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse = null;

                // Creation de l'objet response
                try {
                    wsResponse = new Response(response);
                    // Traite la réponse si le web service indique que tout c'est bien passé
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        // Traite les données GET si besoin
                        if(wsResponse.getData().has("result") && wsResponse.getData().getBoolean("result")){
                            callback.onSuccess();
                        }else{
                            callback.onFailure(context.getResources().getString(R.string.random_error));
                        }
                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(user.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });

    }

    /**
     * Récupère les infos de l'application
     * @param context contexte de la requette
     * @param callback callback
     */
    public static void getInfoUI(final Context context, final Callback callback) {
        final User currentUser = SharedPreferencesManager.getUser(context);

        // Params GET
        RequestParams params = getRequestParams(context, currentUser, "webservices.get_infos_UI");

        // Requette de GET
        getClient().get(currentUser.getURL(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                    return;
                }

                Response wsResponse = null;

                // Créer l'objet
                try {
                    wsResponse = new Response(response);
                    // Traite la réponse si le web service indique que tout c'est bien passé
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        // Traite les données GET si besoin
                        final InfoUI infoUI = new InfoUI();

                        if(wsResponse.getData().has("couleur_dominante") && !wsResponse.getData().isNull("couleur_dominante"))
                            infoUI.setColor(wsResponse.getData().getString("couleur_dominante"));

                        // Image de fond
                        if(wsResponse.getData().has("image_fond") && !wsResponse.getData().isNull("image_fond")){
                            // Récupère l'url où se trouve l'image
                            String url = wsResponse.getData().getString("image_fond");

                            new AsyncTask<String, Void, Integer>() {
                                @Override
                                protected Integer doInBackground(String... params) {
                                    Bitmap thumb;
                                    try {
                                        thumb = Picasso.with(context).load(params[0]).get();
                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                        // On stocke l'image avec le byte
                                        infoUI.setThumbBytes(stream.toByteArray());
                                    } catch (IOException e) {
                                        return 0;
                                    }
                                    return 1;
                                }

                                @Override
                                protected void onPostExecute(Integer result) {
                                    if (result == 1) {
                                        callback.onSuccess(infoUI);
                                    } else {
                                        callback.onFailure(context.getResources().getString(R.string.random_error));
                                    }
                                }
                            }.execute(url);
                        }else{
                            // Pas d'image de fond
                            callback.onSuccess(infoUI);
                        }
                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                if(currentUser.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });
    }

    /**
     * Récupère un contact à partir de la liste des contacts
     * @param useCache indiquer si on doit utiliser le cache http
     * @param idContact identifiant du contact a aller chercher
     * @param context context de la requette
     * @param callback callback
     */
    public static void getContact(boolean useCache, final int idContact, final Context context, final Callback callback) {
        User user = SharedPreferencesManager.getUser(context);

        // Ajout des paramètres
        RequestParams params = getRequestParams(context, user, "webservices.get_list_contacts");

        Header[] headers = getHeaders(useCache);

        // Requette de GET
        getClient().get(context, user.getURL(), headers, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse = null;

                // Créer l'objet
                try {
                    wsResponse = new Response(response);
                    // Traite la réponse si le web service indique que tout c'est bien passé
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        // Traite les données GET si besoin
                        Contact contact = new Contact();

                        // Parcours tous les contacts en ignorant ceux qui n'ont pas l'id demandé
                        JSONArray objects = wsResponse.getData().getJSONArray("result");

                        for (int i = 0; i < objects.length(); i++) {
                            // Récupère les données du contact courant
                            JSONObject contactData = objects.getJSONObject(i);

                            if (contactData.has("id_contact") && !contactData.isNull("id_contact")){
                                if (contactData.getInt("id_contact") == idContact) {
                                    contact.setId(contactData.getInt("id_contact"));
                                } else {
                                    // Passe au prochain itéré
                                    continue;
                                }
                            } else {
                                continue;
                            }

                            if (contactData.has("nom") && !contactData.isNull("nom"))
                                contact.setLastName(contactData.getString("nom"));

                            if (contactData.has("prenom") && !contactData.isNull("prenom"))
                                contact.setFirstName(contactData.getString("prenom"));

                            if (contactData.has("icon") && !contactData.isNull("icon"))
                                contact.setIcon(contactData.getString("icon"));

                            if (contactData.has("localisation") && !contactData.isNull("localisation"))
                                contact.setLocalisation(contactData.getString("localisation"));

                            if (contactData.has("telephone_fixe") && !contactData.isNull("telephone_fixe"))
                                contact.setFixedPhone(contactData.getString("telephone_fixe"));

                            if (contactData.has("telephone_port") && !contactData.isNull("telephone_port"))
                                contact.setCellPhone(contactData.getString("telephone_port"));

                            if (contactData.has("email") && !contactData.isNull("email")){
                                    contact.setMail(contactData.getString("email"));
                            }
                        }

                        // Aucun contact n'a l'id demandé
                        if (contact.getId() != idContact)
                            callback.onFailure(context.getResources().getString(R.string.wrong_info));
                        else
                            callback.onSuccess(contact);
                    }else{
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(user.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });
    }

    /**
     * Créer une liste de contacts à partir de la requêtes du web service
     * @param useCache utiliser le cache
     * @param context context de la requete
     * @param callback callback
     */
    public static void getContactList(boolean useCache, Context context, final Callback callback) {
        User user = SharedPreferencesManager.getUser(context);

        // Ajout des paramètres
        RequestParams params = getRequestParams(context, user, "webservices.get_list_contacts");

        Header[] headers = getHeaders(useCache);

        // Requette de GET
        getClient().get(context, user.getURL(), headers, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse = null;

                // Créer l'objet

                try {
                    wsResponse = new Response(response);
                    // Traite la réponse si le web service indique que tout c'est bien passé
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        // Traite les données GET si besoin
                        List<Contact> contactList = new ArrayList<>();

                        JSONArray objects = wsResponse.getData().getJSONArray("result");

                        for (int i = 0; i < objects.length(); i++) {
                            // Récupère les données du contact courant
                            JSONObject contactData = objects.getJSONObject(i);

                            // Création de l'objet
                            Contact contact = new Contact();

                            if(contactData.has("id_contact") && !contactData.isNull("id_contact"))
                                contact.setId(contactData.getInt("id_contact"));

                            if(contactData.has("nom") && !contactData.isNull("nom"))
                                contact.setLastName(contactData.getString("nom"));

                            if(contactData.has("prenom") && !contactData.isNull("prenom"))
                                contact.setFirstName(contactData.getString("prenom"));

                            if(contactData.has("icon") && !contactData.isNull("icon"))
                                contact.setIcon(contactData.getString("icon"));

                            if(contactData.has("localisation") && !contactData.isNull("localisation"))
                                contact.setLocalisation(contactData.getString("localisation"));

                            if(contactData.has("telephone_fixe") && !contactData.isNull("telephone_fixe"))
                                contact.setFixedPhone(contactData.getString("telephone_fixe"));

                            if(contactData.has("telephone_port") && !contactData.isNull("telephone_port"))
                                contact.setCellPhone(contactData.getString("telephone_port"));

                            if(contactData.has("email") && !contactData.isNull("email"))
                                contact.setMail(contactData.getString("email"));

                            contactList.add(contact);
                        }

                        callback.onSuccess(contactList);

                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(user.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });
    }

    /**
     * Créer une liste de dossiers à partir de la requêtes du web service
     * @param useCache utiliser le cache
     * @param context context de la requete
     * @param callback callback
     */
    public static void getFolderList(boolean useCache, String[] filterArray, Context context, final Callback callback) {
        User user = SharedPreferencesManager.getUser(context);

        RequestParams params = getRequestParams(context, user, "webservices.getDossierList");

        // Ajout du filtres si besoin
        if(filterArray != null && !(filterArray.length == 0)){
            params.put("tags", filterArray);
        }

        Header[] headers = getHeaders(useCache);

        // Requette de GET
        getClient().get(context, user.getURL(), headers, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse = null;

                // Créer l'objet Response
                try {
                    wsResponse = new Response(response);
                    // Traite la réponse si le web service indique que tout c'est bien passé
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        // Traite les données GET si besoin
                        List<Folder> folderList = new ArrayList<>();

                        JSONArray objects = wsResponse.getData().getJSONArray("result");

                        for (int i = 0; i < objects.length(); i++) {
                            // Récupère les données du dossier courant
                            JSONObject folderData = objects.getJSONObject(i);

                            // Création de l'objet Folder
                            Folder folder = new Folder();

                            if(folderData.has("id") && !folderData.isNull("id"))
                                folder.setId(folderData.getInt("id"));

                            if(folderData.has("titre") && !folderData.isNull("titre")){
                                folder.setTitle(folderData.getString("titre"));
                            }

                            if(folderData.has("description") && !folderData.isNull("description"))
                                folder.setDescription(folderData.getString("description"));

                            if(folderData.has("created") && !folderData.isNull("created")){
                                // Formattage de la date
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE);
                                Date dateFrance = sdf.parse(folderData.getString("created"));
                                DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
                                folder.setDate(df.format(dateFrance));
                            }

                            folderList.add(folder);
                        }

                        // Mise en cache de la liste
                        cachedFolderList = folderList;

                        callback.onSuccess(folderList);

                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(user.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });

    }

    /**
     * Retourne le titre du dossier grace à son ID (thread synchrone)
     * @param folderId id du dossier
     * @return string titre du dossier
     */
    public static String getFolderTitle(int folderId, Context context){
        String folderTitle = "NC";

        // Requette des folders pour la première fois
        if(folderId > 0){
            if(cachedFolderList == null){
                getFolderList(true, null, context, new Callback(){});
            }

            if(cachedFolderList != null){
                // Cherche le folder correspondant à cet ID
                for(Folder folder : cachedFolderList){
                    if(folder.getId() == folderId){
                        folderTitle = folder.getTitle();
                    }
                }
            }
        }

        return folderTitle;
    }

    /**
     * Retourne le titre du dossier qui a été chargé
     * @param context context
     * @return titre du dossier
     */
    public static String getLastFolderTitle(Context context){
        return getFolderTitle(cachedFolderId, context);
    }
    
    /**
     * Créer une liste de filtres à partir de la requêtes du web service
     * @param useCache utiliser le cache
     * @param appliedFilters filtres appliqués
     * @param context context de la requete
     * @param callback callback
     */
    public static void getFilterList(boolean useCache, final String appliedFilters[], Context context, final Callback callback) {
        User user = SharedPreferencesManager.getUser(context);

        RequestParams params = getRequestParams(context, user, "webservices.getTagList");

        Header[] headers = getHeaders(useCache);

        // Requette de GET
        getClient().get(context, user.getURL(), headers, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse = null;

                // Créer l'objet Response
                try {
                    wsResponse = new Response(response);
                    // Traite la réponse si le web service indique que tout c'est bien passé
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        // Traite les données GET si besoin
                        List<Filter> filterList = new ArrayList<>();

                        JSONArray objects = wsResponse.getData().getJSONArray("result");

                        for (int i = 0; i < objects.length(); i++) {
                            // Récupère les données du filtre
                            JSONObject filterData = objects.getJSONObject(i);

                            // Création de l'objet Filter
                            Filter filter = new Filter();

                            if(filterData.has("titre") && !filterData.isNull("titre")){
                                filter.setTitle(filterData.getString("titre"));
                            }

                            // Boolean indiquant si le filtre est appliqué ou pas
                            if(appliedFilters != null){
                                for(int j = 0; j < appliedFilters.length; j++){
                                    if (filter.getTitle().equals(appliedFilters[j])){
                                        filter.setIsSelected(true);
                                    }
                                }
                            }

                            filterList.add(filter);
                        }

                        callback.onSuccess(filterList);

                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(user.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });
    }

    /**
     * Créer une liste de documents à partir de la requêtes du web service
     * @param useCache utiliser le cache
     * @param idFolder id du dossier
     * @param context context de la requête
     * @param callback callback
     */
    public static void getDocumentList(boolean useCache, final int idFolder, final Context context, final Callback callback) {
        cachedFolderId = idFolder;

        User user = SharedPreferencesManager.getUser(context);

        RequestParams params = getRequestParams(context, user, "webservices.getDocumentList");
        params.put("id_dossier", idFolder);

        Header[] headers = getHeaders(useCache);

        // Requette de GET
        getClient().get(context, user.getURL(), headers, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse = null;

                // Créer l'objet Response
                try {
                    wsResponse = new Response(response);
                    // Traite la réponse si le web service indique que tout c'est bien passé
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        // Traite les données GET si besoin
                        List<Document> documentList = new ArrayList<>();

                        JSONArray objects = wsResponse.getData().getJSONArray("result");

                        for (int i = 0; i < objects.length(); i++) {
                            // Récupère les données du document
                            JSONObject documentData = objects.getJSONObject(i);

                            // Création de l'objet Document
                            Document document = new Document();

                            if(documentData.has("id") && !documentData.isNull("id"))
                                document.setId(documentData.getInt("id"));

                            if(documentData.has("titre") && !documentData.isNull("titre")){
                                document.setTitle(documentData.getString("titre"));
                            }

                            if(documentData.has("fichier") && !documentData.isNull("fichier"))
                                document.setLink(documentData.getString("fichier"));

                            if(documentData.has("type") && !documentData.isNull("type"))
                                document.setType(documentData.getString("type"));

                            documentList.add(document);
                        }

                        callback.onSuccess(documentList);

                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(user.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });
    }


    /**
     * Créer une liste de commentaires à partir de la requêtes du web service
     * @param useCache utiliser le cache
     * @param idArticle id de l'article
     * @param context context de la requete
     * @param callback callback
     */
    public static void getCommentList(boolean useCache, int idArticle, final Context context, final Callback callback) {
        User user = SharedPreferencesManager.getUser(context);

        RequestParams params = getRequestParams(context, user, "webservices.getCommentaireList");
        params.put("id_article", idArticle);

        Header[] headers = getHeaders(useCache);

        // Requette de GET
        getClient().get(context, user.getURL(), headers, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse = null;

                // Créer l'objet Response
                try {
                    wsResponse = new Response(response);
                    // Traite la réponse si le web service indique que tout c'est bien passé
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        // Traite les données GET si besoin
                        List<Comment> commentList = new ArrayList<>();

                        JSONArray objects = wsResponse.getData().getJSONArray("result");

                        for (int i = 0; i < objects.length(); i++) {
                            // Récupère les données du commentaire courant
                            JSONObject commentData = objects.getJSONObject(i);

                            // Création de l'objet Comment
                            Comment comment = new Comment();

                            if(commentData.has("id") && !commentData.isNull("id"))
                                comment.setId(commentData.getInt("id"));

                            if(commentData.has("id_utilisateur") && !commentData.isNull("id_utilisateur")){
                                comment.setIdUser(commentData.getInt("id_utilisateur"));
                            }

                            if(commentData.has("nom_utilisateur") && !commentData.isNull("nom_utilisateur"))
                                comment.setUsername(commentData.getString("nom_utilisateur"));

                            if(commentData.has("content") && !commentData.isNull("content"))
                                comment.setContent(commentData.getString("content"));

                            if(commentData.has("created") && !commentData.isNull("created")){
                                // Formattage de la date
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE);
                                Date dateFrance = sdf.parse(commentData.getString("created"));
                                DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
                                comment.setDate(df.format(dateFrance));
                            }

                            commentList.add(comment);
                        }

                        callback.onSuccess(commentList);

                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(user.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });
    }


    /**
     * Créer un commentaire pour l'article en cour
     * @param idArticle identifiant de l'article en cour
     * @param content commentaire à envoyer
     * @param context context
     * @param callback callback
     */
    public static void createComment(int idArticle, String content, Context context, final Callback callback) {
        User user = SharedPreferencesManager.getUser(context);

        // Creer des parametres de requette POST
        String task = "webservices.createCommentaire";
        RequestParams paramsPost = getRequestParams(context, user, task);
        paramsPost.put("id_article", idArticle);
        paramsPost.put("id_utilisateur", user.getId());
        paramsPost.put("content", content);

        // Requette de POST
        getClient().post(getPostRequestUrl(context, user, task), paramsPost, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse = null;

                // Creation de l'objet response
                try {
                    wsResponse = new Response(response);
                    // Traite la réponse si le web service indique que tout c'est bien passé
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        if(wsResponse.getData().has("result") && wsResponse.getData().getBoolean("result")){
                            callback.onSuccess(context.getResources().getString(R.string.commented));
                        }else{
                            callback.onFailure(context.getResources().getString(R.string.not_commented));
                        }
                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(user.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });
    }


    /**
     * Editer un commentaire à partir de son identifiant
     * @param idComment identifiant du comment à modifier
     * @param context context
     * @param callback callback
     */
    public static void updateComment(int idComment, String content, Context context, final Callback callback) {
        User user = SharedPreferencesManager.getUser(context);

        // Creer des parametres de requette POST
        String task = "webservices.updateCommentaire";
        RequestParams paramsPost = getRequestParams(context, user, task);
        paramsPost.put("id_commentaire", idComment);
        paramsPost.put("id_utilisateur", user.getId());
        paramsPost.put("content", content);

        // Requette de POST
        getClient().post(getPostRequestUrl(context, user, task), paramsPost, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse = null;

                // Creation de l'objet response
                try {
                    wsResponse = new Response(response);
                    // Traite la réponse si le web service indique que tout c'est bien passé
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        if(wsResponse.getData().has("result") && wsResponse.getData().getBoolean("result")){
                            callback.onSuccess(context.getResources().getString(R.string.comment_updated));
                        }else{
                            callback.onFailure(context.getResources().getString(R.string.comment_not_updated));
                        }
                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(user.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });
    }


    /**
     * Supprimer un commentaire à partir de son identifiant
     * @param idComment identifiant du comment à supprimer
     * @param context context
     * @param callback callback
     */
    public static void deleteComment(int idComment, Context context, final Callback callback) {
        User user = SharedPreferencesManager.getUser(context);

        // Creer des parametres de requette POST
        String task = "webservices.deleteCommentaire";
        RequestParams paramsPost = getRequestParams(context, user, task);
        paramsPost.put("id_commentaire", idComment);
        paramsPost.put("id_utilisateur", user.getId());

        // Requette de POST
        getClient().post(getPostRequestUrl(context, user, task), paramsPost, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // Traitement de la réponse si il y a eu un problème
                if(response==null) {
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                    return;
                }

                Response wsResponse = null;

                // Creation de l'objet response
                try {
                    wsResponse = new Response(response);
                    // Traite la réponse si le web service indique que tout c'est bien passé
                    if (wsResponse.getStatus().equals("success") && !wsResponse.hasErrors()) {
                        if(wsResponse.getData().has("result") && wsResponse.getData().getBoolean("result")){
                            callback.onSuccess(context.getResources().getString(R.string.comment_deleted));
                        }else{
                            callback.onFailure(context.getResources().getString(R.string.comment_not_deleted));
                        }
                    } else {
                        callback.onFailure(context.getResources().getString(R.string.wrong_info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.no_json));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(user.getIdType() != User.IdCeType.DEDIE.ordinal()){
                    callback.onFailure(context.getResources().getString(R.string.server_down));
                }else{
                    callback.onFailure(context.getResources().getString(R.string.bad_url_server_down));
                }
            }
        });
    }
}
