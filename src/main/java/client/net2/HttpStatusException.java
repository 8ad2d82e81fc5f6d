package client.net2;

import java.io.IOException;

/**
 * The server answered with an HTTP status other than 200.
 */
public class HttpStatusException extends IOException {
  public HttpStatusException(int code, String message) {
    super(code + " " + message);
  }
}
