/*
 * Keeps cookies in one list guarded by the instance lock. OkHttp fills it through saveFromResponse
 * after a response and reads it through loadForRequest before a request. A new cookie replaces any
 * stored cookie with the same name, domain and path, so the list holds at most one cookie for each
 * such triple. Expired cookies are removed lazily, only when a request loads cookies.
 */
package br.com.miroro.communication.retrofit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * In-memory cookie jar of one OkHttp client: keeps the cookies the server sets and sends back
 * those that match each request, dropping expired ones.
 */
public class CookieStore implements CookieJar {

    private final List<Cookie> cookies = new ArrayList<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            Iterator<Cookie> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                Cookie stored = iterator.next();
                if (stored.name().equals(cookie.name()) && stored.domain().equals(cookie.domain())
                        && stored.path().equals(cookie.path())) {
                    iterator.remove();
                }
            }
            cookies.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        // A cookie whose expiresAt equals now still counts as live; only strictly earlier times
        // are dropped.
        long now = System.currentTimeMillis();
        Iterator<Cookie> iterator = cookies.iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            if (cookie.expiresAt() < now) {
                iterator.remove();
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }
}
