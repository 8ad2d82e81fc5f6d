/*
 * Declares two operations: creating a replica and applying changes.
 */
package server.protocol2;

public interface Replicable {

	Replicable createReplica();

	void applyChanges();
}
