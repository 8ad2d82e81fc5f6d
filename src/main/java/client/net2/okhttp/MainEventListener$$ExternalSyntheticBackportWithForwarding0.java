/*
 * Declares an empty final class with no members in this package.
 */
package client.net2.okhttp;

public final class MainEventListener$$ExternalSyntheticBackportWithForwarding0 {
}
