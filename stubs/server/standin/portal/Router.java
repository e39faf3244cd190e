package standin.portal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Path patterns of the portal server: "empapi:app/removeapp/{portal}/{user}" matches that path
 * under /empapi/ with the two segments as parameters; the service part may be "base", "empapi",
 * "java" or "*" (any of them).
 */
final class Router {

    interface Route {
        void handle(Req r) throws Exception;
    }

    /** Who may call a route. */
    enum Access {
        /** anyone (before sign-in, public pages) */
        OPEN,
        /** a session is used when the call carries one */
        OPTIONAL,
        /** only with a valid access token; else code 401 */
        TOKEN
    }

    static final class Entry {
        final String service;
        final String[] pattern;
        final Access access;
        final Route route;

        Entry(String service, String[] pattern, Access access, Route route) {
            this.service = service;
            this.pattern = pattern;
            this.access = access;
            this.route = route;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    void add(String spec, Access access, Route route) {
        int colon = spec.indexOf(':');
        String service = spec.substring(0, colon);
        String path = spec.substring(colon + 1);
        entries.add(new Entry(service, path.split("/", -1), access, route));
    }

    /** The entry for this service ("empapi" ...) and path, with its parameters filled in. */
    Entry find(String service, String path, Map<String, String> params) {
        String[] segs = path.split("/", -1);
        for (Entry e : entries) {
            if (!e.service.equals("*") && !e.service.equals(service)) {
                continue;
            }
            Map<String, String> p = match(e.pattern, segs);
            if (p != null) {
                params.putAll(p);
                return e;
            }
        }
        return null;
    }

    private static Map<String, String> match(String[] pattern, String[] segs) {
        Map<String, String> p = new LinkedHashMap<>();
        int n = pattern.length;
        boolean rest = n > 0 && pattern[n - 1].equals("**");
        if (rest ? segs.length < n - 1 : segs.length != n) {
            return null;
        }
        for (int i = 0; i < (rest ? n - 1 : n); i++) {
            String pat = pattern[i];
            if (pat.startsWith("{") && pat.endsWith("}")) {
                p.put(pat.substring(1, pat.length() - 1), segs[i]);
            } else if (!pat.equalsIgnoreCase(segs[i])) {
                return null;
            }
        }
        if (rest) {
            StringBuilder sb = new StringBuilder();
            for (int i = n - 1; i < segs.length; i++) {
                if (sb.length() > 0) {
                    sb.append('/');
                }
                sb.append(segs[i]);
            }
            p.put("**", sb.toString());
        }
        return p;
    }
}
