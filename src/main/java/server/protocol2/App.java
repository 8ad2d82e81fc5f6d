/*
 * Names the client application in each request header; it has one constant.
 */
package server.protocol2;

public enum App {
	M_REPORTER
}
