/*
 * Sends one HTTP request over an exchange that is already set up, and builds the response from
 * what the server sends back. The intercept method writes the headers first. When the request
 * carries "Expect: 100-continue", it waits for the server's answer before it streams the body. It
 * then finishes the request, reads the response headers (skipping one interim 100), and attaches
 * either a body source or, for a websocket 101, an empty body. IOExceptions from writing headers,
 * flushing, finishing and opening the body are first reported to the exchange through failed.
 * Every IOException that escapes leaves through rethrow as an unchecked exception.
 */
package http;

import okio.RealBufferedSink;
import okio.RealBufferedSource;
import okio.Sink;
import okio.Source;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okhttp3.internal.connection.Exchange;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.Transmitter;

import okhttp3.internal.Util;

import okhttp3.internal.http.HttpMethod;

import java.io.IOException;
import java.net.ProtocolException;

import text.TextCompare;

public final class CallServerInterceptor implements Interceptor {

    /**
     * When true and the server answers 101, the response body is not opened and an empty body
     * takes its place.
     */
    public final boolean forWebSocket;

    public CallServerInterceptor(boolean forWebSocket) {
        this.forWebSocket = forWebSocket;
    }

    @Override
    public Response intercept(RealInterceptorChain chain) {
        try {
            Exchange exchange = chain.exchange;
            ExchangeCodec exchangeCodec = exchange.codec;
            Transmitter transmitter = exchange.transmitter;
            Request request = chain.request;
            RequestBody requestBody = request.body;

            // Taken before the headers are written, so the send time also covers any wait for a
            // 100-continue answer.
            long sendRequestMillis = System.currentTimeMillis();

            try {
                exchangeCodec.writeRequestHeaders(request);
            } catch (IOException e) {
                // The exchange is told of the failure before the exception propagates; the same
                // pattern repeats for flushing, finishing and opening the body.
                exchange.failed(e);
                throw e;
            }

            RealConnection connection = exchange.connection;
            Response.Builder responseBuilder;
            // The body path runs only when the method permits a body and one is actually present;
            // any other request marks its request side done at once in the else branch.
            if (HttpMethod.permitsRequestBody(request.method) && requestBody != null) {
                // with "Expect: 100-continue" the server answers before the body is sent
                if (TextCompare.equalsIgnoreCase("100-continue", request.header("Expect"))) {
                    try {
                        // The headers must be flushed so the server can answer before any byte of
                        // the body is written.
                        exchangeCodec.flushRequest();
                    } catch (IOException e) {
                        exchange.failed(e);
                        throw e;
                    }
                    // A null builder here means the body should be sent; a non-null one is the
                    // server's answer, and then the body is skipped.
                    responseBuilder = exchange.readResponseHeaders(true);
                } else {
                    responseBuilder = null;
                }

                if (responseBuilder == null) {
                    // The body is written completely right here, so the exchange is marked
                    // non-duplex.
                    exchange.duplex = false;
                    long contentLength = requestBody.contentLength();
                    Sink requestBodySink = exchangeCodec.createRequestBody(request, contentLength);
                    // The codec's sink is wrapped in the exchange's RequestBodySink with the
                    // declared length, then buffered; closing the buffered sink flushes and ends
                    // the body.
                    RealBufferedSink bufferedRequestBody = new RealBufferedSink(exchange.new RequestBodySink(requestBodySink, contentLength));
                    requestBody.writeTo(bufferedRequestBody);
                    bufferedRequestBody.close();
                } else {
                    // The body was never sent, so only the request side is marked done.
                    transmitter.exchangeMessageDone(exchange, true, false, null);
                    // Without HTTP/2 framing, an unsent body leaves the connection in a state that
                    // other exchanges can't reuse, so no new exchanges are allowed on it.
                    if (connection.http2Connection == null) {
                        exchangeCodec.connection().noNewExchanges();
                    }
                }
            } else {
                transmitter.exchangeMessageDone(exchange, true, false, null);
                responseBuilder = null;
            }

            try {
                exchangeCodec.finishRequest();
            } catch (IOException e) {
                exchange.failed(e);
                throw e;
            }

            if (responseBuilder == null) {
                // Headers are read now unless the 100-continue step already produced them.
                responseBuilder = exchange.readResponseHeaders(false);
            }
            responseBuilder.request(request);
            responseBuilder.protocol = connection.protocol;
            responseBuilder.sentRequestAtMillis = sendRequestMillis;
            responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();
            // Both timestamps are copied into the response: sent before the headers were written,
            // received right after the headers were read.
            Response response = responseBuilder.build();
            int code = response.code;

            // a 100 response is followed by the actual one
            if (code == 100) {
                // Only one interim 100 is skipped; the headers read here are used whatever their
                // code.
                responseBuilder = exchange.readResponseHeaders(false);
                responseBuilder.request(request);
                responseBuilder.protocol = connection.protocol;
                responseBuilder.sentRequestAtMillis = sendRequestMillis;
                responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();
                response = responseBuilder.build();
                code = response.code;
            }

            Response.Builder resultBuilder;
            if (forWebSocket && code == 101) {
                resultBuilder = new Response.Builder(response);
                resultBuilder.body = Util.EMPTY_RESPONSE;
            } else {
                resultBuilder = new Response.Builder(response);
                RealResponseBody responseBody;
                try {
                    String contentType = Response.header(response, "Content-Type");
                    // The length reported by the codec and the raw source are wrapped together, so
                    // the exchange sees body reads through ResponseBodySource; the result is
                    // buffered and paired with the Content-Type.
                    long contentLength = exchangeCodec.reportedContentLength(response);
                    Source rawSource = exchangeCodec.openResponseBody(response);
                    Exchange.ResponseBodySource source = exchange.new ResponseBodySource(rawSource, contentLength);
                    responseBody = new RealResponseBody(contentType, contentLength, new RealBufferedSource(source));
                } catch (IOException e) {
                    exchange.failed(e);
                    throw e;
                }
                resultBuilder.body = responseBody;
            }
            Response result = resultBuilder.build();

            // A case-insensitive "close" in the Connection header of either the request or the
            // response stops further exchanges on this connection.
            if (TextCompare.equalsIgnoreCase("close", result.request.header("Connection"))
                    || TextCompare.equalsIgnoreCase("close", Response.header(result, "Connection"))) {
                exchangeCodec.connection().noNewExchanges();
            }

            // A 204 or 205 response must not carry a body. A reported length of 12 throws "HTTP
            // 204 had non-zero Content-Length: 12", while an unknown length of -1 passes.
            if (code == 204 || code == 205) {
                ResponseBody body = result.body;
                if ((body != null ? body.contentLength() : -1L) > 0L) {
                    throw new ProtocolException("HTTP " + code + " had non-zero Content-Length: "
                            + (body != null ? Long.valueOf(body.contentLength()) : null));
                }
            }
            return result;
        } catch (IOException e) {
            // Lets the checked IOException leave intercept, which declares no checked exceptions.
            throw rethrow(e);
        }
    }

    // passes a checked exception on unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
