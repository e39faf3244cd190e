package entity;

import java.io.Serializable;

/**
 * Result body of an event-API call (EventApiResultInfo.Result); the service sends no fields the
 * app reads.
 */
public class EventApiInfo implements Serializable {
}
