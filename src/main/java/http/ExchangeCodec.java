/*
 * The transport operations that the interceptor calls in order: write the headers, optionally
 * flush, stream the body, finish, then read the headers and open the body. The interceptor treats
 * a null result from readResponseHeaders(true) as the go-ahead to send the body.
 */
package http;

import okio.Sink;
import okio.Source;

import okhttp3.Request;
import okhttp3.Response;

import okhttp3.internal.connection.RealConnection;

import java.io.IOException;

public interface ExchangeCodec {
    void writeRequestHeaders(Request request) throws IOException;
    void flushRequest() throws IOException;
    void finishRequest() throws IOException;

    Sink createRequestBody(Request request, long contentLength);
    long reportedContentLength(Response response) throws IOException;
    Source openResponseBody(Response response) throws IOException;
    Response.Builder readResponseHeaders(boolean expectContinue);

    RealConnection connection();

    void cancel();
}
