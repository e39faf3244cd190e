package standin;

import java.util.List;

/**
 * One stand-in service of the server program (the portal server, the IM server, the identity
 * service ...): the path prefixes it answers and its handler. Each service keeps its own state,
 * built from its part of the data file and the shared accounts, and changed by the calls it takes.
 */
public interface StandInService {

    /** Path prefixes this service answers, e.g. "/base/"; the longest match wins. */
    List<String> prefixes();

    /** (Re)builds the state from the data file; called at start and on every reset. */
    void load(State state) throws Exception;

    /** Answers one request; an unknown path is answered with {@link Call#notFound()}. */
    void handle(Call call) throws Exception;

    /** Ends what the service runs beside the HTTP server (brokers, sockets); nothing by default. */
    default void stop() {
    }
}
