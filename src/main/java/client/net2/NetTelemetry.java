/*
 * Records the statistics of one network exchange. A mutable Builder, created with the command
 * name, collects byte counts, compression flags, the server time and timings as the transport
 * reports them, and build() copies every value into an immutable NetTelemetry. The builder's
 * fields are volatile, so a value written on one thread is visible to the thread that builds.
 * build() should run after the last callback, because later setter calls do not reach an instance
 * that was already built. Of the stored values, only the dataSent flag and the server time are
 * read back here.
 */
package client.net2;

import java.math.BigDecimal;
import java.time.Instant;

/**
 * Statistics of one exchange: what was sent and received, the server's time and the timings.
 */
public class NetTelemetry {
  /**
   * Given once to the Builder constructor; it is the only builder value that no setter can change.
   */
  private final String command;
  private final boolean dataSent;
  private final boolean zipOutput;
  private final long sentBytes;
  private final long sentBytesZip;
  private final boolean zipInput;
  private final long receivedBytes;
  private final long receivedBytesZip;
  private final Instant serverTime;
  private final BigDecimal executionTime;
  private final long totalTime;

  /**
   * Reads each builder field once, so the new object is a snapshot of the builder at this moment.
   */
  private NetTelemetry(Builder builder) {
    this.command = builder.command;
    this.dataSent = builder.dataSent;
    this.zipOutput = builder.zipOutput;
    this.sentBytes = builder.sentBytes;
    this.sentBytesZip = builder.sentBytesZip;
    this.zipInput = builder.zipInput;
    this.receivedBytes = builder.receivedBytes;
    this.receivedBytesZip = builder.receivedBytesZip;
    this.serverTime = builder.serverTime;
    this.executionTime = builder.executionTime;
    this.totalTime = builder.totalTime;
  }

  public boolean isDataSent() {
    return dataSent;
  }

  /**
   * The server's Date header, or null when the response had none.
   */
  public Instant getServerTime() {
    return serverTime;
  }

  /**
   * Filled from the transport's callbacks, which run on different threads, so every field is
   * volatile.
   */
  public static class Builder {
    private final String command;
    private volatile boolean dataSent;
    private volatile boolean zipOutput;
    private volatile long sentBytes;
    private volatile long sentBytesZip;
    private volatile boolean zipInput;
    private volatile long receivedBytes;
    private volatile long receivedBytesZip;
    private volatile Instant serverTime;
    private volatile BigDecimal executionTime;
    private volatile long totalTime;

    public Builder(String command) {
      this.command = command;
    }

    public void setDataSent(boolean dataSent) {
      this.dataSent = dataSent;
    }

    public void setZipOutput(boolean zipOutput) {
      this.zipOutput = zipOutput;
    }

    public void setSentBytes(long sentBytes) {
      this.sentBytes = sentBytes;
    }

    public void setSentBytesZip(long sentBytesZip) {
      this.sentBytesZip = sentBytesZip;
    }

    public void setZipInput(boolean zipInput) {
      this.zipInput = zipInput;
    }

    public void setReceivedBytes(long receivedBytes) {
      this.receivedBytes = receivedBytes;
    }

    public void setReceivedBytesZip(long receivedBytesZip) {
      this.receivedBytesZip = receivedBytesZip;
    }

    public void setServerTime(Instant serverTime) {
      this.serverTime = serverTime;
    }

    public void setExecutionTime(BigDecimal executionTime) {
      this.executionTime = executionTime;
    }

    /**
     * Milliseconds from the start of the call to its result.
     */
    public void setTotalTime(long totalTime) {
      // Stores the value as given; no unit conversion or range check happens here.
      this.totalTime = totalTime;
    }

    /**
     * May be called more than once; each call copies the builder's values as they are at that
     * moment.
     */
    public NetTelemetry build() {
      return new NetTelemetry(this);
    }
  }
}
