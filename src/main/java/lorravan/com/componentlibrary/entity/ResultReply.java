package lorravan.com.componentlibrary.entity;

import com.lorravan.proxy.doman.ServerReply;

import java.io.Serializable;

/**
 * A reply of the portal server whose result is never null: an empty one (newResult) stands in
 * until the reply has been read.
 */
public abstract class ResultReply<R> extends ServerReply<R> implements Serializable {

    /** An empty result. */
    protected abstract R newResult();

    @Override
    public R getResult() {
        if (super.getResult() == null) {
            setResult(newResult());
        }
        return super.getResult();
    }
}
