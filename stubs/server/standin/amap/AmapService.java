package standin.amap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

import standin.Call;
import standin.State;
import standin.StandInService;

/**
 * Stand-in of AMap's place search (its web service's /v3/place/text, which the map SDK's
 * PoiSearch asks) under /amap/: the places of the data file's "amap" section ({id, name, address,
 * location "longitude,latitude", cityname}) whose name or address holds the keywords, within the
 * city when citylimit is set (a city of "北京" holds "北京市"), a page of them (offset places a
 * page, page from 1). Answers {status "1", count, pois}.
 */
public final class AmapService implements StandInService {

    private volatile JSONArray places = new JSONArray();

    @Override
    public List<String> prefixes() {
        return Collections.singletonList("/amap/");
    }

    @Override
    public void load(State state) {
        JSONArray list = state.section("amap").getJSONArray("places");
        places = list == null ? new JSONArray() : list;
    }

    @Override
    public void handle(Call call) throws Exception {
        if (!"v3/place/text".equals(call.path())) {
            call.notFound();
            return;
        }
        String keywords = text(call.query("keywords"));
        String city = "true".equals(call.query("citylimit")) ? text(call.query("city")) : "";
        JSONArray found = new JSONArray();
        for (int i = 0; i < places.size(); i++) {
            JSONObject place = places.getJSONObject(i);
            if ((text(place.getString("name")).contains(keywords) || text(place.getString("address")).contains(keywords))
                    && text(place.getString("cityname")).contains(city)) {
                found.add(place);
            }
        }
        int offset = Math.max(1, number(call.query("offset"), 20));
        int from = Math.min(found.size(), (Math.max(1, number(call.query("page"), 1)) - 1) * offset);
        JSONArray page = new JSONArray();
        page.addAll(found.subList(from, Math.min(found.size(), from + offset)));
        JSONObject answer = new JSONObject(true);
        answer.put("status", "1");
        answer.put("count", String.valueOf(found.size()));
        answer.put("pois", page);
        call.json(answer);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
