package unnamed;

/** Interface to receive the response of a request */
public interface ResultCallback {

    /**
     * Receive the response of a request
     *
     * @param request the request builder
     * @param resp    the response data
     */
    void onResult(Request request, Response resp);
}
