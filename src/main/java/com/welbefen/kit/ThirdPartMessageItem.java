/*
 * Renders a third-party message inside a message row. attachLayout inflates a layout holding a
 * WebView and a text view and adds it to the given container; it must run before bindMessage,
 * which uses those views. When isEven is true, bindMessage loads the message's web URL in the
 * WebView, adding auth headers only if the URL has the configured server's scheme and host;
 * otherwise the WebView is hidden. The rich body text is shown whenever it is non-null.
 */
package com.welbefen.kit;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartMessageItem extends MessageItemRenderer {

    public View rootView;
    public Context mContext;
    public MessageActionListener itemCallback;
    TextView contentView;
    WebView webView;

    public ThirdPartMessageItem(Context context, MessageActionListener itemCallback) {
        this.mContext = context;
        this.itemCallback = itemCallback;
    }


    @Override
    public void attachLayout(View view, RelativeLayout layout) {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.mx_message_type_thirdpart_item, null);
        webView = (WebView) rootView.findViewById(R.id.mx_webview);
        // LOAD_NO_CACHE makes every load come from the network instead of the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        contentView = (TextView) rootView.findViewById(R.id.content);
        layout.addView(rootView);
    }

    @Override
    public void bindMessage(final MessagePO messagePO, final boolean isEven) {
        if (isEven) {
            webView.setVisibility(View.VISIBLE);
            // Returning true after loadUrl keeps every followed link inside this WebView.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                    view.loadUrl(url);
                    return true;
                }
            });
            String url = messagePO.getMessageItemPO().getWebVO().getM_url() + "?auth_token=";
            UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
            UserToken userToken = PreferenceEngine.getInstance(mContext).getUserToken();
            Map<String, String> headers = new HashMap<>();
            // Headers are added only with a cached user, a stored token and a URL on the
            // configured server. In every other case the URL loads with an empty header map, and
            // Authorization is added only when the access token is non-empty.
            if (userAccount != null && userToken != null && isServerUrl(url)) {
                if (userToken.getAccess_token() != null && !"".equals(userToken.getAccess_token())) {
                    headers.put("Authorization", "Bearer " + userToken.getAccess_token());
                }
                headers.put("NETWORK_ID", String.valueOf(userAccount.getCurrentIdentity().getNetwork_id()));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
            }
            webView.loadUrl(url, headers);
        } else {
            webView.setVisibility(View.GONE);

        }
        // A null rich body leaves the text view unchanged, so a reused row keeps its earlier text.
        if (messagePO.getMessageItemPO().getBody().getRich() != null)
            contentView.setText(messagePO.getMessageItemPO().getBody().getRich());
    }

    /**
     * Compares only scheme and host, ignoring case, port and path. An HTTPS URL whose host differs
     * from the server's only in letter case matches, while an http URL against an https server
     * does not. A missing configuration, host or scheme gives false.
     */
    private boolean isServerUrl(String url) {
        if (MXKit.getInstance().getKitConfiguration() == null) {
            return false;
        }
        String serverHost = MXKit.getInstance().getKitConfiguration().getServerHost();
        if (url == null || serverHost == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri server = Uri.parse(serverHost);
        return target.getHost() != null && target.getHost().equalsIgnoreCase(server.getHost())
                && target.getScheme() != null && target.getScheme().equalsIgnoreCase(server.getScheme());
    }
}
