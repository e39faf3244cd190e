/*
 * IOException whose message is expected to be JSON. Both constructors parse it as
 * Msg<NatureNeedCompleteData> and keep the data part for callers through getData.
 */
package gov.valbenix.iam.tacsdk.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import gov.valbenix.iam.tacsdk.rpc.msg.Msg;
import gov.valbenix.iam.tacsdk.rpc.msg.NatureNeedCompleteData;

import java.io.IOException;
import java.lang.reflect.Type;

public class NeedCompeleteCertInfoException extends IOException {

    private NatureNeedCompleteData data;

    public NeedCompeleteCertInfoException(String message) {
        super(message);
        parseData(message);
    }

    public NeedCompeleteCertInfoException(String message, Throwable tr) {
        super(message, tr);
        parseData(message);
    }

    /**
     * Any failure leaves data null: a syntax error prints a stack trace, and other exceptions are
     * caught silently. A null message makes Gson return null, so getData throws and is caught.
     */
    private void parseData(String message) {
        try {
            Type type = new TypeToken<Msg<NatureNeedCompleteData>>() {
            }.getType();
            Msg<NatureNeedCompleteData> msg = new Gson().fromJson(message, type);
            data = msg.getData();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    public NatureNeedCompleteData getData() {
        return data;
    }

    /**
     * Lets a caller supply the data directly when parsing the message yielded none.
     */
    public void setData(NatureNeedCompleteData data) {
        this.data = data;
    }
}
