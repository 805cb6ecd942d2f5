package unnamed;

import java.util.Objects;

import javax.annotation.Nullable;

public class HttpException extends RuntimeException {
    public final int statusCode;
    public final String statusMessage;
    /**
     * Being transient, the response is dropped when the exception is serialized, so getResponse()
     * can return null afterwards.
     */
    public final transient c65<?> response;

    /**
     * Formats the message as "HTTP <b()> <h()>". A null response fails here, inside the super
     * call, before any field is assigned.
     */
    public static String buildMessage(c65<?> response) {
        Objects.requireNonNull(response, "response == null");
        return "HTTP " + response.b() + " " + response.h();
    }

    public HttpException(c65<?> response) {
        super(buildMessage(response));
        this.statusCode = response.b();
        this.statusMessage = response.h();
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Nullable
    public c65<?> getResponse() {
        return response;
    }
}
