/*
 * Computes time-based one-time codes. Time is divided into fixed steps, the step count is written
 * as an 8-byte big-endian counter, and an HMAC of that counter under the secret is returned as raw
 * bytes. The enum overloads pass standard JCA names and rethrow NoSuchAlgorithmException
 * unchecked, while the string overloads leave it checked. No truncation to digits happens here;
 * callers get the full MAC.
 */
package client.net2;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;

import javax.crypto.Mac;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public class TOTPGenerator {
  public static final Duration DEFAULT_TIME_STEP = Duration.ofSeconds(30);

  public enum Algorithm {
    HMAC_SHA1("HmacSHA1"),
    HMAC_SHA256("HmacSHA256"),
    HMAC_SHA512("HmacSHA512");

    private final String algorithm;

    Algorithm(String algorithm) {
      this.algorithm = algorithm;
    }
  }

  private TOTPGenerator() {
  }

  public static byte[] generate(Algorithm algorithm, byte[] secret, Instant instant) {
    return generate(algorithm, secret, instant, DEFAULT_TIME_STEP);
  }

  public static byte[] generate(Algorithm algorithm, byte[] secret, Instant instant, Duration timeStep) {
    try {
      return generate(algorithm.algorithm, secret, instant, timeStep);
    } catch (NoSuchAlgorithmException e) {
      // the enum only holds standard algorithm names
      throw new RuntimeException(e);
    }
  }

  public static byte[] generate(String algorithm, byte[] secret, Instant instant) throws NoSuchAlgorithmException {
    return generate(algorithm, secret, instant, DEFAULT_TIME_STEP);
  }

  public static byte[] generate(
      String algorithm, byte[] secret, Instant instant, Duration timeStep) throws NoSuchAlgorithmException {
    var mac = Mac.getInstance(algorithm);
    // The key is labelled with the Mac's own algorithm name so init accepts it for that Mac.
    var spec = new SecretKeySpec(secret, mac.getAlgorithm());
    try {
      mac.init(spec);
    } catch (InvalidKeyException e) {
      throw new RuntimeException(e);
    }

    // the counter occupies the first 8 bytes; the buffer is sized to hold the whole MAC
    var codeBytes = ByteBuffer.allocate(mac.getMacLength());
    // Example: at epoch second 1000 with the 30-second default, 1000 / 30 = 33, so any instant in
    // the same 30-second window yields the same counter and code. getSeconds drops sub-second
    // parts, and a step under one second divides by zero.
    codeBytes.putLong(0, instant.getEpochSecond() / timeStep.getSeconds());
    var code = codeBytes.array();
    // Only the counter bytes are fed to the MAC. The rest of the buffer is still zero at this
    // point.
    mac.update(code, 0, Long.BYTES);
    try {
      // The MAC is written into the same array from offset 0, overwriting the counter and filling
      // the buffer exactly.
      mac.doFinal(code, 0);
    } catch (ShortBufferException e) {
      throw new IllegalStateException(e);
    }
    return code;
  }
}
