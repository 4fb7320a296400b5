/*
 * Exercises the in-app web page. WebActivity loads the URL from its extras, adds the stored token
 * as an X-Token header, sets a user agent that ends with the app's fields, and answers pages
 * through the JavaScript bridge. The tests call bridge handlers directly, idle the main looper so
 * their work runs, and read the answer from the last evaluated script or the next started
 * activity. The second test calls the WebViewClient's error and finish callbacks by hand to see
 * which failures show the no-network view.
 */
package com.sj33333.patrol.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sj33333.patrol.R;
import com.sj33333.patrol.ServerTest;
import com.sj33333.patrol.acitvities.PictureShowActivity;
import com.sj33333.patrol.acitvities.WebActivity;
import com.sj33333.patrol.beans.UserBean;
import com.sj33333.patrol.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class WebActivityTest extends ServerTest {

    @Test
    public void loadsTheUrlWithTheTokenAndAnswersThePage() throws Exception {
        UserBean user = signIn("admin");
        Bundle bundle = new Bundle();
        bundle.putString("title", "数据统计");
        bundle.putString("url", "https://portal.example/app/statistics");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(context, WebActivity.class).putExtras(bundle)).setup().get();
        ShadowWebView page = shadowOf(web.bw_web);
        // The URL may load after setup returns, so the test polls for it.
        waitFor(() -> page.getLastLoadedUrl() != null);
        assertEquals("https://portal.example/app/statistics", page.getLastLoadedUrl());
        assertEquals(user.getToken(), page.getLastAdditionalHttpHeaders().get("X-Token"));
        // Only the end of the user agent is fixed; whatever precedes the app's fields is not
        // checked.
        assertTrue(web.bw_web.getSettings().getUserAgentString().endsWith(" developer/sjapp platform/parking versionCode/1 versionName/1.0"));

        BridgeWebView.Bridge bridge = (BridgeWebView.Bridge) page.getJavascriptInterface(BridgeWebView.BRIDGE_NAME);
        // The arguments are the handler name, its data (empty here) and the name of the window
        // function that receives the answer.
        bridge.callHandler("checkLoginHandler", "", "onLogin");
        shadowOf(Looper.getMainLooper()).idle();
        String script = page.getLastEvaluatedJavascript();
        assertTrue(script.startsWith("window[\"onLogin\"]("));
        // The callback gets a JSON string literal whose content is itself JSON. The first parse
        // turns the text between the first '(' and the final character into a string, and the
        // second parse turns that string into the answer object. For example,
        // ("{\"state_code\":\"200\"}") becomes the string {"state_code":"200"} and then an object.
        JsonObject answer = JsonParser.parseString(JsonParser.parseString(script.substring(script.indexOf('(') + 1, script.length() - 1))
                .getAsString()).getAsJsonObject();
        assertEquals("200", answer.get("state_code").getAsString());
        assertEquals("王队长", answer.getAsJsonObject("userInfo").get("nickname").getAsString());

        // A module of "webview" must open another WebActivity carrying the page's url and title as
        // extras.
        bridge.callHandler("openNewWindowHandler", "{\"module\":\"webview\",\"url\":\"https://portal.example/app/detail\",\"title\":\"详情\"}", null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent window = shadowOf(web).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), window.getComponent().getClassName());
        assertEquals("https://portal.example/app/detail", window.getStringExtra("url"));
        assertEquals("详情", window.getStringExtra("title"));

        // The photo list becomes a list of image URLs; the descriptions are not passed on.
        bridge.callHandler("showImagesHandler", "{\"photo_list\":[{\"image\":\"http://127.0.0.1:8089/files/a.png\",\"describe\":\"前\"},"
                + "{\"image\":\"http://127.0.0.1:8089/files/b.png\",\"describe\":\"后\"}],\"position\":1}", null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pictures = shadowOf(web).getNextStartedActivity();
        assertEquals(PictureShowActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(Arrays.asList("http://127.0.0.1:8089/files/a.png", "http://127.0.0.1:8089/files/b.png"),
                pictures.getStringArrayListExtra("list"));
        // getIntExtra defaults to 0, so reading 1 proves the position extra was set.
        assertEquals(1, pictures.getIntExtra("position", 0));
    }

    @Test
    public void aFailedImageKeepsThePageAndAFailedPageShowsNoNetwork() throws Exception {
        signIn("admin");
        String url = "https://portal.example/app/statistics";
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(context, WebActivity.class).putExtra("url", url)).setup().get();
        WebViewClient client = shadowOf(web.bw_web).getWebViewClient();
        View noNetwork = web.findViewById(R.id.no_network);
        // A failed sub-resource, with isForMainFrame false, followed by onPageFinished must leave
        // no_network hidden.
        client.onReceivedError(web.bw_web, request("https://portal.example/app/logo.png", false), error());
        client.onPageFinished(web.bw_web, url);
        assertEquals(View.GONE, noNetwork.getVisibility());
        // The same error on the main frame must make the finished page show no_network.
        client.onReceivedError(web.bw_web, request(url, true), error());
        client.onPageFinished(web.bw_web, url);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
    }

    /**
     * WebResourceRequest is an interface, so an anonymous class returns the URL, the main-frame
     * flag and fixed values for everything else.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * ERROR_HOST_LOOKUP with a name-not-resolved description gives the client the error a lost
     * network produces.
     */
    private static WebResourceError error() {
        return new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }
}
