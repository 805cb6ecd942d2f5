/*
 * Unchecked exception built from a Retrofit response that keeps its status code, status message
 * and the response itself. The message reads "HTTP <code> <message>", for example "HTTP 404 Not
 * Found".
 */
package unnamed;

import java.util.Objects;

import javax.annotation.Nullable;
import retrofit2.Response;

public class HttpException extends RuntimeException {
    public final int statusCode;
    public final String statusMessage;
    /**
     * Transient, so Java serialization skips it and a deserialized instance holds null, which the
     * nullable getter allows for.
     */
    public final transient Response<?> response;

    public static String buildMessage(Response<?> response) {
        Objects.requireNonNull(response, "response == null");
        return "HTTP " + response.code() + " " + response.message();
    }

    public HttpException(Response<?> response) {
        super(buildMessage(response));
        this.statusCode = response.code();
        this.statusMessage = response.message();
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Nullable
    public Response<?> getResponse() {
        return response;
    }
}
