package gov.valbenix.iam.tacsdk.rpc.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the service's JSON replies with the SDK's Gson. A failed reply often carries a "data" of
 * another shape than the call's type (an empty string, an error text): when the whole reply does
 * not fit the type, it is read again without "data", so code and msg still reach Msg.validate.
 */
public final class CustomGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static CustomGsonConverterFactory create(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        // Msg<Void>: a reply without data; whatever "data" holds is read as null
        return new CustomGsonConverterFactory(gson.newBuilder().registerTypeAdapter(Void.class, new TypeAdapter<Void>() {
            @Override
            public void write(JsonWriter out, Void value) throws IOException {
                out.nullValue();
            }

            @Override
            public Void read(JsonReader in) throws IOException {
                in.skipValue();
                return null;
            }
        }).create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                String body;
                try {
                    body = value.string();
                } finally {
                    value.close();
                }
                try {
                    return adapter.fromJson(body);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    JsonElement tree;
                    try {
                        tree = JsonParser.parseString(body);
                    } catch (JsonSyntaxException notJson) {
                        throw e;
                    }
                    if (!tree.isJsonObject() || !tree.getAsJsonObject().has("data")) {
                        throw e;
                    }
                    JsonObject obj = tree.getAsJsonObject();
                    obj.remove("data");
                    return adapter.fromJsonTree(obj);
                }
            }
        };
    }
}
