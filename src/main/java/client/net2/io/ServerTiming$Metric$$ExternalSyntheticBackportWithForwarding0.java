/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package client.net2.io;

public final class ServerTiming$Metric$$ExternalSyntheticBackportWithForwarding0 {
}
