package status;

/**
 * What a worker is doing: NONE while idle, WORKING while it processes its queue.
 */
public enum State {
    /**
     * Only two states: there is no separate paused or failed value.
     */
    NONE,
    WORKING
}
